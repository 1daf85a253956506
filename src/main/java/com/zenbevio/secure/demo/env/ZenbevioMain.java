package com.zenbevio.secure.demo.env;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.elnofen.hai360.bean.RistItemBean;
import com.zenbevio.pay.utils.PartnerConfig;
import com.zenbevio.secure.activity.Plugin;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant's entry to the card-payment SDK: builds the order and opens the SDK. The result
 * comes back to the handler as message what 1 with the result's JSON text (ret_code, ret_msg and,
 * for a payment, result_pay and sign).
 */
public class ZenbevioMain {
	public static void startPay(Activity activity, String payOrderNo, String userName, String title, String amount,
			RistItemBean riskItem, Handler handler) {
		PayOrder order = new PayOrder();
		order.partnerId = PartnerConfig.PARTNER;
		order.userId = userName;
		order.orderNo = payOrderNo;
		order.goodsName = title;
		order.moneyOrder = amount;
		// The same amount goes into both moneyOrder and amount.
		order.amount = amount;
		if (riskItem != null) {
			try {
				// The risk fields go as one JSON text. JSONObject.put drops a key whose value is
				// null, and a JSONException leaves the order without risk data.
				order.riskItem = new JSONObject().put("frms_ware_category", riskItem.frmsWareCategory)
						.put("user_info_mercht_userno", riskItem.userInfoMerchtUserno)
						.put("user_info_dt_register", riskItem.userInfoDtRegister)
						.put("delivery_addr_province", riskItem.deliveryAddrProvince)
						.put("delivery_addr_city", riskItem.deliveryAddrCity)
						.put("delivery_phone", riskItem.deliveryPhone)
						.put("logistics_mode", riskItem.logisticsMode)
						.put("delivery_cycle", riskItem.deliveryCycle).toString();
			} catch (JSONException e) {
			}
		}
		// Order and handler are stored before the SDK screen opens; the result later goes to this
		// handler.
		SessionManager.put(new PayInfo(order, handler));
		activity.startActivity(new Intent(activity, Plugin.class));
	}
}
