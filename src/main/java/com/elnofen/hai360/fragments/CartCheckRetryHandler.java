package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

/**
 * Checks the cart again, and once more through retryCheckCart when the request fails.
 */
class CartCheckRetryHandler implements RequestSender.Callback
{
    final CartListFragment fragment;

    CartCheckRetryHandler(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            fragment.hideProgressDialog();
            fragment.checkResult = (CheckShoppingcartResultBean) result;
            fragment.applyCheckResult();
        }
        else
        {
            // A failure sends the check once more with fresh JSON; that reply closes the dialog.
            fragment.retryCheckCart(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
        }
    }
}
