/*
 * Validates a four-character ID input. It strips lowercase "x" typed before the fourth position,
 * and enables the next button only for exactly four non-space characters.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class CardIdTextWatcher extends SimpleTextWatcher {

    final PayAuthIdCard card;

    CardIdTextWatcher(PayAuthIdCard authidcard) {
        card = authidcard;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (editable.toString().contains("x") && editable.toString().length() < 4) {
            // setText re-enters this method with the stripped text, so the button state follows
            // the cleaned value. For example, "1x" becomes "1" and the button stays disabled.
            card.idInput.setText(editable.toString().replaceAll("x", ""));
        }
        if (editable.toString().replaceAll(" ", "").length() == 4) {
            card.nextButton.setEnabled(true);
        } else {
            card.nextButton.setEnabled(false);
        }
    }
}
