/*
 * Receives a broadcast payment result for CreateOrderActivity and routes it by its "code" extra: 0
 * leads to the success screen and any other value to the failure screen.
 */
package com.elnofen.hai360.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderPayResultReceiver extends BroadcastReceiver {

	final CreateOrderActivity activity;

	OrderPayResultReceiver(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "code" extra defaults to -1, so it is treated as a failure.
		int result_code = intent.getIntExtra("code", -1);
		String result_msg = intent.getStringExtra("msg");

		// Broadcasts that arrive before an order exists are dropped, because both result screens
		// need the order's pay number.
		if (activity.mOrderResultBean != null) {
			if (result_code == 0) {
				activity.toSucceedResult(activity.mOrderResultBean.payOrderNo,
						activity.mOrderResultBean.totalCost);
			}
			else {
				// A missing "msg" extra becomes the text "null" in this string. For example, with
				// code 3 it reads "null，交易状态码:3".
				activity.toFailedResult(result_msg + "，交易状态码:"
								+ result_code,
						activity.mOrderResultBean.payOrderNo);
			}
		}
	}
}
