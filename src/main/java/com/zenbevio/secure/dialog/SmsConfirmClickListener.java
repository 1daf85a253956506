/*
 * Forwards a confirm-button click to SmsAuthDialog.confirmSms, which validates the typed code
 * before starting SmsPayTask.
 */
package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * 点击确认支付
 */
class SmsConfirmClickListener implements View.OnClickListener {

	final SmsAuthDialog dialogController;

	SmsConfirmClickListener(SmsAuthDialog controller) {
		dialogController = controller;
	}

	@Override
	public void onClick(View v) {
		dialogController.confirmSms();
	}

	
}
