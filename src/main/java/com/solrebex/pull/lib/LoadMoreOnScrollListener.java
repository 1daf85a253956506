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
            listView.loadMoreListener.onLoadMore();
            // Set after the call, so a listener that finishes synchronously is overwritten back to
            // loading.
            listView.loading = true;
            listView.updateLoadMoreView();
        }
    }
}
