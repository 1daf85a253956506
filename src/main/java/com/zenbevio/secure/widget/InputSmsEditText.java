package com.zenbevio.secure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SMS code field; its hint names the card and amount the code is for.
 */
public class InputSmsEditText extends EditText {
	public InputSmsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateSmsInfo(String cardNo, String amount) {
		// Two spaces separate card and amount. The amount is shown as passed in.
		setHint(cardNo + "  ¥" + amount);
	}
}
