/*
 * Routes messages to the payment screen on the handler's thread. Message 1 refreshes the resend
 * button, message 2 refreshes the next button, and any other value is ignored.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    MainHandler(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 1)
            activity.updateResendButton();
        else if (what == 2)
            activity.updateNextButton();
    }

    final PayMain activity;
}
