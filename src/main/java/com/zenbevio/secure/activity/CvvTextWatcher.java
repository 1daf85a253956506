/*
 * Watches the CVV2 field: once it holds exactly three characters, focus moves to the phone field,
 * and every edit, at any length, posts message 1 to PayMain's handler.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class CvvTextWatcher extends SimpleTextWatcher {
    final PayMain payMain;

    CvvTextWatcher(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 3) {
            payMain.phoneView.setFocusable(true);
            payMain.phoneView.setFocusableInTouchMode(true);
            payMain.phoneView.requestFocus();
        }
        payMain.handler.obtainMessage(1).sendToTarget();
    }
}
