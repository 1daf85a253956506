/*
 * Handles clicks on the EditView's buttons. del_btn is passed on to the EditView's stored click
 * listener. Any other view is treated as a step button that moves the typed number by one, within
 * 1 to storeNums, and writes the result back.
 */
package com.elnofen.hai360.shoppingcart;

import android.text.TextUtils;
import android.view.View;

import com.elnofen.hai360.R;

class NumberClickListener implements View.OnClickListener {

    final EditView editView;

    NumberClickListener(EditView view) {
        editView = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_btn) {
            if (editView.clickListener != null) {
                editView.clickListener.onClick(v);
            }
        } else {
            editView.shoppingcartGoodsBean.hasChanged = true;

            String text = editView.numberInput.getText().toString();
            // Empty text counts as 0; for example, 0 with add and storeNums 5 becomes 1, while 0
            // with minus stays 0.
            int number = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
            boolean hasChanged = false;
            if (v == editView.addBtn) {
                if (number < editView.storeNums) {
                    number++;
                    hasChanged = true;
                }
            } else {
                if (number > 1) {
                    number--;
                    hasChanged = true;
                }
            }
            // The text is rewritten even when the number did not move, with the cursor placed at
            // its end.
            editView.numberInput.setText("" + number);
            editView.numberInput.setSelection(editView.numberInput.getText().toString().length());
            // The listener fires only when the number moved; for example, add at 5 with storeNums
            // 5 stays silent, although hasChanged was already set above.
            if (hasChanged && editView.numberChangeListener != null) {
                editView.numberChangeListener.onNumberChanged();
            }
        }
    }
}
