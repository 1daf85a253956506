package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.pay.PayRequest;

import org.json.JSONObject;

/**
 * Pays with a card. Arguments: pay id (or pay type), sign code, SMS code. Without an SMS code the
 * server sends one ("sms"); "8888" asks for it with a token to pay against. With the code the
 * payment is made ("pay") and the answer carries result_pay: ret_code "0000" is the final result,
 * any other a failed payment.
 */
public class PayTask extends BaseTask {
	protected PayInfo resultCallback;

	public PayTask(Context context, PayInfo payInfo, BankCard card, int messageId) {
		// The first argument is sent as pay_id, and the pay info's token is still sent.
		super(context, payInfo, messageId, "pay", "pay_id", "sign_code", "verify_code");
		this.card = card;
		// The same PayInfo object, so a result here ends the session.
		this.resultCallback = payInfo;
	}

	@Override
	public void execute(String... args) {
		request = new PayRequest(args.length > 2 && !TextUtils.isEmpty(args[2]) ? "pay" : "sms");
		super.execute(args);
	}

	@Override
	protected void onComplete(JSONObject json) {
		String retCode = json.optString("ret_code");
		String retMsg = json.optString("ret_msg");
		// result_pay is checked before "8888" and "0000".
		if (json.has("result_pay")) {
			PayResult result = new PayResult(json.toString());
			// By default a failed payment also reaches the merchant and ends the session.
			// Overriding onPayFailure keeps the user in the SDK.
			if ("0000".equals(retCode))
				onResult(result);
			else
				onPayFailure(result, retCode);
		} else if ("8888".equals(retCode)) {
			onMessage(retMsg);
			// "" when the answer has no token.
			onVerify(json.optString("token"));
		} else if ("0000".equals(retCode)) {
			onMessage(retMsg);
		} else {
			// BaseTask's onFailure shows the message; the session goes on.
			onFailure(json, retCode, retMsg);
		}
	}

	public void onResult(PayResult result) {
		resultCallback.onPayResult(result);
	}

	public void onPayFailure(PayResult result, String retCode) {
		onFailure(result, retCode);
	}

	/**
	 * An overload taking a PayResult, separate from BaseTask's three-argument onFailure.
	 */
	public void onFailure(PayResult result, String retCode) {
		resultCallback.onPayResult(result);
	}

	public void onMessage(String message) {
		if (!TextUtils.isEmpty(message))
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** The server asks to confirm the payment with the SMS code it sent; token names the payment. */
	public void onVerify(String token) {
	}
}
