/*
 * Handles the server reply to a cancel-order request. Progress is always dismissed and the server
 * message toasted; a successful reply also sets the order's status to 3 and redraws the list.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class CancelOrderCallback2 implements RequestSender.Callback {

	final CancelOrderConfirmListener listener;
	final BaseActivity activity;
	CancelOrderCallback2(CancelOrderConfirmListener listener, BaseActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean data) {
		activity.dismissProgress();
		if (data.isSucceed()) {
			listener.order.orderStatus = 3;
			listener.adapter.notifyDataSetChanged();
		}
		App.showShortToast(data.msg);
	}
}
