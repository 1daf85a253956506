/*
 * Runs on behalf of WechatPayManager to send a prepared PayReq through OrderDetailActivity's
 * WeChat API, then registers that activity's pay-result receiver.
 */
package com.elnofen.hai360.user.order;

import com.tencent.mm.sdk.modelpay.PayReq;

class PayRequestRunnable implements Runnable {
	final WechatPayManager<OrderDetailActivity> outer;
	final PayReq payReq;

	PayRequestRunnable(WechatPayManager<OrderDetailActivity> outer, PayReq payReq) {
		this.outer = outer;
		this.payReq = payReq;
	}

	@Override
	public void run() {
		// The app is registered with the API before sendReq on every run.
		outer.activity.msgApi.registerApp("YOUR_WECHAT_APP_ID");
		outer.activity.msgApi.sendReq(payReq);

		outer.activity.registerWechatPayResultBrocate(); // 注册接收微信支付结果广播
	}

}
