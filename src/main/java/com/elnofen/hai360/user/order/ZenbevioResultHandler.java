/*
 * Turns the result message from the handler passed to ZenbevioMain.startPay into the adapter's
 * result screens for one order. For what == 1 the result string is parsed as JSON, and a ret_code
 * of "0000" or "2008" leads to a signature check. When that check passes, a result_pay of SUCCESS
 * or PROCESSING in any case opens the success screen. Other outcomes open the failure screen,
 * except that a ret_code of "1006" opens none.
 */
package com.elnofen.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elnofen.hai360.bean.OrderBean;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

class ZenbevioResultHandler extends Handler {

	final OrderListAdapter adapter;

	final OrderBean order;

	ZenbevioResultHandler(OrderListAdapter adapter, OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		String ret = (String) msg.obj;
		switch (msg.what) {
		case 1:
			JSONObject object = BaseHelper.string2JSON(ret);
			String retCode = object.optString("ret_code");
			String retMsg = object.optString("ret_msg");

			if ("0000".equals(retCode) || "2008".equals(retCode)) {
				ResultChecker resultChecker = new ResultChecker(ret);
				int rc = resultChecker.checkSign();
				// 2 表示验签通过
				if (rc == 2) {
					String result = object.optString("result_pay");
					if ("SUCCESS".equalsIgnoreCase(result)
							|| "PROCESSING".equalsIgnoreCase(result)) {

						adapter.launchSuccessPayResult(order.orderNo,
								order.orderAmountRmb);
					} else {
						if (!TextUtils.equals(retCode, "1006")) {
							// Example: ret_msg "x" with ret_code "2008" and result_pay "FAIL"
							// gives the reason "x，交易状态码:2008".
							adapter.launchFailedPayResult(retMsg
									+ "，交易状态码:" + retCode, order.orderNo);
						}
					}
				} else {

					adapter.launchFailedPayResult("您的订单信息已被非法篡改。",
							order.orderNo);
				}
			} else {
				if (!TextUtils.equals(retCode, "1006")) {
					adapter.launchFailedPayResult(retMsg + "，交易状态码:"
							+ retCode, order.orderNo);
				}
			}
			break;
		}
		// Every message, handled or not, is also passed on to Handler.handleMessage.
		super.handleMessage(msg);
	};
}
