/*
 * Enables the SMS screen's next button only while the code has exactly six characters once spaces
 * are removed. For example, "123 456" counts as 6 and enables the button, while 5 or 7 characters
 * disable it.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class SmsCodeTextWatcher extends SimpleTextWatcher {

    final PayAuthSms activity;

    SmsCodeTextWatcher(PayAuthSms authsms) {
        activity = authsms;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (editable.toString().replaceAll(" ", "").length() == 6) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setEnabled(false);
        }
    }
}
