/*
 * Turns the payment result posted to this handler into screen feedback for the stored order. Only
 * messages with what == 1 are handled. The status read from the result string chooses among three
 * outcomes. Success and failure also move the detail activity to its result page, while a pending
 * result only shows a toast.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnofen.hai360.bean.OrderBean;

class AlipayResultHandler extends Handler{
	final OrderDetailActivity activity;
	final OrderBean order;

	AlipayResultHandler(OrderDetailActivity activity, OrderBean order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// msg.obj must be the result String; any other object type makes this cast throw
			// ClassCastException.
			com.alipay.f.e payResult = new com.alipay.f.e((String) msg.obj);
			String resultInfo = payResult.c();
			String resultStatus = payResult.a();

			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.toSucceedResult(order.orderNo,
						order.orderAmountRmb);
				Toast.makeText(activity, "支付成功",
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					activity.toFailedResult(resultInfo,
							order.orderNo);
					Toast.makeText(activity, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
