/*
 * Receives the server reply to the pay request for the adapter's selectedOrder and hands the
 * payment to the channel named by the chosen PaymentBean's type. A reply with code 0 is read as a
 * PayOrderBean whose pay order number and real amount go to ZenbevioMain.startPay for "LIANLIAN",
 * to the adapter's OnPayListener for "WEIXIN", and to com.alipay.f.b.a for "ALIPAY"; other types
 * do nothing. A non-zero code only toasts the server message, and in every case the payment dialog
 * is then closed.
 */
package com.elnofen.hai360.user.order;

import android.app.Activity;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.PayOrderBean;
import com.elnofen.hai360.bean.PaymentBean;
import com.zenbevio.secure.demo.env.ZenbevioMain;

class PayResponseCallback implements RequestSender.Callback {
	final PaymentBean payment;
	final PaymentSelectListener selectListener;
	PayResponseCallback(PaymentSelectListener selectListener, PaymentBean payment) {
		this.selectListener = selectListener;
		this.payment = payment;
	}
	@Override
	public void onResponse(BaseResultBean data) {
		if (data.code == 0) {
			PayOrderBean payOrder = (PayOrderBean) data;
			if ("LIANLIAN".equals(payment.type)) {
				ZenbevioMain.startPay((Activity) selectListener.adapter.context,
						payOrder.payOrderNo, App.loginInfo.userName,
						selectListener.adapter.selectedOrder.getTitle(),
						payOrder.realPayAmount,
						selectListener.adapter.selectedOrder.ristItemBean, selectListener.adapter.createZenbevioHandler(selectListener.adapter.selectedOrder));
			} else if ("WEIXIN".equals(payment.type)) {
				// The WEIXIN payment happens only if an OnPayListener was set through
				// setOnPayListener; otherwise this reply is dropped.
				if(selectListener.adapter.payListener != null){
					selectListener.adapter.payListener.onPay(payOrder.payOrderNo,payOrder.realPayAmount);
				}
			} else if ("ALIPAY".equals(payment.type)) {
				BaseActivity activity = (BaseActivity) selectListener.adapter.context;
				com.alipay.f.b.a(activity,
						activity.getString(R.string.app_name),
						selectListener.adapter.selectedOrder.getTitle(),
						payOrder.realPayAmount, payOrder.payOrderNo,
						selectListener.adapter.createAlipayHandler(selectListener.adapter.selectedOrder));
			}
		} else {
			Toast.makeText(selectListener.adapter.context, data.msg, Toast.LENGTH_SHORT).show();
		}

		selectListener.adapter.paymentDialog.dismiss();
	}
}
