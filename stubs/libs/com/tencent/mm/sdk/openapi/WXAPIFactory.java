// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi), which no registry serves.
// WeChat pay is a billing service and is not rebuilt: there is no WeChat app here, so a sent pay
// request is answered, after the sender returns, through the app's result path, the broadcast
// "wechat_pay_result" with extras "code" (WeChat's errCode) and "msg". It answers unpaid (-2,
// cancelled); only a test's own call to setPayResult changes the answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static int payCode = -2;
	private static String payMsg = "用户取消支付";

	public static void setPayResult(int code, String msg) {
		payCode = code;
		payMsg = msg;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (registeredAppId == null || req == null || req.prepayId == null) {
					return false;
				}
				// WeChat answers via onResp on the app's WXPayEntryActivity; this broadcasts the
				// result directly.
				final Intent result = new Intent("wechat_pay_result");
				result.putExtra("code", payCode);
				result.putExtra("msg", payMsg);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.sendBroadcast(result);
					}
				});
				return true;
			}
		};
	}
}
