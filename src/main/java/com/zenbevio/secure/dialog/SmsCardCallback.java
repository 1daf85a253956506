/*
 * Receives card-list events for SmsDialogController and opens PayMain when asked. Picking a card
 * other than the current one shows that card. If a countdown is running, it also ends the
 * countdown and hides the send-info text.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.PayMain;
import com.zenbevio.secure.model.BankCard;

class SmsCardCallback implements DialogCallback{

	final SmsDialogController controller;


	SmsCardCallback(SmsDialogController dialogController) {
		controller = dialogController;
	}

	@Override
	public void openPayMain() {
		controller.context.startActivity(new Intent(controller.context, PayMain.class));
	}

	@Override
	public void onCardSelected(BankCard bankCard) {
		// Compares references, so choosing the same object again changes nothing.
		if (controller.selectedCard != bankCard) {
			controller.showCard(bankCard);
			//倒计时未结束时先结束倒计时并隐藏发送信息
			if (!controller.timeCount.isFinish()) {
				controller.timeCount.finish();
				controller.sendInfoView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
