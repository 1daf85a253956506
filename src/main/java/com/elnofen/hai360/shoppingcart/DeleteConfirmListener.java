/*
 * Positive button of a cart row's delete confirmation dialog: it closes the dialog, logs the
 * cart_order_del event, then has the row pass ACTION_DELETE to its DeleteListener.
 */
package com.elnofen.hai360.shoppingcart;

import android.app.AlertDialog;
import android.view.View;

import com.elnofen.hai360.utils.Analytics;

class DeleteConfirmListener implements View.OnClickListener {

    final CartItemView cartView;
    final AlertDialog dialog;

    DeleteConfirmListener(CartItemView cartView, AlertDialog dialog) {
        this.cartView = cartView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.cancel();
        Analytics.onEvent(cartView.getContext(), "cart_order_del");
        cartView.onDeleteClicked();
    }
}
