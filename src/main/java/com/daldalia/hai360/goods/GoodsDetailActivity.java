/*
 * Shows one product's detail page and lets the user favorite it or add it to the cart. The
 * launching intent supplies either a serialized GoodsBean or a goods id, plus an optional SKU id.
 * A cached GoodsDetailResultBean, or else the passed bean, is painted first; requestGoodsDetail
 * then fetches the full detail and onResponse repaints and re-caches it. The detail result feeds
 * the title and price texts, the image gallery (mImgList, filled by setImages or intCurImages and
 * pushed by notifyDataSetChangedImages), the HTML description WebView, a color drawer and a spec
 * panel built on its first opening. The selected SKU lives in mSkuId, mGoodsParamsMapBean and
 * mSelectedParamSku, which the favorite and cart requests read, and both actions send a logged-out
 * user to LoginActivity first.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.share.SharePopupWindow;
import com.daldalia.hai360.base.ApiHelper;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.GoodsDetailResultBean;
import com.daldalia.hai360.bean.GoodsParamValueBean;
import com.daldalia.hai360.bean.GoodsParamsMapBean;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.LoginActivity;
import com.daldalia.hai360.utils.LogUtils;
import com.daldalia.hai360.utils.PriceFormatUtils;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kim.widget.GalleryIndicator;

/**
 * The activity is its own click listener and the response listener for the detail request; the
 * small listener classes it creates get this instance so they can call its package-private methods
 * and fields.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, AddressApi.ResponseListener {

    /**
     * Intent extra keys: a serialized GoodsBean from a list screen, a plain goods id read only
     * when no bean was passed, and an optional SKU id to preselect.
     */
    public static final String ACTION_GOODS = "goods";
    public static final String ACTION_GOODS_ID = "goods_id";
    public static final String ACTION_SKU_ID = "sku_id";

    ImageView mHanlderImageView;

    GalleryIndicator mGalleryIndicator;// 图片indicaor
    /**
     * Source list for the gallery adapter, cleared and rebuilt by setImages or intCurImages; each
     * of those ends with initCutImageWhenNoImage, so after either one runs the list holds at least
     * one entry.
     */
    ArrayList<GoodsParamsMapBean> mImgList = new ArrayList<GoodsParamsMapBean>();
    Gallery mImageGallery;
    private GoodsDetailImageAdapter mGoodsDetailImageAdapter;
    private String mGoodsId;// 商品id
    GoodsDetailResultBean mGoodsDetailResultBean;// 商品详情数据
    /**
     * Variant found by the joined key of the chosen values in initByGoodsParamsMapBean; may be
     * null when no variant has that key, and is read by the cart, stock and source-link code.
     */
    GoodsParamsMapBean mGoodsParamsMapBean;// SKU当前对象
    /**
     * Last variant shown by setProdectValues, which also copies its sku into mSkuId.
     */
    GoodsParamsMapBean mCurGoodsParamsMapBean;// SKU点击对象
    private GoodsBean mGoodsBean;// 上一页带来的商品信息
    private boolean mFromPush; // 如果是推送进来
    /**
     * Passed to setImages when no SKU id is known; in color mode it is compared against the first
     * two "_"-separated segments of each variant key.
     */
    String mCurSku = "1"; // 当前String采用的图片
    private String mSkuId = null;
    /**
     * Set by doStore before a favorite or unfavorite request is sent; while it is true, doStore
     * only shows a "request in progress" toast.
     */
    boolean mIsStoreRequest = false; // 收藏的请求
    private Animation in, out, bgIn, bgOut;
    /**
     * Set each time showParamsView runs.
     */
    private boolean mIsParamsFlag = false; // 是否已经加载过规格数据
    private TextView info;
    /**
     * Holds one value sku per spec dimension of the selected variant, in dimension order;
     * setParamsValues uses it to preselect each dimension view and falls back to the first value
     * when it is null.
     */
    private String[] mSelectedParamSku = null; // 规格选择的SKU
    /**
     * Marker tag searched for in the description HTML after every "<img" has been widened;
     * setWebViewContent inserts gallery images just before it.
     */
    private static final String STRING_TARGET = "<img width=\"100%\" src=\"http://img.shop-cdn.example/upload/201407/appadvantages.png\"";
    /**
     * MessageFormat pattern whose {0} receives one gallery image URL.
     */
    private static final String IMG_TEMPLATE = "<img width=\"100%\" src=\"{0}\" alt=\"\">";

    // 颜色
    private SlidingDrawer mDrawer;
    private GoodsDetailColorAdapter mGoodsDetailColorAdapter;
    private TextView mColorChoice;
    private ImageView mImgConner;
    private LinearLayout mColorView;
    /**
     * Set to true by initColorData when a dimension named "color" exists; it switches setImages
     * and intCurImages to collecting only the images that belong to one color.
     */
    boolean isColorGroup = false;

    // 规格
    View mParamsContentView;// 规格内容View
    GoodsParamsView[] mParamsViews;
    private View mAnimaView;
    /**
     * True while the spec panel is hidden or playing its hide animation, so hideParamsView starts
     * the hide animation only once.
     */
    boolean ishide = true;
    private View mAnimBgView;
    TextView mShoppingcartNum;
    private NumberView mNumberView;
    TextView seletedInfo;
    /**
     * Records which action sent the user to login: 0 for favorite, 1 for add to cart;
     * onActivityResult replays the matching action.
     */
    int loginType = 0;
    /**
     * Renders the activity tag ({0}) in yellow in front of the goods name ({1}); the result goes
     * through Html.fromHtml.
     */
    private static final String TAG_TEMPLATE = "<font color=\"#ffcc00\">{0}</font>{1}";

    private Button mStore;
    private Button mJoinToShoppingcartBtn;

    /**
     * price shows the RMB price, price1 the original-currency price in parentheses, price2 the
     * domestic market price with a strike-through.
     */
    TextView price, price1, price2, weight, freight;

    /**
     * Uses the same default drawable while loading, for an empty URI and on failure, and caches
     * images in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_goods_default).showImageForEmptyUri(R.drawable.detail_goods_default)
            .showImageOnFail(R.drawable.detail_goods_default).cacheInMemory().cacheOnDisc().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // The bean comes from a list screen; when it is present, later detail requests use its
        // goodsId and the goods-id extra is never read.
        mGoodsBean = (GoodsBean) getIntent().getSerializableExtra(ACTION_GOODS);
        mFromPush = getIntent().getBooleanExtra("push", false);
        if (mGoodsBean == null) {
            mGoodsId = getIntent().getStringExtra(ACTION_GOODS_ID);
        }
        mSkuId = getIntent().getStringExtra(ACTION_SKU_ID);
        prepareView();
        // The cache is keyed by goods id, so the page can be painted fully before the network
        // answers.
        mGoodsDetailResultBean = GoodsDetailResultBean.getCache(mGoodsBean == null ? mGoodsId : mGoodsBean.goodsId);
        if (mGoodsDetailResultBean != null) {
            // setValues runs before the gallery is built because it calls initColorData, which
            // sets isColorGroup; the image builders branch on that flag.
            setValues();
            // With a preselected SKU, the gallery is limited to that SKU's color and the spec
            // selection is restored from the SKU; otherwise all images are listed.
            if (mSkuId != null) {
                intCurImages(mSkuId);
                initBySkuId(mSkuId);
            } else {
                setImages(mCurSku);
            }
            // A detail request is still made after a cache hit, so onResponse repaints with fresh
            // data and rewrites the cache.
            notifyDataSetChangedImages();
            if (mGoodsBean != null) {
                AddressApi.requestGoodsDetail(mGoodsBean.goodsId, this);
            } else {
                AddressApi.requestGoodsDetail(mGoodsId, this);
            }
        } else {
            // Without cache but with a bean, the summary fields are shown at once and no progress
            // indicator is used; with only an id, a progress indicator covers the page until
            // onResponse.
            if (mGoodsBean != null) {
                initGoodsValues();
                AddressApi.requestGoodsDetail(mGoodsBean.goodsId, this);
                // 如果是无货
                if (mGoodsBean.storeNums == 0) {
                    showNoStore(false, null);
                }
            } else {
                showProgress();
                AddressApi.requestGoodsDetail(mGoodsId, this);
            }
        }

    }

    /**
     * Switches between the sold-out and purchasable states: a valid state hides the sold-out label
     * and its divider and enables the add-to-cart button, while an invalid state shows the label
     * and disables the button.
     */
    private void showNoStore(boolean isValid, String validDescription) {
        TextView sellout = (TextView) findViewById(R.id.detail_sq);
        View line = findViewById(R.id.detail_sq1);
        View join = findViewById(R.id.detail_add_shoppingcart);
        if (isValid) {
            sellout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            join.setEnabled(true);
        } else {
            sellout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the divider still takes up its space while the
            // sold-out label is shown.
            line.setVisibility(View.INVISIBLE);
            join.setEnabled(false);
            // The label text depends on the description: null gives a generic "this spec is sold
            // out, pick another" message, "SKU_OUT_OF_STOCK" (any case) gives R.string.sellout,
            // and any other value gives R.string.sellout2.
            if (validDescription == null) {
                sellout.setText("该规格已售罄，请选择其他规格");
            } else if (validDescription.equalsIgnoreCase("SKU_OUT_OF_STOCK")) {
                sellout.setText(R.string.sellout);
            } else {
                sellout.setText(R.string.sellout2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge count changes after the user comes back from the cart
        // or from an add-to-cart; it shows 0 when there is no cart object.
        if (App.getShoppingCart() != null) {
            mShoppingcartNum.setText("" + App.getShoppingCart().getGoodsCount());
        } else {
            mShoppingcartNum.setText("0");
        }
    }

    private void prepareView() {
        View mDetailPhotoContent = findViewById(R.id.detail_photo_content);
        LinearLayout.LayoutParams img_params = (LinearLayout.LayoutParams) mDetailPhotoContent.getLayoutParams();
        // The photo area is half the screen width tall; for example, a 1080 px wide screen gives a
        // 540 px tall gallery.
        img_params.height = App.getScreenWidth() / 2;
        mDetailPhotoContent.setLayoutParams(img_params);
        findViewById(R.id.back).setOnClickListener(this);
        mShoppingcartNum = (TextView) findViewById(R.id.detail_shoppingcart_num);
        mParamsContentView = findViewById(R.id.detail_params_content_view);
        mJoinToShoppingcartBtn = (Button) findViewById(R.id.detail_add_shoppingcart);

        mImageGallery = (Gallery) findViewById(R.id.detail_galley);
        mGalleryIndicator = (GalleryIndicator) findViewById(R.id.goods_detail_indicator);
        mDrawer = (SlidingDrawer) findViewById(R.id.slidingdraw);
        mHanlderImageView = (ImageView) findViewById(R.id.handle);
        mColorChoice = (TextView) findViewById(R.id.color_choice);
        mImgConner = (ImageView) findViewById(R.id.color_conner);
        mColorView = (LinearLayout) findViewById(R.id.content_linear);
        price = (TextView) findViewById(R.id.detail_price);
        price1 = (TextView) findViewById(R.id.detail_price1);
        price2 = (TextView) findViewById(R.id.detail_price2);
        weight = (TextView) findViewById(R.id.detail_weight);
        freight = (TextView) findViewById(R.id.detail_freight);
        seletedInfo = (TextView) findViewById(R.id.detail_seleted_info);
        mGalleryIndicator.setIndicatorDrawables(R.drawable.indicator_normal, R.drawable.indicator_selected);
        mImageGallery.setOnItemSelectedListener(mOnItemSelectedListener);
        mImageGallery.setOnItemClickListener(mOnItemClickListener);
        mGoodsDetailImageAdapter = new GoodsDetailImageAdapter(this);
        mImageGallery.setAdapter(mGoodsDetailImageAdapter);
        // The add-to-cart button stays disabled until setValues or a selected variant with stock
        // enables it.
        mJoinToShoppingcartBtn.setEnabled(false);
        mJoinToShoppingcartBtn.setOnClickListener(this);

        mStore = (Button) findViewById(R.id.detail_store);
        mStore.setOnClickListener(this);

        findViewById(R.id.detail_shoppingcart_num).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.to_web_url).setOnClickListener(this);
        mColorChoice.setOnClickListener(this);
        // The layout, drawer and touch listeners get this activity so they can drive the spec
        // panel and the color drawer.
        mParamsContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ParamsLayoutListener(this));
        mDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        mDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        mDrawer.setOnTouchListener(new DrawerTouchListener(this));

    }

    private void initGoodsValues() {
        // Pushes the current image list to the gallery and refreshes the indicator before any
        // detail result exists.
        notifyDataSetChangedImages();

        freight.setText(getString(R.string.freight) + ":￥" + mGoodsBean.freight);
        ((TextView) (findViewById(R.id.detail_merchant_name))).setText(mGoodsBean.merchantName);

        TextView frome = (TextView) (findViewById(R.id.detail_frome));
        if (mGoodsBean.region != null)
            frome.setText(mGoodsBean.region + "至中国");

        TextView title = (TextView) findViewById(R.id.detail_title);

        // 如果有TAG,返回修改过的带font属性的String
        if (TextUtils.isEmpty(mGoodsBean.actTag)) {
            title.setText(mGoodsBean.name);
        } else {
            title.setText(Html.fromHtml(MessageFormat.format(TAG_TEMPLATE, mGoodsBean.actTag, mGoodsBean.name)));
        }

        if (!TextUtils.isEmpty(mGoodsBean.actTag)) {
            title.setText(Html.fromHtml(MessageFormat.format(TAG_TEMPLATE, mGoodsBean.actTag, mGoodsBean.name)));
        } else {
            title.setText(mGoodsBean.name);
        }

        price1.setText("(" + mGoodsBean.currencySymbol + mGoodsBean.sellPrice + ")");
        price.setText("￥" + mGoodsBean.sellPriceRmb);
        // A market price of exactly 0 hides the whole market-price row; the struck-through text is
        // still set on the hidden view.
        if (mGoodsBean.marketPriceRmb == 0.0f) {
            findViewById(R.id.detail_market_price_view).setVisibility(View.GONE);
        }
        price2.setText("国内价：￥" + mGoodsBean.marketPriceRmb);
        price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A sale count of -1 hides the "sold" label and leaves the count text unset; any other
        // value is shown with the 件 unit.
        if (mGoodsBean.sale != -1) {
            ((TextView) (findViewById(R.id.detail_buy_count))).setText(mGoodsBean.sale + "件");
        } else {
            findViewById(R.id.detail_buy_name).setVisibility(View.INVISIBLE);
        }
        // Does nothing on this path, because initColorData returns at once while
        // mGoodsDetailResultBean is null.
        initColorData();
    }

    private void setValues() {
        if (mGoodsDetailResultBean != null) {
            // Zero stock at goods level shows the generic sold-out state; otherwise the
            // add-to-cart button is enabled here, and a selected variant may disable it again
            // later.
            if (mGoodsDetailResultBean.storeNumber == 0) {
                showNoStore(false, null);
            } else {
                mJoinToShoppingcartBtn.setEnabled(true);
            }
            // The "view source" link is hidden when the detail has no source URL.
            if (TextUtils.isEmpty(mGoodsDetailResultBean.sourecUrl)) {
                findViewById(R.id.to_web_url).setVisibility(View.GONE);
            }

            // The scroll content, the bottom action bar and the share button become visible only
            // once a full detail result is available.
            findViewById(R.id.detail_scroll).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_aciton).setVisibility(View.VISIBLE);
            findViewById(R.id.share).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_params_btn).setOnClickListener(this);
            notifyDataSetChangedImages();
            TextView title = (TextView) findViewById(R.id.detail_title);
            String word;
            // The display name falls back to the English name when the local name is empty;
            // setProdectValues and the share action use the same fallback.
            if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
                word = mGoodsDetailResultBean.ename;
            } else {
                word = mGoodsDetailResultBean.name;
            }
            if (!TextUtils.isEmpty(mGoodsDetailResultBean.actTag)) {
                title.setText(Html.fromHtml(MessageFormat.format(TAG_TEMPLATE, mGoodsDetailResultBean.actTag, word)));
            } else {
                title.setText(word);
            }

            // 价格
            price1.setText("(" + mGoodsDetailResultBean.currencySymbol + mGoodsDetailResultBean.sellPrice + ")");
            price.setText("￥" + mGoodsDetailResultBean.sellPriceRmb);
            if (mGoodsDetailResultBean.marketPrice == 0.0f) {
                findViewById(R.id.detail_market_price_view).setVisibility(View.GONE);
            }
            price2.setText("国内价：￥" + mGoodsDetailResultBean.marketPrice);
            price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if ((mGoodsDetailResultBean.saleNumber != -1)) {
                ((TextView) (findViewById(R.id.detail_buy_count))).setText(mGoodsDetailResultBean.saleNumber + "件");
            } else {
                findViewById(R.id.detail_buy_name).setVisibility(View.INVISIBLE);
            }
            weight.setText(mGoodsDetailResultBean.weight + "kg");
            freight.setText(getString(R.string.freight) + ":￥" + mGoodsDetailResultBean.freight);
            ((TextView) (findViewById(R.id.detail_merchant_name))).setText(mGoodsDetailResultBean.merchatName);
            ((TextView) (findViewById(R.id.detail_frome))).setText(mGoodsDetailResultBean.merchatArea + "至中国");
            TextView params = (TextView) findViewById(R.id.detail_params);
            // The spec row label uses the detail's parameter names and falls back to the literal
            // "规格" (spec).
            if (!TextUtils.isEmpty(mGoodsDetailResultBean.getParamsName())) {
                params.setText(mGoodsDetailResultBean.getParamsName());
            } else {

                params.setText("规格");
            }
            // For goods without variants, the selection line reads "常规商品" (regular goods) instead
            // of a list of chosen values.
            if (mGoodsDetailResultBean.isNormalGoods()) {
                seletedInfo.setText("常规商品");
            }
            // The description is rendered before initColorData, so the gallery images spliced into
            // the HTML come from the list as it is at this point; notifyDataSetChangedImages
            // renders it again later.
            setWebViewContent();
            ((LinearLayout) (findViewById(R.id.detail_params_btn))).setVisibility(View.VISIBLE);
            initColorData();
            // Asks the server which of the goods' SKUs are already favorited; the reply goes to
            // isStoreListListener.
            checkIsStoreList();

        }
    }

    private void setWebViewContent() {
        if (mGoodsDetailResultBean != null) {
            WebView webView = (WebView) findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            // Single-column layout and smaller text fit the HTML description to the phone width.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
            // Every image tag gets a 100% width; for example, <img src="a.png"> becomes <img
            // width="100%" src="a.png">.
            String sUrl = mGoodsDetailResultBean.content.replace("<img", "<img width=\"100%\"");// 图片
            // Turns the escaped closing tag "<\/style>" back into "</style>" so the style block
            // closes in the WebView.
            sUrl = sUrl.replace("<\\/style>", "</style>");
            int index = sUrl.indexOf(STRING_TARGET);

            // When the marker is found, the HTML is split there, an IMG_TEMPLATE tag is added for
            // each gallery image whose URL is not already in the HTML, and the marker and the rest
            // are appended; with three gallery images, one of them already in the text, two tags
            // are inserted.
            if (index != -1) {
                LogUtils.e(index + "---" + sUrl.substring(index, sUrl.length()));
                StringBuffer sb = new StringBuffer(sUrl.substring(0, index));
                String sub = sUrl.substring(index);
                int length = mImgList.size();
                for (int i = 0; i < length; i++) {
                    if (!sUrl.contains(mImgList.get(i).paiyunimg)) {
                        String faixImageUrl = MessageFormat.format(IMG_TEMPLATE, mImgList.get(i).paiyunimg);
                        sb.append(faixImageUrl);
                        LogUtils.e(faixImageUrl);
                    }
                }
                sb.append(sub);
                sUrl = sb.toString();
            }

            // A null base URL and UTF-8 encoding; the images load from the absolute URLs inside
            // the HTML.
            webView.loadDataWithBaseURL(null, sUrl, "text/html", "utf-8", null);

        }
    }

    /**
     * 初始化数据
     * 
     * @param skuId
     */
    private void initBySkuId(String skuId) {
        // Without a variant table there is nothing to match, so the selection stays as it is.
        if (mGoodsDetailResultBean == null || mGoodsDetailResultBean.maps == null || mGoodsDetailResultBean.maps.goodsParamsMapBeans == null) {
            return;
        }

        GoodsParamsMapBean curGoodsParamsMapBean = null;
        // Takes the first variant whose sku equals the given id, ignoring case; with no match,
        // null is passed on and the page is shown as purchasable.
        for (GoodsParamsMapBean paramsMapBean : mGoodsDetailResultBean.maps.goodsParamsMapBeans) {
            if (paramsMapBean.sku.equalsIgnoreCase(skuId)) {
                curGoodsParamsMapBean = paramsMapBean;
                break;
            }
        }
        initByGoodsParamsMapBean(curGoodsParamsMapBean);
    }

    /**
     * 初始化值
     * 
     * @param curGoodsParamsMapBean
     */
    final void initByGoodsParamsMapBean(GoodsParamsMapBean curGoodsParamsMapBean) {
        if (curGoodsParamsMapBean != null) {
            // 无货
            if (curGoodsParamsMapBean.storeNumber == 0) {
                showNoStore(false, null);
            } else {
                showNoStore(curGoodsParamsMapBean.isValid, curGoodsParamsMapBean.validDescription);
            }

            StringBuffer params = new StringBuffer(); // INFO框里面
            StringBuffer skuids = new StringBuffer();// 跟SKU地址判断
            setProdectValueToContent(curGoodsParamsMapBean);
            // skus[i] is the variant's value sku for dimension i, and it is matched against the
            // values of params[i].
            String[] skus = curGoodsParamsMapBean.getSkus();
            mSelectedParamSku = new String[skus.length]; // 根据维度生成
            // For each dimension, the matching value's name is appended with "、" and its sku with
            // "_"; for example, skus ["red","xl"] named Red and XL give "Red、XL" and "red_xl".
            // Dimensions without params or values are skipped.
            for (int i = 0; i < skus.length; i++) {
                if (!(mGoodsDetailResultBean == null || mGoodsDetailResultBean.params == null || mGoodsDetailResultBean.params.size() <= 0
                        || mGoodsDetailResultBean.params.get(i) == null || mGoodsDetailResultBean.params.get(i).goodsParamBeans == null)) {
                    for (GoodsParamValueBean paramValueBean : mGoodsDetailResultBean.params.get(i).goodsParamBeans) {
                        if (skus[i].equalsIgnoreCase(paramValueBean.sku)) {
                            params.append(paramValueBean.name).append("、");
                            mSelectedParamSku[i] = paramValueBean.sku;
                            skuids.append(paramValueBean.sku).append("_");
                            break;
                        }
                    }
                }
            }
            // Removes the trailing separator that the loop leaves behind, but only when something
            // was appended, so empty buffers stay empty.
            if (params.length() > 0) {
                params.deleteCharAt(params.length() - 1);
            }
            if (skuids.length() > 0) {
                skuids.deleteCharAt(skuids.length() - 1);
            }

            // SKU
            mGoodsParamsMapBean = mGoodsDetailResultBean.findParamsMapByKey(skuids.toString());
            seletedInfo.setText(params.toString());
            ImageView mParamsImageView = (ImageView) findViewById(R.id.detail_params_img);
            // The panel image shows the passed variant's picture even if the lookup above found a
            // different variant or none.
            ImageLoader.getInstance().displayImage(curGoodsParamsMapBean.paiyunimg, mParamsImageView, options, ApiHelper.getImageLoadingListener());
            // The panel header gets the looked-up variant's values, or the goods-level values when
            // the lookup found nothing.
            setProdectValues(mGoodsParamsMapBean);

        } else {
            showNoStore(true, null);
        }

    }

    private void initColorData() {
        if (mGoodsDetailResultBean != null && mGoodsDetailResultBean.params != null) {
            for (int i = 0; i < mGoodsDetailResultBean.params.size(); i++) {
                // Only the first dimension named "color" (any case) is used, because the method
                // returns after building its drawer.
                if (mGoodsDetailResultBean.params.get(i).name.equalsIgnoreCase("color")) {
                    ArrayList<GoodsParamValueBean> colorList = mGoodsDetailResultBean.params.get(i).goodsParamBeans;
                    Set<String> colorSet = new HashSet<String>();
                    ArrayList<GoodsParamValueBean> newList = new ArrayList<GoodsParamValueBean>();
                    for (GoodsParamValueBean goodsParamValueBean : colorList) {
                        // Colors are deduplicated by swatch image URL, keeping the first value for
                        // each image, so two values that share a swatch show up once.
                        if (colorSet.add(goodsParamValueBean.colorImg)) {
                            newList.add(goodsParamValueBean);
                        }
                    }
                    mGoodsDetailColorAdapter = new GoodsDetailColorAdapter(this, newList);
                    mGoodsDetailColorAdapter.setOnColorClickListener(mOnColorOnClickListener);

                    int count = mGoodsDetailColorAdapter.getCount();
                    // With one color or none, the drawer, its toggle and its corner marker are
                    // hidden.
                    if (count <= 1) {
                        mDrawer.setVisibility(View.GONE);
                        mColorChoice.setVisibility(View.GONE);
                        mImgConner.setVisibility(View.GONE);
                    } else {
                        mDrawer.setVisibility(View.VISIBLE);
                        mColorChoice.setVisibility(View.VISIBLE);
                        mImgConner.setVisibility(View.VISIBLE);
                        // With 2 to 4 colors, the drawer is narrowed to count × item width plus
                        // one margin; for example, 3 colors take three item widths and one margin,
                        // while 5 or more keep the width from the layout.
                        if (count < 5) {
                            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mDrawer.getLayoutParams();
                            rp.width = (int) (count * getResources().getDimension(R.dimen.goods_detail_draw_width) + getResources().getDimension(
                                    R.dimen.goods_detail_draw_margin));
                        }
                    }

                    // The color row is rebuilt from the adapter's views each time, so repeated
                    // detail responses do not add duplicate swatches.
                    mColorView.removeAllViews();
                    for (int j = 0; j < count; j++) {
                        View mView = mGoodsDetailColorAdapter.getView(j, null, null);
                        mColorView.addView(mView);
                    }

                    isColorGroup = true;
                    return;
                }
            }
        }
    }

    final void changeStore(boolean isStore) {
        Resources res = getResources();
        // The button's text and left icon show the favorite state; doStore compares the text with
        // R.string.stored to decide between cancelling and submitting.
        if (isStore) {
            mStore.setText(R.string.stored);
            Drawable draw = res.getDrawable(R.drawable.product_detail_stored);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            mStore.setCompoundDrawables(draw, null, null, null);
        } else {
            mStore.setText(R.string.store);
            Drawable draw = res.getDrawable(R.drawable.product_detail_store);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            mStore.setCompoundDrawables(draw, null, null, null);
        }
    }

    /**
     * Fills the spec panel header with variant values, or with goods-level values when no variant
     * matches the current choice.
     */
    final void setProdectValues(GoodsParamsMapBean curGoodsParamsMapBean) {

        TextView name_text = (TextView) findViewById(R.id.detail_params_title);
        TextView price_rmb = (TextView) findViewById(R.id.detail_params_price);
        TextView price_text = (TextView) findViewById(R.id.detail_params_price1);
        TextView weight_text = (TextView) findViewById(R.id.detail_params_weight);
        TextView freight_text = (TextView) findViewById(R.id.detail_params_freight);
        if (mGoodsDetailResultBean != null) {
            // 如果SKU没有请求到
            if (curGoodsParamsMapBean == null) {
                ImageView mParamsImageView = (ImageView) findViewById(R.id.detail_params_img);
                ImageLoader.getInstance().displayImage(mGoodsDetailResultBean.paiyunimg, mParamsImageView, options, ApiHelper.getImageLoadingListener());
                if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
                    name_text.setText(mGoodsDetailResultBean.ename);
                } else {
                    name_text.setText(mGoodsDetailResultBean.name);
                }

                price_text.setText("(" + mGoodsDetailResultBean.currencySymbol + mGoodsDetailResultBean.sellPrice + ")");
                price_rmb.setText("￥" + mGoodsDetailResultBean.sellPriceRmb);

                weight_text.setText(mGoodsDetailResultBean.weight + "kg");
                freight_text.setText("运费:￥" + mGoodsDetailResultBean.freight);

            } else {
                if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
                    name_text.setText(mGoodsDetailResultBean.ename);
                } else {
                    name_text.setText(mGoodsDetailResultBean.name);
                }
                price_rmb.setText("￥" + curGoodsParamsMapBean.sellPriceRMB);
                price_text.setText("(" + mGoodsDetailResultBean.currencySymbol + curGoodsParamsMapBean.sellPrice + ")");
                weight_text.setText(curGoodsParamsMapBean.fixWeight + "kg");
                freight_text.setText("运费:￥" + curGoodsParamsMapBean.freight);
                // mNumberView exists only after the spec panel has been built once; from then on
                // its stock and buy limits follow the variant.
                if (mNumberView != null) {
                    mNumberView.setStoreInfo(curGoodsParamsMapBean.storeNumber, curGoodsParamsMapBean.buyMin,
                            curGoodsParamsMapBean.buyMax, curGoodsParamsMapBean.storeMsg);
                    mNumberView.setValid(curGoodsParamsMapBean.isValid, curGoodsParamsMapBean.validDescription);
                }

                // The add-to-cart button is enabled only for a variant that has stock and is
                // valid.
                if (curGoodsParamsMapBean.storeNumber == 0) {
                    mJoinToShoppingcartBtn.setEnabled(false);
                } else if (!curGoodsParamsMapBean.isValid) {// 如果无效
                    mJoinToShoppingcartBtn.setEnabled(false);
                } else {
                    mJoinToShoppingcartBtn.setEnabled(true);
                }
                changeStore(curGoodsParamsMapBean.isStore);
                // The variant's sku becomes mSkuId, so the favorite request and checkIsStoreList
                // target this variant.
                mSkuId = curGoodsParamsMapBean.sku;
                mCurGoodsParamsMapBean = curGoodsParamsMapBean;

                // The variant image is used when the variant has one; otherwise the goods-level
                // image is used.
                if (!TextUtils.isEmpty(curGoodsParamsMapBean.paiyunimg)) {
                    ImageView mParamsImageView = (ImageView) findViewById(R.id.detail_params_img);
                    ImageLoader.getInstance().displayImage(curGoodsParamsMapBean.paiyunimg, mParamsImageView, options, ApiHelper.getImageLoadingListener());
                } else {
                    ImageView mParamsImageView = (ImageView) findViewById(R.id.detail_params_img);
                    ImageLoader.getInstance().displayImage(mGoodsDetailResultBean.paiyunimg, mParamsImageView, options, ApiHelper.getImageLoadingListener());
                }
            }
        }
    }

    /**
     * 开始初始化规格数据
     */
    private void setParamsValues() {

        // 动画View
        mAnimaView = findViewById(R.id.detail_params_view);
        findViewById(R.id.detail_params_close).setOnClickListener(this);
        // The panel's info line repeats the current selection text, or shows the parameter names
        // when nothing has been selected yet.
        info = ((TextView) findViewById(R.id.detail_params_infos));
        if (mGoodsDetailResultBean != null) {
            if (seletedInfo.getText().length() > 0) {
                info.setText(seletedInfo.getText());
            } else {
                info.setText(mGoodsDetailResultBean.getParamsName());
            }

            LinearLayout content = (LinearLayout) findViewById(R.id.params_content_view);

            // With no params list the panel gets no dimension views, only the quantity selector.
            int length = mGoodsDetailResultBean.params == null ? 0 : mGoodsDetailResultBean.params.size();

            mParamsViews = new GoodsParamsView[length];

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < length; i++) {
                // Each dimension starts on the value from the restored selection, or on its first
                // value when no variant was selected.
                String sku = mSelectedParamSku != null ? mSelectedParamSku[i] : mGoodsDetailResultBean.params.get(i).goodsParamBeans.get(0).sku;
                // Each view gets its dimension, the whole variant table and its starting sku; the
                // index tells mChangeListener which dimension changed.
                GoodsParamsView mGoodsParamsView = new GoodsParamsView(this, mGoodsDetailResultBean.params.get(i), mGoodsDetailResultBean.maps, sku);
                mGoodsParamsView.setIndex(i);
                mGoodsParamsView.setOnValueChangeListener(mChangeListener);
                content.addView(mGoodsParamsView, params);
                mParamsViews[i] = mGoodsParamsView;
            }

            // 数量加载
            mNumberView = (NumberView) findViewById(R.id.detail_params_nums);
            mNumberView.setStoreInfo(mGoodsDetailResultBean.storeNumber, mGoodsDetailResultBean.buyMin,
                    mGoodsDetailResultBean.buyMax, mGoodsDetailResultBean.getStoreMsg());
            // Tapping the dimmed area outside the panel closes it through onClick.
            mAnimBgView = findViewById(R.id.detail_params_hide_area);
            mAnimBgView.setOnClickListener(this);
        }

    }

    /**
     * Copies a variant's prices, weight and freight onto the main page; only the RMB price goes
     * through PriceFormatUtils.
     */
    final void setProdectValueToContent(GoodsParamsMapBean curGoodsParamsMapBean) {
        if (curGoodsParamsMapBean != null) {
            price1.setText("(" + mGoodsDetailResultBean.currencySymbol + curGoodsParamsMapBean.sellPrice + ")");
            price.setText("￥" + PriceFormatUtils.format("" + curGoodsParamsMapBean.sellPriceRMB));
            weight.setText(curGoodsParamsMapBean.fixWeight + "kg");
            freight.setText("运费:￥" + curGoodsParamsMapBean.freight);
        }
    }

    /**
     * 设置底部的图片
     * 
     * @param skuId
     */
    final void setImages(String skuId) {

        if (mGoodsDetailResultBean != null) {
            // The variant table is read before the null checks below, so maps itself must be set
            // when a detail result exists.
            ArrayList<GoodsParamsMapBean> arraylist = mGoodsDetailResultBean.maps.goodsParamsMapBeans;
            Set<String> set = new HashSet<String>();
            mImgList.clear();
            // Color mode keeps the variants whose first or second key segment equals the given id
            // (ignoring case), with one entry per image URL; for example, the key "red_xl" matches
            // the id "red". Segments after the second are not compared.
            if (isColorGroup) {
                if (arraylist != null) {
                    for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                        String[] keys = goodsParamsMapBean.key.split("_");
                        String aSky = null;
                        String mSky = null;

                        if (keys.length >= 1) {
                            aSky = keys[0];
                        }
                        if (keys.length >= 2) {
                            mSky = keys[1];
                        }
                        if (aSky != null) {
                            if (aSky.equalsIgnoreCase(skuId) && set.add(goodsParamsMapBean.paiyunimg)) {
                                mImgList.add(goodsParamsMapBean);
                            }
                        }
                        if (mSky != null) {
                            if (mSky.equalsIgnoreCase(skuId) && set.add(goodsParamsMapBean.paiyunimg)) {
                                mImgList.add(goodsParamsMapBean);
                            }
                        }
                    }
                }

            } else {
                // nomal goods
                if (arraylist != null) {
                    mImgList.addAll(arraylist);
                }
            }
            initCutImageWhenNoImage();

        }

    }

    private void intCurImages(String skuId) {
        if (mGoodsDetailResultBean != null) {
            ArrayList<GoodsParamsMapBean> arraylist = mGoodsDetailResultBean.maps.goodsParamsMapBeans;
            Set<String> set = new HashSet<String>();
            mImgList.clear();
            // Color mode finds the given SKU's key, picks the color segment from it and collects
            // every variant that shares that color, with one entry per image URL.
            if (isColorGroup) {

                String keysValue = null;
                if (arraylist != null && !TextUtils.isEmpty(skuId)) {
                    for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                        if (goodsParamsMapBean.sku.equalsIgnoreCase(skuId)) {
                            keysValue = goodsParamsMapBean.key;
                            break;
                        }
                    }

                    if (keysValue != null) {
                        int index = 0;
                        String[] keys = keysValue.split("_");
                        // For a key with more than one segment, the segment at the index of the
                        // color dimension is used (the last such dimension if several match); for
                        // example, the key "red_xl" with dimensions [color, size] gives "red" at
                        // index 0.
                        if (keys.length > 1) {
                            int length = mGoodsDetailResultBean.params.size();
                            for (int i = 0; i < length; i++) {
                                if (mGoodsDetailResultBean.params.get(i).name.equalsIgnoreCase("color")) {
                                    keysValue = keys[i];
                                    index = i;
                                }
                            }
                        }
                        for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                            // contains is only a quick filter; the exact segment at the color
                            // index must still be equal before the variant is added.
                            if (goodsParamsMapBean.key.contains(keysValue)) {
                                String[] params = goodsParamsMapBean.key.split("_");
                                if (params.length >= index) {
                                    if (TextUtils.equals(keysValue, params[index])) {
                                        if (set.add(goodsParamsMapBean.paiyunimg)) {
                                            mImgList.add(goodsParamsMapBean);
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            } else {
                // nomal goods
                if (skuId == null || skuId.length() <= 0 || skuId.equalsIgnoreCase("")) {

                    // With no SKU, the first variant whose image URL appears inside the bean's
                    // image string is put first.
                    for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                        if (mGoodsBean.paiyunimg.contains(goodsParamsMapBean.paiyunimg)) {
                            mImgList.add(goodsParamsMapBean);
                            set.add(goodsParamsMapBean.paiyunimg);
                            break;
                        }
                    }

                } else {
                    // With a SKU, that SKU's variant is put first, so its picture opens the
                    // gallery.
                    for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                        if (goodsParamsMapBean.sku.equalsIgnoreCase(skuId)) {
                            mImgList.add(goodsParamsMapBean);
                            set.add(goodsParamsMapBean.paiyunimg);
                            break;
                        }
                    }
                }

                // All remaining variants follow, skipping image URLs that have already been added.
                for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                    if (set.add(goodsParamsMapBean.paiyunimg)) {
                        mImgList.add(goodsParamsMapBean);
                    }
                }
            }
            initCutImageWhenNoImage();

        }

    }

    // 没有图片时补一张默认图
    private void initCutImageWhenNoImage() {
        // Adds one placeholder entry when nothing was collected; the detail image wins over the
        // bean image, and if neither exists the entry has no URL and the adapter's default is
        // shown.
        if (mImgList.size() == 0) {
            GoodsParamsMapBean aTemp = new GoodsParamsMapBean();
            if (mGoodsBean != null && mGoodsBean.paiyunimg != null) {
                aTemp.paiyunimg = mGoodsBean.paiyunimg;
            }

            if (mGoodsDetailResultBean != null && mGoodsDetailResultBean.paiyunimg != null) {
                aTemp.paiyunimg = mGoodsDetailResultBean.paiyunimg;
            }

            mImgList.add(aTemp);

        }
    }

    private void checkIsStoreList() {
        // Builds a JSON-style array of quoted SKU ids: first the detail's skuId, then mSkuId if it
        // is non-empty, then each non-empty variant sku not already listed. For example, skuId
        // "a", no mSkuId and variants "a" and "c" give ["a","c"].
        ArrayList<GoodsParamsMapBean> arraylist = mGoodsDetailResultBean.maps.goodsParamsMapBeans;
        StringBuffer aListSku = new StringBuffer();
        Set<String> set = new HashSet<String>();
        // mSkuId is not added to the set, so the same sku can appear twice when it is also a
        // variant sku.
        set.add(mGoodsDetailResultBean.skuId);
        aListSku.append("[");
        aListSku.append("\"").append(mGoodsDetailResultBean.skuId).append("\",");
        if (mSkuId != null && !mSkuId.equalsIgnoreCase("")) {
            aListSku.append("\"").append(mSkuId).append("\",");
        }

        if (arraylist != null) {
            for (GoodsParamsMapBean goodsParamsMapBean : arraylist) {
                if (goodsParamsMapBean.sku != null && !goodsParamsMapBean.sku.equalsIgnoreCase("")) {
                    if (set.add(goodsParamsMapBean.sku)) {
                        aListSku.append("\"").append(goodsParamsMapBean.sku).append("\",");
                    }
                }
            }
        }

        // At least the detail skuId entry is always written, so there is always a trailing comma
        // to remove before the array is closed.
        aListSku.deleteCharAt(aListSku.length() - 1);
        aListSku.append("]");
        AddressApi.checkIsStored(aListSku.toString(), isStoreListListener);

    }

    /**
     * Handles the favorite-status reply for the SKU list built in checkIsStoreList.
     */
    AddressApi.ResponseListener isStoreListListener = new StoreListResponseListener(this);
    /**
     * 刷新图片
     */
    final void notifyDataSetChangedImages() {

        // Gives the adapter the shared list and redraws it; callers must rebuild mImgList first
        // for new images to appear.
        mGoodsDetailImageAdapter.setData(mImgList);
        mGoodsDetailImageAdapter.notifyDataSetChanged();
        // The page indicator is shown only when there is more than one image, and its count
        // follows the list size.
        if (mImgList.size() > 1) {
            mGalleryIndicator.setVisibility(View.VISIBLE);
        } else {
            mGalleryIndicator.setVisibility(View.GONE);
        }
        mGalleryIndicator.setCount(mImgList.size());
        // The description is rendered again because setWebViewContent splices the current gallery
        // images into the HTML.
        setWebViewContent();
    }

    /**
     * Listener for taps on color swatches in the drawer.
     */
    View.OnClickListener mOnColorOnClickListener = new ColorClickListener(this);

    /**
     * Called when a spec dimension view changes its chosen value.
     */
    private GoodsParamsView.OnValueChangeListener mChangeListener = new ParamsChangeListener(this);

    /**
     * Gallery selection and click listeners; they get this activity to reach its image list and
     * indicator.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new ImageItemSelectedListener(this);

    private AdapterView.OnItemClickListener mOnItemClickListener = new ImageItemClickListener(this);

    /**
     * 显示规格
     */

    private void showParamsView() {

        // On the first opening, the slide and fade animations are loaded and the panel content is
        // built; later openings reuse both, so setParamsValues runs only once.
        mIsParamsFlag = true;
        if (mParamsContentView.getVisibility() != View.VISIBLE) {
            ishide = false;
            if (in == null) {
                // 入场动画
                in = AnimationUtils.loadAnimation(this, R.anim.down_in);
                // 出场动画
                out = AnimationUtils.loadAnimation(this, R.anim.down_out);
                // The dimmed background fades from transparent to opaque over 300 ms with
                // deceleration; bgOut does the reverse when the panel closes.
                bgIn = new AlphaAnimation(0, 1);
                bgIn.setInterpolator(new DecelerateInterpolator());
                bgIn.setDuration(300);
                bgOut = new AlphaAnimation(1, 0);
                bgOut.setInterpolator(new DecelerateInterpolator());
                bgOut.setDuration(300);
                setParamsValues();
            }
            StatisticsUtils.onEvent(this, "详情_规格选择");
            // The panel is made visible before the slide-in starts, so the animation plays on a
            // shown view.
            mParamsContentView.startAnimation(bgIn);
            mParamsContentView.setVisibility(View.VISIBLE);
            mAnimaView.startAnimation(in);
        }
    }

    private void hideParamsView() {
        // Runs only while the panel is marked as shown and is visible, so repeated taps or back
        // presses during the hide animation do nothing.
        if (!ishide) {
            if (mParamsContentView.getVisibility() == View.VISIBLE) {
                mParamsContentView.startAnimation(bgOut);
                mAnimaView.startAnimation(out);
                // Closes any soft keyboard that the focused view may have opened inside the panel.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                ishide = true;
                // The view is not set to GONE here; the listener on the slide-out animation takes
                // care of what happens when it ends.
                out.setAnimationListener(new ParamsHideAnimationListener(this));
            }
        }
    }

    private void doJoinToShoppingcart() {
        // sku
        String useID = null;
        boolean isSimple = true;
        int count = 1;

        if (mGoodsDetailResultBean != null) {
            // Stops with a "no stock" toast when the goods or the selected variant has zero stock.
            if (mGoodsDetailResultBean != null && mGoodsDetailResultBean.storeNumber == 0|| mGoodsParamsMapBean != null && mGoodsParamsMapBean.storeNumber == 0) {
                App.showToast("没有库存");
                return;
            }
            // Regular goods are added by the detail id as a simple item; otherwise the selected
            // variant's productId is sent with isSimple false.
            if (mGoodsDetailResultBean.isNormalGoods()) {
                useID = mGoodsDetailResultBean.id; // sku相同id
                isSimple = true;// NormalGoods
            } else if (mGoodsParamsMapBean != null) {
                useID = mGoodsParamsMapBean.productId;
                isSimple = false;
            }

            // The quantity defaults to 1 when the spec panel was never built, and a chosen
            // quantity of 0 stops with a toast.
            if (mNumberView != null) {
                count = mNumberView.getNumber();
            }
            if (count == 0) {
                App.showToastById(R.string.tip_num);
                return;
            }

        } else {
            // Without a detail result, the summary bean's stock and goodsId are used and the item
            // is added as simple.
            if (mGoodsBean != null && mGoodsBean.storeNums == 0) {
                App.showToast("没有库存");
                return;
            }
            useID = mGoodsBean.goodsId;
            isSimple = true;
        }
        // The progress indicator stays up until JoinShoppingcartListener receives the server
        // reply.
        showProgress();
        AddressApi.addToShoppingCart(useID, count, isSimple, new JoinShoppingcartListener(this));
    }

    public void doStore() {
        if (!mIsStoreRequest) {
            // With no selected SKU, the first value of the first dimension is used as the SKU to
            // favorite.
            if (mSkuId == null && mGoodsDetailResultBean != null && mGoodsDetailResultBean.params != null && mGoodsDetailResultBean.params.size() > 0
                    && mGoodsDetailResultBean.params.get(0).goodsParamBeans != null && mGoodsDetailResultBean.params.get(0).goodsParamBeans.size() > 0
                    && mGoodsDetailResultBean.params.get(0).goodsParamBeans.get(0) != null) {
                mSkuId = mGoodsDetailResultBean.params.get(0).goodsParamBeans.get(0).sku;
            }
            mIsStoreRequest = true;
            // The button label shows the current state: "stored" sends a cancel for this SKU and
            // anything else sends a submit.
            if(mStore.getText().toString().equalsIgnoreCase(this.getResources().getText(R.string.stored).toString())){
               AddressApi.cancelStore(new String[]{mSkuId}, mCancelStoreListener);
            }else{
               AddressApi.submitStore(mSkuId, mSubmitStoreListener);
            }
        } else {
            if (mStore.getText().toString().equalsIgnoreCase(this.getResources().getText(R.string.stored).toString())) {
                App.showToastById(R.string.tip_store_canceling);
            } else {
                App.showToastById(R.string.tip_storeing);
            }
        }
    }

    private void doFinish() {
        // When the page was opened from a push, the main screen is started before this one
        // finishes.
        if (mFromPush) {
            startActivity(new Intent(this, MainActivityGroup.class));
        }
        finish();
    }

    @Override
    public void onReload() {
        // Runs after the load-failed view asks for a retry; it shows progress and repeats the
        // detail request for the same id.
        super.onReload();
        showProgress();
        if (mGoodsBean != null) {
            AddressApi.requestGoodsDetail(mGoodsBean.goodsId, this);
        } else {
            AddressApi.requestGoodsDetail(mGoodsId, this);
        }
    }

    @Override
    public void onResponse(BaseResultBean bean) {
        // The progress indicator is always dismissed first, so it does not stay up after a
        // failure.
        dismissProgress();
        if (bean.isSuccess()) {
            mGoodsDetailResultBean = (GoodsDetailResultBean) bean;
            if (mGoodsDetailResultBean != null) {
                // setValues goes first so isColorGroup is set before the gallery is built for the
                // requested SKU.
                setValues();
                // 设置SKU图片在最上面
                if (mSkuId != null) {
                    intCurImages(mSkuId);
                    // The preselected SKU is written into the result before it is cached.
                    mGoodsDetailResultBean.skuId = mSkuId;
                } else {
                    setImages(mCurSku);
                }
                // With a null mSkuId no variant matches, so initByGoodsParamsMapBean takes its
                // null branch and the page is shown as purchasable.
                initBySkuId(mSkuId);
                notifyDataSetChangedImages();
                // The result is cached under its goods id, so the next opening of the same goods
                // paints at once in onCreate.
                mGoodsDetailResultBean.saveCache(this); // 添加到缓存
            }
        } else {
            App.showToast(bean.msg);
            // The full-screen failure view is used only when nothing was painted from a bean;
            // otherwise the toast alone reports the error.
            if (mGoodsBean == null) {
                showLoadFailedView();
                setFailedViewBackgroundColor(Color.parseColor("#ffffff"));
            }

        }
    }

    @Override
    public void onClick(View view) {
        int num = 1;
        switch (view.getId()) {
        case R.id.back:
            doFinish();
            StatisticsUtils.onEvent(this, "详情_返回");
            break;
        case R.id.color_choice:
            if (mDrawer.isOpened()) {
                mDrawer.animateClose();
            } else {
                mDrawer.animateOpen();
            }
            break;
        // The spec button, the dimmed area and the close button all toggle the panel, and each
        // restores the normal bottom bar with the "add to cart" label.
        case R.id.detail_params_btn:
        case R.id.detail_params_hide_area:
        case R.id.detail_params_close:
            if (mGoodsDetailResultBean != null) {
                if (mParamsContentView.getVisibility() == View.VISIBLE) {
                    hideParamsView();
                    StatisticsUtils.onEvent(this, "详情-关闭规格选择");
                } else {
                    showParamsView();

                }
                mJoinToShoppingcartBtn.setText("加入购物车");
                mJoinToShoppingcartBtn.setVisibility(View.VISIBLE);
                mStore.setVisibility(View.VISIBLE);
                mShoppingcartNum.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.to_web_url:
            if (mGoodsDetailResultBean != null) {
                Intent intent = new Intent(this, BrowserActivity.class);
                if (mGoodsParamsMapBean != null) {
                    intent.putExtra("APP_URL", mGoodsParamsMapBean.sourceUrl);
                } else {
                    intent.putExtra("APP_URL", mGoodsDetailResultBean.sourecUrl);
                }
                startActivity(intent);
            }
            break;
        // 底部
        case R.id.detail_store:
            // Favoriting needs a logged-in user; login is opened with plain startActivity, so no
            // result comes back for this request.
            if (App.loginUser == null) {
                loginType = 0;
                App.showToastById(R.string.unlogin_msg);
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                doStore();
            }

            break;
        case R.id.detail_add_shoppingcart:
            // Adding to the cart needs a logged-in user; login is opened for result 10086 with
            // loginType 1, so onActivityResult can replay the add.
            if (App.loginUser == null) {
                loginType = 1;
                App.showToastById(R.string.unlogin_msg);
                startActivityForResult(new Intent(this, LoginActivity.class), 10086);
            } else {
                // Does nothing when no goods are loaded, or when only a summary bean for
                // non-simple goods exists.
                if ((mGoodsDetailResultBean == null && mGoodsBean == null) || (mGoodsDetailResultBean == null && mGoodsBean != null && !mGoodsBean.isSimple)) {
                    return;
                }
                // The first tap opens the spec panel and turns the button into "确定加入" (confirm
                // add) with the other bottom controls hidden; a tap while the panel is open
                // validates the choice and adds.
                if (mGoodsDetailResultBean.isNormalGoods() || mGoodsParamsMapBean != null) {
                    if (mParamsContentView.getVisibility() != View.VISIBLE) {
                        showParamsView();
                        mStore.setVisibility(View.GONE);
                        mShoppingcartNum.setVisibility(View.GONE);
                        mJoinToShoppingcartBtn.setText("确定加入");
                    } else {
                        // 已经选中某一个值时,进行判断约束条件
                        if (mParamsViews != null) {
                            int jlength = mParamsViews.length;
                            for (int i = 0; i < jlength; i++) {
                                // Dimensions are checked from last to first; the first one found
                                // without a value is named in a toast and the add stops.
                                if (null == mParamsViews[jlength - i - 1].getValue()) {
                                    App.showToast("请选择" + mParamsViews[jlength - i - 1].getName());
                                    return;
                                }
                            }

                            // After every dimension has a value, a quantity of 0 is refused with a
                            // toast.
                            if (mNumberView != null) {
                                num = mNumberView.getNumber();
                            }

                            if (num == 0) {
                                App.showToastById(R.string.tip_num);
                                return;
                            }

                            // The bottom bar is restored and the panel closed before the cart
                            // request starts.
                            mJoinToShoppingcartBtn.setText("加入购物车");
                            mJoinToShoppingcartBtn.setVisibility(View.VISIBLE);
                            mStore.setVisibility(View.VISIBLE);
                            mShoppingcartNum.setVisibility(View.VISIBLE);
                            hideParamsView();
                            doJoinToShoppingcart();
                        }
                    }
                    StatisticsUtils.onEvent(this, "详情_加入购物车", "未选参数");
                }else{
                    // Non-regular goods with no matching variant for the current choice get a
                    // "请选择规格" (pick a spec) toast.
                    App.showToast("请选择规格");
                }
            }
            break;
        case R.id.detail_shoppingcart_num:
            if (App.loginUser == null) {
                App.showToastById(R.string.unlogin_msg);
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                // The flag tells the cart screen it was opened from the detail page.
                intent.putExtra("frome_detail", true);
                startActivity(intent);
                StatisticsUtils.onEvent(this, "详情_查看购物车");
            }

            break;
        // ActionBar
        case R.id.share:
            if (mGoodsDetailResultBean != null) {
                StatisticsUtils.onEvent(this, "详情_分享");
                // Shares the display name (with the English-name fallback), the H5 page URL and
                // the main image.
                share(TextUtils.isEmpty(mGoodsDetailResultBean.name) ? mGoodsDetailResultBean.ename : mGoodsDetailResultBean.name,
                        mGoodsDetailResultBean.h5URL, mGoodsDetailResultBean.paiyunimg);
            }
            break;
        default:
            break;
        }

    }

    private void share(String desc, String url, String image) {
        // The popup is anchored at the bottom of the window's decor view with a fixed lead-in text
        // and share type 0.
        SharePopupWindow popupWindow = new SharePopupWindow(GoodsDetailActivity.this);
        popupWindow.setShareContent("我发现这货不错，你怎么看？", desc, image, url, 0);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back closes an open spec panel first and finishes the page only when the panel is
        // closed; in both cases the key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mParamsContentView.getVisibility() == View.VISIBLE) {
                hideParamsView();
            } else {
                StatisticsUtils.onEvent(this, "详情_返回");
                doFinish();
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login started for 10086, the action chosen by loginType is replayed:
        // 1 adds to the cart and anything else runs doStore.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            if (loginType == 1) {
                doJoinToShoppingcart();
            } else {
                doStore();
            }

        }
    }

    /**
     * Handle the replies to the unfavorite and favorite requests that doStore sends.
     */
    AddressApi.ResponseListener mCancelStoreListener = new CancelStoreListener(this);

    AddressApi.ResponseListener mSubmitStoreListener = new SubmitStoreListener2(this);

}
