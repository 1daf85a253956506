/*
 * As a Runnable, the refresh-complete call can be handed to anything that runs tasks later;
 * mPullToRefreshListView must be non-null when run() executes.
 */
package com.elnofen.hai360.fragments;

/**
 * Calls onRefreshComplete() on the home pull-to-refresh list.
 */
class HomeRefreshRunnable implements Runnable
{
    final HomeFragment fragment;

    HomeRefreshRunnable(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.mPullToRefreshListView.onRefreshComplete();
    }
}
