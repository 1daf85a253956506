/*
 * When a cart item view fires its scroll-hidden callback, redraws the visible rows of the cart
 * list; nothing happens while the list is null.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.shoppingcart.CartItemView;

class CartChangeListener implements CartItemView.ScrollHideListener
{
    final CartListFragment fragment;

    CartChangeListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollHidden()
    {
        if (fragment.listView != null)
        {
            fragment.listView.invalidateViews();
        }
    }
}
