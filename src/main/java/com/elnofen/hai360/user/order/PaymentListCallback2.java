/*
 * Receives the list of payment methods for the selected order. Progress is dismissed either way;
 * on success the list is stored on the adapter before the selection dialog is built from it.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.PaymentListBean;

class PaymentListCallback2 implements RequestSender.Callback {

	final OrderListAdapter adapter;
	PaymentListCallback2(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResponse(BaseResultBean data) {
		adapter.activity.dismissProgress();
		if (data.isSucceed()) {
			adapter.paymentList = (PaymentListBean) data;
			adapter.showPaymentDialog();
		}
	}
}
