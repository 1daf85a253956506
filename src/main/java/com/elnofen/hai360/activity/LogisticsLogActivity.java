/*
 * Shows an order's logistics log in an ExpandableListView, built from the "order_detail" extra,
 * with "goods_no" used as the order number for requests. A header grid of progress steps is added
 * only when the order's progress status is above zero. Buttons in LogisticsLogAdapter call back
 * through two listeners that open a shared confirmation dialog. Confirming continues or cancels a
 * purchase, or confirms receipt, through ApiClient, and a successful call runs getOrderDetail,
 * which refreshes the progress grid.
 */
package com.elnofen.hai360.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.bean.OrderProgressBean;
import com.elnofen.hai360.bean.OrderStatus;

import java.util.ArrayList;

public class LogisticsLogActivity extends BaseActivity implements View.OnClickListener{
	private GridView mGridView;
	com.elnofen.hai360.adapter.LogisticsLogAdapter mLogisticsLogAdapter;
	com.elnofen.hai360.adapter.LogisticsProgressAdapter mLogisticsProgressAdapter;
	private OrderBean mOrderBean;
	private static final String CONTINUE_BUY = "continue";
	private static final String CANCEL_BUY = "cancel";
	ArrayList<OrderProgressBean> mOrderProgressBeans;
	private ExpandableListView mExpandableListView;
	private View mHeaderView;
	private String mOrderNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logisticslog);
		initView();
		initData();
	}
	
	private void initView(){
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview_tree);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.order_progress_head_view, null);
		mGridView = (GridView) mHeaderView.findViewById(R.id.gridview_logistics_progress);
	}
	
	private void initData(){
		mOrderNo = getIntent().getStringExtra("goods_no");
		// The next line dereferences this bean and its logistics result, so the caller must supply
		// both.
		mOrderBean = (OrderBean) getIntent().getSerializableExtra("order_detail");
		mOrderProgressBeans = mOrderBean.logisticses_result_bean.orderProgressBeans;
		mLogisticsLogAdapter = new com.elnofen.hai360.adapter.LogisticsLogAdapter(this, mOrderProgressBeans, mContinue_Cacel_Buy_Listenter, mConfirm_Receive_Goods_Listenter);
		// The header is added before setAdapter, which older ListView implementations require, and
		// only for a positive progress status, so mLogisticsProgressAdapter stays null otherwise.
		if(mOrderBean.logisticses_progress_status > 0){
			mExpandableListView.addHeaderView(mHeaderView);
			initLogisticeProgress();
		}
		mExpandableListView.setAdapter(mLogisticsLogAdapter);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	private void initLogisticeProgress() {
		mLogisticsProgressAdapter = new com.elnofen.hai360.adapter.LogisticsProgressAdapter(this, false);
		mLogisticsProgressAdapter.setProgressStatus(mOrderBean.logisticses_progress_status);
		mGridView.setAdapter(mLogisticsProgressAdapter);
	}
	
	/**
	 * Chooses the dialog key by button id; clicks from any other id do nothing.
	 */
	final void showPurchaseDialog(View v) {
		switch (v.getId()) {
		case R.id.btn_continue_buy:
			showCommonDialog(CONTINUE_BUY);
			break;
		case R.id.btn_cancel_buy:
			showCommonDialog(CANCEL_BUY);
			break;
		default:
			break;
		}
	}
	
	final void showConfirmReceiveGoodsDialog() {
		showCommonDialog("");
	}
	
	/**
	 * msg selects the title, the button labels and the action taken on OK: the two purchase keys
	 * pick their texts and purchase call, and any other value means confirm receipt.
	 */
	private void showCommonDialog(final String msg) {
		final Resources res = getResources();
		View view = LayoutInflater.from(this).inflate(R.layout.custom_quit_layout2, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		Button okButton = (Button) view.findViewById(R.id.positiveButton);
		Button cancelButton =  (Button) view.findViewById(R.id.negativeButton);
		if (msg.equals(CONTINUE_BUY)) {
			title.setText(res.getString(R.string.continue_buy));
		} else if (msg.equals(CANCEL_BUY)) {
			title.setText(res.getString(R.string.cacel_buy));
		} else {
			title.setText(res.getString(R.string.confirm_receive_goods));
		}
		if ("".equals(msg)) {
			okButton.setText("到了!");
			cancelButton.setText("还没");
		} else {
			okButton.setText(R.string.app_ok);
			cancelButton.setText(R.string.app_cancel);
		}
		
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom view is set on the window after show(), so that showing the dialog does not
		// replace it with the dialog's own layout.
		dialog.show();
		dialog.getWindow().setContentView(view);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equals(CONTINUE_BUY)) {
					doPurchaseGoods(CONTINUE_BUY);
				} else if (msg.equals(CANCEL_BUY)) {
					doPurchaseGoods(CANCEL_BUY);
				} else {
					doConfirmReceiveGoods();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	final void doPurchaseGoods(String key) {
		// Integer.parseInt throws NumberFormatException if the adapter's selected number is not a
		// decimal integer string.
		ApiClient.purchaseGoods(mOrderNo, Integer.parseInt(mLogisticsLogAdapter.getSelectedNumber()), key, new ApiClient.ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				if (result.isSuccess()) {
					Hai360Application.showShortToast("操作成功!");
					// After a successful call the order detail is reloaded unless the order is
					// CLOSED.
					if (null != mOrderBean && (mOrderBean.order_status != OrderStatus.CLOSED)) {
						getOrderDetail();
					}
				} else {
					Hai360Application.showShortToast(result.msg);
				}
			}
		});
	}
	
	final void doConfirmReceiveGoods() {
		ApiClient.confirmReceiveGoods(mOrderNo, mLogisticsLogAdapter.getSelectedId(), new ApiClient.ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				if (result.isSuccess()) {
					Hai360Application.showShortToast("确认成功!");
					if (null != mOrderBean) {
						getOrderDetail();
					}
				} else {
					Hai360Application.showShortToast("确认失败!");
				}
			}
		});
	}
	
	/**
	 * Passes the whole result to the log adapter and redraws the list; a failure only shows the
	 * server message.
	 */
	private void getProgress() {
		ApiClient.getProgress(mOrderNo, new ApiClient.ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				if (result.isSuccess()) {
					mLogisticsLogAdapter.setState(result);
					mLogisticsLogAdapter.notifyDataSetChanged();
					
				} else {
					Hai360Application.showShortToast(result.msg);
				}
			}
		});
	}
	
	final void getOrderDetail() {
		// Requests page 1 with status ALL for this order; on success only the progress grid is
		// notified, and only when the header was set up.
		ApiClient.getOrderDetail(1, OrderStatus.ALL, mOrderNo, mOrderBean.isNew, new ApiClient.ApiCallback() {
			@Override
			public void onResponse(BaseResultBean result) {
				if (result.isSuccess()) {
					if (mLogisticsProgressAdapter != null) {
						mLogisticsProgressAdapter.notifyDataSetChanged();
					}
				} 
			}
		});
	}
	
	/**
	 * Handed to LogisticsLogAdapter so that its continue and cancel buttons open the purchase
	 * dialog here.
	 */
	private View.OnClickListener mContinue_Cacel_Buy_Listenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPurchaseDialog(v);
		}
	};
	
	private View.OnClickListener mConfirm_Receive_Goods_Listenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showConfirmReceiveGoodsDialog();
		}
	};
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} 
		
	}
	
}
