/*
 * Registered on PayMain's expiry field alongside its click handler; both call showValidTimePicker,
 * which opens nothing while its dialog is still showing.
 */
package com.zenbevio.secure.activity;

import android.view.View;

/**
 * The picker opens when the field gains focus.
 */
class ValidTimeFocusListener implements View.OnFocusChangeListener {
    final PayMain payMain;

    ValidTimeFocusListener(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            payMain.showValidTimePicker();
        }
    }
}
