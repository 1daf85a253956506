/*
 * Ends the pull-to-refresh spinner on NewOddActivity's list and redraws its rows; it touches
 * views, so it has to run on the UI thread.
 */
package com.elnofen.hai360.home.model;

class NewOddRefreshRunnable implements Runnable {
	final NewOddActivity activity;

	NewOddRefreshRunnable(NewOddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.mNewOddAdapter.notifyDataSetChanged();
	}
}
