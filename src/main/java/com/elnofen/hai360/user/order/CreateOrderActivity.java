/*
 * Drives the order check screen. It takes a checked cart from the "goods" extra, lists its order
 * groups with an address header, applied coupons and payment methods, and asks the server for the
 * default address. Results from the address picker, the remark editor and the coupon selector
 * update the shared fields mAddressBean, msgJson, mCouponBeans, mCouponPrice and mOrderCostPrice.
 * A coupon change sends the order back to the server to be priced again. Submitting builds the
 * order JSON from these fields, then the pay result screens, handlers and a WeChat broadcast
 * receiver carry the flow on after the order exists.
 */
package com.elnofen.hai360.user.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.CouponBean;
import com.elnofen.hai360.bean.IDCardBean;
import com.elnofen.hai360.bean.PayRiskResultBean;
import com.elnofen.hai360.user.PaymentTypeAdapter;
import com.elnofen.hai360.user.address.AddressListActivity;
import com.elnofen.hai360.utils.Analytics;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
@SuppressLint("NewApi")
public class CreateOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Each request code is distinct so onActivityResult can tell which started screen answered.
	 */
	private static final int PAY_FAILED_RESULT_REQUEST_CODE = 1003;
	private static final int COUPON_SELETOR_REQUEST_CODE = 1004;

	public static final int SEL_ADDRESS_NO_CODE = 1005;
	/**
	 * Set once when the screen is first created and restored from saved state, so a recreated
	 * activity sends the same value with the order.
	 */
	private long mStartTime;

	private static final int SEL_ADDRESS_REQUEST_CODE = 1000;
	private static final int SEL_DESC_REQUEST_CODE = 1001;
	private static final int ZFB_WEB_PAY_REQUEST_CODE = 1002;

	private View mHeaderView;
	private ExpandableListView mExpandableListView;
	ShoppingcartOrderAdapter mOrderGoodsListAdapter;
	CheckShoppingcartResultBean mCheckShoppingcartResultBean;
	TextView mTvOrderCostPrice;
	JSONObject msgJson;
	/**
	 * The goods cost less the coupon amount, rounded to two decimals; it is shown as the total and
	 * sent as real_amount.
	 */
	float mOrderCostPrice;
	float mCouponPrice = 0;

	AddressBean mAddressBean;
	PaymentTypeAdapter payTypeAdapter;
	/**
	 * -1 means no payment method is chosen yet, and onClick refuses to submit while it holds that
	 * value.
	 */
	int mPayType = -1;
	String payClass;
	ArrayList<CouponBean> mCouponBeans;
	/**
	 * Holds the created order's result; onActivityResult only opens the order list when it is
	 * non-null, and payWechat reads payOrderNo from it.
	 */
	PayRiskResultBean mOrderResultBean;
	IWXAPI msgApi;
	private BroadcastReceiver mWechatBroadcastReceiver;
	private TextView mTvCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mStartTime = savedInstanceState.getLong("time");
		} else {
			mStartTime = System.currentTimeMillis();
		}

		setContentView(R.layout.activity_submit_order);
		mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent()
				.getSerializableExtra("goods");
		prepareView();
		// initCoupon writes to mTvCoupon and mTvOrderCostPrice, so it must run after prepareView
		// has found those views.
		initCoupon();
		// The request runs asynchronously, so the address header stays empty until the callback
		// answers.
		getDefaultAddress();
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("time", mStartTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEL_ADDRESS_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			mAddressBean = (AddressBean) data.getSerializableExtra("address");
			setAddressValues(mAddressBean);
		} else if (requestCode == SEL_DESC_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			// The note belongs to the order group the remark row was tapped in.
			mOrderGoodsListAdapter.getShoppingcartOrder(data.getIntExtra("groupId", 0))
					.setRemark(data.getStringExtra("result"));
			// Refreshed after each remark edit so createOrderInfo sends the latest notes as
			// postscript.
			msgJson = mOrderGoodsListAdapter.getRemarksJson();
			mOrderGoodsListAdapter.notifyDataSetChanged();
		} else if (requestCode == COUPON_SELETOR_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				mCouponBeans = (ArrayList<CouponBean>) data
						.getSerializableExtra(CouponSeletorActivity.INTENT_PARAM_COUPONS);
				// A null list from the selector keeps the coupons already on the order.
				if (mCouponBeans != null) {
					mCheckShoppingcartResultBean.couponBeans = mCouponBeans;
				}
				// The server prices the order again with the checked coupon codes; the notes are
				// kept in msgJson and put back on the new order groups.
				msgJson = mOrderGoodsListAdapter.getRemarksJson();
				showProgress();
				RequestSender.requestCouponCheckout(mCheckShoppingcartResultBean.toOrderInfoJson(),
						createCoupon(), 0, new CheckShoppingcartCallback(this));
			}
		} else if (requestCode == SEL_ADDRESS_REQUEST_CODE) {
			// 取消选择地址时保持当前地址
		} else if (requestCode == PAY_FAILED_RESULT_REQUEST_CODE) {
			// 0 is RESULT_CANCELED: leaving the failure screen opens the order list if an order
			// was made, then closes this screen.
			if (resultCode == 0) {
				if (mOrderResultBean != null) {
					startActivity(new Intent(this, OrderListActivity.class));
				}
				finish();
			}
		} else if (requestCode == ZFB_WEB_PAY_REQUEST_CODE) {
			// Runs for any result code, since the web payment screen's outcome is not checked
			// here.
			if (mOrderResultBean != null) {
				startActivity(new Intent(this, OrderListActivity.class));
			}
		}
	}

	private void prepareView() {
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_order_header, null);
		mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
		// The header is added before setAdapter, which older ListView versions require.
		mExpandableListView.addHeaderView(mHeaderView);
		mHeaderView.findViewById(R.id.order_address_sel_btn)
				.setOnClickListener(this);

		mOrderGoodsListAdapter = new ShoppingcartOrderAdapter(this,
				mCheckShoppingcartResultBean.orderBeans, this);
		mOrderGoodsListAdapter.setRemarkClickListener(new OrderRemarkClickListener(this));
		mExpandableListView.setAdapter(mOrderGoodsListAdapter);

		int groupCount = mOrderGoodsListAdapter.getGroupCount();
		// Every group is expanded so all goods show without a tap.
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}

		mTvOrderCostPrice = (TextView) findViewById(R.id.order_cost_price);
		// Shows the price before coupons; initCoupon replaces it right after.
		mTvOrderCostPrice.setText("￥" + mCheckShoppingcartResultBean.costPrice);

		findViewById(R.id.submit_order).setOnClickListener(this);
		mTvCoupon = (TextView) findViewById(R.id.sel_coupon);
		mTvCoupon.setOnClickListener(this);
		// The payment methods come with the checked order; none is chosen until one is tapped.
		payTypeAdapter = new PaymentTypeAdapter(this, mCheckShoppingcartResultBean.paymentBeans);
		payTypeAdapter.setCheckListener(new PayTypeClickListener2(this));
		((ListView) findViewById(R.id.pay_type_list)).setAdapter(payTypeAdapter);

		initHeader(findViewById(R.id.header_view), "核对订单", "", this,
				null);
	}

	private void getDefaultAddress() {
		RequestSender.requestDefaultAddress(new OrderAddressCallback(this));
	}

	/**
	 * Shows the coupons the server applied to mCheckShoppingcartResultBean and the amount left to
	 * pay after them.
	 */
	final void initCoupon() {
		mCouponBeans = mCheckShoppingcartResultBean.couponBeans;
		int c = 0;
		for (CouponBean b : mCouponBeans) {
			// Only coupons whose autoSelected is 1 start checked, and c counts them. For example,
			// with two such coupons, couponAmount 10 and costPrice 99.9, the total becomes 89.9
			// and the label reads "2张 -￥10.0".
			b.isChecked = b.autoSelected == 1;
			if (b.isChecked) {
				c++;
			}
		}
		mCouponPrice = mCheckShoppingcartResultBean.couponAmount;
		// The float difference is passed through BigDecimal and rounded half up to two places,
		// which drops binary leftovers such as 89.90000153.
		mOrderCostPrice = new BigDecimal(mCheckShoppingcartResultBean.costPrice - mCouponPrice)
				.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// The label is left empty when no coupon is checked.
		mTvCoupon.setText(c != 0 ? c + "张 -￥" + mCouponPrice : "");
		mTvOrderCostPrice.setText("￥" + mOrderCostPrice);
	}

	final void setAddressValues(AddressBean address) {
		TextView mTvName = (TextView) mHeaderView
				.findViewById(R.id.accept_name);
		TextView mTvStatus = (TextView) mHeaderView.findViewById(R.id.status);
		TextView mTvTel = (TextView) mHeaderView.findViewById(R.id.tel);
		TextView mTvAddress = (TextView) mHeaderView
				.findViewById(R.id.address_info);
		TextView mTvAddressDetail = (TextView) mHeaderView
				.findViewById(R.id.address);
		View mViewDefaultFlag = mHeaderView.findViewById(R.id.default_flag);

		mTvName.setText(address.acceptName);
		mTvAddress.setText(address.getFullAddress());
		mViewDefaultFlag.setVisibility(address.isDefault ? View.VISIBLE
				: View.INVISIBLE);

		// The status text and its color both come from the address's ID check status.
		mTvStatus.setText(IDCardBean.getStatusTextOf(address.checkStatus));
		mTvStatus.setTextColor(IDCardBean
				.getStatusColorOf(address.checkStatus));

		// The mobile number is preferred, and the fixed line is shown only when it is empty.
		if (!TextUtils.isEmpty(address.mobile)) {
			mTvTel.setText(address.mobile);
		} else {
			mTvTel.setText(address.telphone);
		}

		mTvAddressDetail.setText(address.address);
		// Shows the filled address block and hides the "no address" placeholder;
		// setAddressValuesNil does the reverse.
		mHeaderView.findViewById(R.id.order_address_content).setVisibility(View.VISIBLE);
		mHeaderView.findViewById(R.id.order_address_nil).setVisibility(View.GONE);
		// The server tells whether the contact number is a mobile number, which the order needs.
		RequestSender.requestPhoneValidate(address.mobile, new VaildPhoneCallback(this));
	}

	/**
	 * Blanks every header field and shows the placeholder that prompts the user to add an address.
	 */
	private void setAddressValuesNil() {
		TextView mTvName = (TextView) mHeaderView
				.findViewById(R.id.accept_name);
		TextView mTvStatus = (TextView) mHeaderView.findViewById(R.id.status);
		TextView mTvTel = (TextView) mHeaderView.findViewById(R.id.tel);
		TextView mTvAddress = (TextView) mHeaderView
				.findViewById(R.id.address_info);
		TextView mTvAddressDetail = (TextView) mHeaderView
				.findViewById(R.id.address);
		View mViewDefaultFlag = mHeaderView.findViewById(R.id.default_flag);

		mTvName.setText("");
		mTvAddress.setText("");
		mViewDefaultFlag.setVisibility(View.INVISIBLE);
		mTvStatus.setText("");
		mTvTel.setText("");
		mTvAddressDetail.setText("");

		mHeaderView.findViewById(R.id.order_address_content).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.order_address_nil).setVisibility(View.VISIBLE);
	}

	/**
	 * 生成提交订单的参数
	 */
	private JSONObject createOrderInfo(int payType, AddressBean mAddressBean,
			CheckShoppingcartResultBean shoppingcart) {
		// If a put throws, the keys added before it are still returned.
		JSONObject object = new JSONObject();
		try {
			object.put("pay_type", payType);
			object.put("source_platform", "android");
			object.put("source_partner", "hai360");
			object.put("goods_amount", shoppingcart.costPrice);
			object.put("ship_weight", shoppingcart.totalWeight);
			object.put("tax_amount", shoppingcart.taxPrice);
			object.put("point_amount", "0");

			// 优惠券的折扣价
			object.put("coupon_amount", mCouponPrice);
			// 支付总现金额（商品总金额 - 优惠券折扣金额）
			object.put("real_amount", mOrderCostPrice);

			// The mAddressBean parameter hides the field and must be non-null; onClick checks the
			// field before createOrder.
			object.put("contact_name", mAddressBean.acceptName);
			object.put("contact_province_id", mAddressBean.province);
			object.put("contact_city_id", mAddressBean.city);
			object.put("contact_district_id", mAddressBean.area);
			object.put("contact_address", mAddressBean.address);
			object.put("contact_mobile", mAddressBean.mobile);
			object.put("contact_zipcode", mAddressBean.zip);
			object.put("contact_idcard_no", mAddressBean.number);
			object.put("contact_idcard_frontend", mAddressBean.frontPic);
			object.put("contact_idcard_backend", mAddressBean.backPic);
			object.put("idcard_is_verify", mAddressBean.checkStatus);

			// msgJson is null until a remark is edited or coupons are chosen, and JSONObject.put
			// with a null value leaves postscript out.
			object.put("postscript", msgJson);
			object.put("type", 1);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Returns null when there is no coupon list, otherwise an array of the checked coupons' codes,
	 * which is empty if none is checked.
	 */
	private JSONArray createCoupon() {
		if (mCouponBeans == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (CouponBean bean : mCouponBeans) {
			if (bean.isChecked) {
				array.put(bean.code);
			}
		}
		return array;
	}

	/**
	 * The start time goes with the order, so a second submit of the same screen is answered with
	 * code 400 and the earlier result is used.
	 */
	final void createOrder() {
		showProgress();
		// The SKUs and the coupon codes travel beside the order JSON rather than inside it.
		RequestSender.requestOrderSubmit(
				createOrderInfo(mPayType, mAddressBean,
						mCheckShoppingcartResultBean),
				mCheckShoppingcartResultBean.toSkuJsonArray(), createCoupon(),mStartTime,
				new OrderSubmitCallback(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			Analytics.onEvent(this, "核对订单页_返回");
			this.finish();
		} else if (id == R.id.order_address_sel_btn) { //添加地址
			Analytics.onEvent(this, "核对订单页_添加地址");
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("seletor", true);
			startActivityForResult(intent, SEL_ADDRESS_REQUEST_CODE);
		} else if (id == R.id.submit_order) {
			Analytics.onEvent(this, "核对订单页_去结算");
			// Submission needs an address first, then a pay type from the payment list.
			if (mAddressBean == null) {
				App.showShortToast("请添加收货地址");
				// Scrolls to the header, where the address block sits.
				mExpandableListView.smoothScrollToPosition(0);
			} else if (mPayType == -1) {
				App.showShortToast("请选择支付方式");
			} else {
				createOrder();
			}
		} else if (id == R.id.sel_coupon) {
			Analytics.onEvent(this, "核对订单也_选择优惠券");
			Intent intent = new Intent(this, CouponSeletorActivity.class);
			// The selector gets the whole checked order so it can offer coupons that fit it.
			intent.putExtra(CouponSeletorActivity.INTENT_PARAM_ORDER,
					mCheckShoppingcartResultBean);
			startActivityForResult(intent, COUPON_SELETOR_REQUEST_CODE);
		}
	}

	/**
	 * Each call builds a new handler bound to this activity.
	 */
	final Handler createAlipayHandler() {
		return new AlipayResultHandler3(this);
	}

	final Handler createHandler() {
		return new OrderPayResultHandler(this);
	}

	/**
	 * Started for a result, so that leaving the failure screen is handled by the
	 * PAY_FAILED_RESULT_REQUEST_CODE branch.
	 */
	final void toFailedResult(String reason, String orderNo) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("status", false);
		startActivityForResult(intent, PAY_FAILED_RESULT_REQUEST_CODE);
	}

	/**
	 * Unlike the failure path, this closes checkout at once and puts a ￥ sign before the price.
	 */
	final void toSucceedResult(String orderNo, String price) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", "￥" + price);
		intent.putExtra("status", true);
		startActivity(intent);
		finish();
	}

	final void registerWechatPayResultBrocate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("wechat_pay_result");
		// The null check registers the receiver at most once per activity, however many times
		// payment is retried.
		if (mWechatBroadcastReceiver == null) {
			mWechatBroadcastReceiver = new OrderPayResultReceiver(this);
			registerReceiver(mWechatBroadcastReceiver, filter);
		}
	}

	final void payWechat() {
		showProgress();
		// mOrderResultBean must already be set, since its payOrderNo names the payment.
		RequestSender.requestWechatPay(mOrderResultBean.payOrderNo, new WechatPayManager<CreateOrderActivity>(this));
	}

	@Override
	protected void onDestroy() {
		// Unregisters only a receiver that was registered, because unregisterReceiver throws
		// IllegalArgumentException for an unknown one.
		if (mWechatBroadcastReceiver != null) {
			unregisterReceiver(mWechatBroadcastReceiver);
		}
		super.onDestroy();
	}
}
