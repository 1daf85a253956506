/*
 * Drives the SMS screen's resend button from the countdown. The button is disabled and shows the
 * remaining whole seconds on each tick, and it is re-enabled with a fixed label when the countdown
 * ends.
 */
package com.zenbevio.secure.activity;

import com.zenbevio.secure.R;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class SmsCountdownListener
        implements SendSmsTimeCount.OnTimeTick {

    final PayAuthSms activity;

    SmsCountdownListener(PayAuthSms authsms) {
        activity = authsms;
    }

    @Override
    public void onFinish() {
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText("获取");
    }

    @Override
    public void onTick(long l) {
        activity.resendButton.setEnabled(false);
        // Milliseconds are truncated to seconds, so 30999 ms shows as 30.
        activity.resendButton.setText(activity.getString(R.string.ll_auth_code_count_down, Long.valueOf(l / 1000L)));
    }
}
