/*
 * Shows one goods item: two fragments inside a DragLayout, a slide-in spec panel for choosing
 * options and quantity, and actions for favourites, the cart, sharing and a small menu. Goods data
 * arrives through the initGoodsData callback from GoodsDetailOneFragment. That callback stores the
 * bean and sku id, which every later action reads, sets the favourite and can-buy state, and on
 * the first call loads the panel animations and builds the spec rows. Actions that need a login
 * continue once the login finishes: the cart path through onActivityResult, and the favourite path
 * through a broadcast receiver. loginType tells those two paths apart.
 */
package com.elnofen.hai360.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.MenuItemAdapter;
import com.elnofen.hai360.common.image.DefaultImageListener;
import com.elnofen.hai360.common.stats.EventTracker;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;
import com.elnofen.hai360.bean.GoodsParamsMapBean;
import com.elnofen.hai360.bean.MenuItemBean;
import com.elnofen.hai360.fragment.GoodsDetailOneFragment;
import com.elnofen.hai360.fragment.GoodsDetailSecondFragment;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.utils.DensityUtils;
import com.elnofen.hai360.view.DragLayout;
import com.elnofen.hai360.view.NumberView;
import com.elnofen.hai360.view.SharePopupWindow;
import com.elnofen.hai360.view.SpecParamView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends FragmentActivity implements
        GoodsDetailOneFragment.OnGetGoodsDetailDataListener, GoodsDetailOneFragment.OnGoodsIsCanBuyListener {
    /**
     * Public so other classes can reach the fragments. fragment1 also receives addToCart and
     * showImages calls from this activity.
     */
    public GoodsDetailOneFragment fragment1;
    public GoodsDetailSecondFragment fragment2;

    @Bind(R.id.draglayout)
    DragLayout draglayout;
    @Bind(R.id.share)
    TextView mTextView_Share;
    @Bind(R.id.img_detail_store)
    ImageView mImageView_store;
    @Bind(R.id.text_detail_store)
    TextView mTextView_StoreTip;
    @Bind(R.id.detail_shoppingcart_num)
    TextView mTextView_ShoppingcartNum;
    @Bind(R.id.detail_add_shoppingcart)
    Button mButton_JoinToShoppingcart;
    @Bind(R.id.detail_sq)
    TextView mTextView_IsCanBuyTips;
    @Bind(R.id.btn_goodsdetail_jion_to_shopping)
    Button mButton_jion_to_shoppingcart;
    @Bind(R.id.detail_params_content_view)
    View mParamsContentView;
    @Bind(R.id.detail_params_view)
    View mAnimaView;
    @Bind(R.id.detail_params_hide_area)
    View mAnimBgView;
    @Bind(R.id.detail_params_infos)
    TextView info;
    @Bind(R.id.detail_params_title)
    TextView title;
    @Bind(R.id.detail_params_price)
    TextView price;
    @Bind(R.id.detail_params_price1)
    TextView price1;
    @Bind(R.id.detail_params_weight)
    TextView weight;
    @Bind(R.id.detail_params_freight)
    TextView freight;
    @Bind(R.id.detail_params_img)
    ImageView img;
    @Bind(R.id.detail_params_nums)
    NumberView mNumberView;
    @Bind(R.id.layout_goods_base_info_by_sku)
    LinearLayout layout_goods_base_info_by_sku;

    /**
     * Injected by ButterKnife.bind and used as the toasts shown when a favourite request is
     * already in progress.
     */
    @BindString(R.string.toast_store)
    String mStore;
    @BindString(R.string.toast_cacel_store)
    String mStore_cacel;
    public static final String ACTION_GOODS = "goods";
    public static final String ACTION_GOODS_ID = "goods_id";
    public static final String ACTION_SKU_ID = "sku_id";
    // 从通知跳转过来
    private boolean mFromPush = false;

    boolean isLoadSucceed = true;
    /**
     * Set true when a favourite request starts. While it is true, doStore sends no new request and
     * only shows a toast.
     */
    boolean mIsStoreRequest = false;
    /**
     * True while the spec panel is hidden or hiding. It keeps hideParamsView from running its hide
     * animation twice.
     */
    boolean ishide = true;
    /**
     * Checked after login to decide whether to resume the favourite (0, via StoreReceiver) or the
     * add-to-cart (1, via onActivityResult).
     */
    private int loginType = 0; // 0：收藏 1：加入购物车

    private BroadcastReceiver storeReveiver = null;

    String mSkuId = null;
    PopupWindow mMenu = null; // 弹出菜单
    /**
     * Loaded on the first initGoodsData call and played by the show and hide methods of the spec
     * panel.
     */
    private Animation in;
    private Animation out;

    public GoodsDetailNewResultBean mGoodsDetailResultBean;
    public GoodsParamsMapBean mCurGoodsParamsMapBean;

    SpecParamView[] mParamsViews;
    /**
     * Shows the default goods drawable while loading, for an empty uri and on failure, and caches
     * in memory and on disc. It is used for the spec panel image in setProdectValues.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.detail_goods_default)
            .showImageForEmptyUri(R.drawable.detail_goods_default)
            .showImageOnFail(R.drawable.detail_goods_default).cacheInMemory()
            .cacheOnDisc().build();

    /**
     * Passed to ApiClient.cancelStore and ApiClient.addStore in doStore.
     */
    ApiClient.ApiCallback mCancelStoreListener = new CancelStoreCallback(this);

    ApiClient.ApiCallback mSubmitStoreListener = new SubmitStoreCallback(this);

    /**
     * Attached to every SpecParamView row built in setParamsValues.
     */
    private SpecParamView.OnSpecValueChangeListener mChangeListexner = new SpecChangeListener(
            this);

    ApiClient.ApiCallback mServerListener = new ServerCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding runs after setContentView because the binder requires every bound view to exist
        // already.
        ButterKnife.bind(this);

        initDataAndListener();
    }

    /**
     * 初始化数据和点击监听
     */
    private void initDataAndListener() {
        mFromPush = getIntent().getBooleanExtra("push", false);
        fragment1 = new GoodsDetailOneFragment();
        fragment2 = new GoodsDetailSecondFragment();
        // The fragments must be attached here because fragment1 later receives addToCart and
        // showImages calls from this activity.
        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1)
                .add(R.id.second, fragment2).commit();
        draglayout.setNextPageListener(new NextPageListener(this));
        mParamsContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));


        // The touch listener on the sku info area is installed here, after binding, because the
        // field is only set by ButterKnife.bind.
        layout_goods_base_info_by_sku.setOnTouchListener(new SkuTouchListener(this));
    }

    @OnClick({R.id.back, R.id.back_has_goods_info,
            R.id.layout_goods_no_exist_go_to_shoppingcart,
            R.id.layout_go_to_shoppingcart, R.id.img_details_more,
            R.id.share, R.id.layout_img_store, R.id.detail_add_shoppingcart,
            R.id.btn_goodsdetail_jion_to_shopping, R.id.detail_params_hide_area})
    public void onClick(View v) {
        // All bound clicks arrive here, and the branch is picked by the clicked view's id. Several
        // ids share a branch, for example both back views lead to doFinish.
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_has_goods_info:
                doFinish();
                EventTracker.trackEvent(this, "th_gooddetails_back");
                break;
            case R.id.layout_goods_no_exist_go_to_shoppingcart:
            case R.id.layout_go_to_shoppingcart:
                // A null loginResult is treated as logged out: the user sees a toast and is sent
                // to LoginActivity without any follow-up action.
                if (Hai360Application.loginResult == null) {
                    Hai360Application.showShortToast(R.string.unlogin_msg);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                    EventTracker.trackEvent(this, "th_gooddetails_enter_shoppingcart");
                }
                break;
            case R.id.img_details_more:
                showMoreMenu(v);
                EventTracker.trackEvent(this, "th_gooddetails_more");
                break;
            case R.id.share:
                // Sharing does nothing until initGoodsData has stored the goods bean.
                if (mGoodsDetailResultBean != null) {
                    share(mGoodsDetailResultBean.mGoodsName,
                            mGoodsDetailResultBean.getCurrentImageUrl(), mGoodsDetailResultBean.mShareLink);
                    EventTracker.trackEvent(this, "th_gooddetails_share");
                }
                break;
            case R.id.layout_img_store:
                if (Hai360Application.loginResult == null) {
                    // 收藏
                    storeReveiver = new StoreReceiver();
                    registerReceiver(storeReveiver, new IntentFilter("STORE_RECEIVER"));
                    loginType = 0;
                    Hai360Application.showShortToast(R.string.unlogin_msg);
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("store", 1);
                    startActivity(intent1);
                } else {
                    doStore();
                    EventTracker.trackEvent(this, "th_gooddetails_collection");
                }
                break;
            case R.id.detail_add_shoppingcart:
            case R.id.btn_goodsdetail_jion_to_shopping:
                initJoinShoppingCart();
                break;
            case R.id.detail_params_hide_area:
                isShowParamsView();
                EventTracker.trackEvent(this, "th_gooddetails_enter_spec");
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share(String title, String content, String url) {
        // The share popup is anchored to the decor view so it appears at the bottom of the whole
        // window.
        SharePopupWindow w = new SharePopupWindow(GoodsDetailActivity.this);
        w.setContent("我发现这货不错，你怎么看？", title, content, url, 0);
        w.showAtLocation(GoodsDetailActivity.this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示更多菜单
     */
    private void showMoreMenu(View anchor) {
        // The popup and its list are built only on the first call and then reused. The isShowing
        // check keeps a second tap from showing it again while it is open.
        if (mMenu == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.listview,
                    null);
            mMenu = new PopupWindow(view, DensityUtils.dipToPx(this, 120.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.setFocusable(true);

            mMenu.setOutsideTouchable(false);
            // A background drawable is set on the popup, and it is focusable, so it can be
            // dismissed.
            mMenu.setBackgroundDrawable(new BitmapDrawable());
            mMenu.setAnimationStyle(R.style.popwindowAnim_vertical);

            ListView listView = (ListView) view;

            listView.setDividerHeight(DensityUtils.dipToPx(this, 1.0F));
            listView.setBackgroundResource(R.color.gray_background);
            listView.setPadding(0, 0, 0, 0);

            MenuItemAdapter adapter = new MenuItemAdapter(this);
            listView.setAdapter(adapter);

            List<MenuItemBean> items = new ArrayList<MenuItemBean>();
            items.add(new MenuItemBean(R.drawable.img_goodsdetail_search, "搜索"));
            items.add(new MenuItemBean(R.drawable.img_goodsdetail_home, "首页"));
            adapter.setItems(items);

            // MenuItemClickListener receives the activity; the two items are search and home,
            // matching showSearchActivity and showHomeActivity.
            listView.setOnItemClickListener(new MenuItemClickListener(this));
        }
        if (!mMenu.isShowing()) {
            mMenu.showAsDropDown(anchor);
        }

    }

    final void showSearchActivity() {
        Intent it = new Intent(this, SearchActivity.class);
        // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a new
        // one.
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(it);
    }

    final void showHomeActivity() {
        Intent it = new Intent();
        // Broadcasts "action_reciver" before opening Hai360Activity, the same steps doFinish takes
        // for push launches.
        it.setAction("action_reciver");
        sendBroadcast(it);
        Intent it1 = new Intent(GoodsDetailActivity.this, Hai360Activity.class);
        startActivity(it1);
    }

    /**
     * 初始化加入购物车
     */
    private void initJoinShoppingCart() {
        // Any exception in this flow is caught and shown only as a toast.
        try {
            if (Hai360Application.loginResult == null) {
                loginType = 1;
                Hai360Application.showShortToast(R.string.unlogin_msg);
                Intent intent = new Intent(GoodsDetailActivity.this,
                        LoginActivity.class);
                // The request code 10086 is the one onActivityResult matches to add the item to
                // the cart after login, using loginType 1.
                startActivityForResult(intent, 10086);
            } else {
                if (mGoodsDetailResultBean != null) {
                    // This is a two-step flow. The first tap opens the spec panel and relabels the
                    // button; a tap while the panel is visible checks the quantity and adds to the
                    // cart. With no NumberView the count defaults to 1, and a count of 0 stops
                    // with a toast.
                    if (mParamsContentView.getVisibility() != View.VISIBLE) {
                        // 弹出加入购物界面，显示确定加入
                        showParamsView();
                        mButton_jion_to_shoppingcart.setText("确定加入");
                        EventTracker.trackEvent(this, "th_gooddetails_add_shoppingcart");
                    } else {
                        int countInt = mNumberView != null ? mNumberView
                                .getNumber() : 1;
                        if (countInt == 0) {
                            Hai360Application.showShortToast(R.string.tip_num);
                            return;
                        }
                        hideParamsView();
                        fragment1.addToCart(mSkuId);

                    }
                    // This event is tracked on both steps: after opening the panel and after
                    // adding to the cart.
                    EventTracker.trackEvent(this, "th_gooddetails_spec_add_shoppingcart");
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "亲，换一件吧", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 收藏商品或取消收藏
     */
    public void doStore() {
        // The current state is read from the tip text, compared case-insensitively with
        // R.string.stored. If it already says stored, the favourite is cancelled; otherwise the
        // item is added. cancelStore takes an array, here holding only mSkuId.
        if (!mIsStoreRequest) {
            mIsStoreRequest = true;
            // 取消收藏
            if (mTextView_StoreTip.getText().toString()
                    .equalsIgnoreCase(getResources().getText(R.string.stored).toString())) {
                ApiClient.cancelStore(new String[]{
                        mSkuId}, mCancelStoreListener);
            } else {
                // 收藏商品
                ApiClient.addStore(mSkuId, mSubmitStoreListener);
            }
        } else {
            // A request is already in progress, so no new call is made. The toast matches the
            // direction the request is going.
            if (mTextView_StoreTip.getText().toString()
                    .equalsIgnoreCase(getResources().getText(R.string.stored).toString())) {
                Toast.makeText(this, mStore_cacel, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, mStore, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新收藏状态的显示
     */
    final void changeStore(boolean isStored) {
        // The tip text set here is the same text doStore reads later to decide between adding and
        // cancelling, so the two must stay in step.
        Resources res = getResources();
        if (isStored) {
            mTextView_StoreTip.setText(R.string.stored);
            Drawable d = res.getDrawable(R.drawable.product_detail_stored);
            mImageView_store.setImageDrawable(d);
        } else {
            mTextView_StoreTip.setText(R.string.store);
            Drawable d = res.getDrawable(R.drawable.product_detail_store);
            mImageView_store.setImageDrawable(d);
        }
    }

    /**
     * 显示商品参数
     */
    private void showParamsView() {
        // Only acts when the panel is not visible. It clears ishide so hideParamsView can run, and
        // plays the in animation on both the panel and the background.
        if (mParamsContentView.getVisibility() != View.VISIBLE) {
            ishide = false;
            mParamsContentView.setVisibility(View.VISIBLE);
            mAnimaView.startAnimation(in);
            mAnimBgView.startAnimation(in);
        }
    }

    /**
     * 关闭商品参数
     */
    private void hideParamsView() {
        // Needs both ishide false and the panel visible, so repeated calls play out only once. It
        // also hides the soft keyboard. The panel's visibility is not changed here, and a
        // HideAnimationListener is attached to out.
        if (!ishide && mParamsContentView.getVisibility() == View.VISIBLE) {
            mAnimaView.startAnimation(out);
            mAnimBgView.startAnimation(out);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView()
                            .getApplicationWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);
            ishide = true;
            out.setAnimationListener(new HideAnimationListener(this));
        }
    }

    /**
     * 设置商品参数值
     */
    private void setParamsValues() {
        // Builds one SpecParamView per SPU spec map and adds it to params_content_view. Each map
        // contributes its last key as the row name and the values of all its entries. For example,
        // {"color": ["red","blue"]} gives a row named color with values red and blue. len simply
        // ends up as the list size, with 0 for an empty list.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.params_content_view);
        int len = 0;
        if (mGoodsDetailResultBean.getSpuSpecs().size() > 0) {
            len = mGoodsDetailResultBean.getSpuSpecs().size();
        }

        mParamsViews = new SpecParamView[len];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < len; i++) {
            Set<Map.Entry<String, Set<String>>> map = mGoodsDetailResultBean
                    .getSpuSpecs().get(i).entrySet();

            List<String> values = new ArrayList<String>();
            String spuSpecName = null;
            for (Map.Entry<String, Set<String>> entry : map) {
                spuSpecName = entry.getKey();
                for (String spec : entry.getValue()) {
                    values.add(spec);
                }
            }
            // 当前sku在规格中时，取其对应的规格值
            String curSpecName = null;

            // When the current sku matches a spec combination, the row starts on that sku's value
            // for this spec name; otherwise curSpecName stays null.
            if (mGoodsDetailResultBean.isSkuInSpecs()) {
                curSpecName = mGoodsDetailResultBean.getCurrentSpecBean().mSpecMaps.get(spuSpecName);

            }

            SpecParamView paramView = new SpecParamView(this,
                    mGoodsDetailResultBean, spuSpecName, curSpecName,
                    values);

            // The index records the row's position; it is the same position used in mParamsViews.
            paramView.setIndex(i);

            paramView
                    .setOnValueChangeListener(mChangeListexner);
            linearLayout.addView(paramView, params);
            mParamsViews[i] = paramView;
        }
        // Once all rows exist, a matched sku picks the big picture from the rows. With no matched
        // sku but some spec beans present, fragment1 gets an empty spec value instead.
        if (mGoodsDetailResultBean.isSkuInSpecs()) {
            updateBigPicture();
        } else {
            // 商品选项没组合好
            if (mGoodsDetailResultBean.mGoodsSpecType.mGoodsSpecBeans.size() > 0) {
                fragment1.showImages("");
            }
        }

    }

    /**
     *  显示商品基本信息
     */
    public void setProdectValues() {

        // Fills the spec panel's text fields from the bean. The spec summary is shown only when
        // the sku matches a spec combination, and is blank otherwise.
        if (mGoodsDetailResultBean.isSkuInSpecs()) {
            info.setText(mGoodsDetailResultBean.getSkuSpecValues());

        } else {
            info.setText("");
        }
        if (mGoodsDetailResultBean.mGoodsName != null) {
            title.setText(mGoodsDetailResultBean.mGoodsName);
        }
        price.setText("￥" + mGoodsDetailResultBean.mSalePriceRmb);
        price1.setText(mGoodsDetailResultBean.mCurrencySymbol
                + mGoodsDetailResultBean.mSalePrice);
        weight.setText("重量" + mGoodsDetailResultBean.mGoodsWeight + "kg");
        freight.setText("运费￥" + mGoodsDetailResultBean.mFrieght);
        // 设置数量/库存信息
        if (mNumberView != null) {
            int stock = 0;
            int min = 0;
            int max = 0;
            // Stock and buy limits arrive as strings. A null becomes 0, and a non-numeric value
            // throws NumberFormatException. For example, stock "12", min null and max "5" give
            // setStockData(12, 0, 5, description).
            if (mGoodsDetailResultBean.mGoodsStock != null) {
                stock = Integer.parseInt(mGoodsDetailResultBean.mGoodsStock);
            }
            if (mGoodsDetailResultBean.mBuyMin != null) {
                min = Integer.parseInt(mGoodsDetailResultBean.mBuyMin);
            }
            if (mGoodsDetailResultBean.mBuyMax != null) {
                max = Integer.parseInt(mGoodsDetailResultBean.mBuyMax);
            }
            mNumberView.setStockData(stock, min, max,
                    mGoodsDetailResultBean.mGoodsStockDescription);
            mNumberView.showMessage(mGoodsDetailResultBean.is_Valid,
                    mGoodsDetailResultBean.mGoodsValidDescription);
        }
        ImageLoader.getInstance().displayImage(
                mGoodsDetailResultBean.getCurrentImageUrl(),
                img, options,
                DefaultImageListener.create());
    }

    /**
     * 根据当前状态显示/隐藏
     */
    public void isShowParamsView() {
        // Toggles the panel and always resets the button label to "加入购物车". So the "确定加入" label
        // only lasts while initJoinShoppingCart has opened the panel.
        if (mGoodsDetailResultBean != null) {
            if (mParamsContentView.getVisibility() == View.VISIBLE) {
                hideParamsView();
            } else {
                showParamsView();
            }
            mButton_jion_to_shoppingcart.setText("加入购物车");
        }
    }

    /**
     * 结束当前Acitivity
     */
    private void doFinish() {
        // For a push launch, the sub-channel is set, home is notified by broadcast and
        // Hai360Activity is started. This branch does not call finish; only non-push launches
        // finish the activity.
        if (mFromPush) {
            Hai360Application.setSubChannel(ActivityHelper
                    .getSubChannel(GoodsDetailActivity.this));
            // 发送广播通知首页
            Intent it = new Intent();
            it.setAction("action_reciver");
            sendBroadcast(it);
            Intent it1 = new Intent(GoodsDetailActivity.this,
                    Hai360Activity.class);
            startActivity(it1);
        } else {
            finish();
        }
    }

    public TextView getShoppingCartView() {
        return mTextView_ShoppingcartNum;
    }

    public NumberView getNumberView() {
        return this.mNumberView;
    }

    /**
     * Called by GoodsDetailOneFragment with the loaded data. It is the only place
     * mGoodsDetailResultBean and mSkuId are set, so the share, store and cart actions depend on it
     * having run. A StroedStatus of "1" means the item is already a favourite.
     */
    @Override
    public void initGoodsData(GoodsDetailNewResultBean resultBean, String skuId) {

        mGoodsDetailResultBean = resultBean;
        mSkuId = skuId;
        if (mGoodsDetailResultBean.StroedStatus.equals("1")) {
            changeStore(true);
        } else {
            changeStore(false);
        }

        mTextView_Share.setVisibility(View.VISIBLE);
        showCanBuyTips(mGoodsDetailResultBean.is_Valid,
                mGoodsDetailResultBean.mGoodsValidDescription);
        setProdectValues();
        // Checking in == null makes the animations and spec rows load only on the first call.
        // Calling setParamsValues again would add a second set of rows to the same container.
        if (in == null) {
            in = AnimationUtils.loadAnimation(this, R.anim.down_in);
            out = AnimationUtils.loadAnimation(this, R.anim.down_out);
            // 初始化商品参数
            setParamsValues();
        }

    }

    /**
     * 显示是否购买
     */
    final void showCanBuyTips(boolean isValid, String message) {
        // An invalid item shows the message and disables both add-to-cart buttons; a valid one
        // hides the tip and enables both.
        if (isValid) {
            mTextView_IsCanBuyTips.setVisibility(View.GONE);
            mButton_JoinToShoppingcart.setEnabled(true);
            mButton_jion_to_shoppingcart.setEnabled(true);
        } else {
            mTextView_IsCanBuyTips.setVisibility(View.VISIBLE);
            mButton_JoinToShoppingcart.setEnabled(false);
            mButton_jion_to_shoppingcart.setEnabled(false);
            mTextView_IsCanBuyTips.setText(message);
        }
    }

    @Override
    public void changeSpecialViewShowState() {
        // Replaces the goods layout with the no-goods layout. The cart badge shows the raw count
        // with no 99+ cap, unlike onResume.
        findViewById(R.id.layout_no_goods_info).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_has_goods_info).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("商品详情");
        if (Hai360Application.getShoppingCart() != null
                && Hai360Application.getShoppingCart().getCount() > 0) {
            TextView textView = (TextView) findViewById(R.id.detail_goods_no_exsit_shoppingcart_num);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Hai360Application.getShoppingCart().getCount()
                    + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on each resume, with counts over 99 shown as "99+", for example
        // 150 becomes "99+". With no cart or a count of 0, the badge is left as it was.
        if (Hai360Application.getShoppingCart() != null
                && Hai360Application.getShoppingCart().getCount() > 0) {
            mTextView_ShoppingcartNum.setVisibility(View.VISIBLE);
            if (Hai360Application.getShoppingCart().getCount() > 99) {
                mTextView_ShoppingcartNum.setText("99+");
            } else {
                mTextView_ShoppingcartNum.setText(Hai360Application
                        .getShoppingCart().getCount() + "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that the logged-out favourite tap registered, then clears the
        // field so it is not unregistered twice.
        if (storeReveiver != null) {
            unregisterReceiver(storeReveiver);
            storeReveiver = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = false;

        // Back is consumed whenever the panel view exists. A visible panel is set GONE at once,
        // without the out animation; otherwise the activity is left through doFinish. Other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mParamsContentView != null) {
            keyDown = true;
            if (mParamsContentView.getVisibility() == View.VISIBLE) {
                mParamsContentView.setVisibility(View.GONE);
            } else {
                EventTracker.trackEvent(this, "th_gooddetails_back");
                doFinish();
            }

        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }

        return keyDown;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:// 登录
                // The cart is only added after a successful login started for add-to-cart; the
                // favourite flow resumes through StoreReceiver instead.
                if (resultCode == RESULT_OK && loginType == 1) {
                    // 登录成功之后,判断加入购物车
                    fragment1.addToCart(mSkuId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新展示大图
     */
    final void updateBigPicture() {
        // The spec value for the picture comes from the first row named "color". If no such row
        // exists, or its value is empty, the first row's value is used. For example, rows [size=M,
        // color=red] give "red", and [size=M] alone gives "M".
        if (mParamsViews != null && mParamsViews.length > 0) {
            int length = mParamsViews.length;
            String specValue = "";
            for (int i = 0; i < length; i++) {
                if (mParamsViews[i].getName().equals("color")) {
                    specValue = mParamsViews[i].getValue();
                    break;
                }
            }
            if (specValue.equals("")) {
                specValue = mParamsViews[0].getValue();
                fragment1.showImages(specValue);
            } else {
                fragment1.showImages(specValue);
            }
        }
    }

    /**
     * Registered when a logged-out user taps favourite. It runs doStore only while loginType is
     * still 0, so a later add-to-cart login attempt, which sets loginType to 1, stops it from
     * changing the favourite.
     */
    class StoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (loginType == 0) {
                doStore();
            }
        }

    }


}
