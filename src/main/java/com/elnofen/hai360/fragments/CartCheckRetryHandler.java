package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

/**
 * Checks the cart again and keeps retrying until the request succeeds.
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
            // Each failure sends the request again with fresh JSON and no limit; the dialog stays
            // open until a success.
            fragment.retryCheckCart(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
        }
    }
}
