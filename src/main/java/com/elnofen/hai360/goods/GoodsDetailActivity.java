/*
 * Runs a product detail screen made of two stacked fragments inside a DragLayout, plus a slide-in
 * panel where the user picks parameter values and a quantity. The first fragment reports back
 * through the listener interfaces. initGoodsData stores the product bean and SKU, and the other
 * callbacks switch the share, favorite and can-buy views. The favorite and cart actions later read
 * that stored state. Both actions need a login. When logged out they open LoginActivity and resume
 * either through a broadcast receiver (favorite, loginType 0) or through onActivityResult (cart,
 * loginType 1). The panel's ParamViews are built once, on the first show, and report changes
 * through mChangeListener.
 */
package com.elnofen.hai360.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.MenuAdapter;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.bean.GoodsParamsMapBean;
import com.elnofen.hai360.bean.KeyValueBean;
import com.elnofen.hai360.fragments.GoodsDetailOneFragment;
import com.elnofen.hai360.fragments.GoodsDetailSecondFragment;
import com.elnofen.hai360.share.ShareDialog;
import com.elnofen.hai360.shoppingcart.ShoppingCartActivity;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;
import com.elnofen.hai360.view.DragLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener,
		GoodsDetailOneFragment.OnShareStateListener, GoodsDetailOneFragment.OnGoodsDetailDataListener,
		GoodsDetailOneFragment.OnCanBuyListener, GoodsDetailOneFragment.OnSpecPageListener,
		GoodsDetailOneFragment.OnStoreStateListener {
	public static final String ACTION_GOODS_ID = "goods_id";
	public static final String ACTION_SKU_ID = "sku_id";
	public static final String ACTION_GOODS = "goods";
	/**
	 * Filled by the first fragment through initGoodsData and null until then, so most handlers
	 * check it before use.
	 */
	public GoodsDetailResultBean mGoodsDetailResultBean;
	/**
	 * Last combination passed to setProdectValues. While it is null, setParamsValues preselects
	 * each group's first value.
	 */
	public GoodsParamsMapBean mCurGoodsParamsMapBean;
	public NumberView mNumberView;
	private DragLayout draglayout;
	public GoodsDetailOneFragment fragment1;
	public GoodsDetailSecondFragment fragment2;
	private TextView mTextView_Share;
	private ImageView mImageView_store;
	private TextView mTextView_StoreTip;
	private TextView mTextView_ShoppingcartNum;
	TextView mTextView_IsCanBuyTips;
	Button mButton_JoinToShoppingcart;
	private View mView_top;
	private View mView_bottom;
	Button mButton_jion_to_shoppingcart;
	View mParamsContentView;
	private View mAnimaView;
	private View mAnimBgView;
	TextView info;
	private TextView title;
	private TextView price;
	private TextView price1;
	private TextView weight;
	private TextView freight;
	private ImageView img;
	/**
	 * Built on first use in showMoreMenu and reused afterwards.
	 */
	PopupWindow mMenu = null;
	/**
	 * Read from the "push" extra. When true, doFinish relaunches Hai360Activity before closing.
	 */
	private boolean mFromPush = false;
	/**
	 * Records which action was waiting on login: 0 for favorite, 1 for add to cart.
	 * LoginReturnReceiver and onActivityResult each act only on their own value.
	 */
	private int loginType = 0;
	/**
	 * doStore sets this to true before sending a favorite request. While it is true, doStore only
	 * shows a progress toast.
	 */
	boolean mIsStoreRequest = false;
	private boolean isValid = true;
	private BroadcastReceiver storeReveiver = null;
	/**
	 * True while the panel is hidden or already animating out. hideParamsView animates only when
	 * it is false, so a second hide does not restart the out animation.
	 */
	boolean ishide = true;
	private boolean mIsParamsFlag = false;
	/**
	 * SKU sent with favorite requests. It comes from initGoodsData or setProdectValues, or from
	 * doStore's fallback to the first value of the first group.
	 */
	private String mSkuId = null;
	/**
	 * One view per parameter group, created in setParamsValues. Stays null until the panel is
	 * first shown, and initJoinShoppingCart skips selection checks while it is null.
	 */
	ParamView[] mParamsViews;
	private Animation out;
	/**
	 * in and out are loaded together on the first show, so in == null also marks that the panel
	 * content has not been built yet.
	 */
	private Animation in;
	boolean isLoadSucceed = true;
	/**
	 * Uses the same default drawable as the placeholder, for an empty URI and on failure, and
	 * caches in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.detail_goods_default)
			.showImageForEmptyUri(R.drawable.detail_goods_default).showImageOnFail(R.drawable.detail_goods_default).cacheInMemory()
			.cacheOnDisc().build();

	/**
	 * Started during field initialization and committed once in initData. A FragmentTransaction
	 * cannot be committed twice.
	 */
	FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
	RequestSender.Callback mCancelStoreListener = new UnfavoriteCallback(this);
	RequestSender.Callback mSubmitStoreListener = new FavoriteCallback(this);
	private ParamView.ParamSelectListener mChangeListener = new GoodsParamSelectListener(this);


	/**
	 * initView must run before initData, because initData attaches listeners to views found in
	 * initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		initView();
		initData();
	}

	private void initView() {
		mTextView_Share = (TextView) findViewById(R.id.share);
		mImageView_store = (ImageView) findViewById(R.id.img_detail_store);
		mTextView_StoreTip = (TextView) findViewById(R.id.text_detail_store);
		mTextView_ShoppingcartNum = (TextView) findViewById(R.id.detail_shoppingcart_num);
		mButton_JoinToShoppingcart = (Button) findViewById(R.id.detail_add_shoppingcart);
		mTextView_IsCanBuyTips = (TextView) findViewById(R.id.detail_sq);
		mView_top = findViewById(R.id.layout_top_navigation);
		mView_bottom = findViewById(R.id.detail_aciton);
		mButton_jion_to_shoppingcart = (Button) findViewById(R.id.btn_goodsdetail_jion_to_shopping);
		mParamsContentView = findViewById(R.id.detail_params_content_view);
		mParamsContentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(this));
		mAnimaView = findViewById(R.id.detail_params_view);
		info = (TextView) findViewById(R.id.detail_params_infos);
		mAnimBgView = findViewById(R.id.detail_params_hide_area);
		mNumberView = (NumberView) findViewById(R.id.detail_params_nums);
		title = (TextView) findViewById(R.id.detail_params_title);
		price = (TextView) findViewById(R.id.detail_params_price);
		price1 = (TextView) findViewById(R.id.detail_params_price1);
		weight = (TextView) findViewById(R.id.detail_params_weight);
		freight = (TextView) findViewById(R.id.detail_params_freight);
		img = (ImageView) findViewById(R.id.detail_params_img);
	}

	private void initData() {
		// Both flags come from the launching intent and default to false and true when absent.
		mFromPush = getIntent().getBooleanExtra("push", false);
		isValid = getIntent().getBooleanExtra("is_valid", true);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.img_details_more).setOnClickListener(this);
		findViewById(R.id.layout_img_store).setOnClickListener(this);
		findViewById(R.id.layout_go_to_shoppingcart).setOnClickListener(this);
		findViewById(R.id.detail_params_hide_area).setOnClickListener(this);
		mTextView_Share.setOnClickListener(this);
		mButton_JoinToShoppingcart.setOnClickListener(this);
		mButton_jion_to_shoppingcart.setOnClickListener(this);
		mAnimBgView.setOnClickListener(this);

		// After the activity is re-created, the fragment manager still holds the earlier
		// fragments. New ones are added only when a lookup returns null, so no duplicates appear.
		fragment1 = (GoodsDetailOneFragment) getSupportFragmentManager().findFragmentById(R.id.first);
		fragment2 = (GoodsDetailSecondFragment) getSupportFragmentManager().findFragmentById(R.id.second);
		draglayout = (DragLayout) findViewById(R.id.draglayout);
		if (fragment1 == null) {
			fragment1 = new GoodsDetailOneFragment();
			mFragmentTransaction.add(R.id.first, fragment1);
		}
		if (fragment2 == null) {
			fragment2 = new GoodsDetailSecondFragment();
			mFragmentTransaction.add(R.id.second, fragment2);
		}
		mFragmentTransaction.commit();
		draglayout.setNextPageListener(new DetailFragmentListener(this));

	}

	/**
	 * Dispatches each tap on the view id. Ids with no case are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				doFinish();
				Analytics.onEvent(GoodsDetailActivity.this, "detail_back");
				break;
			case R.id.img_details_more:
				showMoreMenu(v);
				break;
			case R.id.share:
				if (null != mGoodsDetailResultBean) {
					String mShareName;
					// Falls back to the ename field when name is empty. The panel title uses the
					// same rule.
					if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
						mShareName = mGoodsDetailResultBean.ename;
					} else {
						mShareName = mGoodsDetailResultBean.name;
					}
					share(mShareName, mGoodsDetailResultBean.h5URL, mGoodsDetailResultBean.paiyunimg);
					Analytics.onEvent(GoodsDetailActivity.this, "detail_share");
				}
				break;
			case R.id.layout_img_store:
				if (App.loginInfo == null) {
					// 登录成功后继续收藏，只注册一次
					if (storeReveiver == null) {
						// Remains registered until onDestroy. It reacts to "STORE_RECEIVER"
						// broadcasts only while loginType is still 0.
						storeReveiver = new LoginReturnReceiver();
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("STORE_RECEIVER");
						GoodsDetailActivity.this.registerReceiver(storeReveiver, intentFilter);
					}
					loginType = 0;
					App.showShortToast(R.string.unlogin_msg);
					Intent w = new Intent(this,LoginActivity.class);
					w.putExtra("store", 1);
					startActivity(w);
				} else {
					doStore();
				}
				break;
			case R.id.detail_add_shoppingcart:
			// Both cart buttons run the same flow, whether the panel is open or closed.
			case R.id.btn_goodsdetail_jion_to_shopping:
				initJoinShoppingCart();
				break;
			case R.id.layout_go_to_shoppingcart:
				// Unlike the favorite and cart actions, nothing here resumes after login. The user
				// has to tap again.
				if (App.loginInfo == null) {
					App.showShortToast(R.string.unlogin_msg);
					startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
				} else {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					intent.putExtra("frome_detail", true);
					startActivity(intent);
					Analytics.onEvent(GoodsDetailActivity.this, "detail_go_cart");
				}
				break;
			// Tapping the dimmed area goes through the same toggle, which closes the open panel.
			case R.id.detail_params_hide_area:
				isShowParamsView();
				break;
		}
	}

	/**
	 * Builds a share dialog with a fixed message and shows it anchored to the bottom of the
	 * window's decor view.
	 */
	private void share(String title, String url, String imgUrl) {
		ShareDialog dialog = new ShareDialog(this);
		dialog.setShareContent("我发现这货不错，你怎么看？", title, imgUrl, url, 0);
		dialog.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * For screens opened from a push, sets the source tag to the device channel, broadcasts
	 * "action_reciver" and starts Hai360Activity, so leaving lands inside the app. It finishes in
	 * every case.
	 */
	private void doFinish() {
		if (mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			Intent intent = new Intent();
			intent.setAction("action_reciver");
			sendBroadcast(intent);
			startActivity(new Intent(this, Hai360Activity.class));
		}
		finish();
	}

	private void showMoreMenu(View v) {
		if (mMenu == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.listview, null);
			// Width is 120dp converted to pixels; height wraps the two menu rows.
			mMenu = new PopupWindow(view, DeviceUtils.dipToPx(this, 120.0F), WindowManager.LayoutParams.WRAP_CONTENT);
			mMenu.setFocusable(true);
			mMenu.setOutsideTouchable(false);
			mMenu.setBackgroundDrawable(new BitmapDrawable());
			mMenu.setAnimationStyle(R.style.popwindowAnim_vertical);
			ListView menuList = (ListView) view;
			menuList.setDividerHeight(DeviceUtils.dipToPx(this, 1.0F));
			menuList.setBackgroundResource(R.color.gray_background);
			menuList.setPadding(0, 0, 0, 0);
			MenuAdapter adapter = new MenuAdapter(GoodsDetailActivity.this);
			menuList.setAdapter(adapter);
			List<KeyValueBean> menus = new ArrayList<KeyValueBean>();
			menus.add(new KeyValueBean(R.drawable.img_goodsdetail_search, "搜索"));
			menus.add(new KeyValueBean(R.drawable.img_goodsdetail_home, "首页"));
			adapter.setItems(menus);
			menuList.setOnItemClickListener(new MenuItemClickListener(this));
		}
		// Skips showing the popup again while it is already on screen.
		if (!mMenu.isShowing()) {
			mMenu.showAsDropDown(v);
		}
	}

	final void showSearchActivity() {
		Intent i = new Intent(GoodsDetailActivity.this, SearchActivity.class);
		// REORDER_TO_FRONT brings an existing SearchActivity in the task to the front instead of
		// stacking a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		Analytics.onEvent(GoodsDetailActivity.this, "search_goodsdetail");
	}

	final void showHomeActivity() {
		Intent intent = new Intent();
		intent.setAction("action_reciver");
		sendBroadcast(intent);
		startActivity(new Intent(this, Hai360Activity.class));
		// Closes this screen through doFinish, which repeats the broadcast and home launch when
		// mFromPush is set.
		doFinish();
	}

	/**
	 * Chooses add or cancel by comparing the favorite label's text with R.string.stored, so the
	 * visible label acts as the current favorite state. For example, when the label reads the
	 * stored text, the SKU is sent alone in a one-element array to cancelStore.
	 */
	public void doStore() {
		if (mIsStoreRequest == false) {
			if (null == mSkuId) {
				// With no SKU yet, falls back to the first value of the first parameter group. If
				// any level of that chain is missing, mSkuId stays null and the request is still
				// sent.
				if (null != mGoodsDetailResultBean && null != mGoodsDetailResultBean.params && mGoodsDetailResultBean.params.size() > 0
						&& null != mGoodsDetailResultBean.params.get(0).goodsParamBeans
						&& mGoodsDetailResultBean.params.get(0).goodsParamBeans.size() > 0
						&& null != mGoodsDetailResultBean.params.get(0).goodsParamBeans.get(0)) {
					mSkuId = mGoodsDetailResultBean.params.get(0).goodsParamBeans.get(0).sku;
				}
			}
			// Set before sending, so taps made while the request is pending go to the toast
			// branch.
			mIsStoreRequest = true;
			if (mTextView_StoreTip.getText().toString().equalsIgnoreCase(getResources().getText(R.string.stored).toString())) {
				RequestSender.cancelStore(new String[] { mSkuId }, mCancelStoreListener);
			} else {
				RequestSender.addStore(mSkuId, mSubmitStoreListener);
			}
		} else {
			if (mTextView_StoreTip.getText().toString().equalsIgnoreCase(getResources().getText(R.string.stored).toString())) {
				Toast.makeText(GoodsDetailActivity.this, "正在取消收藏...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GoodsDetailActivity.this, "正在收藏...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sets the same label and icon as showStoreState and hideStoreState, chosen by the flag.
	 */
	final void changeStore(boolean isStored) {
		Resources resources = getResources();
		if (isStored) {
			mTextView_StoreTip.setText(R.string.stored);
			Drawable drawable = resources.getDrawable(R.drawable.product_detail_stored);
			mImageView_store.setImageDrawable(drawable);
		} else {
			mTextView_StoreTip.setText(R.string.store);
			Drawable drawable = resources.getDrawable(R.drawable.product_detail_store);
			mImageView_store.setImageDrawable(drawable);
		}
	}

	/**
	 * Hides the top and bottom bars. It acts only when the panel is not already visible. The first
	 * show loads the animations and builds the panel content once, so later shows reuse the same
	 * ParamViews and keep their selections.
	 */
	private void showParamsView() {
		mView_top.setVisibility(View.GONE);
		mView_bottom.setVisibility(View.GONE);
		mIsParamsFlag = true;
		if (mParamsContentView.getVisibility() != View.VISIBLE) {
			ishide = false;
			if (in == null) {
				in = AnimationUtils.loadAnimation(this, R.anim.down_in);
				out = AnimationUtils.loadAnimation(this, R.anim.down_out);
				setParamsValues();
			}
			Analytics.onEvent(GoodsDetailActivity.this, "detail_filter");
			mParamsContentView.setVisibility(View.VISIBLE);
			mAnimaView.startAnimation(in);
			mAnimBgView.startAnimation(in);
		}
	}

	/**
	 * Restores the bars right away, then animates out and closes the keyboard only for a panel
	 * that is visible and not already hiding. This method never sets the panel to GONE itself.
	 */
	private void hideParamsView() {
		mView_top.setVisibility(View.VISIBLE);
		mView_bottom.setVisibility(View.VISIBLE);
		if (ishide == false && mParamsContentView.getVisibility() == View.VISIBLE) {
			mAnimaView.startAnimation(out);
			mAnimBgView.startAnimation(out);
			InputMethodManager inputMethodManager = (InputMethodManager) GoodsDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mParamsContentView.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			ishide = true;
			out.setAnimationListener(new AnimationEndListener(this));
		}
	}

	/**
	 * Called once, on the first show, so views are never added to params_content_view twice. Each
	 * group must hold at least one value, because the default selection reads get(0).
	 */
	private void setParamsValues() {
		// Uses the fragment's selected-parameter text when it is non-empty, otherwise the
		// product's parameter names.
		if (fragment1.selectedInfoText.getText().length() > 0) {
			info.setText(fragment1.selectedInfoText.getText());
		} else {
			info.setText(mGoodsDetailResultBean.getParamNames());
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.params_content_view);
		int length;
		if (mGoodsDetailResultBean.params == null) {
			length = 0;
		} else {
			length = mGoodsDetailResultBean.params.size();
		}
		mParamsViews = new ParamView[length];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 显示已经选中的项
		for (int i = 0; i < length; i++) {
			String sku = null;
			// Falls back to first values unless a combination is known and the fragment returns
			// one SKU per group. For example, with two groups and one selected SKU, both groups
			// start on their first value.
			if (mCurGoodsParamsMapBean == null || fragment1.getSelectedSkus().length < length) {// 无选中值
				sku = mGoodsDetailResultBean.params.get(i).goodsParamBeans.get(0).sku;
			} else {
				sku = fragment1.getSelectedSkus()[i];
			}
			ParamView view = new ParamView(this, mGoodsDetailResultBean.params.get(i), mGoodsDetailResultBean.maps, sku);
			view.setIndex(i);
			view.setOnValueChangeListener(mChangeListener);
			layout.addView(view, params);
			mParamsViews[i] = view;
		}

		// Starts the quantity view with product-level stock, minimum and maximum. setProdectValues
		// rebinds them per combination.
		mNumberView.bindNumbers(mGoodsDetailResultBean.storeNumber, mGoodsDetailResultBean.buyMin, mGoodsDetailResultBean.buyMax,
				mGoodsDetailResultBean.getStoreMsg());
	}

	/**
	 * A null combination shows product-level image, title, prices, weight and freight. A non-null
	 * one shows that combination's values and also rebinds the quantity and sold-out state, the
	 * favorite icon, mSkuId and mCurGoodsParamsMapBean. The null branch leaves any earlier
	 * combination stored.
	 */
	public void setProdectValues(GoodsParamsMapBean curGoodsParamsMapBean) {
		if (mGoodsDetailResultBean != null) {
			// 判断GoodsParamsMapBean
			if (curGoodsParamsMapBean == null) {// 直接显示商品
				// 图片
				ImageLoader.getInstance().displayImage(mGoodsDetailResultBean.paiyunimg, img, options, AppCleaner.getLoadingListener());
				// 标题
				if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
					title.setText(mGoodsDetailResultBean.ename);
				} else {
					title.setText(mGoodsDetailResultBean.name);
				}
				// 价钱
				price1.setText(mGoodsDetailResultBean.currencySymbol + mGoodsDetailResultBean.sellPrice);
				// price shows the RMB amount after "￥". price1 shows the foreign price after the
				// product's currency symbol, so a symbol of "$" and a price of 12 read "$12".
				price.setText("￥" + mGoodsDetailResultBean.sellPriceRmb);
				// 重量
				weight.setText("重量" + mGoodsDetailResultBean.weight + "kg");
				// 运费
				freight.setText("运费￥" + mGoodsDetailResultBean.freight);
			} else {
				if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
					title.setText(mGoodsDetailResultBean.ename);
				} else {
					title.setText(mGoodsDetailResultBean.name);
				}
				price.setText("￥" + curGoodsParamsMapBean.sellPriceRMB);
				price1.setText(mGoodsDetailResultBean.currencySymbol + curGoodsParamsMapBean.sellPrice);
				weight.setText("重量" + curGoodsParamsMapBean.fixWeight + "kg");
				freight.setText("运费￥" + curGoodsParamsMapBean.freight);
				if (mNumberView != null) {
					mNumberView.bindNumbers(curGoodsParamsMapBean.storeNumber, curGoodsParamsMapBean.buyMin, curGoodsParamsMapBean.buyMax,
							curGoodsParamsMapBean.storeMsg);
					mNumberView.setSellOutState(curGoodsParamsMapBean.isValid, curGoodsParamsMapBean.validDescription);
				}
				changeStore(curGoodsParamsMapBean.isStore);
				mSkuId = curGoodsParamsMapBean.sku;
				this.mCurGoodsParamsMapBean = curGoodsParamsMapBean;
				// Uses the combination's own image when it has one, otherwise the product image.
				if (!TextUtils.isEmpty(curGoodsParamsMapBean.paiyunimg)) {
					ImageLoader.getInstance().displayImage(curGoodsParamsMapBean.paiyunimg, img, options,
							AppCleaner.getLoadingListener());
				} else {
					ImageLoader.getInstance().displayImage(mGoodsDetailResultBean.paiyunimg, img, options,
							AppCleaner.getLoadingListener());
				}
			}
		}
	}

	/**
	 * Does nothing before product data arrives. The button label is reset on every toggle, because
	 * initJoinShoppingCart changes it to the confirm label while the panel is open.
	 */
	public void isShowParamsView() {
		if (null != mGoodsDetailResultBean) {
			if (mParamsContentView.getVisibility() == View.VISIBLE) {
				hideParamsView();
				Analytics.onEvent(GoodsDetailActivity.this, "detail_close_filter");
			} else {
				showParamsView();
			}
			mButton_jion_to_shoppingcart.setText("加入购物车");
		}
	}

	public TextView getShoppingCartView() {
		return mTextView_ShoppingcartNum;
	}

	@Override
	public void initGoodsData(GoodsDetailResultBean goodsDetailResultBean, String sku) {
		mGoodsDetailResultBean = goodsDetailResultBean;
		mSkuId = sku;
	}

	public DragLayout getDragLayout() {
		return draglayout;
	}

	@Override
	public void showShareView() {
		mTextView_Share.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideShareView() {
		mTextView_Share.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showStoreState() {
		Resources resources = getResources();
		mTextView_StoreTip.setText(R.string.stored);
		Drawable drawable = resources.getDrawable(R.drawable.product_detail_stored);
		mImageView_store.setImageDrawable(drawable);
	}

	@Override
	public void hideStoreState() {
		Resources resources = getResources();
		mTextView_StoreTip.setText(R.string.store);
		Drawable drawable = resources.getDrawable(R.drawable.product_detail_store);
		mImageView_store.setImageDrawable(drawable);
	}

	/**
	 * Enables or disables both cart buttons together. With no reason given it shows a fixed
	 * sold-out message. "SKU_OUT_OF_STOCK" (case ignored) picks sellout, and any other reason
	 * picks sellout2.
	 */
	@Override
	public void showCanBuyTips(boolean isCanBuy, String SkuNoStoreChinese) {
		if (isCanBuy) {
			mTextView_IsCanBuyTips.setVisibility(View.GONE);
			mButton_JoinToShoppingcart.setEnabled(true);
			mButton_jion_to_shoppingcart.setEnabled(true);
		} else {
			mTextView_IsCanBuyTips.setVisibility(View.VISIBLE);
			mButton_JoinToShoppingcart.setEnabled(false);
			mButton_jion_to_shoppingcart.setEnabled(false);
			if (SkuNoStoreChinese == null) {
				mTextView_IsCanBuyTips.setText("该规格已售罄，请选择其他规格");
			} else {
				if (SkuNoStoreChinese.equalsIgnoreCase("SKU_OUT_OF_STOCK")) {
					mTextView_IsCanBuyTips.setText(R.string.sellout);
				} else {
					mTextView_IsCanBuyTips.setText(R.string.sellout2);
				}
			}
		}
	}

	@Override
	public void showSpecPageView() {
		if (null != mGoodsDetailResultBean) {
			// 图片
			ImageLoader.getInstance().displayImage(mGoodsDetailResultBean.paiyunimg, img, options, AppCleaner.getLoadingListener());
			// 标题
			if (TextUtils.isEmpty(mGoodsDetailResultBean.name)) {
				title.setText(mGoodsDetailResultBean.ename);
			} else {
				title.setText(mGoodsDetailResultBean.name);
			}
			// 价钱
			price1.setText(mGoodsDetailResultBean.currencySymbol + mGoodsDetailResultBean.sellPrice);
			price.setText("￥" + mGoodsDetailResultBean.sellPriceRmb);
			// 重量
			weight.setText("重量" + mGoodsDetailResultBean.weight + "kg");
			// 运费
			freight.setText("运费￥" + mGoodsDetailResultBean.freight);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only ever shows the badge. A zero count leaves its earlier visibility and text
		// unchanged.
		if (App.getCartInfo() != null) {
			if (App.getCartInfo().getTotalItemCount() > 0) {
				mTextView_ShoppingcartNum.setVisibility(View.VISIBLE);
				mTextView_ShoppingcartNum.setText(App.getCartInfo().getTotalItemCount() + "");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onClick registered only after a logged-out favorite tap.
		if (storeReveiver != null) {
			unregisterReceiver(storeReveiver);
			storeReveiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel at once, with no animation, and restores the bars. Otherwise
		// it leaves the screen like the back button. In both cases it consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mParamsContentView != null)) {// 按下的如果是BACK
			if (mParamsContentView.getVisibility() == View.VISIBLE) {
				mParamsContentView.setVisibility(View.GONE);
				mView_top.setVisibility(View.VISIBLE);
				mView_bottom.setVisibility(View.VISIBLE);
			} else {
				Analytics.onEvent(GoodsDetailActivity.this, "detail_back");
				doFinish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registered only after a logged-out favorite tap, and runs doStore when the login broadcast
	 * arrives.
	 */
	class LoginReturnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (loginType == 0) {
				doStore();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录返回后继续加入购物车
		if ((requestCode == 10086) && (resultCode == RESULT_OK)) {
			if (loginType == 1) {
				fragment1 .addToCart();
			}

		}
	}

	/**
	 * A logged-out user is sent to login and cart adding resumes on return. Otherwise the first
	 * press opens the panel, and a press with the panel open checks selections and quantity before
	 * adding.
	 */
	private void initJoinShoppingCart() {
		try {
			if (App.loginInfo == null) {
				loginType = 1;
				App.showShortToast(R.string.unlogin_msg);
				startActivityForResult(new Intent(GoodsDetailActivity.this, LoginActivity.class), 10086);
			} else {
				if ((mGoodsDetailResultBean != null || fragment1.goodsBean != null)
						&& (mGoodsDetailResultBean != null || fragment1.goodsBean == null || fragment1.goodsBean.isSimple)) {
					// Walks the groups from last to first and overwrites the message each time, so
					// the earliest unselected group is named. With [color, size] both unselected,
					// i=0 picks size and then i=1 picks color.
					if (!mGoodsDetailResultBean.isParamsEmpty() && fragment1.selectedParams == null && mParamsViews != null) {
						String toast = "请选择规格";
						int length = mParamsViews.length;
						for (int i = 0; i < length; i++) {
							if (mParamsViews[length - i - 1].getValue() == null) {
								toast = "请选择" + mParamsViews[length - i - 1].getName();
							}
						}
						App.showShortToast(toast);
					} else {
						// First press: opens the panel and relabels the button as the confirm
						// action.
						if (mParamsContentView.getVisibility() != View.VISIBLE) {
							showParamsView();
							mButton_jion_to_shoppingcart.setText("确定加入");
						} else {
							if (mParamsViews != null) {
								int length = mParamsViews.length;
								// Same reverse walk, but it returns on the first hit, so here the
								// last unselected group is named. With [color, size] both
								// unselected, it names size.
								for (int i = 0; i < length; i++) {
									if (mParamsViews[length - i - 1].getValue() == null) {
										App.showShortToast("请选择" + mParamsViews[length - i - 1].getName());
										return;
									}
								}
								// Defaults to 1 when there is no quantity view. A quantity of 0
								// stops the add with a tip.
								int num = 1;
								if (mNumberView != null) {
									num = mNumberView.getNumber();
								}
								if (num == 0) {
									App.showShortToast(R.string.tip_num);
									return;
								}
								// The panel is closed before the fragment adds to the cart.
								hideParamsView();
								fragment1.addToCart();
							}
						}
						// Logged both when the panel opens and when a confirmed add completes.
						Analytics.onEvent(GoodsDetailActivity.this, "detail_join_cart", "未选参数");
					}
				}
			}
		} catch (Exception e) {
			// Any exception thrown along this path ends in a short generic toast, and the cart
			// action is dropped.
			Toast.makeText(this, "亲，换一件吧", Toast.LENGTH_SHORT).show();
		}
	}
}
