package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Has an SMS code sent to a bound card's phone. Arguments: phone, last four card digits, business
 * type (e.g. "find_signs" to recover the sign code).
 */
public class SendSmsRequest extends BaseTask {
	public SendSmsRequest(Context context, PayInfo payInfo, int messageId) {
		super(context, payInfo, messageId, "send_sms", "bind_mob", "card_tail", "busi_type");
	}

	/**
	 * Nothing happens on success; a failure still shows the server's message.
	 */
	@Override
	public void onSuccess(JSONObject json) {
	}
}
