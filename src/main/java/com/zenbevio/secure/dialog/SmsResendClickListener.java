/*
 * Forwards a resend click to SmsAuthDialog.resendSms, which queues a new code request and restarts
 * the countdown.
 */
package com.zenbevio.secure.dialog;

import android.view.View;

class SmsResendClickListener implements View.OnClickListener {

	final SmsAuthDialog dialogController;

	SmsResendClickListener(SmsAuthDialog controller) {
		dialogController = controller;
	}

	@Override
	public void onClick(View v) {
		dialogController.resendSms();
	}
	
}
