package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/**
 * Cancelling the pay sheet reports the cancellation (ret_code 1006) to the payer.
 */
class PaymentCancelListener implements DialogInterface.OnCancelListener {
	final PaymentDialog owner;

	PaymentCancelListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only on a cancel, not on dismiss(). onResult sends this to the merchant once and
		// closes every SDK screen.
		owner.payData.onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
	}
}
