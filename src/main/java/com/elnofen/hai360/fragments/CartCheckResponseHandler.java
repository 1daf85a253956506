/*
 * Receives the result of a cart check for the cart list fragment. The dialog is closed first on
 * either outcome. A success stores the result on the fragment and lets applyCheckResult() act on
 * it; a failure toasts the server message.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

class CartCheckResponseHandler implements RequestSender.Callback
{
    final CartListFragment fragment;

    CartCheckResponseHandler(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        fragment.hideProgressDialog();
        if (result.isSucceed())
        {
            // applyCheckResult() takes no argument, so the result must already be on the fragment
            // when it runs.
            fragment.checkResult = (CheckShoppingcartResultBean) result;
            fragment.applyCheckResult();
        }
        else
        {
            App.showShortToast(result.msg);
        }
    }
}
