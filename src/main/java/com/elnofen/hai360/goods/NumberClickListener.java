/*
 * Steps the quantity field up or down when the add or subtract button is pressed.
 */
package com.elnofen.hai360.goods;

import android.text.TextUtils;
import android.view.View;

class NumberClickListener implements View.OnClickListener {
	final NumberView view;

	NumberClickListener(NumberView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String str = view.numberEdit.getText().toString();
		// An empty field counts as 0.
		int quantity = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
		// Any view other than addButton is treated as subtract.
		if (v == view.addButton) {
			if (quantity < view.stock) {
				quantity = quantity + 1;
			}
		} else {
			// Never goes below 1. For example, "1" stays "1", and an empty field becomes "0".
			if (quantity > 1) {
				quantity = quantity - 1;
			}
		}
		view.numberEdit.setText("" + quantity);
	}
}
