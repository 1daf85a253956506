/*
 * PayTask started by SmsAuthDialog.confirmSms with order number, sign and code. Success, failure
 * and error hooks are empty, so only onPayResult has an effect.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.pay.PayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

class SmsPayTask extends PayTask {
	
	final SmsAuthDialog authDialog;


	SmsPayTask(SmsAuthDialog smsAuthDialog, Context c, PayInfo pp, BankCard card, int message) {
		super(c, pp, card, message);
		authDialog = smsAuthDialog;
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
