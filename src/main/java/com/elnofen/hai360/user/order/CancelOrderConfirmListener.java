/*
 * Runs when the user confirms the cancel dialog. It shows the activity's progress and sends the
 * cancel request for this order, passing itself to the callback so the reply can reach both the
 * order and the adapter.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.OrderBean;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

	final OrderListAdapter adapter;
	final OrderBean order;
	CancelOrderConfirmListener(OrderListAdapter adapter,
			OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity ctx = (BaseActivity) adapter.context;
		ctx.showProgress();
		RequestSender.cancelOrder(order.orderNo,
				new CancelOrderCallback2(this, ctx));
	}
	
}
