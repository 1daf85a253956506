/*
 * Keeps child views only for the visible range, starting at firstPosition, and lays them side by
 * side at the list's height. Touches go to a GestureDetector. Drags and each fling frame call
 * trackMotion, which shifts the children and recycles those that leave the view. fillGaps then
 * asks the adapter for rows at either edge. onLayout rebuilds every child from the current left
 * edge, and scroll state changes reach the listener only when the state differs.
 */
package kim.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * list laid out from left to right: rows are as high as the list, scrolled and flung sideways,
 * recycled as they leave the screen; a tap calls the item click listener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    private ListAdapter adapter;
    /**
     * Adapter position of the leftmost child; child i shows position firstPosition + i.
     */
    private int firstPosition;
    /**
     * Views taken out of the layout, handed back to adapter.getView as the convert view.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller x at the previous fling frame; each frame moves by the difference from it.
     */
    private int lastFlingX;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data sends the list back to its first row, while onChanged keeps the
            // current position.
            firstPosition = 0;
            requestLayout();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int dx = x - lastFlingX;
                lastFlingX = x;
                // If the ends block a real move, the fling is stopped. The next posted frame then
                // finds the scroller finished and reports IDLE. A frame with no change is not
                // taken as reaching an end.
                if (!trackMotion(dx) && dx != 0) {
                    scroller.forceFinished(true);
                }
                post(this);
            } else {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                // Once sideways scrolling starts, parents may no longer take the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which matches trackMotion's
                // positive-moves-rows-left sense.
                trackMotion((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                lastFlingX = 0;
                // Velocity is negated so a leftward fling gives rising x values, i.e. positive dx
                // for trackMotion. The open bounds let the fling run until the scroller slows or
                // trackMotion stops it.
                scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                post(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // A tap right of the last child matches no child and clicks nothing.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Starting a new adapter puts the list back at position 0 and returns the current children
        // to the recycle list before relayout.
        firstPosition = 0;
        recycleAll();
        requestLayout();
    }

    /**
     * The list has no selection.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this gives firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        // Removes without requesting another layout, so calling it from onLayout does not start a
        // loop.
        removeAllViewsInLayout();
    }

    private View addAndMeasure(int position, int index) {
        // poll returns null when nothing is recycled, so the adapter builds a new view.
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // A positive fixed width is measured exactly; any other width, including MATCH_PARENT, is
        // measured unbounded. The height always matches the list.
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return child;
    }

    /**
     * Lays rows out from firstPosition at the given left edge until the width is filled, then
     * pulls the rows back if that leaves a gap after the last one.
     */
    private void fill(int left) {
        // After the data shrinks, the first position is clamped to the last item, or 0 when empty.
        if (firstPosition >= count()) {
            firstPosition = Math.max(0, count() - 1);
        }
        int position = firstPosition;
        while (left < getWidth() && position < count()) {
            View child = addAndMeasure(position++, -1);
            child.layout(left, 0, left + child.getMeasuredWidth(), getHeight());
            left += child.getMeasuredWidth();
        }
        fillGaps();
        // Example: width 500, rows 100 wide, 9 items, firstPosition 7 at left 0. The rows end at
        // 200, so trackMotion(-300) moves them right by 300, and fillGaps then adds rows 6, 5 and
        // 4 on the left.
        if (getChildCount() > 0 && left < getWidth()) {
            trackMotion(left - getWidth());
        }
    }

    /**
     * First appends rows after the last child until the right edge is covered. Then it prepends
     * rows before the first child while that child's left edge is inside the view, lowering
     * firstPosition each time.
     */
    private void fillGaps() {
        int right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        int position = firstPosition + getChildCount();
        while (right < getWidth() && position < count()) {
            View child = addAndMeasure(position++, -1);
            child.layout(right, 0, right + child.getMeasuredWidth(), getHeight());
            right += child.getMeasuredWidth();
        }
        int left = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        while (left > 0 && firstPosition > 0) {
            // Index 0 inserts at the front, so child order keeps matching adapter order.
            View child = addAndMeasure(--firstPosition, 0);
            child.layout(left - child.getMeasuredWidth(), 0, left, getHeight());
            left -= child.getMeasuredWidth();
        }
    }

    /**
     * Moves the rows dx pixels to the left (right when negative), no further than the ends
     * allow; returns whether anything moved.
     */
    boolean trackMotion(int dx) {
        int children = getChildCount();
        if (children == 0) {
            return false;
        }
        if (dx < 0 && firstPosition == 0) {
            // At the first item, a move right stops when the first row's left edge reaches 0; a
            // row at -30 turns dx -50 into -30.
            dx = Math.max(dx, getChildAt(0).getLeft());
        } else if (dx > 0 && firstPosition + children >= count()) {
            // Only when the last item is on screen, a move left stops when the last row's right
            // edge meets the view's right edge, or at 0 if it is already inside.
            dx = Math.min(dx, Math.max(0, getChildAt(children - 1).getRight() - getWidth()));
        }
        if (dx == 0) {
            return false;
        }
        for (int i = 0; i < children; i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        // Drops rows wholly past the left edge, keeping at least one child so fillGaps has an edge
        // to build from.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
            recycled.add(getChildAt(0));
            removeViewInLayout(getChildAt(0));
            firstPosition++;
        }
        // Same on the right; firstPosition is unchanged because only trailing rows go.
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
            recycled.add(getChildAt(getChildCount() - 1));
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        fillGaps();
        invalidate();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        // Keeps the scroll offset: the rebuilt first row starts where the old one did, so a
        // relayout after a data change does not jump.
        int left = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        recycleAll();
        fill(left);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch, including those over rows, routes it all through the gesture
        // detector; row taps come from onSingleTapUp, not the child views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A lift during a running fling does not report IDLE; flingRunnable reports it when the
        // fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return true;
    }
}
