/*
 * Sends a prepared WeChat pay request from the order list screen and then registers to receive its
 * result broadcast.
 */
package com.elnofen.hai360.user.order;

import com.tencent.mm.sdk.modelpay.PayReq;

class WechatPayRunnable implements Runnable {
	final WechatPayManager<OrderListActivity> owner;
	final PayReq request;

	WechatPayRunnable(WechatPayManager<OrderListActivity> owner, PayReq request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// The app is registered with the WeChat API before sendReq, and the result receiver is
		// registered only after the request has been sent.
		owner.activity.msgApi.registerApp("YOUR_WECHAT_APP_ID");
		owner.activity.msgApi.sendReq(request);
		owner.activity.registerWechatPayResultBrocate();
	}
}
