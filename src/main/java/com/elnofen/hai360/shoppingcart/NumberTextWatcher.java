package com.elnofen.hai360.shoppingcart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for the quantity field; it clamps typed values into the stock range and reports
 * every non-empty change.
 */
class NumberTextWatcher implements TextWatcher {

    final EditView editView;

    NumberTextWatcher(EditView view) {
        editView = view;
    }

    /**
     * This method is called to notify you that, within <code>s</code>, the
     * <code>count</code> characters beginning at <code>start</code> have just
     * replaced old text that had length <code>before</code>. It is an error to
     * attempt to make changes to <code>s</code> from this callback.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This method is called to notify you that, within <code>s</code>, the
     * <code>count</code> characters beginning at <code>start</code> are about
     * to be replaced by new text with length <code>after</code>. It is an error
     * to attempt to make changes to <code>s</code> from this callback.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This method is called to notify you that, somewhere within
     * <code>s</code>, the text has been changed.
     * It is legitimate to make further changes to <code>s</code> from
     * this callback, but be careful not to get yourself into an infinite
     * loop, because any changes you make will cause this method to be
     * called again recursively.
     * (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes
     * and invalidated the offsets.  But if you need to know here,
     * you can use {@link android.text.Spanned#setSpan} in {@link #onTextChanged}
     * to mark your place and then look up from here where the span
     * ended up.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field is left as it is, so the user can clear it before typing a new number.
        if (s.length() > 0) {

            editView.shoppingcartGoodsBean.hasChanged = true;

            // The field is assumed to hold only digits; a value too large for an int makes
            // parseInt throw.
            int num = Integer.parseInt(s.toString());
            // Too large: the text is rewritten to the stock count, e.g. typing 25 with storeNums
            // 12 shows 12.
            if (num > editView.storeNums) {
                num = editView.storeNums;
                // The watcher is detached while rewriting so setText does not call this method
                // again.
                editView.numberInput.removeTextChangedListener(editView.textWatcher);
                editView.numberInput.setText("" + num);
                // Puts the cursor at the end of the rewritten number.
                editView.numberInput.setSelection(editView.numberInput.length());
                editView.numberInput.addTextChangedListener(editView.textWatcher);
            } else if (num == 0) {
                // Zero becomes 1, or 0 when storeNums is 0, so an out-of-stock item cannot be
                // raised to 1.
                num = Math.min(editView.storeNums, 1);
                editView.numberInput.removeTextChangedListener(editView.textWatcher);
                editView.numberInput.setText("" + num);
                editView.numberInput.setSelection(editView.numberInput.length());
                editView.numberInput.addTextChangedListener(editView.textWatcher);
            }
            // The clamped value, not the typed one, is what gets coloured and reported.
            editView.updateNumberColor(num);

            if (editView.numberChangeListener != null) {
                editView.numberChangeListener.onNumberChanged();
            }
        }
    }
}
