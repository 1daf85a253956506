/*
 * PayTask started by SmsDialogController.confirmPay to submit the SMS code. Its success, failure
 * and error hooks are empty, so the outcome reaches the caller only through onPayResult.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.pay.PayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

class PaySmsTask extends PayTask {

	final SmsDialogController controller;

	PaySmsTask(SmsDialogController dialogController, Context context, PayInfo pp, BankCard card, int message) {
		super(context, pp, card, message);
		controller = dialogController;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(PayResult result, String errorMessage) {
	}

	@Override
	public void onError(String errorMessage) {
	}

	@Override
	public void onPayResult(PayResult result) {
		// Passes the result on to the PayTask's payInfo.
		payInfo.onResult(result);
	}

}
