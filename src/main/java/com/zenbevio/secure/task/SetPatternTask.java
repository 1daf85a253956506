package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Sets the sign code (unlock pattern) of a bound card. Arguments: the pattern and the card's sign number.
 */
public class SetPatternTask extends BaseTask {
	public SetPatternTask(Context context, PayInfo payInfo, int messageId) {
		// No card is set, so the only no_agree sent is this second argument.
		super(context, payInfo, messageId, "set_pattern", "pattern", "no_agree");
	}

	@Override
	public void onSuccess(JSONObject json) {
	}
}
