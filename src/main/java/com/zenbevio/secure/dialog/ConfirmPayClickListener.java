package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * "Confirm pay" on the pay sheet asks for the sign code (pattern) first.
 */
class ConfirmPayClickListener implements View.OnClickListener {
	final PaymentDialog owner;

	ConfirmPayClickListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This click only starts the pattern check; nothing is paid here.
		owner.verifyPattern();
	}
}
