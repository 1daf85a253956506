/*
 * Opens the goods detail screen for a goods row tapped in OrderExpandableAdapter, after recording
 * that item's referer tag app-wide.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.OrderGoodsBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;

class GoodsItemClickListener implements View.OnClickListener {
	final OrderExpandableAdapter adapter;

	GoodsItemClickListener(OrderExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The bean comes from the keyed tag that OrderExpandableAdapter.getChildView sets on each
		// goods row; a view without that tag gives null, and the next line throws.
		OrderGoodsBean goodsBean = (OrderGoodsBean) v.getTag(R.layout.item_order_goods);
        App.setRefererTag(goodsBean.htag);
        Log.i("OrderGoodsBeanxxx", "htag: "+goodsBean.htag);
        // The adapter's context starts the activity; the sku_id extra carries productId and
        // goods_id carries goodsId.
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
		String productId = goodsBean.productId;
        intent.putExtra("sku_id", goodsBean.productId);
        intent.putExtra("goods_id", goodsBean.goodsId);
		adapter.context.startActivity(intent);
	}
}
