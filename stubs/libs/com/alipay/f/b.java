// Stand-in for the Alipay SDK's pay entry, called by its obfuscated name com.alipay.f.b, which no
// registry serves. Alipay is a billing service and is not rebuilt: there is no Alipay app here, so a
// pay call is answered as the real one answers, by the message what=1 with the result string
// "resultStatus={..};memo={..};result={..}" on the caller's Handler. It answers unpaid (6001, the
// payer quit); only a test's own call to setResult changes the answer.
package com.alipay.f;

import android.app.Activity;
import android.os.Handler;

public class b {
	private static String resultStatus = "6001";
	private static String memo = "用户中途取消";

	public static void setResult(String status, String message) {
		resultStatus = status;
		memo = message;
	}

	public static void a(Activity activity, String appName, String orderTitle, String amount,
			String payOrderNo, Handler handler) {
		handler.obtainMessage(1, "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}")
				.sendToTarget();
	}
}
