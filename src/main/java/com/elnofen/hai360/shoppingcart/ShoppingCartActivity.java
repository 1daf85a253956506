/*
 * Cart screen that loads the cart through RequestSender, stores it in App.getCartInfo() and shows
 * it in a pinned-section list via CartAdapter. A footer shows the total, the savings and the
 * submit button. The activity is itself the callback for cart loads: each reply clears
 * mIsLoadCart, refills the adapter and, when items are checked, starts a price check.
 * CheckOrderCallback writes that check's totals into the cart and sets the submit state.
 * CartItemView visibility changes and deletes feed back into the same check, and a logged-out or
 * empty cart shows the empty view with recommendations.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseItemActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.order.CreateOrderActivity;

import kim.widget.FlingGallery;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class ShoppingCartActivity extends BaseItemActivity implements View.OnClickListener, RequestSender.Callback,
        CartItemView.VisibilityListener, CartItemView.DeleteListener {

    /**
     * Static, so it outlives this activity; showLoginedView compares it with the current login to
     * reload after an account switch, and in this class it is reassigned only there, when already
     * non-null.
     */
    public static String sUserName;
    public PinnedSectionListView mPinnedSectionListView;
    CartAdapter mOrderAdapter;
    RecommendAdapter mRecommendAdapter;
    /**
     * Held around each showCheckProgress plus new check request, and around CheckOrderCallback
     * applying its result to the footer.
     */
    Object mILock = new Object();
    int childIndex;
    CheckShoppingcartResultBean mCheckShoppingcartResultBean;
    private View mUnloginedView;
    /**
     * True while a cart request is outstanding: set before each requestShoppingCart and cleared in
     * onResponse.
     */
    private boolean mIsLoadCart;
    private View mFooterView;
    private TextView mCostPrice;
    private TextView mSaveMoney;
    private Button mSubmit;

    private AdapterView.OnItemClickListener mItemClickListener = new RecommendItemClickListener(this);
    private View.OnTouchListener mOnTouchListener = new ShoppingCartTouchListener(this);
    CartAdapter.CartSelectListener mOnCheckListener = new InvalidateListener(this);
    private CartItemView.ScrollHideListener mOnHideScrollViewListener = new CartScrollHideListener(this);
    private RequestSender.Callback emptyCartListener = new EmptyCartMoreResponseListener(this);
    View.OnClickListener adAreaClickListener = new EmptyCartMoreClickListener(this);
    /**
     * The most recent price-check callback; checkOrderForChange cancels it before starting a new
     * one.
     */
    private CheckOrderCallback mCheckOrderListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        prepareView();
        showProgress();
        mIsLoadCart = true;
        // The cart is requested at once, before onResume picks the logged-in or logged-out view.
        RequestSender.requestShoppingCart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.loginInfo == null) {
            showUnloginedView();
        } else {
            // After a failed load the logged-in view is not rebuilt here.
            if (!isLoadFailed()) {
                showLoginedView();
            }
            findViewById(R.id.info_view).setVisibility(View.VISIBLE);
        }
    }

    final void showCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        mCostPrice.setVisibility(View.GONE);
        mSaveMoney.setVisibility(View.GONE);
        // Both progress2 views, the activity's and the footer's, are shown; submit is disabled,
        // and in this class only CheckOrderCallback enables it again.
        mFooterView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        mSubmit.setEnabled(false);
    }

    private void dismissCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.GONE);
        mCostPrice.setVisibility(View.VISIBLE);
        mSaveMoney.setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.progress2).setVisibility(View.GONE);
    }

    private void dismissCheckProgressOnEmpty() {
        dismissCheckProgress();
        // The last check result is dropped, and the cost text is blanked, for an empty selection.
        mCheckShoppingcartResultBean = null;
        mSaveMoney.setVisibility(View.GONE);
        mCostPrice.setText("");
    }

    private void onContentEmpty() {
        findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
        // The recommendation, voucher and slider requests are skipped while recommend_view is
        // already visible.
        if (findViewById(R.id.recommend_view).getVisibility() != View.VISIBLE) {
            FlingGallery recommend = (FlingGallery) findViewById(R.id.cart_recommend);
            recommend.setOnTouchListener(mOnTouchListener);
            recommend.setOnItemClickListener(mItemClickListener);
            // The gallery starts with an adapter over a null list; the voucher reply goes to
            // RecommendResponseListener.
            recommend.setAdapter(new RecommendAdapter(this, null));
            RequestSender.requestVoucher(new RecommendResponseListener(this));
            RequestSender.requestSlider("empty_cart", emptyCartListener);
        }
    }

    final void setShoppingcartTitle(int counter) {
        // A count of 0 hides the footer and amount area and switches to the empty-cart view.
        if (counter == 0) {
            mFooterView.setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.INVISIBLE);

            onContentEmpty();
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.VISIBLE);
        }
    }

    private void showUnloginedView() {
        // Logged out is shown as an empty cart: a new adapter with no orders replaces the list
        // contents.
        setShoppingcartTitle(0);
        mUnloginedView.setVisibility(View.VISIBLE);
        mOrderAdapter = new CartAdapter(this, null, this, this, mOnHideScrollViewListener);
        mOrderAdapter.setOnDataChangedListener(mOnCheckListener);
        mOrderAdapter.setListView(mPinnedSectionListView);
        mPinnedSectionListView.setAdapter(mOrderAdapter);
        findViewById(R.id.info_view).setVisibility(View.GONE);
    }

    /**
     * 显示已登录购物车页面
     */
    private void showLoginedView() {
        // A reload starts when the logged-out view was showing, or when the saved user name
        // differs from the current login.
        if (mUnloginedView.getVisibility() == View.VISIBLE) {
            showProgress();
            mIsLoadCart = true;
            RequestSender.requestShoppingCart(this);
        } else if (sUserName != null) {
            if (!TextUtils.equals(sUserName, App.loginInfo.userName)) {
                sUserName = App.loginInfo.userName;
                showProgress();
                mIsLoadCart = true;
                RequestSender.requestShoppingCart(this);

            }
        }
        findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);
        // While a load is in flight the list is left alone, because onResponse fills it.
        if (!isLoading()) {
            setShoppingcartTitle(App.getCartInfo() == null ? 0 : App.getCartInfo().getTotalItemCount());
            if (mOrderAdapter == null) {
                mOrderAdapter = new CartAdapter(this, App.getCartInfo() != null ? App.getCartInfo().orderBeans : null, this, this, mOnHideScrollViewListener);
                mOrderAdapter.setOnDataChangedListener(mOnCheckListener);
                mPinnedSectionListView.setAdapter(mOrderAdapter);
            } else {
                mOrderAdapter.setOrders(App.getCartInfo() != null ? App.getCartInfo().orderBeans : null);
            }

            mOrderAdapter.setListView(mPinnedSectionListView);

            // If no load is outstanding, one is started anyway, so the cached cart shown above is
            // then refreshed from the server.
            if (!mIsLoadCart) {
                mIsLoadCart = true;
                RequestSender.requestShoppingCart(this);
            }
        }
    }

    private void prepareView() {
        // frome_detail marks entry from a detail page: a back header replaces the toolbar, and
        // onKeyDown finishes on Back.
        if (getIntent().getBooleanExtra("frome_detail", false)) {
            initHeader(findViewById(R.id.header_view), "购物车", "", this, null);
            findViewById(R.id.header_view).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_back)).setText("购物车");
        } else {
            initHeader(findViewById(R.id.toolbar), "购物车", "", null, null);
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            findViewById(R.id.header_view).setVisibility(View.GONE);
            ((TextView) ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.title)).setText("购物车");
        }
        findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.shoopingcart_list);
        findViewById(R.id.login_btn).setOnClickListener(this);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.view_shoppingcart_footer, null);
        mCostPrice = (TextView) mFooterView.findViewById(R.id.shoppingcart_price);
        mSaveMoney = (TextView) mFooterView.findViewById(R.id.save_money_rmb);
        mSubmit = (Button) mFooterView.findViewById(R.id.submit_shoppingcart);
        mSubmit.setOnClickListener(this);
        mSubmit.setEnabled(false);
        mUnloginedView = findViewById(R.id.unlogin_view);
        ((LinearLayout) findViewById(R.id.info_view)).addView(mFooterView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getIntent().getBooleanExtra("frome_detail", false)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses CheckShoppingcartResponseListener rather than CheckOrderCallback, so
     * checkOrderForChange does not cancel it.
     */
    final void checkOrderToSubmit(JSONObject jsonObject, JSONObject submintJsoncObect) {
        RequestSender.requestCartCheck(jsonObject, submintJsoncObect, new CheckShoppingcartResponseListener(this));
    }

    /**
     * Submit path: the checked items go to a coupon checkout while the full-page progress shows.
     */
    private void checkOrderToSubmit(JSONObject jsonObject) {
        showProgress();
        RequestSender.requestCouponCheckout(jsonObject, null, 1, new CheckOrderResponseListener(this));
    }

    /**
     * Expects mCheckShoppingcartResultBean to be set. It updates the footer and the cart from that
     * bean, then opens order creation only when isCheckedPass, otherwise toasts the server
     * message; a saveMoneyRmb of 0 hides the savings line.
     */
    final void submitRequestBack() {
        mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
        if (mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
            mSaveMoney.setVisibility(View.VISIBLE);
            mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
        } else {
            mSaveMoney.setVisibility(View.GONE);
        }
        App.getCartInfo().applyCheckResult(mCheckShoppingcartResultBean);
        mSubmit.setText("结算(" + App.getCartInfo().getValidItemCount() + ")");
        mOrderAdapter.notifyDataSetChanged();
        if (mCheckShoppingcartResultBean.isCheckedPass) {
            Intent intent = new Intent(ShoppingCartActivity.this, CreateOrderActivity.class);
            // The orders are refreshed before the bean is attached to the intent.
            mCheckShoppingcartResultBean.refreshOrdersFromCache();
            intent.putExtra("goods", mCheckShoppingcartResultBean);
            startActivity(intent);
        } else {
            App.showShortToast(mCheckShoppingcartResultBean.msg);
        }
    }

    final void checkOrderForChange(JSONObject jsonObject, JSONObject submintJSONObject) {
        // Cancelling the previous callback only makes it ignore its reply, so when replies arrive
        // out of order only the newest request's result is applied.
        if (mCheckOrderListener != null) {
            mCheckOrderListener.cancel();
        }
        mCheckOrderListener = new CheckOrderCallback();
        RequestSender.requestCartCheck(jsonObject, submintJSONObject, mCheckOrderListener);
    }

    final void refreshOrderCheckBox() {
        if (App.getCartInfo().getCheckedItemCount() == 0) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.submit_shoppingcart:
                // With nothing checked, a toast asks for a selection and no request is sent.
                if (App.getCartInfo().getCheckedItemCount() == 0) {
                    App.showShortToast("请选择要购买的商品");
                } else {
                    checkOrderToSubmit(App.getCartInfo().buildCheckedJson());
                }
                break;
        }
    }

    public void showEdit(boolean isShow) {
        // Edit mode is set through the cart info, then the adapter is notified and the visible
        // rows are invalidated.
        App.getCartInfo().setAllShowEdit(isShow);
        mOrderAdapter.notifyDataSetChanged();
        if (mPinnedSectionListView != null) {
            mPinnedSectionListView.invalidateViews();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        if (App.loginInfo == null) {
            showUnloginedView();
        } else {
            showProgress();
            showLoginedView();
            mIsLoadCart = true;
            RequestSender.requestShoppingCart(this);
        }
    }

    @Override
    public void onResponse(BaseResultBean baseResultBean) {

        // Every reply, failed or not, dismisses the progress and clears the loading flag.
        dismissProgress();
        mIsLoadCart = false;
        if (baseResultBean.isSucceed()) {
            // The reply replaces the shared App cart, which the adapter and later checks read
            // from.
            App.setCartInfo((ShoppingCartResultBean) baseResultBean);
            if (mOrderAdapter == null) {
                mOrderAdapter = new CartAdapter(this, App.getCartInfo().orderBeans, this, this, mOnHideScrollViewListener);
                mOrderAdapter.setListView(mPinnedSectionListView);
                mOrderAdapter.setOnDataChangedListener(mOnCheckListener);
                mPinnedSectionListView.setAdapter(mOrderAdapter);

                findViewById(R.id.info_view).setVisibility(View.VISIBLE);
            } else {
                mOrderAdapter.setOrders(App.getCartInfo().orderBeans);
                if (mPinnedSectionListView != null) {
                    mPinnedSectionListView.invalidateViews();
                }
            }
            refreshOrderCheckBox();
            // With no checked items, the footer totals are cleared and no price check runs.
            if (App.getCartInfo().getCheckedItemCount() == 0) {
                dismissCheckProgressOnEmpty();
            } else {
                synchronized (mILock) {
                    showCheckProgress();
                    checkOrderForChange(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
                }
            }
            setShoppingcartTitle(App.getCartInfo().getTotalItemCount());
        } else {
            // A failure whose msg is 未登录 is not toasted; any other failure message is.
            if (!TextUtils.equals("未登录", baseResultBean.msg)) {
                App.showShortToast(baseResultBean.msg);
            }
            // The failure view appears only while no adapter exists, so an already shown list
            // stays on screen.
            if (mOrderAdapter == null) {
                showLoadFailedView();
            }
        }
    }

    @Override
    public void onVisiableChange(CartItemView itemView, int visiable) {
        // Only a null item view or INVISIBLE starts a new price check; other values just refresh
        // the title and the host badge.
        if (itemView == null || visiable == View.INVISIBLE) {
            setShoppingcartTitle(App.getCartInfo().getTotalItemCount());
            synchronized (mILock) {
                showCheckProgress();
                checkOrderForChange(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
            }
        }
        refreshOrderCheckBox();

        setShoppingcartTitle(App.getCartInfo().getTotalItemCount());
        // getParent is non-null only when this activity is embedded as a child; the host's cart
        // badge is then reset.
        Hai360Activity activity = (Hai360Activity) getParent();
        if (activity != null) {
            activity.resetShoppingCartNumber();
        }
    }

    @Override
    public void onDeleteClick(CartItemView itemView, int position) {
        ShoppingcartGoodsBean delete = itemView.getShoppingcartGoodsBean();
        showProgress();
        // The full-page progress shows while the delete runs, and OrderListResponseListener
        // handles the reply.
        RequestSender.deleteCartGoods(delete.combineId, delete.isSimple, new OrderListResponseListener(this));
    }

    /**
     * Price-check callback: cancel() only makes this object drop its reply, while the request
     * itself still completes.
     */
    private class CheckOrderCallback implements RequestSender.Callback {

        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onResponse(BaseResultBean baseResultBean) {
            // A superseded check returns here, so an older total cannot overwrite a newer one.
            if (cancelled) {
                return;
            }
            synchronized (mILock) {
                dismissCheckProgress();
                if (baseResultBean.isSucceed()) {
                    mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) baseResultBean;
                    mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
                    if (mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
                        mSaveMoney.setVisibility(View.VISIBLE);
                        mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
                    } else {
                        mSaveMoney.setVisibility(View.GONE);
                    }
                    App.getCartInfo().applyCheckResult(mCheckShoppingcartResultBean);
                    mSubmit.setText("结算(" + App.getCartInfo().getValidItemCount() + ")");
                    // Submit is enabled only when something is checked and the check passed; for
                    // example, 2 checked with isCheckedPass false keeps it disabled.
                    if (App.getCartInfo().getCheckedItemCount() == 0) {
                        mSubmit.setEnabled(false);
                    } else {
                        mSubmit.setEnabled(mCheckShoppingcartResultBean.isCheckedPass);
                    }

                    if (mPinnedSectionListView != null) {
                        mPinnedSectionListView.invalidateViews();
                    }
                } else {
                    // On failure the savings line is hidden, but the previous total text stays.
                    App.showShortToast(baseResultBean.msg);
                    mSaveMoney.setVisibility(View.GONE);
                }
                // Edit mode is switched off after every reply that gets past the cancel check,
                // whether it succeeded or failed.
                showEdit(false);
            }
        }
    }
}
