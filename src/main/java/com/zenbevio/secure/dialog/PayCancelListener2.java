package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/**
 * Reports a cancelled dialog to the controller's pay callback as a result with ret_code 1006, the
 * same shape as any other pay result.
 */
class PayCancelListener2 implements DialogInterface.OnCancelListener {

	final SignCodeController dialogController;

	PayCancelListener2(SignCodeController c) {
		dialogController = c;
	}

	/**
	 * Cancelling closes the dialog and reports the cancellation as a pay result.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dialogController.dismiss();
		dialogController.payParams.onPayResult(new PayResult("{\'ret_code\':\'1006\',\'ret_msg\':\'用户中途取消支付操作\'}"));
	}
	
}
