package com.elnofen.hai360.goods;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clamps the typed quantity: at or above the smaller of maxQuantity and stock it is set to that value; at or below
 * quantity it is set to the smaller of stock and quantity.
 */
class NumberTextWatcher implements TextWatcher {
	final NumberView view;

	NumberTextWatcher(NumberView view) {
		this.view = view;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			// Non-digit text would throw here; the edit is assumed to accept digits only.
			int number = Integer.parseInt(s.toString());
			int upper = Math.min(view.maxQuantity, view.stock);
			if (number >= upper) {
				// The watcher is removed during setText so rewriting the value does not call it
				// again.
				view.numberEdit.removeTextChangedListener(view.textWatcher);
				view.numberEdit.setText("" + upper);
				view.numberEdit.setSelection(view.numberEdit.length());
				view.numberEdit.addTextChangedListener(view.textWatcher);
				view.addButton.setEnabled(false);
				view.subButton.setEnabled(true);
			} else if (number <= view.quantity) {
				view.numberEdit.removeTextChangedListener(view.textWatcher);
				view.numberEdit.setText("" + Math.min(view.stock, view.quantity));
				view.numberEdit.setSelection(view.numberEdit.length());
				view.numberEdit.addTextChangedListener(view.textWatcher);
				view.addButton.setEnabled(true);
				view.subButton.setEnabled(false);
			} else {
				view.subButton.setEnabled(true);
				view.addButton.setEnabled(true);
			}
		}
	}
}
