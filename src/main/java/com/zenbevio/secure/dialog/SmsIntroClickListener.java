/*
 * Handles the right-hand title icon in SmsAuthDialog by starting PayIntro from the dialog's
 * context, as PayIntroClickListener does for SmsDialogController.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.PayIntro;

/**
 * 查看支付信息
 */
class SmsIntroClickListener implements View.OnClickListener {

	final SmsAuthDialog dialog;


	SmsIntroClickListener(SmsAuthDialog smsAuthDialog) {
		dialog = smsAuthDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.context.startActivity(new Intent(dialog.context, PayIntro.class));
	}
	
}
