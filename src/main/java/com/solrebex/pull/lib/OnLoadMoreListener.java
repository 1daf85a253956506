/*
 * Callback a PullToRefreshListView invokes when more items should load.
 */
package com.solrebex.pull.lib;

public interface OnLoadMoreListener {
    void onLoadMore();
}
