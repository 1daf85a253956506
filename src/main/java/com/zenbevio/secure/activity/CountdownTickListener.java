/*
 * Drives the payment screen's resend button from the SMS countdown. The button stays disabled and
 * shows the remaining seconds while the countdown runs; when it finishes, the activity updates the
 * button and its label is reset.
 */
package com.zenbevio.secure.activity;

import com.zenbevio.secure.R;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * 倒计时
 */
class CountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final PayMain activity;

    CountdownTickListener(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void onFinish() {
        activity.updateResendButton();
        // The label is set after updateResendButton, so it is the last text written when the
        // countdown ends.
        activity.resendButton.setText(R.string.ll_button_obtain);
    }

    @Override
    public void onTick(long l) {
        activity.resendButton.setEnabled(false);
        // Milliseconds are truncated to whole seconds, so 59500 ms shows as 59.
        activity.resendButton.setText(activity.getString(R.string.ll_auth_code_count_down, Long.valueOf(l / 1000L)));
    }
}
