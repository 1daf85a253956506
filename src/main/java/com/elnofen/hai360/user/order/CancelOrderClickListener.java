/*
 * Dialog button handler that shows progress and asks the server to cancel the current order, with
 * CancelOrderCallback receiving the reply.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

import com.elnofen.hai360.base.RequestSender;

class CancelOrderClickListener implements DialogInterface.OnClickListener{
	final OrderDetailActivity activity;

	CancelOrderClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked, so every button wired to this listener sends the request.
		activity.showProgress();
		RequestSender.cancelOrder(activity.mOrderBean.orderNo,
				new CancelOrderCallback(this));
	}
}
