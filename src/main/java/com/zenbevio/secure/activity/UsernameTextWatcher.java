/*
 * Posts message 1 to PayMain's handler after every edit of the name field, without changing its
 * text or focus.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class UsernameTextWatcher extends SimpleTextWatcher {
    final PayMain payMain;

    UsernameTextWatcher(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void afterTextChanged(Editable s) {
        payMain.handler.obtainMessage(1).sendToTarget();
    }
}
