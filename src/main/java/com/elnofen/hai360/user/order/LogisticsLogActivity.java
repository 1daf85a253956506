/*
 * Shows the logistics log of one order, passed in by Intent, as an expandable list. When the
 * order's logistics progress status is above zero, a step grid is added as a list header. The row
 * adapter gets two click listeners that call back into this activity. Each listener opens a shared
 * confirmation dialog whose confirm button runs a purchase request (continue or cancel) or a
 * confirm-receipt request. The order number and the adapter's order and package ids feed those
 * requests, and each callback gets this activity so it can reload or retry.
 */
package com.elnofen.hai360.user.order;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.LogisticsStatusAdapter;
import com.elnofen.hai360.adapter.OrderProgressAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.bean.OrderProgressBean;
import com.elnofen.hai360.user.OrderType;

import java.util.ArrayList;

public class LogisticsLogActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String CONTINUE_BUY = "continue";
	private static final String CANCEL_BUY = "cancel";
	private ExpandableListView mExpandableListView;
	LogisticsStatusAdapter mLogisticsProgressAdapter;
	OrderProgressAdapter mLogisticsLogAdapter;
	/**
	 * These listeners are created by the field initializers, before onCreate runs, and hold only
	 * this activity. The adapter built in initData receives them.
	 */
	private View.OnClickListener mContinue_Cacel_Buy_Listenter = new PurchaseClickListener(this);
	private View.OnClickListener mConfirm_Receive_Goods_Listenter = new ConfirmReceiveClickListener(this);
	private View mHeaderView;
	private GridView mGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logisticslog);
		initView();
		initData();
	}
	
	private void initView() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview_tree);
		// The header is inflated without a parent so it can be added to the list later. Its grid
		// is looked up here even when the header ends up unused.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.order_progress_head_view, null);
		mGridView = (GridView) mHeaderView.findViewById(R.id.gridview_logistics_progress);
	}
	
	private String mOrderNo;
	private OrderBean mOrderBean;
	ArrayList<OrderProgressBean> mOrderProgressBeans;
	/**
	 * The Intent must carry an OrderBean under "order_detail"; without it the bean is null and
	 * reading its progress list fails. A status of 0 or less leaves the list without the step
	 * grid. The header is added before setAdapter, which older ListView versions require.
	 */
	private void initData() {
		mOrderNo = getIntent().getStringExtra("goods_no");
		mOrderBean = (OrderBean) getIntent().getSerializableExtra("order_detail");
		mOrderProgressBeans =mOrderBean.logisticses_result_bean.orderProgressBeans ;
		mLogisticsLogAdapter = new OrderProgressAdapter(this, mOrderProgressBeans,
				mContinue_Cacel_Buy_Listenter, mConfirm_Receive_Goods_Listenter);
		if (mOrderBean.logisticses_progress_status > 0) {
			mExpandableListView.addHeaderView(mHeaderView);
			initLogisticeProgress();
		}
		mExpandableListView.setAdapter(mLogisticsLogAdapter);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	private void initLogisticeProgress() {
		mLogisticsProgressAdapter = new LogisticsStatusAdapter(this, false);
		mLogisticsProgressAdapter.setCurrentStep(mOrderBean.logisticses_progress_status);
		mGridView.setAdapter(mLogisticsProgressAdapter);
	}

	final void showPurchaseDialog(View v) {
		switch (v.getId()) {
		case R.id.btn_continue_buy:
			showCommonDialog(CONTINUE_BUY);
			break;
		case R.id.btn_cancel_buy:
			showCommonDialog(CANCEL_BUY);
			break;
		}
	}
	
	final void showConfirmReceiveGoodsDialog() {
		showCommonDialog("");
	}

	/**
	 * An empty type selects the confirm-receipt title and button texts; "continue" and "cancel"
	 * select purchase titles with the standard OK and cancel labels. The same type string goes to
	 * the confirm listener, which decides what to run.
	 */
	private void showCommonDialog(String type) {
		Resources resources = getResources();
		View view = LayoutInflater.from(this).inflate(R.layout.custom_quit_layout2, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		Button confirmBtn = (Button) view.findViewById(R.id.positiveButton);
		Button cancelBtn = (Button) view.findViewById(R.id.negativeButton);
		if (type.equals(CONTINUE_BUY)) {
			title.setText(resources.getString(R.string.continue_buy));
		} else if(type.equals(CANCEL_BUY)){
			title.setText(resources.getString(R.string.cacel_buy));
		}else{
			title.setText(resources.getString(R.string.confirm_receive_goods));
		}
		
		if("".equals(type)){
			confirmBtn.setText("到了!");
			cancelBtn.setText("还没");
		}else{
			confirmBtn.setText(R.string.app_ok);
			cancelBtn.setText(R.string.app_cancel);
		}
		// The custom view is set on the window only after show(), because AlertDialog builds its
		// own content when first shown and would otherwise replace it.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		confirmBtn.setOnClickListener(new PurchaseConfirmClickListener(this, dialog, type));
		cancelBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
	}
	
	final void doPurchaseGoods(String type) {
		// The adapter's order id is parsed as an int, so a non-numeric id throws
		// NumberFormatException before any request is sent.
		RequestSender.commentOrder(mOrderNo,
				Integer.parseInt(mLogisticsLogAdapter.getOrderId()), type,
				new LogisticsLogReloadCallback(this));
	}
	
	final void doConfirmReceiveGoods() {
		RequestSender.requestOrderPackage(mOrderNo, mLogisticsLogAdapter.getPackageId(), new LogisticsLogRetryCallback(this));
	}
	
	private void getProgress() {
		RequestSender.requestOrderProgress(mOrderNo,
				new OrderProgressCallback(this) );
	}
	
	final void getOrderDetail() {
		RequestSender.requestOrderList(1, OrderType.defaultType, mOrderNo, mOrderBean.isNew, new LogisticsUpdateCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

}
