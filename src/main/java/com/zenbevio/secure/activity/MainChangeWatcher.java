/*
 * Posts message 2 to the payment screen's handler after every text change. MainHandler maps
 * message 2 to updateNextButton.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class MainChangeWatcher extends SimpleTextWatcher {

    MainChangeWatcher(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.handler.obtainMessage(2).sendToTarget();
    }

    final PayMain activity;
}
