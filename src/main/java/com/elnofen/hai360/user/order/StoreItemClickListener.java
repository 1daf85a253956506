/*
 * Opens GoodsDetailActivity for the store item whose view was clicked. It reads the StoreBean that
 * StoreListAdapter.bindStoreItem put in the view's tag, records its htag through
 * App.setRefererTag, and passes skuId, spuId and isValid as the sku_id, goods_id and is_valid
 * extras.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.StoreBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;

class StoreItemClickListener implements View.OnClickListener {
	final StoreListAdapter storeAdapter;
    
    StoreItemClickListener(StoreListAdapter storeadapter)
    {
    	storeAdapter = storeadapter;
    }

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(storeAdapter.context, GoodsDetailActivity.class);
        StoreBean store = (StoreBean) v.getTag();
        App.setRefererTag(store.htag);
        Log.i("StoreListAdapter", "htag: " + store.htag);
        intent.putExtra("sku_id", store.skuId);
        intent.putExtra("goods_id", store.spuId);
        intent.putExtra("is_valid", store.isValid);

        storeAdapter.context.startActivity(intent);
	}
}
