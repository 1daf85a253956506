/*
 * Extends the pull-to-refresh base with a ListView whose footer row asks for the next page of
 * items. createListView builds the list and a hidden footer. Loading then starts either when
 * LoadMoreOnScrollListener reports the last item visible or when the footer is tapped; each
 * trigger sets loading before calling the OnLoadMoreListener. The caller reports back with
 * finishLoadMore and setHasMore, and updateLoadMoreView redraws the footer from the three flags
 * loading, hasMore and loadMoreHidden.
 */
package com.solrebex.pull.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrebex.pull.lib.header.EmptyViewHost;
import com.elnofen.hai360.R;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {
    public TextView loadMoreText;

    OnLoadMoreListener loadMoreListener;
    boolean loading;
    boolean hasMore;
    /**
     * Keeps the footer hidden until setHasMore or a footer tap first clears it.
     */
    private boolean loadMoreHidden = true;
    private View loadMoreProgress;
    private View loadMoreView;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attr) {
        return createListView(context, attr);
    }

    public PullToRefreshListView(Context c) {
        super(c);
        // Each constructor allows scrolling during a refresh and attaches the last-item listener
        // that drives automatic loading.
        setDisableScrollingWhileRefreshing(false);
        setupScrollListener();
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
        setupScrollListener();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
        setupScrollListener();
    }

    public void setHasMore(boolean hasMore2) {
        hasMore = hasMore2;
        loadMoreHidden = false;
        updateLoadMoreView();
    }

    /**
     * Sets visibility directly without touching the flags, so the next updateLoadMoreView call can
     * override it.
     */
    public void setMoreViewVisable(boolean visable) {
        if (visable){
            loadMoreView.setVisibility(View.VISIBLE);
        }else {
            loadMoreView.setVisibility(View.GONE);
        }

    }

    /**
     * Footer states in order of priority. Hidden gives GONE. No more items gives a disabled footer
     * with the end text and no spinner or arrow. Otherwise the footer is enabled and shows a
     * spinner while loading, or an arrow icon with the spinner INVISIBLE, which keeps its space so
     * the text does not shift.
     */
    final void updateLoadMoreView() {
        if (loadMoreHidden) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        if (!hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.setEnabled(false);
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("没有更多了");
            loadMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreView.setEnabled(true);
        if (loading) {
            loadMoreText.setText("加载中");
            loadMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText("更多");
            loadMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.load_more_arrow, 0);
            loadMoreProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void removeLoadMoreView() {
        ((ListView) getAdapterView()).removeFooterView(loadMoreView);
    }

    /**
     * Callers must call this when a load ends, because both triggers skip onLoadMore while loading
     * stays true.
     */
    public void finishLoadMore() {
        loading = false;
        updateLoadMoreView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void setupScrollListener() {
        setOnLastItemVisibleListener(new LoadMoreOnScrollListener(this));
    }


    class LoadMoreTouchListener implements View.OnTouchListener {
        private MotionEvent downEvent;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // keep a copy, the framework recycles the event after dispatch
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(motionEvent);
            } else {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A down and up closer than 4 px on each axis count as a tap. Down at (100,
                    // 50) and up at (102, 53) differ by 2 and 3, so loading starts, while a 10 px
                    // drag does not.
                    if (Math.abs(downEvent.getX() - motionEvent.getX()) < 4f
                            && Math.abs(downEvent.getY() - motionEvent.getY()) < 4f) {
                        if (loadMoreListener != null &&
                                !loading) {
                            loading = true;
                            loadMoreHidden = false;
                            loadMoreListener.onLoadMore();
                            updateLoadMoreView();
                        }
                    }
                }
            }
            // Returning false leaves the event to the footer's normal touch handling.
            return false;
        }
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Goes through the inner list's override, which makes the protected View method callable
        // from here.
        return ((EmptyViewListView) getRefreshableView()).getContextMenuInfo();
    }

    protected final ListView createListView(Context context, AttributeSet attr) {
        ListView lv = new EmptyViewListView(context, attr);
        lv.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
        // Light grey dividers 2 px high; footer dividers are turned off below.
        lv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        lv.setDividerHeight(2);
        lv.setCacheColorHint(Color.TRANSPARENT);
        // The footer is added before any adapter is set, which older ListView versions require,
        // and it starts out GONE.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        loadMoreView.setClickable(true);
        loadMoreProgress = loadMoreView.findViewById(R.id.load_more_progress);
        loadMoreView.setOnTouchListener(new LoadMoreTouchListener());
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_text);
        loadMoreText.setGravity(Gravity.CENTER);
        lv.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        lv.setFooterDividersEnabled(false);
        lv.setId(android.R.id.list);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setMoreDivider(Drawable divider){
        // The view is looked up by id within the list's hierarchy, footer included.
        View moreDivider = ((ListView) getAdapterView()).findViewById(R.id.more_divider);
        moreDivider.setBackgroundDrawable(divider);
    }

    class EmptyViewListView extends ListView implements EmptyViewHost {

        public EmptyViewListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Routes empty views through the outer widget's setEmptyView, while setEmptyViewDirect
         * reaches ListView's own handling.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewDirect(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }
}
