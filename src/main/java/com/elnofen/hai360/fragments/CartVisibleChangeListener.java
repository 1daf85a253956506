/*
 * Reacts when a cart item view reports a visibility change. A null view or an INVISIBLE state
 * first refreshes the cart state and sends a new check request under the fragment's lock. Every
 * call then refreshes the submit button and cart state from the current item count.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.shoppingcart.CartItemView;

class CartVisibleChangeListener implements CartItemView.VisibilityListener
{
    final CartListFragment fragment;

    CartVisibleChangeListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onVisiableChange(CartItemView cartItemView, int visibility)
    {
        if (cartItemView == null || visibility == View.INVISIBLE)
        {
            fragment.updateCartState(App.getCartInfo().getTotalItemCount());
            synchronized (fragment.lock)
            {
                fragment.showSubmitProgress();
                fragment.requestCheckCart(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
            }
        }
        fragment.updateSubmitButton();
        int itemCount = App.getCartInfo().getTotalItemCount();
        fragment.updateCartState(itemCount);
        // getActivity() can return null once the fragment is detached, and then the badge reset is
        // skipped.
        Hai360Activity activity = (Hai360Activity) fragment.getActivity();
        if (activity != null)
        {
            activity.resetShoppingCartNumber();
        }
    }
}
