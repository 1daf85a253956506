/*
 * Keeps the ID-number field formatted as the user types and moves focus on when the entry is
 * complete. Each edit is reformatted by TextFormatter.formatIdCard on a FormattedInput that
 * carries both the text and the cursor, then written back. A short entry is then stripped of
 * lowercase x, and at length 20 focus moves to the first visible field among expiry, CVV2 and
 * phone. Every edit ends by posting message 1 to PayMain's handler.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.FormattedInput;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;

class IdCardTextWatcher extends SimpleTextWatcher {
    final PayMain payMain;

    IdCardTextWatcher(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached while writing back, since setText would otherwise call this watcher again and
        // recurse; it is reattached only after both possible writes are done.
        payMain.idCardView.removeTextChangedListener(this);
        FormattedInput editTextEvent = new FormattedInput(s.toString(), payMain.idCardView.getSelectionStart());
        TextFormatter.formatIdCard(editTextEvent);
        payMain.idCardView.setText(editTextEvent.text);
        payMain.idCardView.setSelection(editTextEvent.selection);
        // Any lowercase x in text shorter than 20 characters is dropped, so an x survives only at
        // full length.
        if (editTextEvent.text.contains("x") && editTextEvent.text.length() < 20) {
            payMain.idCardView.setText(editTextEvent.text.replaceAll("x", ""));
        }
        payMain.idCardView.addTextChangedListener(this);
        // Focus moves only while this field holds focus, so text set while another field is
        // focused does not pull focus away.
        if (payMain.idCardView.isFocused() && editTextEvent.text.length() == 20) {
            if (payMain.validTimeLayout.getVisibility() == View.VISIBLE) {
                payMain.validTimeView.setFocusable(true);
                payMain.validTimeView.setFocusableInTouchMode(true);
                payMain.validTimeView.requestFocus();
            } else if (payMain.cvv2Layout.getVisibility() == View.VISIBLE) {
                payMain.cvv2View.setFocusable(true);
                payMain.cvv2View.setFocusableInTouchMode(true);
                payMain.cvv2View.requestFocus();
            } else {
                payMain.phoneView.setFocusable(true);
                payMain.phoneView.setFocusableInTouchMode(true);
                payMain.phoneView.requestFocus();
            }
        }
        payMain.handler.obtainMessage(1).sendToTarget();
    }
}
