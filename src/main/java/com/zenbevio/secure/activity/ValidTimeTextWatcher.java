/*
 * Reacts to each change of the expiry field by moving focus to CVV2 when that section is visible,
 * or to phone otherwise. It then toggles the soft keyboard with HIDE_NOT_ALWAYS.
 */
package com.zenbevio.secure.activity;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class ValidTimeTextWatcher extends SimpleTextWatcher {
    final PayMain payMain;

    ValidTimeTextWatcher(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (payMain.cvv2Layout.getVisibility() == View.VISIBLE) {
            payMain.cvv2View.setFocusable(true);
            payMain.cvv2View.setFocusableInTouchMode(true);
            payMain.cvv2View.requestFocus();
        } else {
            payMain.phoneView.setFocusable(true);
            payMain.phoneView.setFocusableInTouchMode(true);
            payMain.phoneView.requestFocus();
        }
        // Runs after the focus move; toggleSoftInput flips the keyboard's current state rather
        // than forcing it shown or hidden.
        InputMethodManager imm = (InputMethodManager) payMain
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
