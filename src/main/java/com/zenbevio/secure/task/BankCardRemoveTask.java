package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Unbinds a bound card. Arguments: its agreement number and whether it has expired ("1").
 */
public class BankCardRemoveTask extends BaseTask {
	public BankCardRemoveTask(Context context, PayInfo payInfo, int messageId) {
		// No card is set, so no card fields are sent.
		super(context, payInfo, messageId, "unbind", "no_agree", "flag_expire");
	}

	/**
	 * Nothing happens on success and no GoodsInfo is parsed; a failure still shows the server's
	 * message.
	 */
	@Override
	public void onSuccess(JSONObject json) {
	}
}
