/*
 * Shows one order's details: receiver address, goods in an expandable list, total amount,
 * logistics progress, latest logistics entry, and cancel and repay actions. The order arrives
 * either as a serialized bean, which prepareView renders at once, or as an order number, which is
 * fetched through a callback that holds this activity. prepareView also registers a receiver that
 * updates the progress step on broadcasts. Repaying goes through a payment-type dialog, then
 * Alipay, Lianlian or WeChat handlers built by the package-private helpers below, then the pay
 * result screens. onDestroy unregisters whichever receivers were registered.
 */
package com.elnofen.hai360.user.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.LogisticsStatusAdapter;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.IDCardBean;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.bean.OrderListResultBean;
import com.elnofen.hai360.bean.OrderProgressBean;
import com.elnofen.hai360.bean.OrderProgressResultBean;
import com.elnofen.hai360.bean.PaymentListBean;
import com.elnofen.hai360.user.OrderType;
import com.elnofen.hai360.user.PaymentSeletorDialog;
import com.elnofen.hai360.user.address.AddressListActivity;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ExpandableListView mExpandableListView;
	private OrderExpandableAdapter mOrderGoodsListAdapter;
	OrderBean mOrderBean;
	private View mHeaderView;
	private static final int SEL_ADDRESS_REQUEST_CODE = 1000;
	private static final String ACTION_RECEIVER_LOGISTIC_UOPDATE = "extra_logictics_update";
	private BroadcastReceiver mReceiver;
	private LogisticsStatusAdapter adapter;
	private String orderId;
	/**
	 * Stays -1 when the activity is opened with an order number only; it is then passed as-is to
	 * the order list request.
	 */
	private int isNew = -1;
	private boolean mFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);	
		
		// Two entry paths: a full bean under "order" renders immediately, while an order number
		// under "goods_no" (optionally from a push) triggers a fetch with the progress indicator
		// shown.
		mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
		if (mOrderBean == null) {
			orderId = getIntent().getStringExtra("goods_no");
			mFromPush = getIntent().getBooleanExtra("push", false);
			getOrderDetail();
		} else {
			isNew = mOrderBean.isNew;
			prepareView();
		}
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	private void getOrderDetail() {
		showProgress();
		RequestSender.requestOrderList(1, OrderType.defaultType, orderId, isNew, new OrderDetailCallback(this));
	}

	/**
	 * Needs mHeaderView, so it only works after prepareView has inflated it. The step grid is
	 * hidden for a status of 0 or less. Independently, the first progress entry, index 0, is shown
	 * as the current log line whenever the list is non-empty. For example, status 0 with one entry
	 * hides the grid and divider but still shows that entry.
	 */
	private void showLogisticsProgress() {
		if (mOrderBean.logisticses_progress_status > 0) {
			GridView gridView = (GridView) mHeaderView
					.findViewById(R.id.order_detail_progress_grid);
			adapter = new LogisticsStatusAdapter(this, true);
			adapter.setCurrentStep(mOrderBean.logisticses_progress_status);
			gridView.setAdapter(adapter);
		} else {
			((GridView) mHeaderView
					.findViewById(R.id.order_detail_progress_grid))
					.setVisibility(View.GONE);
		}
		if (mOrderBean.logisticses_result_bean.orderProgressBeans.size() > 0) {
			OrderProgressBean bean = mOrderBean.logisticses_result_bean.orderProgressBeans
					.get(0);
			TextView textTitle = (TextView) mHeaderView
					.findViewById(R.id.order_progress_title);
			TextView textTime = (TextView) mHeaderView
					.findViewById(R.id.order_progress_time);
			View layout = mHeaderView
					.findViewById(R.id.layout_current_logistics_log);
			textTitle.setText(bean.content);
			textTime.setText(bean.time);
			if (mOrderBean.logisticses_progress_status == 0) {
				findViewById(R.id.divider1).setVisibility(View.GONE);
			} else {
				findViewById(R.id.divider1).setVisibility(View.VISIBLE);
			}
			// 查看物流日志
			layout.setOnClickListener(new LogisticsClickListener(this));
		}

	}

	private OrderProgressResultBean mOrderProgressResultBean;

	public static void updateOrderData(OrderProgressResultBean progressResultBean) {

	}

	final void prepareView() {
		initHeader(findViewById(R.id.header_view), "订单详情", "取消订单", this, this);
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_order_detial_header, null);
		mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
		// The header is added before setAdapter, which older ListView versions require.
		mExpandableListView.addHeaderView(mHeaderView);

		mOrderGoodsListAdapter = new OrderExpandableAdapter(this, mOrderBean);
		mExpandableListView.setAdapter(mOrderGoodsListAdapter);
		int groupCount = mOrderGoodsListAdapter.getGroupCount();
		// Every group is expanded so all goods show without tapping.
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}

		((TextView) findViewById(R.id.order_cost_price))
				.setText("￥" + mOrderBean.orderAmountRmb);

		findViewById(R.id.back).setOnClickListener(this);
		setAddressValues(mOrderBean.toAddressBean());
		// Cancel shows for an unpaid order whose status is not 3, 4 or 5, or whenever the server
		// sets is_can_cacel to 1. For example, status 4 with payStatus 0 hides it unless
		// is_can_cacel is 1.
		boolean showCancel = ((mOrderBean.orderStatus != 3
				&& mOrderBean.orderStatus != 4 && mOrderBean.orderStatus != 5 && mOrderBean.payStatus == 0) || mOrderBean.is_can_cacel == 1);
		if (showCancel) {
			findViewById(R.id.right).setVisibility(View.VISIBLE);
			findViewById(R.id.right).setOnClickListener(this);
		} else {
			findViewById(R.id.right).setVisibility(View.GONE);
		}
		repayBtn = (Button) findViewById(R.id.order_to_pay);
		repayBtn.setOnClickListener(mRepayOrderListener);
		// Repay is only made visible for unpaid orders in status 1 or 2, and only then is the
		// payment list requested, which the payment dialog later uses.
		if (mOrderBean.payStatus == 0
				&& (mOrderBean.orderStatus == 1 || mOrderBean.orderStatus == 2)) {

			repayBtn.setVisibility(View.VISIBLE);
			repayBtn.setBackgroundResource(R.drawable.btn12);
			getPayment(mOrderBean.orderNo);
		}
		((TextView) findViewById(R.id.title)).setText(mOrderBean.orderStatusCN);
		showLogisticsProgress();
		// The receiver is registered only here, so it exists only after prepareView has run;
		// onDestroy checks for null to cover an activity closed before then.
		mReceiver = new OrderListRefreshReceiver();
		IntentFilter filter = new IntentFilter(ACTION_RECEIVER_LOGISTIC_UOPDATE);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * When opened from a push, a broadcast is sent and the main activity is started before
	 * finishing, so leaving this screen lands in the app rather than outside it.
	 */
	private void doFinish() {
		if (mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			Intent intent = new Intent("action_reciver");
			sendBroadcast(intent);
			Intent intent1 = new Intent(this, Hai360Activity.class);
			startActivity(intent1);
		}
		finish();
	}

	private Button repayBtn;
	PaymentSeletorDialog mPaySeletorDialog;

	private void getPayment(String orderNumber) {
		RequestSender.requestPaymentList(orderNumber, new PaymentListCallback(this));
	}

	PaymentListBean paymentListBean;

	/**
	 * The dialog is created once and reused. It keeps the paymentListBean reference present at
	 * that first call, so assigning the field later does not reach the dialog.
	 */
	final void showPayTypeSeletor() {
		if (mPaySeletorDialog == null) {
			mPaySeletorDialog = new PaymentSeletorDialog(this, paymentListBean);
			mPaySeletorDialog.setOnPaymentClickListener(new PaymentDialogClickListener(this));
		}
		mPaySeletorDialog.show();
	}
	
	private View.OnClickListener mRepayOrderListener = new PayTypeClickListener(this);
	private static final int ZHIFUBAO_CALLBACK_TAG = 1;
	
	final Handler createAlipayHandler(OrderBean orderBean) {
		
		return new AlipayResultHandler(this, orderBean);
	}
	
	final Handler createHandler(OrderBean orderBean) {
		return new LianlianResultHandler(this, orderBean);
	}
	
	final void toFailedResult (String failReason, String orderNo) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", failReason);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("status", false);
		intent.putExtra("frome_order", true);
		// Started for a result so that choosing repay on the failure screen returns RESULT_OK and
		// reopens the payment choice in onActivityResult. The success screen in toSucceedResult
		// expects no result.
		startActivityForResult(intent, OrderListActivity.REPAY_RESULT_REQUEST_CODE);
	}
	
	final void toSucceedResult (String orderNo, String pay) {
		Intent result = new Intent(this, PayResultActivity.class);
		result.putExtra("order_no", orderNo);
		result.putExtra("price", pay);
		result.putExtra("status", true);
		result.putExtra("frome_order", true);
		startActivity(result);
	}

	/**
	 * All views are looked up in mHeaderView, so this must run after it is inflated. The mobile
	 * number wins over the landline whenever it is non-empty. The icon is picked by comparing the
	 * status text, so a status text matching none of the four leaves the icon unchanged. A
	 * rejection reason or a fixed warning is shown for the two failing states only.
	 */
	private void setAddressValues(AddressBean addressBean) {
		TextView acceptName = (TextView) mHeaderView
				.findViewById(R.id.accept_name);
		TextView tel = (TextView) mHeaderView.findViewById(R.id.tel);
		ImageView idcardStatus = (ImageView) mHeaderView
				.findViewById(R.id.img_addresslist_idcard_status);
		TextView status = (TextView) mHeaderView.findViewById(R.id.status);
		TextView address = (TextView) mHeaderView
				.findViewById(R.id.address_info);
		TextView tvIdcard = (TextView) mHeaderView
				.findViewById(R.id.tv_addresslist_idcard);
		View defaultFlag = mHeaderView.findViewById(R.id.default_flag);
		TextView refuseCause = (TextView) mHeaderView
				.findViewById(R.id.tv_addresslist_refusecause);

		acceptName.setText(addressBean.acceptName);
		if (!TextUtils.isEmpty(addressBean.mobile)) {
			tel.setText(addressBean.mobile);
		} else {
			tel.setText(addressBean.telphone);
		}
		status.setText(IDCardBean.getStatusTextOf(addressBean.checkStatus));
		status.setTextColor(IDCardBean.getStatusColorOf(addressBean.checkStatus));
		String cardStatus = IDCardBean.getStatusTextOf(addressBean.checkStatus);
		if (cardStatus.equals("已通过")) {
			idcardStatus.setImageResource(R.drawable.img_addresslist_passed);
		} else if (cardStatus.equals("审核中")) {
			idcardStatus.setImageResource(R.drawable.img_addresslist_checking);
		} else if (cardStatus.equals("未通过")) {
			idcardStatus.setImageResource(R.drawable.img_addresslist_unpass);
		} else if (cardStatus.equals("未上传")) {
			idcardStatus.setImageResource(R.drawable.img_addresslist_unuploaded);
		}
		// The region text from getFullAddress is followed directly by the street address, with no
		// separator.
		address.setText(addressBean.getFullAddress() + addressBean.address);

		if (addressBean.isDefault) {
			defaultFlag.setVisibility(View.VISIBLE);
		} else {
			defaultFlag.setVisibility(View.GONE);
		}

		if (IDCardBean.getStatusTextOf(addressBean.checkStatus).equals("未通过")) {
			refuseCause.setVisibility(View.VISIBLE);
			refuseCause.setText(addressBean.rejectReason);
		} else if (IDCardBean.getStatusTextOf(addressBean.checkStatus).equals(
				"未上传")) {
			refuseCause.setVisibility(View.VISIBLE);
			refuseCause.setText("存在包裹清关延误或被扣留的风险");
		} else {
			refuseCause.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			doFinish();
		}
			break;
		case R.id.right: {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.tip) + "：")
					.setMessage(R.string.tip_content)
					.setPositiveButton(R.string.tip_ok, new CancelOrderClickListener(this))
					.setNegativeButton(R.string.tip_cancel, null)
					.show();
		}
			break;
		case R.id.order_address_content: {
			Analytics.onEvent(this, "ordercheck_add_adr");
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("seletor", true);
			startActivityForResult(intent, SEL_ADDRESS_REQUEST_CODE);
		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here so it takes the same path as the header back button, including the
		// push handling in doFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SEL_ADDRESS_REQUEST_CODE: {
			if (resultCode == RESULT_OK) {
				// A picked address only updates the header; nothing in this method sends it to the
				// server.
				AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
				if (addressBean != null) {
					setAddressValues(addressBean);
				}
			}
		}
			break;
		case OrderListActivity.REPAY_RESULT_REQUEST_CODE:
			// Repay on the failed-payment screen opens the payment choice again.
			if (resultCode == RESULT_OK) {
				showPayTypeSeletor();
			}
			break;
		}
	}

	class OrderListRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			OrderListResultBean bean = (OrderListResultBean) intent
					.getSerializableExtra("order");

			// Only the first order of the broadcast list is used, and it replaces mOrderBean. An
			// empty list throws here. Apart from the step grid, views are not refreshed.
			mOrderBean = bean.orderBeans.get(0);
			// the progress adapter only exists when progress was shown
			if (adapter != null) {
				adapter.updateCurrentStep(mOrderBean.logisticses_progress_status);
			}
		}

	}
	
	final void registerWechatPayResultBrocate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("wechat_pay_result");
		// The null check keeps the receiver from being registered twice when payment is retried.
		// The filter is still rebuilt on each call.
		if (mWechatBroadcastReceiver == null) {
			mWechatBroadcastReceiver = new OrderDetailPayReceiver(this);
			registerReceiver(mWechatBroadcastReceiver, filter);
		}
	}
	
	IWXAPI msgApi;
	private BroadcastReceiver mWechatBroadcastReceiver;
	/**
	 * Builds name=value& pairs in list order, appends the key constant, and returns the
	 * upper-cased MD5 hex of the whole string. Order matters: for [(a,1),(b,2)] the signed text
	 * starts "a=1&b=2&key=", so callers must pass parameters in the order the signature expects.
	 */
	final String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		appSign = appSign.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	
	String price;
	String orderNo;
	/**
	 * The order number and price are kept in fields so they are still available after the
	 * asynchronous WeChat request returns.
	 */
	final void payWechat(String orderNo, String price) {
		this.orderNo = orderNo;
		this.price = price;
		showProgress();
		RequestSender.requestWechatPay(orderNo, new WechatPayManager<OrderDetailActivity>(this));
	}
	
	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if it was registered; unregistering one that never
		// was would throw IllegalArgumentException.
		if (mWechatBroadcastReceiver != null) {
			unregisterReceiver(mWechatBroadcastReceiver);
		}
		
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
