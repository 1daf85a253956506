/*
 * Reports a cancelled SMS payment dialog to the pay params as a PayResult parsed from a fixed JSON
 * string with ret_code 1006; the dialog itself is not touched here.
 */
package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class PayCancelListener implements DialogInterface.OnCancelListener {

	final SmsDialogController dialogController;


	PayCancelListener(SmsDialogController controller) {
		dialogController = controller;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		PayResult result = new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}");
		dialogController.payParams.onResult(result);
	}
	
}
