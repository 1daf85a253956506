/*
 * Shows the logged-in user's shopping cart, keeps its checkout total up to date and starts order
 * creation. Cart data is held by the application-wide shopping cart object; this fragment replaces
 * it after each cart load and reads its checked count and checked goods and spec JSON. Each
 * checkbox, quantity, removal or cart-load event repeats one pattern: disable submit, then either
 * request prices again for the checked items or, with nothing checked, clear the price footer.
 * Only the newest price request's response is applied, because starting a request cancels the
 * handler of the one before it. Submitting runs a second order check whose passing result opens
 * the order screen; a successful return from it reloads the cart.
 */
package com.elnofen.hai360.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.CreateOrderActivity;
import com.elnofen.hai360.activity.GoodsDetailActivity;
import com.elnofen.hai360.adapter.CartAdapter;
import com.elnofen.hai360.adapter.RecommendAdapter;
import com.elnofen.hai360.analytics.event.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseItemFragment;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.RecommendListResult;
import com.elnofen.hai360.bean.SecondaryCategoryData;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.view.CartItemView;

import kim.widget.FlingGallery;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class CartListFragment extends BaseItemFragment implements
		View.OnClickListener, ApiClient.ApiCallback {

	View rootView;

	@Bind(R.id.shoopingcart_list)
	PinnedSectionListView mPinnedSectionListView;
	@Bind(R.id.info_view)
	LinearLayout mView_submit;
	@Bind(R.id.unlogin_view)
	View mUnloginedView;
	@Bind(R.id.result_nil_view)
	View mEmptyShoppingCart;

	CartAdapter cartAdapter;
	RecommendAdapter recommendAdapter;
	CheckShoppingcartResultBean checkedResult;

	private Button submitButton;
	private TextView priceText;
	private TextView saveMoneyText;
	private View footerView;

	private boolean needReload;
	int pendingCount;
	/**
	 * Guards the showLoading and price-request pair and the applying of a price response, so the
	 * footer is not updated by a response while a new request is being started.
	 */
	Object lock = new Object();
	/**
	 * Handler of the latest price request; requestCheckoutPrices cancels it before replacing it.
	 */
	private CheckResponseHandler checkResponse;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// recommendAdapter is assigned only once recommendations have loaded, so this relies
			// on clicks reaching the gallery only after that.
			SecondaryCategoryData data = (SecondaryCategoryData) recommendAdapter
					.getItem(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			intent.putExtra(GoodsDetailActivity.MESSAGE_KEY, data);
			startActivity(intent);
		}
	};

	/** 终止recommend 滑动的 触摸 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 终止ScrollView的滑动
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}

			if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				// 恢复
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
			// Returns false so the gallery still receives and handles the touch itself.
			return false;
		}
	};
	CartItemView.CartItemListener itemListener = new CartItemView.CartItemListener() {
		// After an item is removed, the item count decides between the empty-cart view and the
		// list, and the totals are fetched again for what remains checked.
		public void onRemoved() {
			hideLoading();
			CartAdapter cartAdapter = CartListFragment.this.cartAdapter;
			if (cartAdapter != null) {
				cartAdapter.notifyDataSetChanged();
			}
			onCartCountChanged(Hai360Application.getShoppingCart()
					.getGoodsCount());
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}

		public void onFailed() {
			hideLoading();
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}
	};
	/**
	 * The running checked count and the button label change here, and prices are fetched again
	 * for what is checked.
	 */
	CartItemView.CartCheckListener checkListener = new CartItemView.CartCheckListener() {
		// The checked count is moved by exactly one per toggle, so it relies on each checkbox
		// reporting each change once.
		public void onChecked(boolean checked) {
			if (checked) {
				Hai360Application.getShoppingCart().addCheckedCount(1);
			} else {
				Hai360Application.getShoppingCart().addCheckedCount(-1);
			}
			submitButton.setText("结算(" + Hai360Application.getShoppingCart().getSubmitCount()
					+ ")");
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}

		public void onFailed() {
			hideLoading();
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}
	};
	CartAdapter.OnCheckListener adapterCallback = new CartAdapter.OnCheckListener() {
		// The adapter passes the change in checked items as count, and it is added to the running
		// total as given.
		public void onCheckTypeChanged(int count) {
			Hai360Application.getShoppingCart().addCheckedCount(count);
			submitButton.setText("结算(" + Hai360Application.getShoppingCart().getSubmitCount()
					+ ")");
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}
	};

	private CartItemView.CartQuantityListener quantityListener = new CartItemView.CartQuantityListener() {
		// A quantity change alters the price, so the checked items are priced again even though
		// the checked set is unchanged.
		public void onChanged() {
			hideLoading();
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}

		public void onFailed() {
			hideLoading();
			updateCheckoutButton();
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (CartListFragment.this.lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application.getShoppingCart().getCheckedGoodsJson(),
							Hai360Application.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
		}
	};

	/**
	 * Passed to the "empty_cart" page request; its response is ignored.
	 */
	private ApiCallback emptyCartCallback = new ApiCallback() {

		@Override
		public void onResponse(BaseResultBean resultBean) {
		}
	};

	View.OnClickListener goHomeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	public static CartListFragment newInstance() {
		return new CartListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_shoppingcart, container,
				false);
		// Binding has to come before initFooter, which adds the footer into the bound
		// mView_submit.
		ButterKnife.bind(this, rootView);
		initFooter();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		needReload = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void loadData() {
		// Without a logged-in user only the login prompt is shown and no cart request is made.
		if (Hai360Application.loginUser == null) {
			mUnloginedView.setVisibility(View.VISIBLE);
		} else {
			refreshCart();
			mView_submit.setVisibility(View.VISIBLE);
		}
	}

	private void initFooter() {
		// Marks the views as ready for the base class's loading logic, since the footer and bound
		// views exist from this point on.
		mDataReady = true;
		mEmptyShoppingCart.setVisibility(View.INVISIBLE);
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_shoppingcart_footer, null);
		mView_submit.addView(footerView);

		priceText = ButterKnife.findById(footerView, R.id.shoppingcart_price);
		saveMoneyText = ButterKnife
				.findById(footerView, R.id.save_money_rmb);
		submitButton = ButterKnife
				.findById(footerView, R.id.submit_shoppingcart);
		// Submit starts disabled and is enabled only by a price response that passes the check.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
	}

	private void refreshCart() {
		// If the login prompt is showing, the user has logged in since, so the prompt is hidden
		// while the cart loads.
		if (mUnloginedView.getVisibility() == View.VISIBLE) {
			needReload = true;
			ApiClient.requestShoppingCart(this);
			mUnloginedView.setVisibility(View.INVISIBLE);
		} else {
			ApiClient.requestShoppingCart(this);
		}
	}

	/**
	 * Hides the price and savings and shows the progress view in both the root layout and the
	 * footer, each found by the same progress2 id.
	 */
	final void showLoading() {
		rootView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		priceText.setVisibility(View.GONE);
		saveMoneyText.setVisibility(View.GONE);
		footerView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);
	}

	private void hideLoading() {
		rootView.findViewById(R.id.progress2).setVisibility(View.GONE);
		priceText.setVisibility(View.VISIBLE);
		saveMoneyText.setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.progress2).setVisibility(View.GONE);
	}

	/**
	 * Used when nothing is checked: drops the last price result and blanks the total so no stale
	 * price stays visible.
	 */
	private void clearCart() {
		hideLoading();
		checkedResult = null;
		saveMoneyText.setVisibility(View.GONE);
		priceText.setText("");
	}

	private void showEmptyCart() {
		mEmptyShoppingCart.setVisibility(View.VISIBLE);
		boolean isShowRecommend = (rootView.findViewById(R.id.recommend_view)
				.getVisibility() == View.VISIBLE);
		// A visible recommend_view is taken to mean the gallery was set up already, so the gallery
		// and its request are skipped on later empty-cart displays.
		if (!isShowRecommend) {
			final FlingGallery recommGallery = (FlingGallery) rootView
					.findViewById(R.id.cart_recommend);
			recommGallery.setOnTouchListener(touchListener);
			recommGallery.setOnItemClickListener(itemClickListener);
			// An adapter with no data is set first; the callback below replaces it only when at
			// least one recommendation arrives.
			recommGallery.setAdapter(new RecommendAdapter(getActivity(), null));

			ApiCallback callback = new ApiCallback() {

				@Override
				public void onResponse(BaseResultBean resultBean) {
					if (resultBean.isSuccess()) {
						if (resultBean instanceof RecommendListResult) {
							RecommendListResult result = (RecommendListResult) resultBean;
							if (result.datas != null && result.datas.size() > 0) {
								recommendAdapter = new RecommendAdapter(getActivity(), result.datas);
								recommGallery.setAdapter(recommendAdapter);
							}
						}
					}
				}
			};
			ApiClient.requestCartRecommend(callback);
		}

		ApiClient.requestPageData("empty_cart", emptyCartCallback);
	}

	/**
	 * A count of zero hides the checkout footer and shows the empty-cart view with
	 * recommendations; any other count does the reverse.
	 */
	final void onCartCountChanged(int count) {
		if (count == 0) {
			footerView.setVisibility(View.INVISIBLE);
			showEmptyCart();
		} else {
			mEmptyShoppingCart.setVisibility(View.INVISIBLE);
			footerView.setVisibility(View.VISIBLE);
		}
		hideLoadFailed();
	}

	/**
	 * Applies one price-check response to the footer unless a newer request has cancelled it in
	 * the meantime.
	 */
	private class CheckResponseHandler implements ApiCallback {
		private boolean cancelled;

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void onResponse(BaseResultBean resultBean) {
			// The flag is read before taking the lock, so a response that was already running when
			// cancel was called still updates the footer.
			if (cancelled) {
				return;
			}
			synchronized (lock) {
				hideLoading();
				if (resultBean.isSuccess()) {
					// A successful response is assumed to be a CheckShoppingcartResultBean, which
					// the check request is expected to return.
					checkedResult = (CheckShoppingcartResultBean) resultBean;
					priceText.setText("￥" + checkedResult.totalGoodsAmount);
					if (checkedResult.saveMoneyRmb > 0) {
						saveMoneyText.setVisibility(View.VISIBLE);
						saveMoneyText.setText("为您节省" + checkedResult.saveMoneyRmb
								+ "元");
					} else {
						saveMoneyText.setVisibility(View.GONE);
					}
					Hai360Application.getShoppingCart().applyCheckResult(checkedResult);
					submitButton.setText("结算("
							+ Hai360Application.getShoppingCart().getSubmitCount() + ")");

					// Submit is enabled only when something is checked and the server reports the
					// check as passed.
					if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
						submitButton.setEnabled(checkedResult.isCheckedPass);
					} else {
						submitButton.setEnabled(false);
					}
					if (mPinnedSectionListView != null) {
						mPinnedSectionListView.invalidateViews();
					}
				} else {
					Hai360Application.showShortToast(resultBean.msg);
					saveMoneyText.setVisibility(View.GONE);
				}
			}
		}
	}

	private void requestCheckout(JSONObject checkedIds,
			JSONObject checkedSpecIds) {
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean resultBean) {
			}
		};
		ApiClient.checkShoppingCart(checkedIds, checkedSpecIds, callback);
	}

	/**
	 * Runs the order-time check for the checked goods only, passing no spec JSON, with a blocking
	 * progress shown until the callback hides it.
	 */
	private void submitOrder(JSONObject checkedIds) {
		showProgress();
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean resultBean) {
				hideProgress();
				if (resultBean.isSuccess()) {
					checkedResult = (CheckShoppingcartResultBean) resultBean;
					updateTotal();
				} else {
					Hai360Application.showShortToast(resultBean.msg);
				}
			}
		};
		ApiClient.checkShoppingCartForOrder(checkedIds, null, 1, callback);
	}

	/**
	 * Applies the order check result and, when it passes, opens order creation under request code
	 * 200, which onActivityResult checks for.
	 */
	final void updateTotal() {
		priceText.setText("￥" + checkedResult.totalGoodsAmount);
		if (checkedResult.saveMoneyRmb > 0) {
			saveMoneyText.setVisibility(View.VISIBLE);
			saveMoneyText.setText("为您节省" + checkedResult.saveMoneyRmb + "元");
		} else {
			saveMoneyText.setVisibility(View.GONE);
		}
		Hai360Application.getShoppingCart().applyCheckResult(checkedResult);
		submitButton.setText("结算(" + Hai360Application.getShoppingCart().getSubmitCount()
				+ ")");
		cartAdapter.notifyDataSetChanged();
		if (checkedResult.isCheckedPass) {
			Intent intent = new Intent(getActivity(), CreateOrderActivity.class);
			// prepareForOrder is called on the result just before it is put into the intent for
			// the order screen.
			checkedResult.prepareForOrder();
			intent.putExtra("goods", checkedResult);
			startActivityForResult(intent, 200);
		} else {
			Hai360Application.showShortToast(checkedResult.msg);
			saveMoneyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the order screen reloads the cart, since the ordered items
		// may have left it.
		if (requestCode == 200
				&& resultCode == Activity.RESULT_OK) {
			refreshCart();
			mView_submit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancelling the previous handler means only the latest request can update the footer: if the
	 * user checks item A and then item B quickly, a late response priced for A alone is ignored.
	 */
	final void requestCheckoutPrices(JSONObject checkedIds,
			JSONObject checkedSpecIds) {
		if (checkResponse != null) {
			checkResponse.cancel();
		}
		checkResponse = new CheckResponseHandler();
		ApiClient.checkShoppingCart(checkedIds, checkedSpecIds, checkResponse);
	}

	/**
	 * Submit is disabled in both branches, so after any cart change it stays off until a passing
	 * price response enables it.
	 */
	final void updateCheckoutButton() {
		if (Hai360Application.getShoppingCart().getCheckedCount() == 0) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@OnClick(R.id.btn_enter_home)
	public void goHomeActivity(View v) {
		// Sends a broadcast with this action instead of starting an activity directly; whatever
		// receives it handles going home.
		Intent it = new Intent("action_reciver");
		getActivity().sendBroadcast(it);
	}

	@Override
	public void onClick(View view) {
		// Receives clicks only from the footer's submit button, the one view with this fragment
		// set as its click listener.
		submitOrder(Hai360Application.getShoppingCart().getCheckedGoodsJson());
		EventTracker.trackEvent(getActivity(), "th_shoppingcart_submit");
	}

	/**
	 * Handles the cart load requested by refreshCart and dismissLoadFailed.
	 */
	@Override
	public void onResponse(BaseResultBean resultBean) {
		needReload = false;
		if (resultBean.isSuccess()) {
			hideProgress();
			mIsInitialized = true;
			Hai360Application
					.setShoppingCart((ShoppingCartResultBean) resultBean);

			// The adapter and its listeners are created on the first successful load; later loads
			// only swap in the new order list.
			if (cartAdapter == null) {
				cartAdapter = new CartAdapter(getActivity(),
						Hai360Application.getShoppingCart().orderBeans,
						itemListener, checkListener, quantityListener);
				cartAdapter.setListView(mPinnedSectionListView);
				cartAdapter.setOnCheckListener(adapterCallback);
				mPinnedSectionListView.setAdapter(cartAdapter);
				mView_submit.setVisibility(View.VISIBLE);
			} else {
				cartAdapter.setData(Hai360Application
						.getShoppingCart().orderBeans);
				if (mPinnedSectionListView != null)
					mPinnedSectionListView.invalidateViews();
			}
			updateCheckoutButton();
			// Pricing is started before onCartCountChanged below switches between the list and the
			// empty-cart view.
			if (Hai360Application.getShoppingCart().getCheckedCount() != 0) {
				synchronized (lock) {
					showLoading();
					requestCheckoutPrices(Hai360Application
					        .getShoppingCart().getCheckedGoodsJson(), Hai360Application
							.getShoppingCart().getCheckedSpecJson());
				}
			} else {
				clearCart();
			}
			onCartCountChanged(Hai360Application.getShoppingCart()
                    .getGoodsCount());
		} else {
			hideProgress();
			// A not-logged-in failure is not shown as a toast; other failures show the server's
			// message.
			if (!TextUtils.equals("未登录", resultBean.msg)) {
				Hai360Application.showShortToast(resultBean.msg);
			}
			// The load-failed view is shown only if no cart has been displayed yet, so a failed
			// reload keeps the old cart on screen.
			if (cartAdapter == null) {
				showLoadFailed();
			}
		}
	}

	/**
	 * Only the rows are redrawn here; the checked count, submit label and prices are not
	 * recomputed.
	 */
	public void setAllChecked(boolean checked) {
		Hai360Application.getShoppingCart().setAllChecked(checked);
		cartAdapter.notifyDataSetChanged();
		if (mPinnedSectionListView != null)
			mPinnedSectionListView.invalidateViews();
	}

	@Override
	public void dismissLoadFailed() {
        super.dismissLoadFailed();
		if (Hai360Application.loginUser == null) {
			mUnloginedView.setVisibility(View.VISIBLE);
		} else {
			refreshCart();
			needReload = true;
			ApiClient.requestShoppingCart(this);
		}
	}
}
