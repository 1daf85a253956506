package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Checks the ID number of the bound card's holder. Argument: the ID number.
 */
public class IdCardAuthTask extends BaseTask {
	public IdCardAuthTask(Context context, PayInfo payInfo, int messageId) {
		super(context, payInfo, messageId, "auth_idcard", "id_no");
	}

	/**
	 * Nothing happens on success; a failure still shows the server's message.
	 */
	@Override
	public void onSuccess(JSONObject json) {
	}
}
