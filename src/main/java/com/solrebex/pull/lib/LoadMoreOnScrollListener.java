package com.solrebex.pull.lib;

class LoadMoreOnScrollListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final PullToRefreshListView listView;

    LoadMoreOnScrollListener(PullToRefreshListView view) {
        listView = view;
    }

    @Override
    public void onLastItemVisible(int i) {
        // Fires only for a non-zero count, when not already loading or refreshing, with more pages
        // and a listener set.
        if ((i != 0) && (!listView.loading) && (listView.hasMore) && (!listView.isRefreshing()) && (listView.loadMoreListener != null)) {
            // Set before the call, so a listener that finishes synchronously clears it again.
            listView.loading = true;
            listView.loadMoreListener.onLoadMore();
            listView.updateLoadMoreView();
        }
    }
}
