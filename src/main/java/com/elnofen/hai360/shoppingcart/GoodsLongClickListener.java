package com.elnofen.hai360.shoppingcart;

import android.view.View;

class GoodsLongClickListener implements View.OnLongClickListener {

    final CartItemView cartView;

    GoodsLongClickListener(CartItemView cartView) {
        this.cartView = cartView;
    }

    /**
     * long click the item to ask whether to delete it
     */
    @Override
    public boolean onLongClick(View v) {
        cartView.showDeleteDialog();
        return true;
    }
}
