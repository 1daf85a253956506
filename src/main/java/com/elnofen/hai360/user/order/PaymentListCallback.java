/*
 * Stores a successfully fetched payment list on OrderDetailActivity for the payment dialog to
 * read. A failed response leaves the earlier value, possibly null, unchanged.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.PaymentListBean;

class PaymentListCallback implements RequestSender.Callback {
	final OrderDetailActivity activity;

	PaymentListCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	// response payment list
	@Override
	public void onResponse(BaseResultBean resultBean) {
		if (resultBean.isSucceed()) {
			activity.paymentListBean = (PaymentListBean) resultBean;
		}
	}
}
