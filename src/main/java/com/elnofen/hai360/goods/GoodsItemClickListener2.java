/*
 * Opens the goods detail screen for a tapped goods cell, after recording the goods' htag as
 * referer and a list_click analytics event with its goodsId.
 */
package com.elnofen.hai360.goods;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.utils.Analytics;

class GoodsItemClickListener2 implements View.OnClickListener {

    final GoodsGroupAdapter owner;

    GoodsItemClickListener2(GoodsGroupAdapter goodsgrouoadapter) {
        owner = goodsgrouoadapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, GoodsDetailActivity.class);
        // The tag must be the GoodsBean set by GoodsGroupAdapter.bindGoods, and the whole bean
        // travels as the goods extra.
        GoodsBean bean = (GoodsBean) view.getTag();
        App.setRefererTag(bean.htag);
        Analytics.onEvent(owner.context, "list_click", bean.goodsId);
        intent.putExtra("sku_id", bean.skuId);
        intent.putExtra("goods", bean);
        owner.context.startActivity(intent);
    }
}
