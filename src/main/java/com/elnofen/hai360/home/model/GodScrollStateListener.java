/*
 * When GodActivity's horizontal thumbnail list comes to rest, requests the next page of goods if
 * the last visible thumbnail is within 5 of the end of the loaded list.
 */
package com.elnofen.hai360.home.model;

import kim.widget.HorizontalListView;

class GodScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {
	final GodActivity activity;

	GodScrollStateListener(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
		if (HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE == scrollState) {
			// For example, with 30 goods and last visible position 26, 30 - 26 = 4 < 5, so page +
			// 1 is requested. Only the idle state triggers this check.
			if (activity.mRecommendGoodsResultBean != null && activity.mRecommendGoodsResultBean.goodsBeans != null && activity.mRecommendGoodsResultBean.goodsBeans.size() > 0
					&& activity.mRecommendGoodsResultBean.goodsBeans.size() - activity.mHorizontalListView.getLastVisiblePosition() < 5) {
				activity.getGoodsList(activity.mRecommendGoodsResultBean.page + 1);
			}
		}
	}
}
