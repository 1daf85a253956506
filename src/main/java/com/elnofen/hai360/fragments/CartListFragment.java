/*
 * Shopping cart tab. It loads the cart from the server into the app-wide cart held by App and
 * lists it through a CartAdapter. Whenever items are checked, it sends a cart check whose result
 * fills the total price, the savings and the submit button. Submitting sends a coupon checkout for
 * the checked items. Logged-out users see a login prompt, and an empty cart shows recommendations
 * and a slider. The loading flag stops showLoggedInCart from starting a refresh while one is
 * pending. lock makes check requests and check responses run one at a time.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.shoppingcart.CartAdapter;
import com.elnofen.hai360.shoppingcart.CartItemView;
import com.elnofen.hai360.shoppingcart.RecommendAdapter;
import com.elnofen.hai360.user.order.CreateOrderActivity;

import kim.widget.FlingGallery;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class CartListFragment extends BaseItemFragment implements View.OnClickListener, RequestSender.Callback {

	public static CartListFragment newInstance() {
		CartListFragment f = new CartListFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_shoppingcart, container, false);
		initViews();
		// Set before returning, so a loadData call from setUserVisibleHint after this point can
		// send its request.
		viewCreated = true;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Marked pending first, so showLoggedInCart, run from onResume, does not start a second
		// refresh.
		loading = true;
		loadData();
	}

	private void requestCartData() {
		RequestSender.requestShoppingCart(this);
	}

	
	
	private void initViews() {
		TextView backTitle = (TextView) rootView.findViewById(R.id.title_back);
		TextView title = (TextView) rootView.findViewById(R.id.text_shoppingcart_title);
		//是否是从详情页面跳转过来
		Intent intent = getActivity().getIntent();
		// When frome_detail is true, a back arrow and a back-styled title replace the plain title.
		Boolean isFromeDetail = intent.getBooleanExtra("frome_detail", false);
		if (isFromeDetail) {
			rootView.findViewById(R.id.back).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.back).setOnClickListener(this);
			backTitle.setText("购物车");
			backTitle.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		} else {
			title.setText("购物车");
			title.setVisibility(View.VISIBLE);
			backTitle.setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
		listView = (PinnedSectionListView) rootView.findViewById(R.id.shoopingcart_list);
		rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		// The footer with total, savings and submit is appended into info_view. Submit stays
		// disabled until a passing check enables it.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_shoppingcart_footer, null);
		totalPriceView = (TextView) footerView.findViewById(R.id.shoppingcart_price);
		saveMoneyView = (TextView) footerView.findViewById(R.id.save_money_rmb);
		submitButton = (Button) footerView.findViewById(R.id.submit_shoppingcart);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		unloginView = rootView.findViewById(R.id.unlogin_view);
		LinearLayout infoView = (LinearLayout) rootView.findViewById(R.id.info_view);
        infoView.addView(footerView);
	}


	@Override
	public void onResume() {
		super.onResume();
		// A failed page that is showing is not overwritten by the cart.
		if (App.loginInfo == null) {
			showUnloginState();
		} else {
			if (!isFailedShowing())
				showLoggedInCart();
			rootView.findViewById(R.id.info_view).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the totals and disables submit while a check is in flight. hideSubmitProgress brings
	 * the totals back but not the button.
	 */
	final void showSubmitProgress() {
		rootView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		totalPriceView.setVisibility(View.GONE);
		saveMoneyView.setVisibility(View.GONE);
		footerView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);
	}

	private void hideSubmitProgress() {
		rootView.findViewById(R.id.progress2).setVisibility(View.GONE);
		totalPriceView.setVisibility(View.VISIBLE);
		saveMoneyView.setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.progress2).setVisibility(View.GONE);
	}

	/**
	 * Drops the last check, so its totals are not shown for a cart with nothing checked.
	 */
	private void clearCheckResult() {
		hideSubmitProgress();
		checkResult = null;
		saveMoneyView.setVisibility(View.GONE);
		totalPriceView.setText("");
	}

    private void showEmptyCart() {
        rootView.findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
        // Gallery setup and the voucher request run only while recommend_view is not visible; the
        // slider request is sent on every call.
        if (rootView.findViewById(R.id.recommend_view).getVisibility() != View.VISIBLE) {
            FlingGallery recommendGallery = ((FlingGallery) rootView.findViewById(R.id.cart_recommend));
            recommendGallery.setOnTouchListener(recommendTouchListener);
            recommendGallery.setOnItemClickListener(recommendItemClickListener);
            recommendGallery
                    .setAdapter(new RecommendAdapter(getActivity(), null));
            RequestSender.requestVoucher(new CartRecommendResponseHandler(this));
        }
        RequestSender.requestSlider("empty_cart", emptyCartListener);
    }

	final void updateCartState(int count) {
		// Zero items hides the footer and amount and shows the empty-cart view; the badge is
		// refreshed either way.
		if (count == 0) {
			footerView.setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.amount_view).setVisibility(View.INVISIBLE);
			showEmptyCart();
		} else {
			footerView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.amount_view).setVisibility(View.VISIBLE);
		}
		updateCartBadge();
	}

	private void showUnloginState() {
        // Each call builds a fresh adapter with no orders.
        updateCartState(0);
		unloginView.setVisibility(View.VISIBLE);
		adapter = new CartAdapter(getActivity(), null, cartActionListener, cartItemListener, cartRefreshListener);
		adapter.setOnDataChangedListener(cartSelectListener);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		rootView.findViewById(R.id.info_view).setVisibility(View.GONE);
	}

	private void showLoggedInCart() {
		// A refresh is sent when leaving the logged-out view, or when the user name differs from
		// lastUserName. That second case, which also shows the progress overlay, only fires once
		// lastUserName is non-null.
		if (unloginView.getVisibility() == View.VISIBLE) {
			loading = true;
			requestCartData();
		} else if (lastUserName != null && !TextUtils.equals(lastUserName, App.loginInfo.userName)) {
			lastUserName = App.loginInfo.userName;
			showProgressDialog();
			loading = true;
			requestCartData();
		}
		rootView.findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);
		// While the progress overlay shows, drawing waits for onResponse. Otherwise the cached
		// cart is drawn at once and refreshed in the background, unless a request is pending.
		if (!isProgressShowing()) {
			updateCartState(App.getCartInfo() == null ? 0 : App.getCartInfo().getTotalItemCount());
			if (adapter == null) {
				adapter = new CartAdapter(getActivity(), App.getCartInfo() != null ? App.getCartInfo().orderBeans : null,
                        cartActionListener, cartItemListener,
						cartRefreshListener);
                adapter.setOnDataChangedListener(cartSelectListener);
				listView.setAdapter(adapter);
			} else {
				adapter.setOrders(App.getCartInfo() != null ? App.getCartInfo().orderBeans : null);
			}
			adapter.setListView(listView);
            if (!loading) {
                loading = true;
                RequestSender.requestShoppingCart(this);
            }
		}
	}

	final void retryCheckCart(JSONObject jsonArray, JSONObject allGoods) {
		RequestSender.requestCartCheck(jsonArray, allGoods, new CartCheckResponseHandler(this));
	}

	private void submitOrder(JSONObject jsonArray) {
		showProgressDialog();
		RequestSender.requestCouponCheckout(jsonArray, null, 1, new CartCheckRetryHandler(this));
	}

	/**
	 * Needs checkResult and App's cart to be non-null. A passing check opens CreateOrderActivity
	 * with the result; otherwise the message is toasted.
	 */
	final void applyCheckResult() {
		totalPriceView.setText("￥" + checkResult.totalGoodsAmount);
		if (checkResult.saveMoneyRmb > 0) {
			saveMoneyView.setVisibility(View.VISIBLE);
			saveMoneyView.setText("为您节省" + checkResult.saveMoneyRmb + "元");
		} else {
			saveMoneyView.setVisibility(View.GONE);
		}
		App.getCartInfo().applyCheckResult(checkResult);
		submitButton.setText("结算(" + App.getCartInfo().getValidItemCount() + ")");
		adapter.notifyDataSetChanged();
		if (checkResult.isCheckedPass) {
            Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
			checkResult.refreshOrdersFromCache();
			intent.putExtra("goods", checkResult);
			startActivity(intent);
		} else {
			App.showShortToast(checkResult.msg);
			saveMoneyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the newest check listener applies its result: the previous one is flagged cancelled, so
	 * its response is ignored when it arrives.
	 */
	final void requestCheckCart(JSONObject checked, JSONObject all) {
		if (checkCallback != null)
			checkCallback.cancel();
		checkCallback = new CheckResponseListener();
		RequestSender.requestCartCheck(checked, all, checkCallback);
	}

	/**
	 * Both branches disable submit; only CheckResponseListener turns it on again.
	 */
	final void updateSubmitButton() {
		if (App.getCartInfo().getCheckedItemCount() == 0)
			submitButton.setEnabled(false);
		else
            submitButton.setEnabled(false);
	}

	public PinnedSectionListView listView;
	CartAdapter adapter;

	private View footerView;

    @Override
	public void onClick(View v) {
		int id = v.getId();
		// Login sends the action_reciver broadcast. Submit refuses with a toast when no item is
		// checked.
		if (id == R.id.login_btn) {
			Intent intent = new Intent("action_reciver");
			getActivity().sendBroadcast(intent);
		} else if (id == R.id.submit_shoppingcart) {
			if (App.getCartInfo().getCheckedItemCount() == 0) {
				App.showShortToast("请选择要购买的商品");
				return;
			}
            submitOrder(App.getCartInfo().buildCheckedJson());
		} else if (id == R.id.back) {
			getActivity().finish();
		}
	}

	@Override
	public void onResponse(BaseResultBean resultBean) {
		// Cleared first, so later calls may request again whatever the outcome.
		loading = false;
		if (resultBean.isSucceed()) {
			hideProgressDialog();
			dataLoaded = true;
			// The response becomes the app-wide cart that the adapter, the badge and the check
			// methods read.
			App.setCartInfo((ShoppingCartResultBean) resultBean);
			if (adapter == null) {
				adapter = new CartAdapter(getActivity(), App.getCartInfo().orderBeans,
						cartActionListener, cartItemListener, cartRefreshListener);
				adapter.setListView(listView);
				adapter.setOnDataChangedListener(cartSelectListener);
				listView.setAdapter(adapter);
				rootView.findViewById(R.id.info_view).setVisibility(View.VISIBLE);
			} else {
				adapter.setOrders(App.getCartInfo().orderBeans);
				if (listView != null)
					listView.invalidateViews();
			}
			updateSubmitButton();
			// With checked items, the totals are recomputed by a server check; with none, the
			// previous check is cleared.
			if (App.getCartInfo().getCheckedItemCount() != 0) {
				// Shares lock with CheckResponseListener, so showing progress and swapping
				// checkCallback happen as one step relative to a response handler.
				synchronized (lock) {
					showSubmitProgress();
					requestCheckCart(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
				}
			} else {
				clearCheckResult();
			}
			updateCartState(App.getCartInfo().getTotalItemCount());
		} else {
			hideProgressDialog();
			// The 未登录 message is not toasted.
			if (!TextUtils.equals("未登录", resultBean.msg))
				App.showShortToast(resultBean.msg);
			// The failed page appears only if no cart has ever been listed; otherwise the old list
			// stays.
			if (adapter == null)
				showFailedPage();
		}
	}

	private TextView totalPriceView, saveMoneyView;
	private Button submitButton;
	View rootView;
	private View unloginView;
	private CheckResponseListener checkCallback;
	/**
	 * Static, so it survives across instances; showLoggedInCart compares it to detect a user
	 * switch.
	 */
	public static String lastUserName;
	private boolean loading;
	CheckShoppingcartResultBean checkResult;
	Object lock = new Object();
	int pendingCount;

	private AdapterView.OnItemClickListener recommendItemClickListener = new CartHotItemClickListener(this);


    /**
     * Check callback that can be cancelled. On success it fills the totals and savings, merges the
     * result into the cart, and enables submit only when items are checked and the check passed.
     * Both outcomes end by clearing every item's edit display.
     */
    private class CheckResponseListener implements RequestSender.Callback {
		private boolean cancelled;

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void onResponse(BaseResultBean resultBean) {
			if (cancelled)
				return;
			synchronized (lock) {
				hideSubmitProgress();
				if (resultBean.isSucceed()) {
					checkResult = ((CheckShoppingcartResultBean) resultBean);
					totalPriceView.setText("￥" + checkResult.totalGoodsAmount);
					if (checkResult.saveMoneyRmb > 0) {
						saveMoneyView.setVisibility(View.VISIBLE);
						saveMoneyView.setText("为您节省" + checkResult.saveMoneyRmb + "元");
					} else {
						saveMoneyView.setVisibility(View.GONE);
					}
					App.getCartInfo().applyCheckResult(checkResult);
					submitButton.setText("结算(" + App.getCartInfo().getValidItemCount() + ")");
					if (App.getCartInfo().getCheckedItemCount() != 0)
						submitButton.setEnabled(checkResult.isCheckedPass);
                    else
                        submitButton.setEnabled(false);
					if (listView != null)
						listView.invalidateViews();
				} else {
					App.showShortToast(resultBean.msg);
					saveMoneyView.setVisibility(View.GONE);
				}
                setAllChecked(false);
			}
		}

	}

    CartItemView.VisibilityListener cartActionListener = new CartVisibleChangeListener(this);
    CartItemView.DeleteListener cartItemListener = new CartDeleteClickListener(this);
	CartAdapter.CartSelectListener cartSelectListener = new CartRefreshListener(this);

    /**
     * Sets every item's show-edit state through setAllShowEdit and redraws; needs the adapter and
     * App's cart to exist.
     */
    public void setAllChecked(boolean checked) {
        App.getCartInfo().setAllShowEdit(checked);
        adapter.notifyDataSetChanged();
        if (listView != null)
            listView.invalidateViews();
    }

	private CartItemView.ScrollHideListener cartRefreshListener = new CartChangeListener(this);

    RecommendAdapter recommendAdapter;
    private View.OnTouchListener recommendTouchListener = new CartTouchListener(this);

    private RequestSender.Callback emptyCartListener = new CartMoreAdResponseHandler(this);

    View.OnClickListener clickListener = new CartMoreAdClickListener(this);

    /**
     * Reload from the failed page. Logged out shows the login prompt; logged in redraws the cart
     * and always sends a fresh request.
     */
    @Override
    public void resetFailedView() {
        super.resetFailedView();
        if (App.loginInfo == null)
            showUnloginState();
        else {
            showLoggedInCart();
            loading = true;
            requestCartData();
        }
    }

    /**
     * dataLoaded is set only by a successful response, so a failed load is retried the next time
     * the tab becomes visible.
     */
    @Override
    protected void loadData() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            requestCartData();
        }
    }
}
