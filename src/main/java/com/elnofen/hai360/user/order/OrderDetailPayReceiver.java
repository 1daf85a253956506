/*
 * Receives a broadcast payment result and passes it to the order detail screen: code 0 opens the
 * success page, and any other code opens the failure page with the message and code.
 */
package com.elnofen.hai360.user.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderDetailPayReceiver extends BroadcastReceiver {
	final OrderDetailActivity activity;

	OrderDetailPayReceiver(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing code extra defaults to -1, so it takes the failure path.
		int code = intent.getIntExtra("code", -1);
		String msg = intent.getStringExtra("msg");
		if (code == 0) {
			activity.toSucceedResult(activity.orderNo, activity.price);
		} else {
			activity.toFailedResult(msg + "，交易状态码:" + code,
					activity.orderNo);
		}
	}
}
