/*
 * Handles a choice in the payment type dialog: the chosen index selects a payment from the list
 * loaded into OrderDetailActivity. A pay request for the current order with that payment's id is
 * then sent and handled by PaymentResponseHandler.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.PaymentBean;

class PaymentDialogClickListener implements DialogInterface.OnClickListener {
	final OrderDetailActivity activity;

	PaymentDialogClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into the loaded payment list, and paymentListBean stays null
		// until PaymentListCallback has stored a successful result.
		PaymentBean payment = (PaymentBean) activity.paymentListBean.getPaymentBeans().get(which);
		RequestSender.requestPay(activity.mOrderBean.orderNo, payment.id, new PaymentResponseHandler(this, payment));
	}
}
