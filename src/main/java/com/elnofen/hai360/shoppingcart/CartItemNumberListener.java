/*
 * Relays EditView number changes to the cart row: each change refreshes the row's count, and when
 * the bean's hasChanged flag is set, the flag is cleared and INVISIBLE is reported to the row's
 * visibility listener.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.View;

class CartItemNumberListener implements EditView.OnNumberChangeListener {

    final CartItemView cartItem;

    CartItemNumberListener(CartItemView cartView) {
        cartItem = cartView;
    }

    @Override
    public void onNumberChanged() {
        cartItem.updateCount();
        if (cartItem.visibilityListener != null && cartItem.goodsBean.hasChanged) {
            cartItem.goodsBean.hasChanged = false;
            cartItem.visibilityListener.onVisiableChange(cartItem, View.INVISIBLE);
        }
    }
}
