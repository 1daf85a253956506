/*
 * Shows the first page of a product detail screen (photo gallery, title, prices, weight, freight,
 * merchant and chosen specification) and turns the user's specification choice into a cart
 * request. Data arrives in onActivityCreated either from a cached detail result or from a network
 * request answered in onResponse. Both paths call the host's initGoodsData, bind the views, pick
 * gallery images, apply the sku and request hot goods. The host must implement five listener
 * interfaces and be a GoodsDetailActivity, because onAttach casts it to each. paramsMapList is
 * shared state: the image pickers rebuild it, notifyImageChanged pushes it to the gallery, and
 * applySku sets selectedParams and selectedSkus, which addToCart and getSelectedSkus read later.
 */
package com.elnofen.hai360.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.GoodsParamGalleryAdapter;
import com.elnofen.hai360.adapter.HotGoodsAdapter;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.bean.GoodsParamValueBean;
import com.elnofen.hai360.bean.GoodsParamsMapBean;
import com.elnofen.hai360.bean.HotGoodsResult;
import com.elnofen.hai360.goods.GalleryImageAdapter;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.utils.Logger;
import com.elnofen.hai360.utils.PriceFormatUtil;
import com.elnofen.hai360.view.MyHorizontalScrollView;
import com.elnofen.hai360.view.MyHotHorizontalScrollView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kim.widget.GalleryIndicator;

public class GoodsDetailOneFragment extends BaseItemFragment implements View.OnClickListener, RequestSender.Callback {
    /**
     * Intent extra key for a serialized GoodsBean summary; when it is absent, the bare goods id
     * under GOODS_ID_EXTRA is used instead.
     */
    public static final String GOODS_EXTRA = "goods";
    public static final String GOODS_ID_EXTRA = "goods_id";
    /**
     * Optional intent extra naming the sku to preselect; when it is null, images are picked by
     * defaultSku and no sku is applied.
     */
    public static final String SKU_ID_EXTRA = "sku_id";
    private static final String IMG_HTML_TEMPLATE = "<img width=\"100%\" src=\"{0}\" alt=\"\">";
    private static final String ADVANTAGES_IMG_HTML = "<img width=\"100%\" src=\"http://img.cdn.example/upload/201407/appadvantages.png\"";
    /**
     * MessageFormat pattern rendered through Html.fromHtml for the title: {0} is the activity tag
     * in a yellow font and {1} the product name.
     */
    private static final String ACT_TAG_TEMPLATE = "<font color=\"#ffcc00\">{0}</font>{1}";

    private View rootView;
    MyHorizontalScrollView colorScrollView;// 颜色选择ScrollView
    private Gallery galleryView;

    GalleryIndicator indicator;
    private GalleryImageAdapter galleryAdapter;
    private MyHotHorizontalScrollView hotScrollView;
    private GoodsParamGalleryAdapter colorAdapter;// 颜色选择Gallery适配器
    private HotGoodsAdapter hotGoodsAdapter;
    GoodsDetailActivity activity;
    // 各个元素信息
    private TextView discountText;// 折扣信息
    private TextView recommendReasonText;
    TextView priceText;
    TextView currencyPriceText;
    TextView marketPriceText;
    TextView weightText;
    TextView freightText;
    TextView titleText;
    TextView merchantText;
    TextView areaText;
    public TextView selectedInfoText; // 选中的规格
    // 接口
    private OnGoodsDetailDataListener goodsDataListener;
    private OnShareStateListener shareStateListener;
    private OnStoreStateListener storeStateListener;
    private OnCanBuyListener canBuyListener;
    private OnSpecPageListener specPageListener;
    // 获取的商品详情
    public GoodsBean goodsBean;
    /**
     * Entry found by applySku from the joined value skus; addToCart reads its productId and
     * storeNumber.
     */
    public GoodsParamsMapBean selectedParams;
    private String goodsId;
    String skuId = null;
    GoodsDetailResultBean detailResult;
    HotGoodsResult hotGoodsResult;
    private GoodsParamsMapBean paramsMapBean;
    /**
     * Entries whose images feed the gallery, each with a distinct paiyunimg. The pickers rebuild
     * the list, and notifyImageChanged never leaves it empty.
     */
    public ArrayList<GoodsParamsMapBean> paramsMapList = new ArrayList<GoodsParamsMapBean>();
    /**
     * Set only by setupColorSelector, when the color group has two or more distinct images. It
     * switches both image pickers to key-segment matching, so it must be set before they run.
     */
    boolean hasColorSpec = false; // 是否有颜色规格
    String defaultSku = "1"; // 默认sku属性
    /**
     * One value sku per key segment of the applied entry, indexed like detailResult.params; a slot
     * stays null when no value in that group matched.
     */
    private String[] selectedSkus = null; // 选中的商品规格 sku的集合

