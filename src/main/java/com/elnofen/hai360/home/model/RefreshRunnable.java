/*
 * Ends a GlobalActivity pull-to-refresh without a request, redrawing the list from the data it
 * already holds.
 */
package com.elnofen.hai360.home.model;

class RefreshRunnable implements Runnable {
	final GlobalActivity activity;

	RefreshRunnable(GlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.mGoodsAdapter.notifyDataSetChanged();
	}

}
