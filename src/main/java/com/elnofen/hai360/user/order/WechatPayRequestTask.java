/*
 * Starts the WeChat payment for CreateOrderActivity. It registers the app with the messaging API,
 * sends the prepared PayReq, then registers the activity's receiver for the pay result.
 */
package com.elnofen.hai360.user.order;

import com.tencent.mm.sdk.modelpay.PayReq;

class WechatPayRequestTask implements Runnable {

	final WechatPayManager<CreateOrderActivity> launcher;
	final PayReq payReq;

	WechatPayRequestTask(WechatPayManager<CreateOrderActivity> launcher, PayReq payReq) {
		this.launcher = launcher;
		this.payReq = payReq;
	}

	@Override
	public void run() {
		// The app is registered before sendReq, so the request is sent from an app that has
		// already registered.
		launcher.activity.msgApi.registerApp("YOUR_WECHAT_APP_ID");
		launcher.activity.msgApi.sendReq(payReq);

		launcher.activity.registerWechatPayResultBrocate();
		
	}
}
