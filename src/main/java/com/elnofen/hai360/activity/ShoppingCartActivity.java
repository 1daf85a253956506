/*
 * Shows the signed-in user's shopping cart in a pinned-section list, with a footer that holds the
 * checked price, the savings and the submit button. onCreate and showLoginedView request the cart
 * through ApiClient. onResponse stores the cart in Hai360Application, feeds CartAdapter and, when
 * items are selected, starts a server check whose CheckOrderListener fills the footer and enables
 * submit. Deletes, store toggles and hidden item views start a fresh check that replaces the
 * previous one. Submitting runs a final check and opens CreateOrderActivity with the result when
 * it passes; an empty cart shows a recommendation gallery and an optional ad banner instead.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.Common;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.CartAdapter;
import com.elnofen.hai360.adapter.CartAdapter.GroupItem;
import com.elnofen.hai360.adapter.CartAdapter.OnCheckListener;
import com.elnofen.hai360.adapter.CartAdapter.OrderItem;
import com.elnofen.hai360.adapter.RecommendAdapter;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.GoodsOrderBean;
import com.elnofen.hai360.bean.IRecommendItemBean;
import com.elnofen.hai360.bean.RecommendResultExtension;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.bean.StoreOrderBean;
import com.elnofen.hai360.view.CartItemView;
import com.elnofen.hai360.view.CartItemView.CartCheckListener;
import com.elnofen.hai360.view.CartItemView.CartItemListener;
import com.elnofen.hai360.view.CartItemView.OnHideScrollViewListener;

import kim.widget.FlingGallery;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, ApiCallback,
		CartItemListener, CartCheckListener{

	/**
	 * True from the moment a cart load is requested until onResponse handles it; showLoginedView
	 * reads it so it doesn't request the cart again while a load is in flight.
	 */
	private boolean mIsLoadCart;

	/**
	 * Static, so it outlives this activity; showLoginedView reloads the cart when this is non-null
	 * and differs from the signed-in user name, then stores the new name.
	 */
	public static String sUserName;

	private TextView mCostPrice;
	private TextView mSaveMoney;
	private Button mSubmit;

	/**
	 * Inflated in prepareView and added to info_view; it owns the price text, the savings text and
	 * the submit button.
	 */
	private View mFooterView;

	public PinnedSectionListView mPinnedSectionListView;

	CartAdapter mOrderAdapter;

	private View mUnloginedView;

	/**
	 * Listener of the latest change check; checkOrderForChange cancels it before replacing it, so
	 * only the newest response updates the footer.
	 */
	private CheckOrderListener mCheckOrderListener;

	/**
	 * Latest result from any check path; dismissCheckProgressOnEmpty sets it to null, and
	 * submitRequestBack needs it to be non-null.
	 */
	CheckShoppingcartResultBean mCheckShoppingcartResultBean;

	/**
	 * Held while a change check is started and while CheckOrderListener handles a response, so the
	 * two don't interleave.
	 */
	Object mILock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		prepareView();
		// Progress is shown before the request; onResponse dismisses it and clears mIsLoadCart.
		showProgress();
		mIsLoadCart = true;
		ApiClient.loadShoppingCart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a login result the user is signed out, so the cart list is replaced by the
		// unlogged view with an empty adapter.
		if(Hai360Application.loginResult == null) {
			showUnloginedView();
		} else {
			// After a failed load the failure view stays until onReload runs.
			if(!isLoadFailed()) {
				showLoginedView();
			}
			findViewById(R.id.info_view).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the price and savings and disables submit while a check is pending;
	 * dismissCheckProgress restores the text but leaves submit to CheckOrderListener.
	 */
	final void showCheckProgress() {
		findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		mCostPrice.setVisibility(View.GONE);
		mSaveMoney.setVisibility(View.GONE);
		mFooterView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		mSubmit.setEnabled(false);
	}

	private void dismissCheckProgress() {
		findViewById(R.id.progress2).setVisibility(View.GONE);
		mCostPrice.setVisibility(View.VISIBLE);
		mSaveMoney.setVisibility(View.VISIBLE);
		mFooterView.findViewById(R.id.progress2).setVisibility(View.GONE);
	}

	/**
	 * Used when nothing is selected: drops the cached check result and blanks the price so no
	 * stale total is shown.
	 */
	private void dismissCheckProgressOnEmpty() {
		dismissCheckProgress();
		mCheckShoppingcartResultBean = null;
		mSaveMoney.setVisibility(View.GONE);
		mCostPrice.setText("");
	}

	private void onContentEmpty() {
		findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
		// Skipped once recommend_view is visible, so the gallery is set up only until
		// recommendations have appeared.
		if(findViewById(R.id.recommend_view).getVisibility() != View.VISIBLE) {
			FlingGallery gallery = (FlingGallery)findViewById(R.id.cart_recommend);
			gallery.setOnTouchListener(mOnTouchListener);
			gallery.setOnItemClickListener(mItemClickListener);
			// The adapter starts with no data; the Runnable below fills it once ApiClient has
			// loaded, and emptyCartListener may replace it with an adapter of its own.
			mRecommendAdapter = new RecommendAdapter(this, null);
			gallery.setAdapter(mRecommendAdapter);
			ApiClient.runWhenLoaded(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.result_nil_view).setVisibility(View.GONE);
					findViewById(R.id.recommend_view).setVisibility(View.VISIBLE);
					mRecommendAdapter.setData(BaseResultBean.prepareRecommend());
				}
			});
			// Registered under the "empty_cart" key; its responses build the gallery and the ad
			// banner.
			ApiClient.addListener("empty_cart", emptyCartListener);
		}
	}

	/**
	 * The argument is the cart's total item count, not a list position: 0 hides the footer and
	 * amount and shows the empty content, and any other value shows them. For example,
	 * showUnloginedView passes 0 and onResponse passes getTotalCount().
	 */
	final void setShoppingcartTitle(int position) {
		if(position == 0) {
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
		setShoppingcartTitle(0);
		mUnloginedView.setVisibility(View.VISIBLE);
		// Null data gives an empty list; the adapter is still attached so a later load can reuse
		// it through setData.
		mOrderAdapter = new CartAdapter(this, null, this, this, mOnHideScrollViewListener);
		mOrderAdapter.setOnCheckListener(mOnCheckListener);
		mOrderAdapter.setListView(mPinnedSectionListView);
		mPinnedSectionListView.setAdapter(mOrderAdapter);
		findViewById(R.id.info_view).setVisibility(View.GONE);
	}

	private void showLoginedView() {
		// Coming back from the signed-out state, the cart has to be loaded for the user who just
		// signed in.
		if(mUnloginedView.getVisibility() == View.VISIBLE) {
			showProgress();
			mIsLoadCart = true;
			ApiClient.loadShoppingCart(ShoppingCartActivity.this);
		} else if(sUserName != null && !TextUtils.equals(sUserName, Hai360Application.loginResult.userName)) {
			sUserName = Hai360Application.loginResult.userName;
			showProgress();
			mIsLoadCart = true;
			ApiClient.loadShoppingCart(ShoppingCartActivity.this);
		}
		findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);
		// While a load is running, onResponse builds or refreshes the adapter instead.
		if(!isLoading()) {
			// A null cart counts as 0 items and shows the empty state.
			setShoppingcartTitle(Hai360Application.getShoppingCart() == null ? 0 : Hai360Application.getShoppingCart().getTotalCount());
			if(mOrderAdapter == null) {
				mOrderAdapter = new CartAdapter(
						this,
						Hai360Application.getShoppingCart() == null ? null : Hai360Application.getShoppingCart().orderBeans,
								this, this, mOnHideScrollViewListener);
				mOrderAdapter.setOnCheckListener(mOnCheckListener);
				mPinnedSectionListView.setAdapter(mOrderAdapter);
			} else {
				mOrderAdapter.setData(Hai360Application.getShoppingCart() == null ? null : Hai360Application.getShoppingCart().orderBeans);
			}
			mOrderAdapter.setListView(mPinnedSectionListView);
			// 如果上面没有加载购物车，此处再刷一次
			if(!mIsLoadCart) {
				mIsLoadCart = true;
				ApiClient.loadShoppingCart(this);
			}
		}
	}

	private void prepareView() {
		findViewById(R.id.header_view).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_back);
		title.setText("购物车");
		findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);

		mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.shoopingcart_list);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; it is attached to info_view at the end of this method.
		mFooterView =  inflater.inflate(R.layout.view_shoppingcart_footer, null);
		mCostPrice = (TextView)mFooterView.findViewById(R.id.shoppingcart_price);
		mSaveMoney = (TextView)mFooterView.findViewById(R.id.save_money_rmb);
		mSubmit = (Button)mFooterView.findViewById(R.id.submit_shoppingcart);
		mSubmit.setOnClickListener(this);
		// Submit stays disabled until a passing change check enables it.
		mSubmit.setEnabled(false);

		mUnloginedView = findViewById(R.id.unlogin_view);
		LinearLayout infoView = (LinearLayout)findViewById(R.id.info_view);
		infoView.addView(mFooterView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		getIntent().getBooleanExtra("frome_detail", false);
		// Back always finishes this activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The gallery position is shifted down by one before the lookup, so position 1 reads
			// adapter item 0.
			position = position - 1;
			IRecommendItemBean bean = (IRecommendItemBean) mRecommendAdapter.getItem(position);
			// Items whose click intent is null do nothing.
			if (bean.getClickIntent(ShoppingCartActivity.this) != null) {
				startActivity(bean.getClickIntent(ShoppingCartActivity.this));
			}

		}
	};

	/**
	 * Every action returns false, so the gallery still receives and handles all touches.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				return false;
			case MotionEvent.ACTION_MOVE:
				return false;
			case MotionEvent.ACTION_CANCEL:
				return false;
			case MotionEvent.ACTION_UP:
				return false;
			}
			return false;
		}
	};

	/**
	 * Submit check with extra parameters. On success it updates the footer, the cart model and the
	 * list, then opens CreateOrderActivity with the prepared result under "goods" if the check
	 * passed; otherwise it toasts the server message.
	 */
	final void checkOrderToSubmit(JSONObject params, JSONObject extra) {
		ApiClient.checkOrder(params, extra, new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				dismissProgress();
				if(result.isSuccess()) {
					mCheckShoppingcartResultBean = (CheckShoppingcartResultBean)result;
					mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
					if(mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
						mSaveMoney.setVisibility(View.VISIBLE);
						mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
					} else {
						mSaveMoney.setVisibility(View.GONE);
					}
					/**
					 * 将检测结果更新到数据模型
					 */
					Hai360Application.getShoppingCart().updateCheckResult(mCheckShoppingcartResultBean);
					mSubmit.setText("结算(" + Hai360Application.getShoppingCart().getCheckedCount() + ")");
					mOrderAdapter.notifyDataSetChanged();
					if(mCheckShoppingcartResultBean.isCheckedPass) {
						mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
						Intent intent = new Intent(ShoppingCartActivity.this, CreateOrderActivity.class);
						mCheckShoppingcartResultBean.prepare();
						intent.putExtra("goods", mCheckShoppingcartResultBean);
						startActivity(intent);
					} else {
						Hai360Application.showShortToast(mCheckShoppingcartResultBean.msg);
					}
				} else {
					Hai360Application.showShortToast(result.msg);
				}
			}
		});
	}

	/**
	 * Used by the submit button; unlike the two-argument version, it shows progress first and
	 * folds the foreign tax into the total.
	 */
	private void checkOrderToSubmit(JSONObject params) {
		showProgress();
		ApiClient.checkOrderForSubmit(params, null, 1, new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				dismissProgress();
				if(result.isSuccess()) {
					mCheckShoppingcartResultBean = (CheckShoppingcartResultBean)result;
					// The displayed total includes foreign tax: totalGoodsAmount 100 with
					// foreignTaxRmb 12 shows ￥112.
					mCheckShoppingcartResultBean.totalGoodsAmount = mCheckShoppingcartResultBean.totalGoodsAmount + mCheckShoppingcartResultBean.foreignTaxRmb;
					mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
					if(mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
						mSaveMoney.setVisibility(View.VISIBLE);
						mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
					} else {
						mSaveMoney.setVisibility(View.GONE);
					}
					// Only the first store that needs checking receives the tax-inclusive total;
					// the loop stops there.
					for(StoreOrderBean storeOrderBean : Hai360Application.getShoppingCart().orderBeans) {
						if(storeOrderBean.needToCheck()) {
							storeOrderBean.totalAmount = mCheckShoppingcartResultBean.totalGoodsAmount;
							break;
						}
					}
					Hai360Application.getShoppingCart().updateCheckResult(mCheckShoppingcartResultBean);
					mSubmit.setText("结算(" + Hai360Application.getShoppingCart().getCheckedCount() + ")");
					// A passing check opens order creation with the result; a failing one keeps
					// the user here with the server message.
					if(mCheckShoppingcartResultBean.isCheckedPass) {
						mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
						Intent intent = new Intent(ShoppingCartActivity.this, CreateOrderActivity.class);
						mCheckShoppingcartResultBean.prepare();
						intent.putExtra("goods", mCheckShoppingcartResultBean);
						startActivity(intent);
					} else {
						Hai360Application.showShortToast(mCheckShoppingcartResultBean.msg);
					}
				} else {
					Hai360Application.showShortToast(result.msg);
				}
			}
		});
	}

	/**
	 * Re-applies the cached mCheckShoppingcartResultBean to the footer and the model, then goes on
	 * to order creation or a toast; it needs an earlier successful check.
	 */
	final void submitRequestBack() {
		mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
		if(mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
			mSaveMoney.setVisibility(View.VISIBLE);
			mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
		} else {
			mSaveMoney.setVisibility(View.GONE);
		}
		/**
		 * 将检测结果更新到数据模型
		 */
		Hai360Application.getShoppingCart().updateCheckResult(mCheckShoppingcartResultBean);
		mSubmit.setText("结算(" + Hai360Application.getShoppingCart().getCheckedCount() + ")");
		mOrderAdapter.notifyDataSetChanged();
		if(mCheckShoppingcartResultBean.isCheckedPass) {
			Intent intent = new Intent(this, CreateOrderActivity.class);
			mCheckShoppingcartResultBean.prepare();
			intent.putExtra("goods", mCheckShoppingcartResultBean);
			startActivity(intent);
		} else {
			Hai360Application.showShortToast(mCheckShoppingcartResultBean.msg);
		}
	}

	/**
	 * Callback for a change check that can be cancelled; cancel only sets a flag, so the request
	 * still completes and its response is ignored.
	 */
	private class CheckOrderListener implements ApiCallback {
		private boolean cancelled;

		public void cancel() {
			this.cancelled = true;
		}

		@Override
		public void onResponse(BaseResultBean result) {
			// A newer check has replaced this one, and its result would overwrite fresher values.
			if(cancelled) {
				return;
			}
			synchronized (mILock) {
				dismissCheckProgress();
				if(result.isSuccess()) {
					mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
					mCostPrice.setText("￥" + mCheckShoppingcartResultBean.totalGoodsAmount);
					if(mCheckShoppingcartResultBean.saveMoneyRmb > 0) {
						mSaveMoney.setVisibility(View.VISIBLE);
						mSaveMoney.setText("为您节省" + mCheckShoppingcartResultBean.saveMoneyRmb + "元");
					} else {
						mSaveMoney.setVisibility(View.GONE);
					}
					/**
					 * 将检测结果更新到数据模型
					 */
					Hai360Application.getShoppingCart().updateCheckResult(mCheckShoppingcartResultBean);
					mSubmit.setText("结算(" + Hai360Application.getShoppingCart().getCheckedCount() + ")");

					// Submit is enabled only when items are selected and the server passed the
					// check; with nothing selected it stays off whatever the result.
					if(Hai360Application.getShoppingCart().getSelectedCount() != 0) {
						mSubmit.setEnabled(mCheckShoppingcartResultBean.isCheckedPass);
					} else {
						mSubmit.setEnabled(false);
					}
					if(mPinnedSectionListView != null) {
						mPinnedSectionListView.invalidateViews();
					}
				} else {
					// On failure the savings are hidden, but the previous price text remains.
					Hai360Application.showShortToast(result.msg);
					mSaveMoney.setVisibility(View.GONE);
				}
				// Every handled response, success or failure, leaves edit mode.
				showEdit(false);
			}

		}
	}

	/**
	 * Cancels the previous listener before sending, so with two checks in flight only the second
	 * one's response reaches the footer.
	 */
	final void checkOrderForChange(JSONObject params, JSONObject extra) {
		if(mCheckOrderListener != null) {
			mCheckOrderListener.cancel();
		}
		mCheckOrderListener = new CheckOrderListener();
		ApiClient.checkOrder(params, extra, mCheckOrderListener);
	}

	final void refreshOrderCheckBox() {
		if(Hai360Application.getShoppingCart().getSelectedCount() == 0) {
			mSubmit.setEnabled(false);
		} else {
			mSubmit.setEnabled(false);
		}
	}

	private OnHideScrollViewListener mOnHideScrollViewListener = new OnHideScrollViewListener() {
		@Override
		public void onHide() {
			// Redraws the visible rows whenever an item view reports onHide.
			if(mPinnedSectionListView != null) {
				mPinnedSectionListView.invalidateViews();
			}
		}
	};

	OnCheckListener mOnCheckListener = new OnCheckListener() {
		@Override
		public void onGoodsCheck(GroupItem goodsItem, boolean isChecked) {
		}

		@Override
		public void onStoreCheck(View v, OrderItem orderItem) {
			// Without a store bean there is nothing to copy the check state to.
			if(orderItem.mStoreOrderBean == null) {
				return;
			}
			// Copies the store's checked state to every goods item of every product group, so one
			// store toggle selects or clears all of its items.
			for(GoodsOrderBean goodsOrderBean : orderItem.mStoreOrderBean.products) {
				for(ShoppingcartGoodsBean shoppingcartGoodsBean : goodsOrderBean.goodsList) {
					shoppingcartGoodsBean.setChecked(orderItem.mStoreOrderBean.isChecked());
				}
			}
			// The selected count is recomputed before the check reads getCheckParams.
			orderItem.mStoreOrderBean.refreshSelectedCount();
			showCheckProgress();
			// 检测购物车
			checkOrderForChange(Hai360Application.getShoppingCart().getCheckParams(),
					Hai360Application.getShoppingCart().getCheckExtraParams());
			if(mPinnedSectionListView != null) {
				mPinnedSectionListView.invalidateViews();
			}
		}
	};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.submit_shoppingcart) {
			// With nothing selected, no request is sent and the user is prompted instead.
			if (Hai360Application.getShoppingCart().getSelectedCount() == 0) {
				Hai360Application.showShortToast("请选择要购买的商品");
			} else {
				// The one-argument overload runs the tax-inclusive submit check.
				checkOrderToSubmit(Hai360Application.getShoppingCart().getCheckParams());
			}

		} else if (id == R.id.back) {
			finish();
		}
	}

	/**
	 * Writes edit mode into the shared cart model and redraws both the adapter and the list so
	 * every row picks it up.
	 */
	public void showEdit(boolean isShow) {
		Hai360Application.getShoppingCart().setEditMode(isShow);
		mOrderAdapter.notifyDataSetChanged();
		if (mPinnedSectionListView != null) {
			mPinnedSectionListView.invalidateViews();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reached after a failed load: signed out shows the unlogged view, otherwise the cart is
		// requested again.
		if(Hai360Application.loginResult == null) {
			showUnloginedView();
		} else {
			showProgress();
			showLoginedView();
			mIsLoadCart = true;
			ApiClient.loadShoppingCart(ShoppingCartActivity.this);
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Handles the main cart load for every request made with this activity as its callback.
		dismissProgress();
		mIsLoadCart = false;
		if (result.isSuccess()) {
			// The cart is stored application-wide, so later getShoppingCart calls here and
			// elsewhere see this result.
			Hai360Application.setShoppingCart((ShoppingCartResultBean) result);
			// The first successful load builds the adapter and shows info_view; later loads swap
			// the data in place.
			if(mOrderAdapter == null) {
				mOrderAdapter = new CartAdapter(ShoppingCartActivity.this, Hai360Application.getShoppingCart().orderBeans, ShoppingCartActivity.this, ShoppingCartActivity.this, mOnHideScrollViewListener);
				mOrderAdapter.setListView(mPinnedSectionListView);
				mOrderAdapter.setOnCheckListener(mOnCheckListener);
				mPinnedSectionListView.setAdapter(mOrderAdapter);
				findViewById(R.id.info_view).setVisibility(View.VISIBLE);
			} else {
				mOrderAdapter.setData(Hai360Application.getShoppingCart().orderBeans);
				if(mPinnedSectionListView != null) {
					mPinnedSectionListView.invalidateViews();
				}
			}
			refreshOrderCheckBox();
			// With selected items, a change check fills the footer; with none, the footer is
			// blanked and no check is sent.
			if(Hai360Application.getShoppingCart().getSelectedCount() != 0) {
				synchronized (mILock) {
					showCheckProgress();
					checkOrderForChange(Hai360Application.getShoppingCart().getCheckParams(),
							Hai360Application.getShoppingCart().getCheckExtraParams());
				}
			} else {
				dismissCheckProgressOnEmpty();
			}
			setShoppingcartTitle(Hai360Application.getShoppingCart().getTotalCount());
		} else {
			// The not-signed-in failure message is expected here and produces no toast.
			if(!TextUtils.equals("未登录", result.msg)) {
				Hai360Application.showShortToast(result.msg);
			}
			// If a list is already shown, a failed reload keeps it instead of showing the failure
			// view.
			if(mOrderAdapter == null) {
				showLoadFailedView();
			}
		}
	}

	View.OnClickListener adAreaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a String click-URL tag on the banner opens the ad web page; other views are
			// ignored.
			if (v.getTag(R.id.api_ad_click_url) instanceof String) {
				String adUrl = (String) v.getTag(R.id.api_ad_click_url);
				Intent intent = ADWebActivity.createADWebIntent(ShoppingCartActivity.this,
						(String) v.getTag(R.id.api_ad_click_url), adUrl);
				startActivity(intent);
			}
		}
	};

	RecommendAdapter mRecommendAdapter;

	/**
	 * Handles "empty_cart" responses: on success with a recommendation extension, it builds a new
	 * gallery adapter from ext.prepare() and, if an ad is present, fills and shows the banner.
	 */
	private ApiCallback emptyCartListener = new ApiCallback() {
		@Override
		public void onResponse(BaseResultBean result) {
			BaseResultBean baseResultBean = (BaseResultBean) result;
			if(baseResultBean.isSuccess()) {
				if(baseResultBean.dataExtension instanceof RecommendResultExtension) {
					RecommendResultExtension ext = (RecommendResultExtension) baseResultBean.dataExtension;
					findViewById(R.id.recommend_view).setVisibility(View.VISIBLE);
					FlingGallery gallery = (FlingGallery)findViewById(R.id.cart_recommend);
					gallery.setOnTouchListener(mOnTouchListener);
					gallery.setOnItemClickListener(mItemClickListener);
					RecommendAdapter adapter = new RecommendAdapter(ShoppingCartActivity.this, ext.prepare());
					gallery.setAdapter(adapter);
					mRecommendAdapter = adapter;
					// The banner stays hidden when the extension carries no ad.
					if(ext.adBean != null) {
						findViewById(R.id.ad_banner_btn).setOnClickListener(adAreaClickListener);
						TextView textView = (TextView) findViewById(R.id.advertise_content_text);
						textView.setText(ext.adBean.buttonText);
						((ImageView)findViewById(R.id.ad_banner_icon)).setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.ad_discount_bg_33)).getBitmap());
						findViewById(R.id.home_advertise).setVisibility(View.VISIBLE);
						// adAreaClickListener reads the click-URL tag set here when the banner is
						// tapped.
						findViewById(R.id.ad_banner_btn).setTag(R.id.api_ad_click_url, ext.adBean.url);
						findViewById(R.id.ad_banner_btn).setTag(R.id.api_ad_click_id, ext.adBean.adId);
						findViewById(R.id.ad_banner_btn).setTag(R.id.api_ad_tongji_show_url, ext.adBean.adTongjiShowUrl);
						findViewById(R.id.ad_banner_btn).setTag(R.id.api_ad_tongji_click_url, ext.adBean.adTongjiClickUrl);
						findViewById(R.id.ad_banner_btn).setOnClickListener(adAreaClickListener);
					}
					// Extension errors are toasted only in debug builds.
					if(Common.DEBUG && !ext.isSuccess()) {
						Hai360Application.showShortToast(ext.msg);
					}
				}
			} else if(!TextUtils.isEmpty(baseResultBean.msg)){
				// As in onResponse, not-signed-in errors produce no toast.
				if(!TextUtils.equals("未登录", baseResultBean.msg)) {
					Hai360Application.showLongToast(baseResultBean.msg);
				}
			}
		}
	};

	@Override
	public void onVisiableChange(CartItemView cartItemView, int visiable) {
		// A null view or one turned INVISIBLE starts a new change check; every call refreshes the
		// empty state and the parent's cart badge.
		if(cartItemView == null || visiable == View.INVISIBLE) {
			setShoppingcartTitle(Hai360Application.getShoppingCart().getTotalCount());
			synchronized (mILock) {
				showCheckProgress();
				checkOrderForChange(Hai360Application.getShoppingCart().getCheckParams(),
						Hai360Application.getShoppingCart().getCheckExtraParams());
			}
		}
		refreshOrderCheckBox();
		setShoppingcartTitle(Hai360Application.getShoppingCart().getTotalCount());
		// getParent returns the hosting activity when this one is embedded and null when it runs
		// on its own, in which case the badge update is skipped.
		Hai360Activity hai360activity = (Hai360Activity) getParent();
		if(hai360activity != null) {
			hai360activity.resetShoppingCartNumber();
		}
	}

	int childIndex;

	/**
	 * The item is removed by adapter position only after the server confirms the delete; on
	 * success the progress is dismissed before the follow-up check starts.
	 */
	@Override
	public void onDeleteClick(CartItemView cartItemView, final int position) {
		ShoppingcartGoodsBean shoppingcartGoodsBean = cartItemView.getShoppingcartGoodsBean();
		showProgress();
		ApiClient.deleteGoods(shoppingcartGoodsBean.combineId,
				shoppingcartGoodsBean.isSimple,
				new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				if(result.isSuccess()) {
					dismissProgress();
					// position is the adapter position captured at click time; the item is read
					// from the adapter as it stands when the response arrives.
					Hai360Application.getShoppingCart().remove(mOrderAdapter.getPositionItem(position));
					mOrderAdapter.notifyDataSetChanged();
					if(mPinnedSectionListView != null) {
						mPinnedSectionListView.invalidateViews();
					}
					// After the removal, the title, the check and the parent badge are refreshed
					// the same way as in onVisiableChange.
					refreshOrderCheckBox();
					setShoppingcartTitle(Hai360Application.getShoppingCart().getTotalCount());
					synchronized (mILock) {
						showCheckProgress();
						checkOrderForChange(Hai360Application.getShoppingCart().getCheckParams(),
								Hai360Application.getShoppingCart().getCheckExtraParams());
					}
					Hai360Activity hai360activity = (Hai360Activity) getParent();
					if(hai360activity != null) {
						hai360activity.resetShoppingCartNumber();
					}
				} else {
					dismissProgress();
					Hai360Application.showShortToast(result.msg);
				}
			}
		});
	}

}
