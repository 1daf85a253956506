/*
 * Wraps the list's scroll listener so each scroll recomputes which section row to pin.
 * dispatchDraw then paints a separately obtained copy of that row over the top of the children.
 * updatePinnedView finds the nearest section at or above the first visible row, skips pinning
 * while that row itself sits at the top, and shifts the copy up as the next section row nears it.
 * Gestures that start on the copy are consumed, and a lift over it jumps to its section.
 */
package kim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * list view that keeps the section row of the first visible rows drawn at its top; the next
 * section row pushes it up, and a tap on it scrolls back to that section
 */
public class PinnedSectionListView extends ListView {

    /**
     * adapter that tells which view types are section rows
     */
    public interface PinnedSectionAdapter extends ListAdapter {
        /**
         * Takes a view type, not a position, so rows sharing a type are all sections or none are.
         */
        boolean isItemPinned(int viewType);
    }

    /**
     * Listener set through setOnScrollListener; it sees each event before the pin is updated.
     */
    private OnScrollListener delegateListener;
    private View pinnedView;
    /**
     * Adapter position of the pinned section, or -1; compared to decide whether the copy can be
     * reused.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far above the top padding the copy is drawn.
     */
    private int pinnedOffset;
    /**
     * Set on the down press and held for the whole gesture, so moves and the lift go to the pin
     * even after the finger leaves it.
     */
    private boolean pinnedTouched;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateListener != null) {
                delegateListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateListener != null) {
                delegateListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Registers through super because this class's setOnScrollListener only records the
        // outside listener.
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateListener = listener;
    }

    private PinnedSectionAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // With header rows the adapter is wrapped; unwrapping still finds a PinnedSectionAdapter,
        // whose positions then lack the header rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    private boolean isSection(PinnedSectionAdapter adapter, int position) {
        // Probes before the start or past the end count as no section.
        return position >= 0 && position < adapter.getCount() && adapter.isItemPinned(adapter.getItemViewType(position));
    }

    void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionAdapter adapter = getPinnedAdapter();
        // first is in the inner adapter's numbering and is negative while header rows are at the
        // top, so no section is found.
        int first = firstVisibleItem - getHeaderViewsCount();
        int section = -1;
        if (adapter != null && visibleItemCount > 0) {
            // Walks back from the first visible row to the nearest section; starts at the last
            // item when first lies in footer rows.
            for (int i = Math.min(first, adapter.getCount() - 1); i >= 0 && section < 0; i--) {
                if (isSection(adapter, i)) {
                    section = i;
                }
            }
        }
        // No pin while the section row itself is fully in view at the top.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        // The copy is reused while the section is unchanged. A new section gets a fresh view from
        // getView with no convert view, measured to the list's inner width and its own height.
        if (pinnedView == null || section != pinnedPosition) {
            pinnedView = adapter.getView(section, null, this);
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (isSection(adapter, first + i)) {
                // Example: copy 40 px high, no padding, next section row's top at 25: limit is
                // -15, so the copy is drawn 15 px up as if pushed. A positive limit gives 0.
                int limit = getChildAt(i).getTop() - pinnedView.getHeight() - getPaddingTop();
                pinnedOffset = Math.min(0, limit);
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Places the copy inside the padding and clips to its bounds, so only the row itself
            // covers the list.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // True when y is above the bottom edge of the copy as currently drawn.
        boolean onPinned = pinnedView != null && ev.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pinnedTouched = onPinned;
        }
        if (pinnedTouched) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                pinnedTouched = false;
                if (onPinned) {
                    // Adds the header count back, since setSelection takes list positions.
                    setSelection(pinnedPosition + getHeaderViewsCount());
                }
            }
            // Consuming every event of a gesture that began on the pin keeps the rows beneath from
            // seeing it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
