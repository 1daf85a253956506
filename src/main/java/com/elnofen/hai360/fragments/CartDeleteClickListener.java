/*
 * Starts removing one goods entry from the cart when its delete action fires. It takes the bean
 * bound to the item view, shows the progress dialog and sends the delete request with the bean's
 * combineId and isSimple.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.shoppingcart.CartItemView;

class CartDeleteClickListener implements CartItemView.DeleteListener
{
    final CartListFragment fragment;

    CartDeleteClickListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(CartItemView cartItemView, int currentPageIndex)
    {
        ShoppingcartGoodsBean goodsBean = cartItemView.getShoppingcartGoodsBean();
        fragment.showProgressDialog();
        // The listener passes itself to the handler, which reaches the fragment through this
        // listener's fragment field.
        RequestSender.deleteCartGoods(goodsBean.combineId, goodsBean.isSimple, new CartDeleteResponseHandler(this));
    }
}
