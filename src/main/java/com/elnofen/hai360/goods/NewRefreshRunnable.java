/*
 * Ends the owning activity's pull-to-refresh state when run, by calling onRefreshComplete on its
 * list.
 */
package com.elnofen.hai360.goods;

class NewRefreshRunnable implements Runnable {
    final AdCollectGoodsNewActivity owner;

    NewRefreshRunnable(AdCollectGoodsNewActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.mPullToRefreshListView.onRefreshComplete();
    }
}
