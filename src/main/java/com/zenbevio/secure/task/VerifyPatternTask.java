package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Checks the sign code (unlock pattern). Argument: the pattern.
 */
public class VerifyPatternTask extends BaseTask {
	public VerifyPatternTask(Context context, PayInfo payInfo, int messageId) {
		super(context, payInfo, messageId, "verify_pattern", "pattern");
	}

	/**
	 * Nothing happens on success; a failure still shows the server's message.
	 */
	@Override
	public void onSuccess(JSONObject json) {
	}
}
