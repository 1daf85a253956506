/*
 * Opens the goods detail screen for a tapped item in the find list. The clicked view's tag must
 * hold a GoodsFindBean. Its referer tag is recorded in App, and its ids and converted goods bean
 * are passed as extras.
 */
package com.elnofen.hai360.find;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsFindBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;

class FindItemClickListener implements View.OnClickListener {
    final GoodsFindAdapter adapter;

    FindItemClickListener(GoodsFindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        GoodsFindBean info = (GoodsFindBean) v.getTag();
        App.setRefererTag(info.htag);
        intent.putExtra("sku_id", info.skuId);
        intent.putExtra("goods_id", info.goodsId);
        intent.putExtra("goods", info.toGoodsBean());
        adapter.context.startActivity(intent);
    }
}
