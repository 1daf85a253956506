/*
 * Runs when a payment method is picked in the dialog. The clicked index selects a PaymentBean from
 * the adapter's stored list, and a pay request for selectedOrder is sent with PayResponseCallback.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.PaymentBean;

class PaymentSelectListener implements DialogInterface.OnClickListener {
	final OrderListAdapter adapter;
	PaymentSelectListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PaymentBean payment = adapter.paymentList.getPaymentBeans().get(which);
		RequestSender.requestPay(adapter.selectedOrder.orderNo, payment.id,
				new PayResponseCallback(this, payment));
	}
}
