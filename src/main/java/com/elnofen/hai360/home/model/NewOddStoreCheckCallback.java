/*
 * Applies a server list of already-stored sku ids to NewOddActivity's goods, then hands the list
 * to its adapter and redraws. Matching ignores case, each id flags at most the first matching
 * bean, and no flag is cleared. A failed reply changes nothing.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.SkuListResult;

class NewOddStoreCheckCallback implements RequestSender.Callback {
	final NewOddActivity activity;

	NewOddStoreCheckCallback(NewOddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean baseResultBean) {
		if (baseResultBean.isSucceed()) {
			SkuListResult bean = (SkuListResult) baseResultBean;
			String[] skuIds = bean.skuIds;
			if (skuIds != null) {
				for (int i = 0; i < skuIds.length; i++) {
					// Requires the result bean and its goods list to be non-null. For example, id
					// "A1" flags a bean with sku "a1", and ids with no matching bean are skipped.
					for(GoodsBean goods:activity.mRecommendGoodsResultBean.goodsBeans){
						if(goods.skuId.equalsIgnoreCase(skuIds[i])){
							goods.isStore = true;
							break;
						}
					}
				}
			}
			activity.mNewOddAdapter.setGoods(activity.mRecommendGoodsResultBean.goodsBeans);
			activity.mNewOddAdapter.notifyDataSetChanged();
		}
	}
}
