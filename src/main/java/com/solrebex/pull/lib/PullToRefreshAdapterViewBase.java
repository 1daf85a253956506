/*
 * Fits PullToRefreshBase to a ListView. The list is wrapped in a FrameLayout so an empty view can
 * sit over it. The two readiness checks are taken from the positions of the list's first and last
 * children. As the list's scroll listener, it hides the back-to-top view at the top and reports
 * reaching the end. The subclass's createRefreshableView must return a ListView, because
 * getAdapterView casts refreshableView.
 */
package com.solrebex.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solrebex.pull.lib.header.EmptyViewHost;

/**
 * Pull-to-refresh around a list: the list sits in a frame that also holds the empty view, and
 * scrolling tells the last-item listener when the last row is on screen.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase implements AbsListView.OnScrollListener {
    /**
     * Set by addRefreshableView while the superclass constructor runs. It has no initializer, so
     * that value is not overwritten afterwards.
     */
    private FrameLayout refreshableViewHolder;
    private View emptyView;
    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // The list already exists here, because the superclass constructor has called
        // createRefreshableView.
        getAdapterView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        getAdapterView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAdapterView().setOnScrollListener(this);
    }

    public ListView getAdapterView() {
        return (ListView) refreshableView;
    }

    public void setListAdapter(ListAdapter adapter) {
        getAdapterView().setAdapter(adapter);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    protected void addRefreshableView(Context context, View view) {
        refreshableViewHolder = new FrameLayout(context);
        refreshableViewHolder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height 0 with weight 1 lets the frame take all the height the header leaves.
        addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Puts the view over the list, which shows it while the adapter is empty.
     */
    public final void setEmptyView(View newEmptyView) {
        // Removing the previous empty view keeps at most one empty view in the frame.
        if (emptyView != null) {
            refreshableViewHolder.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // A view can have only one parent, and adding it elsewhere while it still has one
            // throws IllegalStateException.
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // An EmptyViewHost list is handed the view directly. Otherwise ListView.setEmptyView
        // switches between the list and the view as the adapter empties and fills.
        if (refreshableView instanceof EmptyViewHost) {
            ((EmptyViewHost) refreshableView).setEmptyViewDirect(newEmptyView);
        } else {
            getAdapterView().setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getAdapterView();
        // An empty list counts as ready, so pulling still works with no rows.
        if (list.getChildCount() == 0) {
            return true;
        }
        // Ready only when adapter position 0 is the first visible row and its top is not above the
        // top padding. For example, with padding 8 a top of 8 is ready, while a top of 3 means the
        // list is partly scrolled.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getAdapterView();
        int children = list.getChildCount();
        if (children == 0) {
            return true;
        }
        // This mirrors the pull-down check for the end of the list. For example, with height 800
        // and no bottom padding, a last child whose bottom is 800 is ready.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Resetting the distance means the button reappears only after another full screen of
        // scrolling.
        if (firstVisibleItem == 0 && backTopView != null) {
            backTopView.setVisibility(View.GONE);
            scrollDistance = 0f;
        }
        // This fires on every scroll callback while the end is shown, not once. Checking
        // visibleItemCount > 0 skips callbacks for an empty list.
        if (onLastItemVisibleListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            ListView list = getAdapterView();
            onLastItemVisibleListener.onLastItemVisible(
                    totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
