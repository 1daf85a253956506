/*
 * Opens GoodsDetailActivity for the row's bean. Simple goods send their own id as goods_id, and
 * others send goodsId. sku_id is always the bean's id, so for simple goods both extras carry the
 * same value. The row's bean must be set before the click.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.goods.GoodsDetailActivity;

/**
 * the listener to start goods detail
 */
class GoodsDetailClickListener implements View.OnClickListener {

    final CartItemView cartView;

    GoodsDetailClickListener(CartItemView cartView) {
        this.cartView = cartView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cartView.getContext(), GoodsDetailActivity.class);
        if (cartView.goodsBean.isSimple) {
            intent.putExtra("goods_id", cartView.goodsBean.id);
        } else {
            intent.putExtra("goods_id", cartView.goodsBean.goodsId);
        }
        intent.putExtra("sku_id", cartView.goodsBean.id);
        cartView.getContext().startActivity(intent);
    }
}
