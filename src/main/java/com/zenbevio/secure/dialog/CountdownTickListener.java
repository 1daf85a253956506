/*
 * Drives the controller's resend button from the SMS countdown: disabled with a seconds-left label
 * while ticking, re-enabled with a fixed label once finished.
 */
package com.zenbevio.secure.dialog;

import com.zenbevio.secure.R;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class CountdownTickListener implements SendSmsTimeCount.OnTimeTick {

	final SmsDialogController controller;

	CountdownTickListener(SmsDialogController dialogController) {
		controller = dialogController;
	}

	@Override
	public void onFinish() {
		controller.resendButton.setEnabled(true);
		controller.resendButton.setText("获取");
	}

	@Override
	public void onTick(long remain) {
		controller.resendButton.setEnabled(false);

		// Integer division floors the value, so remain 4500 shows as 4.
		Long remainSeconds = Long.valueOf(remain / 1000);
		String text = controller.context.getString(R.string.ll_auth_code_count_down, remainSeconds);
		controller.resendButton.setText(text);
	}
	
}
