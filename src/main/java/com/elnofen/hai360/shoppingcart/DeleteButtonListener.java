/*
 * Sends a click on the row's delete control straight to the row's DeleteListener with
 * ACTION_DELETE, without asking for confirmation.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

    final CartItemView cartView;

    DeleteButtonListener(CartItemView cartView) {
        this.cartView = cartView;
    }

    @Override
    public void onClick(View v) {
        cartView.deleteListener.onDeleteClick(cartView, CartItemView.ACTION_DELETE);
    }
}
