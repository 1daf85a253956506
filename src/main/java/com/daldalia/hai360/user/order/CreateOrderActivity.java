package com.daldalia.hai360.user.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.CouponBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.OrderResultBean;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import kim.widget.PaySeletorDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
@SuppressLint("NewApi")
public class CreateOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private static final int PAY_FAILED_RESULT_REQUEST_CODE = 1003;
	private static final int COUPON_SELETOR_REQUEST_CODE = 1004;

	public static final int SEL_ADDRESS_NO_CODE = 1005;
	private long mStartTime;

	private static final int SEL_ADDRESS_REQUEST_CODE = 1000;
	private static final int SEL_DESC_REQUEST_CODE = 1001;
	private static final int ZFB_WEB_PAY_REQUEST_CODE = 1002;

	private View mHeaderView;
	private ExpandableListView mExpandableListView;
	OrderGoodsListAdapter2 mOrderGoodsListAdapter;
	CheckShoppingcartResultBean mCheckShoppingcartResultBean;
	TextView mTvOrderCostPrice;
	private String mDesc;
	float mOrderCostPrice;
	float mCouponPrice = 0;

	AddressBean mAddressBean;
	PaySeletorDialog mPaySeletorDialog;
	int mPayType = -1;
	boolean mClickedToSubmit;
	ArrayList<CouponBean> mCouponBeans;
	OrderResultBean mOrderResultBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the original start time across recreation because it is sent with the submitted
		// order.
		if (savedInstanceState != null) {
			mStartTime = savedInstanceState.getLong("time");
		} else {
			mStartTime = System.currentTimeMillis();
		}

		setContentView(R.layout.activity_submit_order);
		mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent()
				.getSerializableExtra("goods");
		prepareView();
		getDefaultAddress();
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
			// Replacing the address only changes the header; prices, coupons and pay type stay as
			// they were.
			mAddressBean = (AddressBean) data.getSerializableExtra("address");
			setAddressValues(mAddressBean);
		} else if (requestCode == SEL_DESC_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			mDesc = data.getStringExtra("result");
			if (mOrderGoodsListAdapter != null) {
				mOrderGoodsListAdapter.hasCoupon = false;
				mOrderGoodsListAdapter.desc = mDesc;
				mOrderGoodsListAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == COUPON_SELETOR_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				mCouponBeans = (ArrayList<CouponBean>) data
						.getSerializableExtra(CouponSeletorActivity.INTENT_PARAM_COUPONS);
				// Totals only the coupons marked checked. Discount-type coupons add their parsed
				// discountAmount and other types add value. Two checked coupons worth 10 and 5
				// show "2张" and "-￥15".
				if (mCouponBeans != null && mCouponBeans.size() > 0
						&& mOrderGoodsListAdapter != null) {
					int c = 0;
					int couponPrice = 0;
					for (CouponBean b : mCouponBeans) {
						if (b.isChecked) {
							c++;
							if (b.discountGroupType == CouponBean.TYPE_DSCOUNT) {
								if (b.discountAmount != null) {
									couponPrice += Float
											.valueOf(b.discountAmount);
								}

							} else {
								couponPrice += b.value;
							}
						}
					}

					if (c != 0) {
						mOrderGoodsListAdapter.couponText = c + "张";
						mOrderGoodsListAdapter.couponPriceText = "-￥"
								+ couponPrice;
					} else {
						mOrderGoodsListAdapter.couponText = "";
						mOrderGoodsListAdapter.couponPriceText = "";
					}
					mOrderGoodsListAdapter.hasCoupon = false;

					mOrderGoodsListAdapter.notifyDataSetChanged();

					mCouponPrice = couponPrice;
					// The payable amount is always the cart cost minus the coupon total, never
					// minus an earlier result, so choosing coupons again does not subtract twice.
					// For example, 99.9 - 15 gives 84.9.
					mOrderCostPrice = mCheckShoppingcartResultBean.costPrice
							- couponPrice;
					// Rounds half-up to two decimals to hide float error before the amount is
					// shown and sent as real_amount.
					mOrderCostPrice = new BigDecimal(mOrderCostPrice)
							.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

					mTvOrderCostPrice.setText("￥" + mOrderCostPrice);
				} else {
					// An empty or null coupon list resets the payable amount to the full cart
					// cost.
					if ((mCouponBeans == null || mCouponBeans.size() == 0)
							&& mOrderGoodsListAdapter != null) {
						mOrderGoodsListAdapter.couponText = "";
						mOrderGoodsListAdapter.couponPriceText = "";
						mOrderGoodsListAdapter.hasCoupon = false;
						mOrderGoodsListAdapter.notifyDataSetChanged();
						// mCouponPrice is not reset on this path, so coupon_amount keeps its last
						// value.
						mOrderCostPrice = mCheckShoppingcartResultBean.costPrice;
						mTvOrderCostPrice.setText("￥" + mOrderCostPrice);
					}
				}

				// Stores the selection back in the cart bean so the coupon screen opens with it
				// next time.
				if (mCouponBeans != null) {
					mCheckShoppingcartResultBean.couponBeans = mCouponBeans;
				}
			} else {
				// Result code 1 from the coupon screen clears the coupon display and restores the
				// full price. mCouponBeans keeps its list.
				if (resultCode == 1
						&& mOrderGoodsListAdapter != null) {
					mOrderGoodsListAdapter.couponText = "";
					mOrderGoodsListAdapter.couponPriceText = "";
					mOrderGoodsListAdapter.hasCoupon = false;
					mOrderGoodsListAdapter.notifyDataSetChanged();
					mOrderCostPrice = mCheckShoppingcartResultBean.costPrice;
					mTvOrderCostPrice.setText("￥" + mOrderCostPrice);
				}
			}
		} else if (requestCode == SEL_ADDRESS_REQUEST_CODE) {
			// 取消选择地址时保持当前地址
		} else if (requestCode == PAY_FAILED_RESULT_REQUEST_CODE) {
			// Result code 0 closes this screen. If an order was already created, the order list
			// opens first so the unpaid order can still be found.
			if (resultCode == 0) {
				if (mOrderResultBean != null) {
					startActivity(new Intent(this, OrderListActivity.class));
				}
				finish();
			}
		} else if (requestCode == ZFB_WEB_PAY_REQUEST_CODE) {
			// Any return from the web payment opens the order list once an order exists. This
			// screen stays open.
			if (mOrderResultBean != null) {
				startActivity(new Intent(this, OrderListActivity.class));
			}
		}
	}

	private void prepareView() {
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_order_header, null);
		mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
		mExpandableListView.addHeaderView(mHeaderView);
		mHeaderView.findViewById(R.id.order_address_sel_btn)
				.setOnClickListener(this);

		// The cart bean must be non-null here because its orderBeans and costPrice are read during
		// setup.
		mOrderGoodsListAdapter = new OrderGoodsListAdapter2(this,
				mCheckShoppingcartResultBean.orderBeans, this);
		// 没有优惠券
		if (mCheckShoppingcartResultBean == null
				|| mCheckShoppingcartResultBean.couponBeans == null
				|| mCheckShoppingcartResultBean.couponBeans.size() == 0) {
			mOrderGoodsListAdapter.hasCoupon = false;
		}
		mExpandableListView.setAdapter(mOrderGoodsListAdapter);

		// Expands every group so all goods are shown without tapping.
		int groupCount = mOrderGoodsListAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}

		mTvOrderCostPrice = (TextView) findViewById(R.id.order_cost_price);
		mTvOrderCostPrice.setText("￥" + mCheckShoppingcartResultBean.costPrice);

		findViewById(R.id.submit_order).setOnClickListener(this);

		initHeader(findViewById(R.id.header_view), "核对订单", "", this,
				null);
	}

	private void getDefaultAddress() {
		// The callback may fill in mAddressBean. Until it does, submitting asks for an address.
		AddressApi.fetchDefaultAddress(new DefaultAddressCallback(this));
	}

	/**
	 * Precondition: address is non-null. The mobile number is shown when present, and the landline
	 * number otherwise.
	 */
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

		mTvStatus.setText(IDCardBean.getCheckStatusText(address.checkStatus));
		mTvStatus.setTextColor(IDCardBean
				.getCheckStatusColor(address.checkStatus));

		if (!TextUtils.isEmpty(address.mobile)) {
			mTvTel.setText(address.mobile);
		} else {
			mTvTel.setText(address.telphone);
		}

		mTvAddressDetail.setText(address.address);
		findViewById(R.id.order_address_content).setVisibility(View.VISIBLE);
		findViewById(R.id.order_address_nil).setVisibility(View.GONE);
	}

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

		findViewById(R.id.order_address_content).setVisibility(View.GONE);
		findViewById(R.id.order_address_nil).setVisibility(View.VISIBLE);
	}

	private void showPayTypeSeletor() {
		// The dialog and its listener are made once and reused on later taps.
		if (mPaySeletorDialog == null) {
			mPaySeletorDialog = new PaySeletorDialog(this);
			mPaySeletorDialog.setOnPaySelectedListener(new PaySelectorCallback(this));
		}
		mPaySeletorDialog.show();
	}

	/**
	 * 生成提交订单的参数
	 */
	private JSONObject createOrderInfo(int payType, AddressBean mAddressBean,
			CheckShoppingcartResultBean shoppingcart) {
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

			object.put("postscript", mDesc);
			object.put("type", 1);
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Returns null when coupons were never chosen, and an empty array when none are checked. Only
	 * checked coupon codes are sent.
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
	 * Order creation needs a mobile number. A landline-only address is refused here before the
	 * request is sent.
	 */
	final void createOrder() {
		showProgress();
		if (!ValidationUtils.isMobile(mAddressBean.mobile)) {
			App.showToast("请使用手机号码作为您的联系方式");
			return;
		}
		AddressApi.submitOrder(
				createOrderInfo(mPayType, mAddressBean,
						mCheckShoppingcartResultBean),
				mCheckShoppingcartResultBean.getGoodsIds(), createCoupon(),mStartTime,
				new CreateOrderCallback(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			StatisticsUtils.onEvent(this, "核对订单页_返回");
			this.finish();
		} else if (id == R.id.order_address_sel_btn) { //添加地址
			StatisticsUtils.onEvent(this, "核对订单页_添加地址");
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("seletor", true);
			startActivityForResult(intent, SEL_ADDRESS_REQUEST_CODE);
		} else if (id == R.id.submit_order) {
			StatisticsUtils.onEvent(this, "核对订单页_去结算");
			// Submission needs an address first, then a pay type. Without a pay type, the list
			// scrolls to the payment row and the selector opens. mClickedToSubmit records the tap,
			// presumably so the order can be created once a type is chosen.
			if (mAddressBean == null) {
				App.showToast("请添加收货地址");
				mExpandableListView.smoothScrollToPosition(0);
			} else if (mPayType == -1) {
				mExpandableListView
						.smoothScrollToPosition(mExpandableListView.getCount() - 1);
				showPayTypeSeletor();
				mClickedToSubmit = true;
			} else {
				createOrder();
			}
		} else if (id == R.id.pay_seletor) {
			StatisticsUtils.onEvent(this, "核对订单也_支付方式");
			showPayTypeSeletor();
		} else if (id == R.id.order_desc) {
			StatisticsUtils.onEvent(this, "核对订单页_备注");
			Intent intent = new Intent(this, InputMsgActivity.class);
			intent.putExtra("msg", mDesc);
			startActivityForResult(intent, SEL_DESC_REQUEST_CODE);
		} else if (id == R.id.sel_coupon) {
			StatisticsUtils.onEvent(this, "核对订单也_选择优惠券");
			Intent intent = new Intent(this, CouponSeletorActivity.class);
			intent.putExtra(CouponSeletorActivity.INTENT_PARAM_ORDER,
					mCheckShoppingcartResultBean);
			startActivityForResult(intent, COUPON_SELETOR_REQUEST_CODE);
		}
	}

	final Handler createAlipayHandler() {
		return new AlipayHandler(this);
	}

	final Handler createHandler() {
		return new SubmitOrderHandler(this);
	}

	/**
	 * This result screen is started for a result, so its close is handled by
	 * PAY_FAILED_RESULT_REQUEST_CODE.
	 */
	final void toFailedResult(String reason, String orderNo) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("status", false);
		startActivityForResult(intent, PAY_FAILED_RESULT_REQUEST_CODE);
	}

	/**
	 * Success ends this screen so going back cannot submit the same order again.
	 */
	final void toSucceedResult(String orderNo, String price) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		// price is expected without a currency sign because the sign is added here.
		intent.putExtra("price", "￥" + price);
		intent.putExtra("status", true);
		startActivity(intent);
		finish();
	}

}
