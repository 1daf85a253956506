/*
 * Negative button of a cart row's delete confirmation dialog: it only cancels the dialog, so the
 * row and its goods stay as they were.
 */
package com.elnofen.hai360.shoppingcart;

import android.app.AlertDialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {

    final CartItemView cartView;
    final AlertDialog dialog;

    DeleteCancelListener(CartItemView cartView, AlertDialog dialog) {
        this.cartView = cartView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