    /**
     * Cleared by selectSku when no entry's sku equals the requested one, so applySku can tell a
     * missing sku apart from a product without params.
     */
    boolean skuMatched = true; // sku是否匹配成功

    private boolean canBuy = true;

    private DisplayImageOptions imageOptions;

    public GoodsDetailOneFragment() {
        super();
        // The same default drawable serves as stub, empty-uri and failure image, and loaded images
        // are cached both in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.detail_goods_default)
                .showImageForEmptyUri(R.drawable.detail_goods_default).showImageOnFail(R.drawable.detail_goods_default)
                .cacheInMemory().cacheOnDisc().build();
        ;
    }


    @Override
    public void onAttach(Activity activity) {
        // Each cast is rethrown as a ClassCastException with a message, so every listener field is
        // non-null after attach; the final cast also requires a GoodsDetailActivity host.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            shareStateListener = (OnShareStateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnChageShareStateListener");
        }
        try {
            goodsDataListener = (OnGoodsDetailDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGetGoodsDetailDataListener");
        }
        try {
            storeStateListener = (OnStoreStateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnStoreStateListener");
        }
        try {
            canBuyListener = (OnCanBuyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGoodsIsCanBuyListener");
        }
        try {
            specPageListener = (OnSpecPageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGoodsIsCanBuyListener");
        }
        this.activity = (GoodsDetailActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; initViews
        // relies on rootView being set first.
        rootView = inflater.inflate(R.layout.fragment_one_goods_detail, container, false);

        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so every view looked up in initViews exists before any binding
        // happens here.
        goodsBean = (GoodsBean) activity.getIntent().getSerializableExtra(GOODS_EXTRA);
        if (goodsBean == null) {
            goodsId = activity.getIntent().getStringExtra(GOODS_ID_EXTRA);
        }  else {
            Logger.verbose("GoodsBean不为空");
        }
        skuId = activity.getIntent().getStringExtra(SKU_ID_EXTRA);

        // The cache key is the bean's goodsId when a bean was passed, otherwise the bare id from
        // the intent.
        detailResult = GoodsDetailResultBean.loadFromCache(goodsBean == null?goodsId:goodsBean.goodsId);
        // A cached result is shown at once, without a progress dialog and without a new detail
        // request; only hot goods are fetched.
        if(detailResult != null){
            goodsDataListener.initGoodsData(detailResult, skuId);// 填充bean对象
            bindDetailViews();
            if (skuId != null) {
                // Images are picked before the sku is applied, so the gallery shows that sku's
                // images while selectSku updates prices and selection text.
                pickSkuImages(skuId);
                selectSku(skuId);
            } else {
                pickImagesBySku(defaultSku);
            }
            fetchGoodsById(detailResult.id);
        }else if (goodsBean != null) {
            // With only the summary, basic fields show while the full detail loads; a stock count
            // of zero disables buying before the response arrives.
            bindBasicGoodsInfo();
            showProgressDialog();
            RequestSender.requestGoodsDetail(goodsBean.goodsId, this);
            if (goodsBean.storeNums == 0) {// 商品库存为0的话
                canBuy = false;
                canBuyListener.showCanBuyTips(false, null);
            }
        } else {// 取的商品id
            // Opened by id only: nothing can be shown until onResponse binds the result.
            showProgressDialog();
            RequestSender.requestGoodsDetail(goodsId, this);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The params row is the only view that registers this fragment as its click listener,
            // and it does so in bindDetailViews.
            case R.id.detail_params_btn:
                activity.isShowParamsView();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化项目
     */
    private void initViews() {
        // 颜色选择
        colorScrollView = (MyHorizontalScrollView) rootView
                .findViewById(R.id.layout_goodsdetail_horizontalScrollView);
        hotScrollView = (MyHotHorizontalScrollView) rootView.findViewById(R.id.layout_goodsdetail_hot_horizontalScrollView);


        // Starts with an empty result so setupHotGoods has an object to read before hot goods are
        // loaded.
        hotGoodsResult = new HotGoodsResult();
        // 商品相册
        View photoContent = rootView.findViewById(R.id.detail_photo_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoContent.getLayoutParams();
        // The photo area is half the screen's long side in height; for example, a 1920 px long
        // side gives 960 px.
        params.height = App.getScreenLongSide() / 2;
        photoContent.setLayoutParams(params);
        galleryView = (Gallery) rootView.findViewById(R.id.detail_galley);
        indicator = (GalleryIndicator) rootView.findViewById(R.id.goods_detail_indicator);
        indicator.setIndicatorDrawables(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);
        // Both gallery listeners are field initializers, so they already hold this fragment when
        // the gallery is wired here.
        galleryView.setOnItemSelectedListener(galleryItemSelectedListener);
        galleryView.setOnItemClickListener(galleryItemClickListener);
        galleryAdapter = new GalleryImageAdapter(activity);
        galleryView.setAdapter(galleryAdapter);
        // 商品基础信息View初始化
        titleText = (TextView) rootView.findViewById(R.id.detail_title);
        merchantText = (TextView) rootView.findViewById(R.id.detail_merchant_name);
        areaText = (TextView) rootView.findViewById(R.id.detail_frome);
        priceText = (TextView) rootView.findViewById(R.id.detail_price);
        currencyPriceText = (TextView) rootView.findViewById(R.id.detail_price1);
        marketPriceText = (TextView) rootView.findViewById(R.id.detail_price2);
        discountText = (TextView) rootView.findViewById(R.id.text_goodsdetail_discount);
        recommendReasonText = (TextView) rootView.findViewById(R.id.text_goodsdetail_recommend_reason);
        weightText = (TextView) rootView.findViewById(R.id.detail_weight);
        freightText = (TextView) rootView.findViewById(R.id.detail_freight);
        selectedInfoText = (TextView) rootView.findViewById(R.id.detail_seleted_info);
    }


    @Override
    public void onResponse(final BaseResultBean baseResult) {
        // On success the result is bound exactly as a cached one would be, then saved so the next
        // visit can skip the request.
        if (baseResult.isSucceed()) {
            hideProgressDialog();
            // 取到关键索引id的请求回调，获取bean对象的所有内容
            detailResult = (GoodsDetailResultBean) baseResult;
            if (detailResult != null) {
                goodsDataListener.initGoodsData(detailResult, skuId);// 填充bean对象
                bindDetailViews();
                if (skuId != null) {
                    pickSkuImages(skuId);
                    // The intent sku is recorded on the result before it is saved to the cache
                    // below.
                    detailResult.skuId = skuId;
                } else {
                    pickImagesBySku(defaultSku);
                }
                if (skuId != null) {
                    selectSku(skuId);
                }
                fetchGoodsById(detailResult.id);

                // Saved only after binding, so a result that fails while binding is not cached.
                detailResult.saveToCache(activity);
            }
        } else {
            hideProgressDialog();
            App.showShortToast(baseResult.msg);
            // The failed page appears only when nothing was bound; with a summary bean, its basic
            // info stays visible and only the toast shows.
            if (goodsBean == null) {
                showFailedPage();
                setFailedBackground(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * 绑定商品详情页面的View显示内容
     */
    private void bindDetailViews() {
        int storeNumber = detailResult.storeNumber;
        // Zero stock for the whole product blocks buying here; zero stock for a single sku is
        // handled separately in applySku.
        if (detailResult.storeNumber == 0) {// 商品库存为0的话(跟规格库存为0要区分开)
            canBuyListener.showCanBuyTips(false, null);
        } else {
            Logger.verbose("库存不为0");
        }
        shareStateListener.showShareView();

        String name = "";
        // Falls back to ename when the localized name is empty.
        if (TextUtils.isEmpty(detailResult.name)) {
            name = detailResult.ename;
        } else {
            name = detailResult.name;
        }
        if (!TextUtils.isEmpty(detailResult.actTag)) {
            this.titleText.setText(Html.fromHtml(MessageFormat.format(ACT_TAG_TEMPLATE, detailResult.actTag, name)));
        } else {
            this.titleText.setText(name);
        }

        // Seller-currency price in parentheses beside the RMB price; for example, symbol "$" and
        // price 12.5 give "($12.5)".
        this.currencyPriceText.setText("(" + detailResult.currencySymbol + detailResult.sellPrice + ")");
        this.priceText.setText("￥" + detailResult.sellPriceRmb);
        this.weightText.setText(detailResult.weight + "kg");
        this.freightText.setText(getString(R.string.freight) + ":￥" + detailResult.freight);
        this.merchantText.setText(detailResult.merchatName);
        this.areaText.setText(detailResult.merchatArea + "至中国");
        // The recommend reason is shown only when it is non-empty; otherwise the view keeps its
        // layout visibility.
        if (detailResult != null && detailResult.mRecommendReason.length() > 0) {
            recommendReasonText.setVisibility(View.VISIBLE);
            recommendReasonText.setText(detailResult.mRecommendReason);
        }

        // Any exception while filling this optional row is swallowed so the remaining bindings
        // still run.
        try {
            // The row is hidden only when there is no market price (0) and no known sale count
            // (-1). Otherwise each part is filled only when positive; for example, price 0 with 35
            // sold shows the row with just "35件".
            if (detailResult.marketPrice == 0 && detailResult.saleNumber == -1) {// 市场参考价为0，销量未知
                rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.VISIBLE);
                if (detailResult.marketPrice > 0) {
                    this.marketPriceText.setText("市场参考价格￥" + detailResult.marketPrice);
                }
                if (detailResult.saleNumber > 0) {
                    TextView saleNumText = (TextView) rootView.findViewById(R.id.detail_buy_count);
                    saleNumText.setText(detailResult.saleNumber + "件");
                }
            }
        } catch (Exception e) {

        }

        LinearLayout paramsLayout = (LinearLayout) rootView.findViewById(R.id.detail_params_btn);
        paramsLayout.setOnClickListener(this);
        paramsLayout.setVisibility(View.VISIBLE);
        TextView paramTv = (TextView) rootView.findViewById(R.id.detail_params);
        // The button label comes from the detail's param names, or the default "规格" when they are
        // empty.
        if (!TextUtils.isEmpty(detailResult.getParamNames())) {
            paramTv.setText(detailResult.getParamNames());
        } else {
            paramTv.setText("规格");
        }
        if (detailResult.isParamsEmpty()) {// 常规商品
            selectedInfoText.setText("常规商品");
        }

        // 颜色规格组
        setupColorSelector();
        // setupColorSelector above must run before any image picking because it sets hasColorSpec;
        // stock is then requested for every sku the page lists.
        requestSkuStock();
    }

    /**
     * 图像预览方式
     *
     * @param sku 图像的SKU
     */
    private void pickSkuImages(String sku) {
        // Rebuilds paramsMapList for one sku. With a color spec it finds the entry with that sku,
        // takes its key segment at the color group's position i, and keeps every entry sharing
        // that segment, one per distinct image. Otherwise the matching entry leads and all other
        // distinct images follow.
        int i = 0;
        if (this.detailResult == null) {// 初始化detail报文
            return;
        }
        ArrayList<GoodsParamsMapBean> paramBeans = detailResult.maps.goodsParamsMapBeans;
        Set<String> keysSet = new HashSet<String>();
        paramsMapList.clear();
        if (hasColorSpec) { // 规格是颜色规格，单独按照key判断
            String searchKey = null; //需要比较的内容
            if (paramBeans != null && !TextUtils.isEmpty(sku)) {
                for (GoodsParamsMapBean mapBean : paramBeans) {
                    if (mapBean.sku.equalsIgnoreCase(sku)) {
                        searchKey = mapBean.key;
                        break;
                    }
                }
                if (searchKey != null) {
                    // A key joins one segment per param group in order; for example, key "r_m"
                    // with groups [color, size] gives color segment "r" at index 0.
                    String[] keys = searchKey.split("_");
                    // A single-segment key is kept whole as the search key, and i stays 0.
                    if (keys.length > 1) {
                        int size = detailResult.params.size();
                        for (int index = 0; index < size; index++) {
                            if (detailResult.params.get(index).name.equalsIgnoreCase("color")) { // 规格是颜色
                                searchKey = keys[index];
                                i = index;
                            }
                        }
                    }

                    for (GoodsParamsMapBean mapbean : paramBeans) {
                        // contains is only a prefilter; the exact comparison at position i
                        // decides, and keysSet.add drops entries whose image is already listed.
                        if (mapbean.key.contains(searchKey)) {
                            String[] keys1 = mapbean.key.split("_");
                            if (keys1.length >= i && TextUtils.equals(searchKey, keys1[i]) && keysSet.add(mapbean.paiyunimg)) {
                                paramsMapList.add(mapbean);
                            }
                        }
                    }
                }
            }
        } else {
            // With no sku, the first entry whose image occurs in the summary's main image string
            // goes first.
            if (sku == null || sku.length() <= 0 || sku.equalsIgnoreCase("")) {// 主图没有sku，params关联不起来，需要进行匹配
                for (GoodsParamsMapBean goodsParamsMapBean : paramBeans) {
                    if (goodsBean.paiyunimg.contains(goodsParamsMapBean.paiyunimg)) {
                        paramsMapList.add(goodsParamsMapBean);
                        keysSet.add(goodsParamsMapBean.paiyunimg);
                        break;
                    }
                }
            } else {
                for (GoodsParamsMapBean goodsParamsMapBean : paramBeans) {
                    if (goodsParamsMapBean.sku.equalsIgnoreCase(sku)) {
                        paramsMapList.add(goodsParamsMapBean);
                        keysSet.add(goodsParamsMapBean.paiyunimg);
                        break;
                    }
                }
            }


            // Appends every remaining entry with a new image, so the gallery shows all images with
            // the chosen one first.
            for (GoodsParamsMapBean goodsParamsMap : paramBeans) {
                if (keysSet.add(goodsParamsMap.paiyunimg)) {
                    paramsMapList.add(goodsParamsMap);
                }
            }
        }
        notifyImageChanged(); // 通知图像更新
    }


    public void selectSku(String sku) {
        // Finds the entry whose sku equals the argument (ignoring case) and applies it. When none
        // matches, applySku receives null and skuMatched is false, so the mismatch tip appears; an
        // empty list leaves skuMatched unchanged.
        ArrayList<GoodsParamsMapBean> paramBeans = detailResult.maps.goodsParamsMapBeans;
        GoodsParamsMapBean goodsParamsMapBean = null;
        if (detailResult == null || detailResult.maps == null || detailResult.maps.goodsParamsMapBeans == null) {
            return;
        }
        for (GoodsParamsMapBean goodsParamsMap : detailResult.maps.goodsParamsMapBeans) {
            if (goodsParamsMap.sku.equalsIgnoreCase(sku)) {
                goodsParamsMapBean = goodsParamsMap;
                skuMatched = true;
                break;
            } else {
                skuMatched = false;
            }
        }
        applySku(goodsParamsMapBean);

    }

    /**
     * 处理sku显示，提醒是否能够购买
     *
     * @param goodsParamsMapBean
     */
    public void applySku(GoodsParamsMapBean goodsParamsMapBean) {
        if (goodsParamsMapBean != null) {
            // Zero sku stock blocks buying regardless of isValid; otherwise the entry's validity
            // and its description decide the tip.
            if (goodsParamsMapBean.storeNumber == 0) {// 商品sku库存为0的话
                canBuyListener.showCanBuyTips(false, null);
            } else {
                canBuyListener.showCanBuyTips(goodsParamsMapBean.isValid, goodsParamsMapBean.validDescription);
            }
            StringBuffer selectedSB = new StringBuffer();
            StringBuffer keysSB = new StringBuffer();
            bindSkuDetails(goodsParamsMapBean);
            // Each key segment is looked up among the values of the param group at the same index.
            // For example, segments [r, m] matching values 红 and 中 build "红、中" for display and
            // "r_m" as the lookup key.
            String[] keyArr = goodsParamsMapBean.splitKey();
            selectedSkus = new String[keyArr.length];
            for (int i = 0; i < keyArr.length; i++) {
                // Groups that are missing or have no values are skipped, so their selectedSkus
                // slot stays null and they add nothing to either text.
                if (detailResult == null || detailResult.params == null || detailResult.params.size() <= 0
                        || detailResult.params.get(i) == null || detailResult.params.get(i).goodsParamBeans == null) {
                    continue;
                }
                for (GoodsParamValueBean goodsParamValueBean : detailResult.params.get(i).goodsParamBeans) {
                    if (keyArr[i].equalsIgnoreCase(goodsParamValueBean.sku)) {
                        selectedSB.append(goodsParamValueBean.name).append("、");
                        selectedSkus[i] = goodsParamValueBean.sku;
                        keysSB.append(goodsParamValueBean.sku).append("_");
                        break;
                    }
                }
            }
            // Removes the trailing separator left by the loop, turning "红、中、" into "红、中".
            if (selectedSB.length() > 0) {
                selectedSB.deleteCharAt(selectedSB.length() - 1);
            }
            if (keysSB.length() > 0) {
                keysSB.deleteCharAt(keysSB.length() - 1);
            }

            // The entry is looked up again by the rebuilt key, so selectedParams comes from that
            // lookup rather than directly from the argument.
            selectedParams = detailResult.getGoodsParamsMapBean(keysSB.toString());
            selectedInfoText.setText(selectedSB.toString());// 更新选中规格信息为sku

            // Passes the selection to the activity for the text shown under its buy button.
            activity.setProdectValues(selectedParams); // 购买按钮规格下显示的文本信息
        } else {
            // When no entry was applied: without param groups the product counts as out of stock;
            // with groups but an unmatched sku, a mismatch tip shows. Both cases open the spec
            // page.
            if (detailResult != null && (detailResult.params == null || detailResult.params.size() == 0)) {// 整体库存不足返回商品已售完
                canBuyListener.showCanBuyTips(false, "库存不足");
                specPageListener.showSpecPageView(); // 常规商品展开规格显示不能购买
            } else if (!skuMatched) {
                canBuyListener.showCanBuyTips(false, "规格组成未包含初始化商品哦");
                specPageListener.showSpecPageView();
            }
        }
    }

    /**
     * 通过规格参数匹配图片
     */
    private AdapterView.OnItemSelectedListener galleryItemSelectedListener = new GoodsGallerySelectListener(
            GoodsDetailOneFragment.this);

    /**
     * 缩略图点击事件
     */
    private AdapterView.OnItemClickListener galleryItemClickListener = new GoodsPhotoClickListener(GoodsDetailOneFragment.this);

    /**
     * 颜色选择变更
     */
    private void setupColorSelector() {
        // Only the first group named color (ignoring case) is read. Its values are reduced to one
        // per distinct colorImg, and the selector is installed only for two or more, since a
        // single color offers no choice.
        if (this.detailResult == null || this.detailResult.params == null) {
            return;
        }

        Set<String> set = new HashSet<String>();
        for (int i = 0; i < detailResult.params.size(); i++) {
            if (detailResult.params.get(i).name.equalsIgnoreCase("color")) {// 判断是颜色规格组
                ArrayList<GoodsParamValueBean> valueBeans = detailResult.params.get(i).goodsParamBeans;
                ArrayList<GoodsParamValueBean> valueTemp = new ArrayList<GoodsParamValueBean>();
                for (GoodsParamValueBean valueBean : valueBeans) {
                    if (set.add(valueBean.colorImg)) {
                        valueTemp.add(valueBean);
                    }
                }
                if (valueTemp.size() > 1) {// 大于1就展示颜色规格
                    colorAdapter = new GoodsParamGalleryAdapter(activity, valueTemp);
                    colorScrollView.setAdapter(colorAdapter);
                    colorScrollView.setOnItemClickListener(new GoodsParamItemClickListener(GoodsDetailOneFragment.this));
                    hasColorSpec = true;
                }
                break;
            }
        }
    }

    /**
     * Builds a fresh adapter over the current hot goods list on every call and attaches the item
     * click handler.
     */
    final void setupHotGoods() {
        if (hotGoodsResult == null)
            return;

        hotGoodsAdapter = new HotGoodsAdapter(activity, hotGoodsResult.mHotGoodsBean);
        hotScrollView.setAdapter(hotGoodsAdapter);
        hotScrollView.setOnItemClickListener(new HotGoodsClickListener(GoodsDetailOneFragment.this));
    }

    /**
     * 根据sku匹配图片
     *
     * @param sku
     */
    public void pickImagesBySku(String sku) {
        // Same flow as pickSkuImages, except that with a color spec the sku is compared against
        // the first two key segments. For example, sku "r" keeps entries keyed "r_m" and "r_l" but
        // not "b_m", one per distinct image.
        if (this.detailResult == null) {// 初始化detail报文
            return;
        }
        ArrayList<GoodsParamsMapBean> paramBeans = detailResult.maps.goodsParamsMapBeans; // 获取属性的详情列表
        Set<String> keysSet = new HashSet<String>();
        paramsMapList.clear();
        if (hasColorSpec) { // 规格是颜色规格，单独按照key判断
            if (paramBeans != null) {
                for (GoodsParamsMapBean mapBean : paramBeans) {
                    String[] keys = mapBean.key.split("_");
                    String key0 = null;
                    String key1 = null;
                    if (keys.length >= 1) {
                        key0 = keys[0];
                    }
                    if (keys.length >= 2) {
                        key1 = keys[1];
                    }
                    if (key0 != null && key0.equalsIgnoreCase(sku)) {
                        if (keysSet.add(mapBean.paiyunimg)) {
                            paramsMapList.add(mapBean); // 被选中的颜色
                        }
                    }
                    if (key1 != null && key1.equalsIgnoreCase(sku)) {
                        if (keysSet.add(mapBean.paiyunimg)) {
                            paramsMapList.add(mapBean);
                        }
                    }
                }
            }
        } else {
            // With no sku, the first entry whose image occurs in the summary's main image string
            // goes first.
            if (sku == null || sku.length() <= 0 || sku.equalsIgnoreCase("")) {// 主图没有sku，params关联不起来，需要进行匹配
                for (GoodsParamsMapBean goodsParamsMapBean : paramBeans) { // 与商品主图匹配
                    if (goodsBean.paiyunimg.contains(goodsParamsMapBean.paiyunimg)) {
                        paramsMapList.add(goodsParamsMapBean);
                        keysSet.add(goodsParamsMapBean.paiyunimg);
                        break;
                    }
                }
            } else {
                for (GoodsParamsMapBean goodsParamsMapBean : paramBeans) {
                    if (goodsParamsMapBean.sku.equalsIgnoreCase(sku)) {
                        paramsMapList.add(goodsParamsMapBean);
                        keysSet.add(goodsParamsMapBean.paiyunimg);
                        break;
                    }
                }
            }

            // Appends every remaining distinct image after the lead entry.
            for (GoodsParamsMapBean goodsParamsMap : paramBeans) { //显示剩余的图像
                if (keysSet.add(goodsParamsMap.paiyunimg)) {
                    paramsMapList.add(goodsParamsMap);
                }
            }
        }
        notifyImageChanged();

    }

    /**
     * 绑定基本的商品信息,没有规格详情及其他
     */
    private void bindBasicGoodsInfo() {
        // Fills only what the summary provides; weight, market price and params wait for the full
        // detail.
        this.freightText.setText(getString(R.string.freight) + ":￥" + goodsBean.freight);
        this.merchantText.setText(goodsBean.merchantName);
        // A null region leaves the area text at its layout value.
        if (goodsBean.region != null) {
            this.areaText.setText(goodsBean.region + "至中国");
        }
        if (TextUtils.isEmpty(goodsBean.actTag)) {
            this.titleText.setText(goodsBean.name);
        } else {
            this.titleText.setText(Html.fromHtml(MessageFormat.format(ACT_TAG_TEMPLATE, goodsBean.actTag, goodsBean.name)));
        }

        if (goodsBean != null) {
            // A discount of 0 hides the label; otherwise, for example, 8 shows "8折".
            if (goodsBean.discount == 0) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(goodsBean.discount + "折");
            }
        }

        this.currencyPriceText.setText("(" + goodsBean.currencySymbol + goodsBean.sellPrice + ")");
        this.priceText.setText("￥" + goodsBean.sellPriceRmb);
    }

    /**
     * 刷新图片相册展示
     */
    public void refreshImageGallery() {
        // The indicator is visible only for more than one image, but its count always follows the
        // list size.
        galleryAdapter.setImages(paramsMapList);
        galleryAdapter.notifyDataSetChanged();
        if (paramsMapList.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        indicator.setCount(paramsMapList.size());

    }

    /**
     * 获取图文详情内容数据
     *
     * @return 商品详情的HTML代码
     */
    private String getContentHtml() {
        return detailResult != null ? detailResult.content.replace("<img", "<img width=\"100%\"").replace("<\\/style>",
                "</style>") : null;
    }

    /**
     * Implemented by the host; it receives each bound detail result together with the intent sku,
     * which may be null.
     */
    public interface OnGoodsDetailDataListener {
        /**
         * 初始化商品详情数据
         */
        void initGoodsData(GoodsDetailResultBean bean, String skuid);
    }

    /**
     * Implemented by the host and called from applySku when the product cannot be bought as
     * initialized.
     */
    public interface OnSpecPageListener {
        /**
         * 显示规格Page
         */
        void showSpecPageView();
    }

    /**
     * Implemented by the host; showShareView is called each time a detail result is bound.
     */
    public interface OnShareStateListener {
        void showShareView();

        void hideShareView();
    }

    /**
     * Implemented by the host and toggled through setStoreStateVisible.
     */
    public interface OnStoreStateListener {
        void showStoreState();

        void hideStoreState();
    }

    /**
     * canBuy false blocks purchase; tip may be null when there is no message to show.
     */
    public interface OnCanBuyListener {
        void showCanBuyTips(final boolean canBuy, final String tip); // 需要提醒信息
    }

    /**
     * Returns the array itself, which is null until applySku has applied an entry.
     */
    public String[] getSelectedSkus() {
        return selectedSkus;
    }

    /**
     * 按商品ID发起请求
     */
    private void fetchGoodsById(String goods_id) {
        // The id is parsed with Integer.parseInt, which throws NumberFormatException for
        // non-numeric text; results go to detailResponseListener.
        RequestSender.requestHotGoods(detailResponseListener, Integer.parseInt(goods_id));
    }

    /**
     * 设置库存信息
     */
    void setStoreStateVisible(boolean visible) {
        // Forwards to the host's store state views: true shows them, false hides them.
        if (visible) {// 库存不为0时
            storeStateListener.showStoreState();
        } else {
            storeStateListener.hideStoreState();
        }
    }

    /**
     * 加入购物车
     */
    public void addToCart() {

        // With the detail loaded, the item is the detail id for a product without params, or else
        // the selected entry's productId with isGoodsId false. With only the summary, its goodsId
        // is added with a quantity of one.
        String product_id = null;
        boolean isGoodsId = true;

        if (detailResult != null) {
            // Blocks when the whole product's stock is zero or the selected entry's stock is zero.
            if (detailResult != null && detailResult.storeNumber == 0
                    || selectedParams != null && selectedParams.storeNumber == 0) {// 云库存为0
                App.showShortToast("没有库存");
                return;
            }

            if (detailResult.isParamsEmpty()) {// 商品为常规商品
                product_id = detailResult.id;
            } else {
                if (selectedParams != null) {
                    product_id = selectedParams.productId;
                    isGoodsId = false;
                }
            }
            //数量
            int numer = 1;
            // The quantity comes from the activity's number view when present, otherwise 1; a
            // quantity of zero is rejected with a tip.
            if (activity.mNumberView != null) {
                numer = activity.mNumberView.getNumber();
            }
            if (numer == 0) {
                App.showShortToast(R.string.tip_num);
                return;
            }
            showProgressDialog();
            // The progress dialog is shown before the request, and the result is handled by
            // AddToCartResponseHandler.
            RequestSender.addToShoppingCart(product_id, numer, isGoodsId, new AddToCartResponseHandler(GoodsDetailOneFragment.this));
        } else {
            if (goodsBean != null && goodsBean.storeNums == 0) {
                App.showShortToast("没有库存");
                return;
            }
            // Opened by id only, there is nothing to add until the detail has loaded.
            if (goodsBean == null) {
                return;
            }
            product_id = goodsBean.goodsId;
            showProgressDialog();
            RequestSender.addToShoppingCart(product_id, 1, isGoodsId, new AddToCartResponseHandler(GoodsDetailOneFragment.this));
        }

    }

    /**
     * 当规格信息预览的时候，不用重新加载版式
     *
     */
    public void bindSkuDetails(GoodsParamsMapBean bean) {
        // Updates only price, weight, freight and market price from the entry, keeping the
        // currency symbol from the detail.
        if (bean == null)
            return;
        this.currencyPriceText.setText("(" + detailResult.currencySymbol + bean.sellPrice + ")");
        // The RMB price is turned into a string and passed through PriceFormatUtil before display.
        this.priceText.setText("￥" + PriceFormatUtil.format(bean.sellPriceRMB + ""));
        this.weightText.setText(bean.fixWeight + "kg");
        this.freightText.setText("运费:￥" + bean.freight);

        try {
            // The market row is hidden when the entry's RMB market price is 0; a negative value
            // shows the row without changing the text.
            if (bean.market_price_rmb == 0) {
                rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.detail_market_price_view).setVisibility(View.VISIBLE);

                if (bean.market_price_rmb > 0) {
                    this.marketPriceText.setText("市场参考价格￥" + bean.market_price_rmb);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 通知图像更新
     */
    private void notifyImageChanged() {
        // An empty list receives one placeholder so the gallery always has an item. Its image
        // comes from the detail when set, else from the summary, because the detail assignment
        // runs second.
        if (paramsMapList.size() == 0) {
            GoodsParamsMapBean tempbean = new GoodsParamsMapBean();
            if (this.goodsBean != null && this.goodsBean.paiyunimg != null) {
                tempbean.paiyunimg = goodsBean.paiyunimg;
            }
            if (detailResult != null && detailResult.paiyunimg != null) {
                tempbean.paiyunimg = detailResult.paiyunimg;
            }
            paramsMapList.add(tempbean);
            refreshImageGallery(); // 刷新相册
        } else {
            refreshImageGallery();
        }
        // 广播更新图像
        Intent intent = new Intent();
        // Broadcasts the first gallery image as img_url under this action, so any receiver
        // registered for it can update its image.
        intent.setAction("GoodsDetailImgReceiver");
        intent.putExtra("img_url", (paramsMapList != null && paramsMapList.size() > 0) ? paramsMapList.get(0).paiyunimg
                : null);
        activity.sendBroadcast(intent);
    }


    /**
     * Builds a JSON-style array of quoted skus: the detail's sku, then the intent sku if
     * non-empty, then each entry's non-empty sku once. For example, detail sku "a" with entries a
     * and c gives ["a","c"].
     */
    private void requestSkuStock() {
        ArrayList<GoodsParamsMapBean> paramBeans = detailResult.maps.goodsParamsMapBeans;
        StringBuffer sb = new StringBuffer();
        Set<String> set = new HashSet<String>();
        set.add(detailResult.skuId);
        sb.append("[");
        sb.append("\"").append(detailResult.skuId).append("\",");
        if (skuId != null && !skuId.equalsIgnoreCase("")) {
            sb.append("\"").append(skuId).append("\",");
        }

        if (paramBeans != null) {
            for (GoodsParamsMapBean valueBean : paramBeans) {// 从参数规格对象中添加数据
                if (valueBean.sku != null && !valueBean.sku.equalsIgnoreCase("")) {
                    if (set.add(valueBean.sku)) {
                        sb.append("\"").append(valueBean.sku).append("\",");
                    }
                }
            }
        }

        // Removes the trailing comma; the detail sku is always appended first, so there is always
        // a comma to remove.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("]");
        RequestSender.requestSkuDetail(sb.toString(), cartResponseListener);
    }


    @Override
    public void resetFailedView() {
        super.resetFailedView();
        showProgressDialog();
        if (goodsBean != null) {
            // 请求商品详情
            RequestSender.requestGoodsDetail(goodsBean.goodsId, this);
        } else {
            // 请求商品详情
            RequestSender.requestGoodsDetail(goodsId, this);
        }
    }



    /**
     * 按商品ID请求的结果回调
     */
    RequestSender.Callback detailResponseListener = new HotGoodsResponseHandler(GoodsDetailOneFragment.this);

    /**
     * 获取商品图像规格
     */
    RequestSender.Callback cartResponseListener = new GoodsParamsResponseHandler(GoodsDetailOneFragment.this);


}
