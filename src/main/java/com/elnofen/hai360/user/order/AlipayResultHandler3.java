/*
 * Turns the result string posted to the main thread for message code 1 into a payment outcome for
 * CreateOrderActivity, using the order number and total from its mOrderResultBean; other codes are
 * ignored.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class AlipayResultHandler3 extends Handler {

	final CreateOrderActivity activity;

	AlipayResultHandler3(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// The raw result in msg.obj is parsed once, and both later branches read from this
			// object.
			com.alipay.f.e result = new com.alipay.f.e((String) msg.obj);
			String resultStatus = result.c();
			String resultInfo = result.a();

			// The branch is picked by the value from a(). "9000" leads to the success screen,
			// "8000" only shows a toast and leaves the order screen as it is, and any other value,
			// null included, leads to the failure screen with the value from c().
			if (TextUtils.equals(resultInfo, "9000")) {
				activity.toSucceedResult(activity.mOrderResultBean.payOrderNo,
						activity.mOrderResultBean.totalCost);
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.equals(resultInfo, "8000")) {
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
						.show();
			}
			else {
				activity.toFailedResult(resultStatus,
						activity.mOrderResultBean.payOrderNo);
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
