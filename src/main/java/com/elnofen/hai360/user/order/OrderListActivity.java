/*
 * Shows a paged, pull-to-refresh list of orders whose type comes from the launching intent, and
 * starts WeChat payment for an order picked from the list. Every page request goes through
 * RequestSender with this activity as the callback. onResponse rebuilds the adapter on the first
 * load or a refresh and appends later pages. When paying, onPay stores the order number and price,
 * registers the pay-result receiver once, and asks the server for payment parameters through
 * WechatPayManager. toSucceedResult and toFailedResult open PayResultActivity, and onDestroy
 * unregisters the receivers this activity registered.
 */
package com.elnofen.hai360.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderListResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;

/**
 * 购物订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, RequestSender.Callback,
		OrderListAdapter.OnPayListener {
	/**
	 * When an activity started with this code returns RESULT_OK, onActivityResult reloads the list
	 * from page 1.
	 */
	public static final int    TO_ORDER_DETAIL_REQUEST_CODE	     = 1000;
	/**
	 * Request code used by toFailedResult to start the failure result screen.
	 */
	public static final int    REPAY_RESULT_REQUEST_CODE	         = 1001;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private OrderListAdapter mOrderListAdapter;
	private int mOrderType;
	private OrderListResultBean mOrderListResultBean;
	private BroadcastReceiver 	mReceiver;
	/**
	 * Broadcast action that OrderUpdateReceiver listens for to update a single order in the list.
	 */
	private static final String ACTION_RECEIVER_LOGISTIC_UOPDATE	= "extra_logictics_update";
	
	IWXAPI msgApi;
	
	private BroadcastReceiver mWechatBroadcastReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// If the extra is missing, the field's default of 0 is kept.
		mOrderType = getIntent().getIntExtra("order_type", mOrderType);

		prepareView();
		showProgress();
		// Page numbers start at 1; onLoadMore asks for the page after the last one received.
		getOrderList(1);
		mReceiver = new OrderUpdateReceiver();
		registerReceiver(mReceiver, new IntentFilter(ACTION_RECEIVER_LOGISTIC_UOPDATE));
		
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(TO_ORDER_DETAIL_REQUEST_CODE == requestCode && RESULT_OK == resultCode){
			
			// setRefreshing is called first so that isRefreshing is true when the response
			// arrives, and onResponse replaces the list instead of appending.
			mPullToRefreshListView.setRefreshing();
			onRefresh();
		}
		
	}
	
	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mListView = (ListView) mPullToRefreshListView.getAdapterView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		String orderTypeName = getIntent().getStringExtra("order_type_name");
		if (orderTypeName == null || orderTypeName.length() == 0) {
			orderTypeName = "订单列表";
		}

		initHeader(findViewById(R.id.header_view), orderTypeName, "", this,
				null);
	}

	private void getOrderList(int pageNo) {
		RequestSender.requestOrderList(pageNo, mOrderType, null, -1, this);
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		RequestSender.requestOrderList(1, mOrderType, null, -1, this);
	}
	@Override
	public void onResponse(BaseResultBean resultBean) {
		dismissProgress();
		if (resultBean.isSucceed()) {
			OrderListResultBean recordBean = (OrderListResultBean) resultBean;
			// A response that arrives while refreshing rebuilds the adapter from the new first
			// page, so older pages are dropped.
			if(mOrderListAdapter == null || mPullToRefreshListView.isRefreshing() ){
				// 第一次加载或刷新
				mOrderListResultBean = recordBean;
				mOrderListAdapter = new OrderListAdapter(this, this, mOrderListResultBean.orderBeans);
				mOrderListAdapter.setOnPayListener(this);
				mListView.setAdapter(mOrderListAdapter);
				if (Build.VERSION.SDK_INT >= 8) {
					mListView.smoothScrollToPosition(0); //滑到ListView可视区域的顶部
				}
			} else {
				// Later pages are merged into the result kept from the first page, and the notify
				// below redraws the list.
				mOrderListResultBean.append(recordBean);
			}
						
			if(mOrderListAdapter != null){
				mOrderListAdapter.notifyDataSetChanged();	
			}

			// A page of 30 or more orders keeps load-more on, and a shorter page turns it off. A
			// full last page of exactly 30 therefore costs one extra request, which returns empty
			// and then switches it off.
			mPullToRefreshListView.setHasMore(recordBean.orderBeans.size() >= 30);
			
			if(mOrderListAdapter.getCount() == 0){
				findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.result_nil_view).setVisibility(View.GONE);
			}
		} else {
			// A failure before any data has loaded shows the retry view. A failure on a later page
			// leaves the loaded list in place.
			if(mOrderListAdapter == null){
				showLoadFailedView(); // 加载失败，显示重试
			}
		}

		// Both calls run after every response, success or failure, so neither spinner is left
		// running.
		mPullToRefreshListView.finishLoadMore();
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			Analytics.onEvent(OrderListActivity.this, "order_back");
			finish();
		}
	}

	@Override
	public void onLoadMore() {
		// Nothing is requested until a first page has loaded. With page 2 loaded, the request is
		// for page 3.
		if (mOrderListResultBean != null) {
			RequestSender.requestOrderList(mOrderListResultBean.page + 1, mOrderType,
					null, -1, this);
		}
	}

	@Override
	public void onRefresh() {
		RequestSender.requestOrderList(1, mOrderType, null, -1, this);
	}
	
	@Override
	public void onPay(String total1,	String price1) {
		price = price1;
		orderNo = total1;
		registerWechatPayResultBrocate(); //注册接收微信支付结果广播
		
		payWechat(total1, price1);
	}
	
	final void registerWechatPayResultBrocate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("wechat_pay_result");

		// The receiver is created and registered only once per activity, however many payments are
		// started. The filter built above is used only on that first registration.
		if (mWechatBroadcastReceiver == null) {
			// 注册接收广播消息BroadcastReceiver
			mWechatBroadcastReceiver = new OrderListPayReceiver(this);
			this.registerReceiver(mWechatBroadcastReceiver, filter);
		}
	}
	
	/**
	 * Joins the params as name=value& in the order given, appends key= and the key, then
	 * uppercases the MD5 result. For example, params (a,1),(b,2) are signed over "a=1&b=2&key=…".
	 * Reordering the params changes the signature.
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

		// getBytes uses the platform default charset, so non-ASCII values are encoded according to
		// that setting.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	
	private void payWechat(String total1,	String price1){
		showProgress();
		RequestSender.requestWechatPay(total1, new WechatPayManager<OrderListActivity>(this));
	}
	
	final void toFailedResult(String strReason,String orderNo) {
		Intent intent  = new Intent(this, PayResultActivity.class);
		intent.putExtra("reason", strReason);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("status", false);
		intent.putExtra("frome_order", true);
		// Started for a result: the retry button on PayResultActivity returns RESULT_OK and its
		// other button returns RESULT_CANCELED.
		startActivityForResult(intent, REPAY_RESULT_REQUEST_CODE);
	}
	final void toSucceedResult(String orderNo, String price) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", price);
		intent.putExtra("status", true);
		// frome_order set to true makes PayResultActivity just finish instead of opening the order
		// detail.
		intent.putExtra("frome_order", true);
		startActivity(intent);
	}
	
	/**
	 * Hands an updated order from the broadcast to the adapter. The broadcast is ignored until the
	 * first page has built the adapter.
	 */
	class OrderUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			OrderListResultBean orderBeans = (OrderListResultBean) intent.getSerializableExtra("order");
			if(mOrderListAdapter != null){
				mOrderListAdapter.updateOrder(orderBeans);
			}
		}
	}
	
	String orderNo;
	String price;
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException; the
		// WeChat receiver exists only after a payment was started.
		if(mWechatBroadcastReceiver != null){
			unregisterReceiver(mWechatBroadcastReceiver);
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
