/*
 * Shares the goods at GodActivity's current pager position: records its htag as referer, then
 * passes its name, URL and image to the activity's share method. Nothing happens before a goods
 * list is loaded.
 */
package com.elnofen.hai360.home.model;

import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsBean;

class GodShareClickListener implements View.OnClickListener {
	final GodActivity activity;

	GodShareClickListener(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mRecommendGoodsResultBean != null && activity.mRecommendGoodsResultBean.goodsBeans != null) {
			// mPosition must lie inside the list, or get throws.
			GoodsBean bean = activity.mRecommendGoodsResultBean.goodsBeans.get(activity.mPosition);
			App.setRefererTag(bean.htag);
			activity.share(bean.name, bean.url, bean.paiyunimg);
		}
	}
}
