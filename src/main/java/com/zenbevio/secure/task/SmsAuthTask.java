package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Checks the SMS code sent to a bound card's phone. Arguments: phone, last four card digits, code.
 */
public class SmsAuthTask extends BaseTask {
	public SmsAuthTask(Context context, PayInfo payInfo, int messageId) {
		super(context, payInfo, messageId, "sms_auth", "bind_mob", "card_tail", "verify_code");
	}

	/**
	 * Nothing happens on success; a failure still shows the server's message.
	 */
	@Override
	public void onSuccess(JSONObject json) {
	}
}
