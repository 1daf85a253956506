/*
 * Runnable that only ends the goods list's pull-to-refresh state, with no adapter refresh.
 */
package com.elnofen.hai360.goods;

class GoodsListRefreshRunnable implements Runnable {

	final GoodsListActivity activity;

	GoodsListRefreshRunnable(GoodsListActivity goodsListActivity) {
		this.activity = goodsListActivity;
	}

	@Override
	public void run() {
        activity.mPullToRefreshListView.onRefreshComplete();
	}

}
