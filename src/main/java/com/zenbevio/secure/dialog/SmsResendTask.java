/*
 * PayTask started by SmsAuthDialog.resendSms to request a new code. Every callback here is empty,
 * so the visible effect of a resend is the countdown that resendSms starts itself.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.pay.PayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

class SmsResendTask extends PayTask {

	final SmsAuthDialog authDialog;


	SmsResendTask(SmsAuthDialog smsAuthDialog, final Context c, PayInfo payParams, BankCard card, int message) {
		super(c, payParams, card, message);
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
	}

}
