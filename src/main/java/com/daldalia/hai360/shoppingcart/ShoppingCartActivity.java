/*
 * Shows the signed-in user's shopping cart as a pinned-section list with a price summary footer,
 * and drives the cart requests behind it. A cart load goes out through AddressApi with the
 * activity as listener. onResponse stores the result in App and builds or refreshes the
 * OrderAdapter. When any item is checked, it also starts a price check whose CheckOrderCallback
 * fills the weight, freight, cost, tax and score fields and sets the submit button. Each new price
 * check cancels the previous callback, and mILock is held while spinners are shown and a check
 * starts, and while a result is applied. Login state is re-read on every resume, switching between
 * the login prompt and the cart.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.daldalia.hai360.user.LoginActivity;
import com.elnofen.hai360.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.MessageFormat;

import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class ShoppingCartActivity extends BaseItemActivity implements
        View.OnClickListener, AddressApi.ResponseListener, CartItemView.VisibilityListener,
        CartItemView.DeleteListener {
    /**
     * {0} receives the total item count. MessageFormat applies the locale's number format, so a
     * count of 1234 may be shown with a grouping separator.
     */
    private static final String TITLE_TEMPLATE = "购物车({0})";
    /**
     * Static, so shared by every instance of this activity. showLoginedView reloads the cart only
     * when this name is non-null and differs from the current user's name, and then stores the new
     * name here.
     */
    public static String sUserName;

    /**
     * Last successful price-check result; set to null when no item is checked.
     */
    CheckShoppingcartResultBean mCheckShoppingcartResultBean;
    /**
     * True from the moment a cart load is sent until onResponse runs. showLoginedView reads it to
     * avoid starting a second load while one is pending.
     */
    private boolean mIsLoadCart;
    /**
     * The price check still in flight, kept so that a newer check can cancel it.
     */
    private CheckOrderCallback mCheckOrderListener;

    /**
     * Held while check spinners are shown and a check is started, and while a check result is
     * written into the footer.
     */
    Object mILock = new Object();
    private TextView mTitleView;
    private View mSubmit;
    TextView mWeight;
    TextView mFreight;
    TextView mCostPrice;
    public PinnedSectionListView mPinnedSectionListView;

    private View mUnloginedView;

    /**
     * Inflated in prepareView but attached to the list only in onResponse, after a cart loads.
     */
    private View mFooterView;
    OrderAdapter mOrderAdapter;
    TextView mTaxPrice;
    private MyCheckBox mOrderCheck;
    private TextView mGiveScore;
    private TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);

        prepareView();

        showProgress();
        mIsLoadCart = true;
        AddressApi.loadShoppingcart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (App.userInfo == null) {
            showUnloginedView();
        } else {
            // After a failed load, the failure view stays up instead of being replaced by the
            // cart.
            if (!isLoadFailed()) {
                showLoginedView();
            }
            showEdit();
        }
    }

    /**
     * Shows the edit toggle only when a cart is cached and holds at least one item.
     */
    private void showEdit() {
        if (App.getShoppingcart() != null) {
            if (App.getShoppingcart().getTotalCount() > 0) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
        } else {
            rightText.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces each summary value with its spinner and disables submit until a check result
     * decides its state.
     */
    final void showCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        mCostPrice.setVisibility(View.GONE);
        mWeight.setVisibility(View.GONE);
        mFreight.setVisibility(View.GONE);

        mFooterView.findViewById(R.id.progress0).setVisibility(View.VISIBLE);
        mTaxPrice.setVisibility(View.GONE);
        mFooterView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
        mGiveScore.setVisibility(View.GONE);
        mFooterView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
        mSubmit.setEnabled(false);
    }

    /**
     * Restores the values and hides the spinners, but leaves the submit button's enabled state to
     * the caller.
     */
    private void dismissCheckProgress() {
        findViewById(R.id.progress2).setVisibility(View.GONE);
        mCostPrice.setVisibility(View.VISIBLE);
        mWeight.setVisibility(View.VISIBLE);
        mFreight.setVisibility(View.VISIBLE);

        mFooterView.findViewById(R.id.progress0).setVisibility(View.GONE);
        mTaxPrice.setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.progress1).setVisibility(View.GONE);
        mGiveScore.setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.progress2).setVisibility(View.GONE);
    }

    /**
     * Used when nothing is checked: the old check result and all summary texts are cleared, so no
     * stale total stays visible.
     */
    final void dismissCheckProgressOnEmpty() {
        dismissCheckProgress();
        mCheckShoppingcartResultBean = null;
        mWeight.setText("");
        mFreight.setText("");
        mCostPrice.setText("");
        mTaxPrice.setText("");
        mGiveScore.setText("");
    }

    /**
     * A count of zero switches to the empty-cart layout: plain title, footer and amount bar
     * hidden, empty view and no edit toggle. Any other count, for example 3, goes into the title
     * and shows the cart parts again.
     */
    final void setShoppingcartTitle(int count) {
        if (count == 0) {
            mTitleView.setText("购物车");
            mFooterView.setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else {
            mTitleView.setText(MessageFormat.format(TITLE_TEMPLATE, count));
            mFooterView.setVisibility(View.VISIBLE);
            findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.amount_view).setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh adapter with no data, so the list shows nothing behind the login prompt. No
     * footer is added on this path.
     */
    private void showUnloginedView() {
        setShoppingcartTitle(0);
        mUnloginedView.setVisibility(View.VISIBLE);
        mOrderAdapter = new OrderAdapter(this, null, this, this);
        mOrderAdapter.setOnCheckListener(mOnCheckListener);
        mOrderAdapter.setListView(mPinnedSectionListView);
        mPinnedSectionListView.setAdapter(mOrderAdapter);
        rightText.setVisibility(View.GONE);
    }

    /**
     * A visible login prompt means the user has just signed in, so the cart is reloaded. The same
     * happens when the remembered user differs from the current one.
     */
    private void showLoginedView() {
        if (mUnloginedView.getVisibility() == View.VISIBLE) {
            showProgress();
            mIsLoadCart = true;
            AddressApi.loadShoppingcart(this);
        } else if (sUserName != null && !TextUtils.equals(sUserName, App.userInfo.userName)) {
            sUserName = App.userInfo.userName;
            showProgress();
            mIsLoadCart = true;
            AddressApi.loadShoppingcart(this);
        }

        findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);

        // While a load is in flight, the list is left alone. Otherwise the cached cart is shown at
        // once, and if no load is pending, a new one refreshes it in the background.
        if (!isLoading()) {
            setShoppingcartTitle(App.getShoppingcart() == null ? 0 : App.getShoppingcart().getTotalCount());

            if (mOrderAdapter == null) {
                mOrderAdapter = new OrderAdapter(this, App.getShoppingcart() == null ? null : App.getShoppingcart().orderBeans, this, this);
                mOrderAdapter.setOnCheckListener(mOnCheckListener);
                mPinnedSectionListView.setAdapter(mOrderAdapter);
            } else {
                mOrderAdapter.setData(App.getShoppingcart() == null ? null : App.getShoppingcart().orderBeans);
            }

            mOrderAdapter.setListView(mPinnedSectionListView);
            if (!mIsLoadCart) {
                mIsLoadCart = true;
                AddressApi.loadShoppingcart(this);
            }
        }
    }

    /**
     * The "frome_detail" extra marks a launch from a detail page. It shows the back button and
     * passes this activity as the header's click listener.
     */
    private void prepareView() {
        mTitleView = (TextView) findViewById(R.id.title);
        if (getIntent().getBooleanExtra("frome_detail", false)) {
            findViewById(R.id.back).setVisibility(View.VISIBLE);
        }

        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.shoopingcart_list);
        findViewById(R.id.login_btn).setOnClickListener(this);
        // Inflated with a null parent because it is added to the list later, only after a cart
        // loads.
        mFooterView = LayoutInflater.from(this).inflate(
                R.layout.view_shoppingcart_footer, null);
        mWeight = (TextView) mFooterView.findViewById(R.id.order_weight);
        mFreight = (TextView) mFooterView.findViewById(R.id.order_feight_price);

        mCostPrice = (TextView) findViewById(R.id.shoppingcart_price);
        mSubmit = findViewById(R.id.submit_shoppingcart);
        mSubmit.setOnClickListener(this);
        mUnloginedView = findViewById(R.id.unlogin_view);
        mTaxPrice = (TextView) mFooterView.findViewById(R.id.order_tax_price);

        mGiveScore = (TextView) mFooterView.findViewById(R.id.give_score);

        findViewById(R.id.shoppingcart_to_home).setOnClickListener(this);
        mOrderCheck = (MyCheckBox) findViewById(R.id.order_box);
        mOrderCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);

        if (getIntent().getBooleanExtra("frome_detail", false)) {
            initHeader(findViewById(R.id.header_view), "购物车", "", this, null);
        } else {
            initHeader(findViewById(R.id.header_view), "购物车", "", null, null);
        }
        rightText = (TextView) findViewById(R.id.right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
    }

    /**
     * When the activity was opened from a detail page, Back closes it and the event is consumed;
     * otherwise the default key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        if (getIntent().getBooleanExtra("frome_detail", false)
                && keyCode == KeyEvent.KEYCODE_BACK) {
            r = true;
            finish();
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }

    /**
     * The progress shown here is handled by SubmitResponseListener, which receives the check
     * result.
     */
    private void checkOrderToSubmit(JSONObject checkedJson, JSONObject json) {
        showProgress();
        AddressApi.checkOrder(checkedJson, json, new SubmitResponseListener(this));
    }

    /**
     * Cancelling the previous callback means only the latest check updates the summary, even if
     * older responses arrive later.
     */
    final void checkOrderForChange(JSONObject checkedJson, JSONObject json) {
        if (mCheckOrderListener != null) {
            mCheckOrderListener.cancel();
        }
        mCheckOrderListener = new CheckOrderCallback();
        AddressApi.checkOrder(checkedJson, json, mCheckOrderListener);
    }

    /**
     * The select-all listener is detached while the state is set, so that setting it does not fire
     * the listener. The box is ticked when at least one item is checked. Submit is only ever
     * disabled here, never enabled.
     */
    final void refreshOrderCheckBox() {
        if (App.getShoppingcart().getCheckedCount() == 0) {
            mOrderCheck.setOnCheckedChangeListener(null);
            mOrderCheck.setChecked(false);
            mOrderCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mSubmit.setEnabled(false);
        } else {
            mOrderCheck.setOnCheckedChangeListener(null);
            mOrderCheck.setChecked(true);
            mOrderCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.submit_shoppingcart) {
            TCAgent.onEvent(this, "购物车_去结算");
            // Submitting needs at least one checked item. The check request sends both the checked
            // subset and the whole cart.
            if (App.getShoppingcart().getCheckedCount() == 0) {
                App.showToast("请选择要购买的商品");
            } else {
                checkOrderToSubmit(App.getShoppingcart().toCheckedJson(), App.getShoppingcart().toJson());
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.order_box) {

        } else if (id == R.id.shoppingcart_to_home) {
            TCAgent.onEvent(this, "购物车_去逛逛");
            // Inside the tab host, the first tab is selected. Started on its own with no parent,
            // the activity just closes.
            MainActivityGroup act = (MainActivityGroup) getParent();
            if (act == null) {
                finish();
            } else {
                act.mCheckBoxs[0].setChecked(true);
            }
        } else if (id == R.id.right) {
            // The label text doubles as the edit state: the "编辑" label turns edit mode on, and any
            // other label turns it off.
            if (rightText.getText().toString().equalsIgnoreCase("编辑")) {
                showEdit(true);

            } else {
                showEdit(false);
            }
        }
    }

    /**
     * Edit mode is stored on the cached cart, so item views read it when the adapter redraws them.
     * This needs both a cached cart and an adapter to exist.
     */
    public void showEdit(boolean show) {
        if (show) {
            rightText.setText("取消编辑");
        } else {
            rightText.setText("编辑");
        }
        App.getShoppingcart().setShowEdit(show);
        mOrderAdapter.notifyDataSetChanged();
        if (mPinnedSectionListView != null) {
            mPinnedSectionListView.invalidateViews();
        }

    }

    /**
     * When signed in, the visible parts are reset through showLoginedView, and then a cart load is
     * always started.
     */
    @Override
    public void onReload() {
        super.onReload();

        if (App.userInfo == null) {
            showUnloginedView();
        } else {
            showProgress();
            showLoginedView();

            mIsLoadCart = true;
            AddressApi.loadShoppingcart(this);
        }
    }

    /**
     * Handles cart-load results only; price checks and deletes report to their own listeners.
     */
    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        mIsLoadCart = false;
        if (result.isSuccess()) {
            App.setShoppingcart((ShoppingcartResultBean) result);
            if (mOrderAdapter == null) {
                mOrderAdapter = new OrderAdapter(this, App.getShoppingcart().orderBeans, this, this);
                mOrderAdapter.setListView(mPinnedSectionListView);
                mOrderAdapter.setOnCheckListener(mOnCheckListener);
                // The footer is added only once, when the adapter is first created from a loaded
                // cart. An adapter built without it on the unlogged-in path gets it on the first
                // successful load.
                mPinnedSectionListView.addFooterView(mFooterView);
                mPinnedSectionListView.setAdapter(mOrderAdapter);
            } else {
                mOrderAdapter.setData(App.getShoppingcart().orderBeans);
                // An adapter created on the signed-out path has no footer. It is added here, and
                // the adapter is set again so the list wraps it together with the footer.
                if (mPinnedSectionListView.getFooterViewsCount() == 0) {
                    mPinnedSectionListView.addFooterView(mFooterView);
                    mPinnedSectionListView.setAdapter(mOrderAdapter);
                }
                if (mPinnedSectionListView != null) {
                    mPinnedSectionListView.invalidateViews();
                }
            }

            refreshOrderCheckBox();
            // Checked items need totals computed by the server; with none checked, the summary is
            // blanked instead.
            if (App.getShoppingcart().getCheckedCount() != 0) {
                synchronized (mILock) {
                    showCheckProgress();
                    checkOrderForChange(App.getShoppingcart().toCheckedJson(),
                            App.getShoppingcart().toJson());
                }
            } else {
                dismissCheckProgressOnEmpty();
            }
            setShoppingcartTitle(App.getShoppingcart().getTotalCount());
        } else {
            // A failure message is toasted unless it equals this literal. The failure view appears
            // only when no adapter exists yet, so a failed refresh keeps the earlier cart on
            // screen.
            if (!TextUtils.equals("未登录", result.msg)) {
                App.showToast(result.msg);
            }
            if (mOrderAdapter == null) {
                showLoadFailedView();
            }
        }
    }

    /**
     * Callback for one price-check request. Once a newer check starts, cancel makes this callback
     * ignore its response.
     */
    private class CheckOrderCallback implements AddressApi.ResponseListener {
        // Set when a newer check replaces this one, so its late response is ignored
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onResponse(BaseResultBean result) {
            if (!cancelled) {
                synchronized (mILock) {
                    dismissCheckProgress();

                    if (result.isSuccess()) {
                        mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
                        mWeight.setText(mCheckShoppingcartResultBean.totalWeight
                                + "kg");
                        mFreight.setText("￥"
                                + mCheckShoppingcartResultBean.freightPrice);
                        mCostPrice.setText("￥"
                                + mCheckShoppingcartResultBean.costPrice);
                        mTaxPrice.setText("￥"
                                + mCheckShoppingcartResultBean.taxPrice);
                        // The int cast binds to costPrice alone, so a costPrice of 105.8 is
                        // truncated to 105 before freightPrice is subtracted.
                        mGiveScore
                                .setText(""
                                        + ((int) mCheckShoppingcartResultBean.costPrice - mCheckShoppingcartResultBean.freightPrice));

                        // The cart takes in the check result before the list redraws.
                        App.getShoppingcart().updateFromCheckResult(mCheckShoppingcartResultBean);

                        // Submit follows the server's isCheckedPass only while something is still
                        // checked.
                        if (App.getShoppingcart().getCheckedCount() != 0) {
                            mSubmit.setEnabled(mCheckShoppingcartResultBean.isCheckedPass);
                        } else {
                            mSubmit.setEnabled(false);
                        }

                        if (mPinnedSectionListView != null) {
                            mPinnedSectionListView.invalidateViews();
                        }
                    } else {
                        App.showToast(result.msg);
                    }
                    // Every check response, successful or not, ends edit mode.
                    showEdit(false);
                }
            }
        }
    }

    /**
     * A null view or an item turning INVISIBLE means the cart's contents changed, so the title and
     * totals are recomputed through a new check. The checkbox and title are refreshed in every
     * case.
     */
    @Override
    public void onVisiableChange(CartItemView view, int visibility) {
        if (view == null || visibility == View.INVISIBLE) {
            setShoppingcartTitle(App.getShoppingcart().getTotalCount());
            synchronized (mILock) {
                showCheckProgress();
                checkOrderForChange(App.getShoppingcart().toCheckedJson(), App.getShoppingcart().toJson());
            }

        }
        refreshOrderCheckBox();
        setShoppingcartTitle(App.getShoppingcart().getTotalCount());
    }

    /**
     * The bean is taken from the item view before the request starts. DeleteResponseListener
     * receives it together with the activity to handle the outcome.
     */
    @Override
    public void onDeleteClick(CartItemView view, int position) {
        TCAgent.onEvent(this, "购物车_删除");
        final ShoppingcartGoodsBean mGoodsData = view.getShoppingcartGoodsBean();
        showProgress();
        AddressApi.deleteGoods(mGoodsData.combineId, mGoodsData.isSimple,
                new DeleteResponseListener(this, mGoodsData));
    }

    /**
     * Field initializers run before onCreate, so both listeners already exist when prepareView and
     * the adapters attach them.
     */
    private MyCheckBox.OnCheckedChangeListener mOnCheckedChangeListener = new SelectAllChangeListener(this);
    OrderAdapter.OnCheckListener mOnCheckListener = new OrderCheckListener(this);

}
