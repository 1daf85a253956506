/*
 * Reads the payment result JSON posted to this handler and sends the order detail screen to its
 * success or failure page. An accepted return code is not enough on its own: the signature check
 * must also pass, and then result_pay decides the outcome. A retCode of "1006" opens no page at
 * all.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elnofen.hai360.bean.OrderBean;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

class LianlianResultHandler extends Handler{
	final OrderDetailActivity activity;
	final OrderBean order;

	LianlianResultHandler(OrderDetailActivity activity, OrderBean order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1: {
			// Only what == 1 is parsed; any other message goes straight to super.handleMessage
			// below.
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");

			if ("0000".equals(retCode) || "2008".equals(retCode)) { // 返回码正常
				ResultChecker resultChecker = new ResultChecker(strRet);
				int ret = resultChecker.checkSign();
				if (ret == 2) { // 验签成功
					String resulPay = objContent.optString("result_pay");
					// PROCESSING is treated like SUCCESS, so a payment still in progress also
					// opens the success page.
					if ("SUCCESS".equalsIgnoreCase(resulPay)
							|| "PROCESSING".equalsIgnoreCase(resulPay)) {
						activity.toSucceedResult(order.orderNo,
								order.orderAmountRmb);
					} else {
						if (!TextUtils.equals(retCode, "1006")) {
							activity.toFailedResult(retMsg + "，交易状态码:"
									+ retCode, order.orderNo);
						}
					}
				} else { // 验签错误，交易失败
					activity.toFailedResult("您的订单信息已被非法篡改。",
							order.orderNo);
				}

			} else { // 失败
				// Example: retCode "1004" with ret_msg "X" shows "X，交易状态码:1004", while retCode
				// "1006" shows nothing.
				if (!TextUtils.equals(retCode, "1006")) {
					activity.toFailedResult(retMsg + "，交易状态码:" + retCode,
							order.orderNo);
				}
			}
			break;
		}
		}
		super.handleMessage(msg);
	}
}
