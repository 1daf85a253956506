/*
 * Opens the goods detail screen for the store item whose view was clicked. It reads the StoreBean
 * from the view's tag and passes its ids and validity as extras.
 */
package com.elnofen.hai360.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.StoreBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;

class StoreItemClickListener implements View.OnClickListener {
	
	final StoreAdapter adapter;
	
	StoreItemClickListener(StoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
		// The tag is set by StoreAdapter.bindStore, so every view given this listener carries its
		// StoreBean.
		StoreBean bean = (StoreBean)v.getTag();
		// The bean's htag is recorded in App before the detail screen starts, so it is already set
		// when that screen opens.
		App.setRefererTag(bean.htag);
		Log.i("StoreListAdapter", "htag: " + bean.htag);
		// The detail screen receives "sku_id", "goods_id" (taken from spuId) and "is_valid".
		intent.putExtra("sku_id", bean.skuId);
		intent.putExtra("goods_id", bean.spuId);
		intent.putExtra("is_valid", bean.isValid);
		adapter.context.startActivity(intent);
	}

}
