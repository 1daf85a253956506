/*
 * Handles the reply to the receipt-confirmation request started by ConfirmReceiptClickListener.
 * Progress is always dismissed and the server message toasted; a successful reply also sets the
 * order's status to 5 and redraws the list.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderBean;

class ConfirmReceiptCallback implements RequestSender.Callback {

	final BaseActivity activity;
	final OrderBean order;
	final ConfirmReceiptClickListener listener;

	ConfirmReceiptCallback(ConfirmReceiptClickListener listener,
			BaseActivity activity, OrderBean order) {
		this.listener = listener;
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onResponse(BaseResultBean data) {
		activity.dismissProgress();
		if (data.isSucceed()) {
			order.orderStatus = 5;
			listener.adapter.notifyDataSetChanged();
		}
		App.showShortToast(data.msg);
	}
}
