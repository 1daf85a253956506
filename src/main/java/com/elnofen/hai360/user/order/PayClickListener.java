/*
 * Starts paying an unpaid order. It logs an event, stores the tagged order as the adapter's
 * selectedOrder, shows progress and requests the payment methods for it.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.utils.Analytics;

class PayClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	PayClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(adapter.context, "order_unpay_pay");
		// 去支付
		adapter.selectedOrder = (OrderBean) v.getTag();
		adapter.activity.showProgress();
		adapter.loadPaymentList(adapter.selectedOrder.orderNo);
	}
}
