/*
 * Applies a server list of already-stored sku ids to GodActivity's goods. It then hands the list
 * to the thumbnail adapter and refreshes both the thumbnail strip and the pager adapter. Matching
 * ignores case, each id flags at most the first matching bean, and no existing flag is cleared. A
 * failed reply changes nothing.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.SkuListResult;

class GodStoreCheckCallback implements RequestSender.Callback {
	final GodActivity activity;

	GodStoreCheckCallback(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean baseResultBean) {
		if (baseResultBean.isSucceed()) {
			SkuListResult bean = (SkuListResult) baseResultBean;
			String[] skuIds = bean.skuIds;
			if (skuIds != null) {
				for (int i = 0; i < skuIds.length; i++) {
					// Requires mRecommendGoodsResultBean and its goods list to be non-null. The
					// cost is ids times goods comparisons; for example, 10 ids against 40 goods is
					// up to 400.
					for(GoodsBean goods:activity.mRecommendGoodsResultBean.goodsBeans){
						if(goods.skuId.equalsIgnoreCase(skuIds[i])){
							goods.isStore = true;
							break;
						}
					}
				}
			}

			activity.mGodImageAdapter.setGoods(activity.mRecommendGoodsResultBean.goodsBeans);
			activity.mGodImageAdapter.notifyDataSetChanged();
			activity.mAdapter.notifyDataSetChanged();
		}
	}
}
