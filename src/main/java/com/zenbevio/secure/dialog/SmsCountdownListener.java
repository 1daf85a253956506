/*
 * Mirrors CountdownTickListener for SmsAuthDialog: each tick disables resendButton and shows whole
 * seconds left; finishing re-enables it.
 */
package com.zenbevio.secure.dialog;

import com.zenbevio.secure.R;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class SmsCountdownListener implements SendSmsTimeCount.OnTimeTick {

	final SmsAuthDialog dialog;

	SmsCountdownListener(SmsAuthDialog authDialog) {
		dialog = authDialog;
	}

	@Override
	public void onFinish() {
		dialog.resendButton.setEnabled(true);
		dialog.resendButton.setText("获取");
	}

	@Override
	public void onTick(long remain) {
		dialog.resendButton.setEnabled(false);

		// Integer division floors, e.g. remain 59999 shows as 59.
		Long remainSeconds = Long.valueOf(remain / 1000);
		String text = dialog.context.getString(R.string.ll_auth_code_count_down, remainSeconds);

		dialog.resendButton.setText(text);
	}
	
}
