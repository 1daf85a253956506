/*
 * Applies the server's reply to a cart delete. On success the returned cart replaces the global
 * one and the adapter gets its orders. If items remain and the first order is checked, a new check
 * request goes out. The cart state and submit button are then updated, checked orders with no
 * checked goods are unchecked, and the list is redrawn. On failure the server message is toasted.
 * The dialog is hidden first and select-all is cleared last on both paths.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

class CartDeleteResponseHandler implements RequestSender.Callback
{
    final CartDeleteClickListener parent;

    CartDeleteResponseHandler(CartDeleteClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        parent.fragment.hideProgressDialog();
        if (result.isSucceed())
        {
            ShoppingCartResultBean cartInfo = (ShoppingCartResultBean) result;
            App.setCartInfo(cartInfo);
            parent.fragment.adapter.setOrders(App.getCartInfo().orderBeans);
            int itemCount = App.getCartInfo().getTotalItemCount();
            // Only the first order's flag decides whether to re-check. With an itemCount of 0,
            // short-circuit evaluation means get(0) is never reached.
            if (itemCount != 0 && cartInfo.orderBeans.get(0).isChecked)
            {
                // showSubmitProgress and requestCheckCart run as a pair while holding
                // fragment.lock, the same lock CartVisibleChangeListener takes around the same two
                // calls.
                synchronized (parent.fragment.lock)
                {
                    parent.fragment.showSubmitProgress();
                    parent.fragment.requestCheckCart(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
                }
            }
            parent.fragment.updateCartState(itemCount);
            parent.fragment.updateSubmitButton();
            for (ShoppingcartOrderBean bean : App.getCartInfo().orderBeans)
            {
                if (bean.isChecked && !bean.hasCheckedGoods())
                {
                    bean.isChecked = false;
                    // The cache is written once per order that gets unchecked, so two such orders
                    // mean two writes.
                    App.getCartInfo().saveToCache(parent.fragment.getActivity());
                }
            }
            if (parent.fragment.listView != null)
            {
                parent.fragment.listView.invalidateViews();
            }
        }
        else
        {
            App.showShortToast(result.msg);
        }
        // This runs after both outcomes, so select-all is cleared even when the delete failed.
        parent.fragment.setAllChecked(false);
    }
}
