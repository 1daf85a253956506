/*
 * Handles the server reply to an add-to-cart request sent by GlobalItemClickListener. On success
 * the reply is cast to a shopping-cart result, stored as the app's cart info, and a confirmation
 * toast appears. On failure the server's message is shown instead.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

class AddToCartCallback implements RequestSender.Callback {
    final GlobalItemClickListener owner;

    AddToCartCallback(GlobalItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseResultBean baseResultBean) {

        if(baseResultBean.isSucceed()){
            App.setCartInfo((ShoppingCartResultBean) baseResultBean);
            App.showShortToast("商品已成功加入购物车");
        } else{
            App.showShortToast(baseResultBean.msg);
        }
    }
}
