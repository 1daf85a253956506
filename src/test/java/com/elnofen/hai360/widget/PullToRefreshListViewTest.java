/*
 * Tests pull-to-refresh and load-more of PullToRefreshListView, with the test class itself as both
 * listeners counting the calls. setUp puts a three-item list in a plain activity and lays it out
 * at 480 by 800. Load-more runs during layout, when the end of the list is on screen and more
 * pages remain. Gestures are synthetic touch events sent to the list or to its footer.
 */
package com.elnofen.hai360.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elnofen.hai360.AppTestRunner;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Pull-to-refresh and load-more of the list that the paged screens share.
 */
@RunWith(AppTestRunner.class)
public class PullToRefreshListViewTest implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
    private PullToRefreshListView list;
    private int refreshes;
    private int loads;
    /**
     * When set, onLoadMore finishes the load inside its own callback, as a listener with nothing
     * to fetch would.
     */
    private boolean finishAtOnce;

    @Override
    public void onRefresh() {
        refreshes++;
    }

    @Override
    public void onLoadMore() {
        loads++;
        // Finishing inside the callback must still leave the list able to load again.
        if (finishAtOnce) list.finishLoadMore();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setOnRefreshListener(this);
        list.setOnLoadMoreListener(this);
        list.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        // The first layout comes before setHasMore, so it must not load anything.
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Drags from y 100 down to the given y and lets go. */
    private void pull(int toY) {
        // The drag starts at y 100 and moves in 30-pixel steps: pull(160) sends moves at 130 and
        // 160, a 60-pixel drag, while pull(700) sends twenty moves up to 700.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 130; y <= toY; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, toY, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilComplete() {
        pull(160);
        assertEquals("a short pull does not refresh", 0, refreshes);
        assertFalse(list.isRefreshing());

        pull(700);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void lastItemLoadsMoreOncePerPageWhileMoreRemain() {
        assertEquals("no load before setHasMore", 0, loads);
        // setHasMore alone does not load; the next layout does.
        list.setHasMore(true);
        layout();
        assertEquals(1, loads);
        // While a load is open, another layout must not start a second one.
        layout();
        assertEquals("still loading", 1, loads);

        list.finishLoadMore();
        // requestLayout makes the next layout at the same size lay the rows out again, which is
        // what checks the end of the list once more.
        list.getAdapterView().requestLayout();
        layout();
        assertEquals(2, loads);

        list.finishLoadMore();
        // With no more pages left, the same steps must not load.
        list.setHasMore(false);
        list.getAdapterView().requestLayout();
        layout();
        assertEquals(2, loads);
    }

    @Test
    public void noLoadMoreWhileRefreshing() {
        list.setHasMore(true);
        // A refresh in progress blocks load-more even when more pages remain.
        list.setRefreshing();
        list.getAdapterView().requestLayout();
        layout();
        assertEquals(0, loads);
    }

    /** A listener that finishes at once, as the home feed's does before its first page, can load again. */
    @Test
    public void aLoadThatFinishesAtOnceCanLoadAgainByScrollAndByTap() {
        finishAtOnce = true;
        list.setHasMore(true);
        layout();
        list.getAdapterView().requestLayout();
        layout();
        assertEquals("scrolled to the end twice", 2, loads);

        // The footer is the grandparent of the load-more text, and it is the view that takes the
        // tap.
        View footer = (View) list.loadMoreText.getParent().getParent();
        for (int i = 0; i < 2; i++) {
            footer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            footer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // Each tap loads once, and since each load finishes at once, the footer goes back to its
        // idle text.
        assertEquals("tapped twice", 4, loads);
        assertEquals("更多", list.loadMoreText.getText().toString());
    }
}
