package com.zenbevio.secure.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BaseTask;

import org.json.JSONObject;

/**
 * Pays with a bound card from the SMS dialogs. Arguments: pay token, sign, SMS code; without a code
 * the server sends one ("sms"), with it the payment is made ("pay"). An answer with result_pay goes
 * to onPayResult, a sent code to onSuccess, a network failure (9999xx) to onError, any other
 * refusal to onFailure.
 */
public abstract class PayTask extends BaseTask {
	public PayTask(Context context, PayInfo payInfo, BankCard card, int messageId) {
		// The first argument is sent as token after the pay info's token, so it replaces that
		// token.
		super(context, payInfo, messageId, "pay", "token", "sign_code", "verify_code");
		this.card = card;
	}

	@Override
	public void execute(String... args) {
		// A missing or empty SMS code sends "sms".
		request = new PayRequest(args.length > 2 && !TextUtils.isEmpty(args[2]) ? "pay" : "sms");
		super.execute(args);
	}

	@Override
	protected void onComplete(JSONObject json) {
		// result_pay is checked first, so a payment answer goes to onPayResult whatever its
		// ret_code. "8888" counts as a sent code, like "0000".
		String retCode = json.optString("ret_code");
		if (json.has("result_pay"))
			onPayResult(new PayResult(json.toString()));
		else if ("0000".equals(retCode) || "8888".equals(retCode))
			onSuccess();
		else if (retCode.startsWith("9999"))
			onError(json.optString("ret_msg"));
		else
			onFailure(new PayResult(json.toString()), json.optString("ret_msg"));
	}

	public abstract void onSuccess();

	public abstract void onFailure(PayResult result, String message);

	public abstract void onError(String message);

	public abstract void onPayResult(PayResult result);
}
