/*
 * Runnable that ends the ad-collect list's pull-to-refresh state and redraws its goods adapter so
 * newly loaded rows appear.
 */
package com.elnofen.hai360.goods;

class AdCollectRefreshRunnable implements Runnable {

	final AdCollectGoodsActivity activity;

	AdCollectRefreshRunnable(AdCollectGoodsActivity adCollectGoodsActivity) {
		this.activity = adCollectGoodsActivity;
	}

	@Override
	public void run() {
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.mGoodsAdapter.notifyDataSetChanged();
	}

}
