package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * The message dialog's left button: passes the click on to the caller's listener.
 */
class LeftButtonClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;

	LeftButtonClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Closing the dialog is up to the caller's listener; this one only forwards the click.
		listener.onClick(v);
	}
}
