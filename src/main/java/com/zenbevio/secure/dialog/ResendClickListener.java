/*
 * Handles the resend button by focusing the code input and asking the controller for a new code
 * and countdown. It then shows the send-info text again, which SmsCardCallback hides on a card
 * change.
 */
package com.zenbevio.secure.dialog;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

	final SmsDialogController dialogController;


	ResendClickListener(SmsDialogController controller) {
		dialogController = controller;
	}

	@Override
	public void onClick(View v) {
		dialogController.authCodeInput.setFocusable(true);
		dialogController.authCodeInput.requestFocus();
		dialogController.resendSms();
		dialogController.sendInfoView.setVisibility(View.VISIBLE);
	}
	
}
