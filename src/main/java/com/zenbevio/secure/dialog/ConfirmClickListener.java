/*
 * Forwards a confirm-button click to the controller's confirmPay, which checks the typed code
 * before starting the payment task.
 */
package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * 点击确认支付
 *
 */
class ConfirmClickListener implements View.OnClickListener {

	final SmsDialogController dialogController;


	ConfirmClickListener(SmsDialogController controller) {
		dialogController = controller;
	}

	@Override
	public void onClick(View v) {
		dialogController.confirmPay();
	}
	
}
