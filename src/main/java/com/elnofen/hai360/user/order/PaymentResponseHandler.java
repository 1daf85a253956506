/*
 * Continues a payment after the server has created a pay order for the chosen method. On success,
 * the reply's pay order number and amount go to the Lianlian, Alipay or WeChat flow. The Lianlian
 * and Alipay results come back through handlers built by the order detail activity. On failure,
 * the server message is toasted. The payment selector dialog is closed after either outcome.
 */
package com.elnofen.hai360.user.order;

import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.PayOrderBean;
import com.elnofen.hai360.bean.PaymentBean;
import com.zenbevio.secure.demo.env.ZenbevioMain;

class PaymentResponseHandler implements RequestSender.Callback {
	final PaymentDialogClickListener owner;
	final PaymentBean payment;

	PaymentResponseHandler(PaymentDialogClickListener owner, PaymentBean payment) {
		this.owner = owner;
		this.payment = payment;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {
		if (baseResult.isSucceed()) {
			// A successful reply must be a PayOrderBean; any other BaseResultBean subtype throws
			// ClassCastException here.
			PayOrderBean payOrderBean = (PayOrderBean) baseResult;
			// A payment.type other than the three checked below starts no payment, yet the dialog
			// still closes.
			if ("LIANLIAN".equals(payment.type)) {
				ZenbevioMain.startPay(owner.activity, payOrderBean.payOrderNo,
						App.loginInfo.userName, owner.activity.mOrderBean.getTitle(),
						payOrderBean.realPayAmount,
						owner.activity.mOrderBean.ristItemBean,
						owner.activity.createHandler(owner.activity.mOrderBean));
			} else if ("ALIPAY".equals(payment.type)) {
				com.alipay.f.b.a(owner.activity, owner.activity.getString(R.string.app_name),
						owner.activity.mOrderBean.getTitle(), payOrderBean.realPayAmount,
						payOrderBean.payOrderNo,
						owner.activity.createAlipayHandler(owner.activity.mOrderBean));
			} else if ("WEIXIN".equals(payment.type)) {
				owner.activity.payWechat(payOrderBean.payOrderNo,
						payOrderBean.realPayAmount);

			}
		}else{
			Toast.makeText(owner.activity, baseResult.msg, Toast.LENGTH_SHORT).show();
		}
		owner.activity.mPaySeletorDialog.dismiss();
	}
}
