package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

class PayCancelListener2 implements DialogInterface.OnCancelListener {

	final SignCodeController dialogController;

	PayCancelListener2(SignCodeController c) {
		dialogController = c;
	}

	/**
	 * Cancelling only closes the dialog; no pay result is reported.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dialogController.dismiss();
	}
	
}
