/*
 * Turns the JSON result string posted for message code 1 into a success or failure screen for
 * CreateOrderActivity. Success needs three checks in a row: ret_code is "0000" or "2008",
 * checkSign on the full string returns 2, and result_pay is SUCCESS or PROCESSING. Each failed
 * check sends its own message to toFailedResult with the order's pay number.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

class OrderPayResultHandler extends Handler {

	final CreateOrderActivity activity;

	OrderPayResultHandler(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Read before the switch, so every message is cast to String, whatever its code.
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1: {
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			// optString returns an empty string for a missing key, so a missing ret_code falls
			// through to the failure branch at the bottom.
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");
			// 成功
			if (("0000").equals(retCode) || ("2008").equals(retCode)) {
				ResultChecker resultChecker = new ResultChecker(strRet);
				// The signature is checked only after a passing ret_code. If checkSign returns
				// anything other than 2, the failure message shown says the order data was
				// tampered with.
				int checkVal = resultChecker.checkSign();
				// 验证签名成功
				if (checkVal == 2) {
					String result_pay = objContent.optString("result_pay");
					// 支付成功
					if ("SUCCESS".equalsIgnoreCase(result_pay)
							|| "PROCESSING".equalsIgnoreCase(result_pay)) {
						activity.toSucceedResult(
								activity.mOrderResultBean.payOrderNo,
								activity.mOrderResultBean.totalCost);
					}
					else {
						// The failure text joins the server message and the code. For example,
						// ret_msg "X" with ret_code "2008" becomes "X，交易状态码:2008".
						activity.toFailedResult(retMsg + "，交易状态码:"
										+ retCode,
								activity.mOrderResultBean.payOrderNo);
					}
				}
				else {
					activity.toFailedResult("您的订单信息已被非法篡改。",
							activity.mOrderResultBean.payOrderNo);
				}

			}
			else {
				activity.toFailedResult(retMsg + "，交易状态码:" + retCode,
						activity.mOrderResultBean.payOrderNo);
			}
			break;
		}
		default:
			break;
		}
		// Called for every message after the switch, including those with other codes.
		super.handleMessage(msg);
	}
}
