package com.elnofen.hai360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically: pulling up on the first page once its content can
 * scroll no further shows the second page (telling the listener), pulling down at the top of the
 * second page goes back. A drag of more than a fifth of the height turns the page.
 */
public class DragLayout extends ViewGroup {
	private static final int DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private float downY;
	private boolean dragging;
	private int page;
	private NextPageListener nextPageListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(NextPageListener listener) {
		nextPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is laid out one layout height below the one before, so page n starts at
		// scrollY n * height.
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// While the page animation runs, the scroll is left alone so a relayout does not cut it
		// short.
		if (scroller.isFinished()) {
			scrollTo(0, page * height);
		}
	}

	/**
	 * Starts a page drag once the finger has moved past the slop towards the other page and the
	 * current page cannot scroll that way itself.
	 */
	private boolean checkDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (!dragging && Math.abs(dy) > touchSlop && getChildCount() > 1) {
			// Page 0 turns only on an upward drag once child 0 cannot scroll further down; page 1
			// only on a downward drag once child 1 is at its top.
			dragging = page == 0 ? dy < 0 && !canScroll(getChildAt(0), 1) : dy > 0 && !canScroll(getChildAt(1), -1);
			if (dragging) {
				// Restarting from here makes the page follow the finger from this point instead of
				// jumping by the slop.
				downY = ev.getY();
			}
		}
		return dragging;
	}

	private static boolean canScroll(View view, int direction) {
		// Hidden views never block a page turn.
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		// Any visible descendant that can still scroll that way keeps the gesture for the content.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				return checkDrag(ev);
			default:
				dragging = false;
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = getHeight();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				// Claiming the down keeps the rest of the gesture coming here even when no child
				// took it.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (checkDrag(ev)) {
					// Example: height 1000 on page 1, finger 150px down since the drag began:
					// offset 1000 - 150 = 850. The clamp keeps the scroll between the two pages.
					int offset = page * height - (int) (ev.getY() - downY);
					scrollTo(0, Math.max(0, Math.min(height, offset)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					int moved = Math.abs(getScrollY() - page * height);
					// Example: with height 1000 the drag must exceed 200px to turn the page;
					// otherwise it springs back.
					if (moved > height / 5) {
						page = 1 - page;
						// Only the turn to the second page is reported, not the return.
						if (page == 1 && nextPageListener != null) {
							nextPageListener.onNextPage();
						}
					}
					scroller.startScroll(0, getScrollY(), 0, page * height - getScrollY(), DURATION);
					invalidate();
				}
				return true;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			// Keeps frames coming until the scroller reports it has finished.
			postInvalidate();
		}
	}

	public interface NextPageListener {
		void onNextPage();
	}
}
