/*
 * Handles the right-hand title icon of the SMS payment dialog by starting the PayIntro activity
 * from the controller's context, leaving the dialog open underneath.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.PayIntro;

/**
 * 查看支付信息
 */
class PayIntroClickListener implements View.OnClickListener {

	final SmsDialogController dialogController;

	PayIntroClickListener(SmsDialogController smsDialogController) {
		dialogController = smsDialogController;
	}

	@Override
	public void onClick(View v) {
		dialogController.context.startActivity(new Intent(dialogController.context, PayIntro.class));
	}
	
}
