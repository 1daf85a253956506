/*
 * Opens the detail page for a tapped recommended goods. The gallery supplies the row, and the
 * column comes from activity.childIndex, which ShoppingCartTouchListener sets from the touch
 * position. Together they pick the goods through getGoodsByRowColumn. A tap on an empty slot, or
 * before the adapter exists, does nothing.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.utils.Analytics;

class RecommendItemClickListener implements AdapterView.OnItemClickListener{

	final ShoppingCartActivity activity;
	
	RecommendItemClickListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		if (activity.mRecommendAdapter != null) {
			GoodsBean bean = activity.mRecommendAdapter.getGoodsByRowColumn(arg2, activity.childIndex);
			if (bean != null) {
				Analytics.onEvent(activity, "empty_cart_hot_item_click");
				Intent intent = new Intent(activity, GoodsDetailActivity.class);
				intent.putExtra("goods_id", bean.spuId);
				intent.putExtra("sku_id", bean.skuId);
				activity.startActivity(intent);
			}
		}
	}

}
