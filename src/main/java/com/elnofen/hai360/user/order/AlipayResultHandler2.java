/*
 * Turns the message posted back after an Alipay payment into feedback for one order of
 * OrderListAdapter. A status of "9000" opens the success result screen and toasts. "8000" only
 * toasts that the result is being confirmed. Any other status opens the failure screen, with the
 * result text as the reason.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnofen.hai360.bean.OrderBean;

class AlipayResultHandler2 extends Handler {

	final OrderListAdapter adapter;

	final OrderBean order;

	AlipayResultHandler2(OrderListAdapter adapter, OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only what == 1 is handled, and msg.obj must be the result String or the cast throws.
		case 1: {
			com.alipay.f.e payResult = new com.alipay.f.e((String) msg.obj);
			String resultInfo = payResult.c();
			// 获取交易状态码
			String resultStatus = payResult.a();
			// “9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				adapter.launchSuccessPayResult(order.orderNo,order.orderAmountRmb);
				
				Toast.makeText(adapter.context, "支付成功",
						Toast.LENGTH_SHORT).show();
			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(adapter.context, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他值判断为支付失败
					adapter.launchFailedPayResult(resultInfo,
							order.orderNo);
					Toast.makeText(adapter.context, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
			}
		}
			break;
		default:
			break;
		}
	}
}
