/*
 * PayTask started by SmsDialogController.resendSms to request a new SMS code. Only success has an
 * effect: it writes a sent-to message with the phone into the controller's send-info view.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.R;
import com.zenbevio.secure.pay.PayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

class ResendSmsTask extends PayTask {

	final SmsDialogController controller;
	/**
	 * Already formatted by DialogUtils.formatPhone in resendSms and used only for the success
	 * text.
	 */
	private final String phone;

	ResendSmsTask(SmsDialogController dialogController, final Context context,
			PayInfo payParams, BankCard card, int message, String phone) {
		super(context, payParams, card, message);
		this.controller = dialogController;
		this.phone = phone;
	}

	@Override
	public void onSuccess() {
		String str = context.getString(R.string.ll_sms_send_info, phone);
		controller.sendInfoView.setText(str);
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
