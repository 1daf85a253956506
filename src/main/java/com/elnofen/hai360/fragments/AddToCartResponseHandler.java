/*
 * Handles the server reply to an add-to-cart request made from the goods-detail fragment. On
 * success it marks every returned order and goods entry as checked, stores the cart globally
 * through App, shows the cart badge with the total item count and toasts a confirmation. On
 * failure it toasts the server message. The progress dialog is hidden on both paths.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

class AddToCartResponseHandler implements RequestSender.Callback
{
    final GoodsDetailOneFragment fragment;

    AddToCartResponseHandler(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            fragment.hideProgressDialog();
            ShoppingCartResultBean cartResultBean = (ShoppingCartResultBean) result;
            // The global cart and the badge change only when at least one order came back; a
            // missing or empty order list leaves the previous cart info in place and shows no
            // toast.
            if (cartResultBean != null && cartResultBean.orderBeans != null && cartResultBean.orderBeans.size() > 0)
            {
                for (int i = 0; i < cartResultBean.orderBeans.size(); i++)
                {
                    // Both the order flag and each goods flag are set, so the stored cart starts
                    // fully selected.
                    cartResultBean.orderBeans.get(i).isChecked = true;
                    for (int j = 0; j < cartResultBean.orderBeans.get(i).shoppingcartGoodsBeans.size(); j++)
                    {
                        cartResultBean.orderBeans.get(i).shoppingcartGoodsBeans.get(j).isChecked = true;
                    }
                }
                // The cart is stored before the badge reads it back through App.getCartInfo(), so
                // the count shown comes from this reply.
                App.setCartInfo(cartResultBean);
                fragment.activity.getShoppingCartView().setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int count into text, so a count of 3 becomes
                // "3".
                fragment.activity.getShoppingCartView().setText("" + App.getCartInfo().getTotalItemCount());
                App.showShortToast("商品已成功加入购物车");
            }
        }
        else
        {
            fragment.hideProgressDialog();
            App.showShortToast(result.msg);
        }
    }
}
