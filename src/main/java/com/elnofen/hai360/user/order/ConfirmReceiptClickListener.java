/*
 * Click handler for the confirm-receipt button. When an order is tagged on the button, it shows
 * progress and sends requestOrderStatus for that order number, handing the order to
 * ConfirmReceiptCallback for the reply.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.OrderBean;

class ConfirmReceiptClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	ConfirmReceiptClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		OrderBean order = (OrderBean) v.getTag();
		if (order != null) {
			BaseActivity ctx = (BaseActivity) adapter.context;
			ctx.showProgress();
			RequestSender.requestOrderStatus(order.orderNo,
					new ConfirmReceiptCallback(this, ctx, order));
		}
	}
}
