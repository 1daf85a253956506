/*
 * Reformats the card number field after each edit and then tells the owning activity that the
 * number changed. The cursor position is carried through the formatting so that the caret stays
 * where the formatter puts it.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.FormatState;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.SimpleTextWatcher;

class AmountFormatWatcher extends SimpleTextWatcher {

    final PayMain activity;

    AmountFormatWatcher(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText fires every attached watcher, so this watcher is detached first; otherwise
        // afterTextChanged would run again on its own output and loop.
        activity.bankCardNumberView.removeTextChangedListener(this);
        FormatState formatter = new FormatState(editable.toString(),
                activity.bankCardNumberView.getSelectionStart());
        InputFormatter.formatCardNumber(formatter);
        activity.bankCardNumberView.setText(formatter.text);
        activity.bankCardNumberView.setSelection(formatter.selection);
        // The watcher is re-attached only after the text and selection are set, so the next user
        // edit is formatted again.
        activity.bankCardNumberView.addTextChangedListener(this);
        activity.onCardNumberChanged();
    }

}
