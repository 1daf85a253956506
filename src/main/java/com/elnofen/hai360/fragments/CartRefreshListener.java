/*
 * When the cart adapter reports a data change, redraws the visible rows of the cart list; nothing
 * happens while the list is null.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.shoppingcart.CartAdapter;

class CartRefreshListener implements CartAdapter.CartSelectListener
{
    final CartListFragment fragment;

    CartRefreshListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged()
    {
        if (fragment.listView != null)
        {
            fragment.listView.invalidateViews();
        }
    }
}
