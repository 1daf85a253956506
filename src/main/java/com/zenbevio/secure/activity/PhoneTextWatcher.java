/*
 * Keeps the phone field formatted by TextFormatter.formatPhone, with the cursor carried through a
 * FormattedInput. It moves focus to the SMS code field when the edited text is 13 characters long
 * and posts message 1 after every edit.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.FormattedInput;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;

class PhoneTextWatcher extends SimpleTextWatcher {
    final PayMain payMain;

    PhoneTextWatcher(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removed during the write-back because setText would re-enter this watcher; it is
        // reattached before the length check.
        payMain.phoneView.removeTextChangedListener(this);
        FormattedInput editTextEvent = new FormattedInput(s.toString(), payMain.phoneView.getSelectionStart());
        TextFormatter.formatPhone(editTextEvent);
        payMain.phoneView.setText(editTextEvent.text);
        payMain.phoneView.setSelection(editTextEvent.selection);
        payMain.phoneView.addTextChangedListener(this);
        if (s.length() == 13) {
            payMain.authCodeView.setFocusable(true);
            payMain.authCodeView.setFocusableInTouchMode(true);
            payMain.authCodeView.requestFocus();
        }
        payMain.handler.obtainMessage(1).sendToTarget();
    }
}
