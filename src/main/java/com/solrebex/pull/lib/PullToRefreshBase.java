/*
 * A vertical LinearLayout holding a pull header, which is hidden by the layout's padding.
 * onInterceptTouchEvent decides when a drag becomes a pull, onTouchEvent feeds pullEvent, and
 * pullEvent scrolls the whole layout by a fraction of the finger's travel. The release then
 * chooses between refreshing and snapping back. The state moves from RESET through PULL and
 * RELEASE to REFRESHING, and onRefreshComplete returns it to RESET. dispatchTouchEvent separately
 * tracks finger travel to show the back-to-top view. init runs inside the constructor, so subclass
 * fields are not yet initialized when createRefreshableView is called.
 */
package com.solrebex.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrebex.pull.lib.header.PullHeaderLayout;

/**
 * Vertical container of a pull header and a refreshable view. Dragging the view beyond its start
 * (mode 1) or its end (mode 2) pulls the header in; released beyond the header's height, the view
 * refreshes and the listener's onRefresh runs until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends LinearLayout {
    /**
     * Any mode other than MODE_PULL_UP_TO_REFRESH behaves as pull-down in init, isReadyForPull and
     * pullEvent.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    public static final int MODE_PULL_UP_TO_REFRESH = 2;

    /**
     * Numeric states compared directly by the touch and pull code.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;
    /**
     * The header moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;

    /**
     * Package-visible so that PullToRefreshAdapterViewBase can cast and read it.
     */
    View refreshableView;
    View backTopView;
    /**
     * Distance the user has scrolled the list towards its end since the back-to-top button was
     * last hidden.
     */
    float scrollDistance;

    /**
     * Fixed at construction; the header's side and the padding depend on it.
     */
    private int mode;
    private int state = STATE_RESET;
    private PullHeaderLayout headerLayout;
    /**
     * Measured once in init; it is the threshold between PULL and RELEASE.
     */
    private int headerHeight;
    private int touchSlop;
    /**
     * The finger Y that the current pull is measured from.
     */
    private float downY;
    /**
     * The latest finger Y of the drag, which pullEvent compares with downY.
     */
    private float lastY;
    /**
     * The finger Y of the previous event, used only for the back-to-top distance.
     */
    private float lastMoveY;
    private boolean beingDragged;
    /**
     * While true and refreshing, both touch methods consume every event, so children such as the
     * list get no touches.
     */
    private boolean disableScrollingWhileRefreshing = true;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        // Assigned before init, which reads mode.
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = MODE_PULL_DOWN_TO_REFRESH;
        init(context, attrs);
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        // The header is added after the view, at index 0 for pull-down (above) and at the end for
        // pull-up (below).
        addRefreshableView(context, refreshableView);

        boolean up = mode == MODE_PULL_UP_TO_REFRESH;
        headerLayout = new PullHeaderLayout(context, mode, "松开刷新", up ? "上拉刷新" : "下拉刷新", "正在刷新…");
        if (up) {
            addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // An UNSPECIFIED spec gives the header's natural height before any layout pass.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, a 120 px header gives a top padding of -120 in pull-down mode, and
        // setRefreshing then scrolls to -120 to reveal it fully.
        headerHeight = headerLayout.getMeasuredHeight();
        // The header sits just outside the visible area until pulled in.
        setPadding(0, up ? 0 : -headerHeight, 0, up ? -headerHeight : 0);
        headerLayout.showPullState();
    }

    protected void addRefreshableView(Context context, View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public final View getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows the refreshing header without calling the listener: callers start the request
     * themselves.
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            state = STATE_REFRESHING;
            headerLayout.showRefreshingState();
            // A negative scroll Y moves the content down to show a header above it. A positive one
            // shows a header below.
            scrollTo(0, mode == MODE_PULL_UP_TO_REFRESH ? headerHeight : -headerHeight);
        }
    }

    public final void onRefreshComplete() {
        // The guard makes repeated calls do nothing once the layout is back at rest.
        if (state != STATE_RESET) {
            state = STATE_RESET;
            beingDragged = false;
            headerLayout.showPullState();
            // Scrolling back to 0 hides the header behind the padding again.
            scrollTo(0, 0);
        }
    }

    /**
     * The button starts hidden; it shows once the list has been scrolled a screen's height
     * towards its end, and a tap scrolls back to the top.
     */
    public void setBackToTopView(View view) {
        backTopView = view;
        scrollDistance = 0f;
        view.setVisibility(View.GONE);
        view.setOnClickListener(new ScrollToTopListener(this));
    }

    private boolean isReadyForPull() {
        return mode == MODE_PULL_UP_TO_REFRESH ? isReadyForPullUp() : isReadyForPullDown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (backTopView != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // An upward finger move (falling Y) adds to the distance, and the sum is clamped
                // at 0. For example, moving from 500 to 420 adds 80. lastMoveY is updated on every
                // event, so the first MOVE is measured from the DOWN point.
                scrollDistance = Math.max(0f, scrollDistance + lastMoveY - event.getY());
                // Nothing here hides the view again; the list's onScroll does that when the first
                // row is reached.
                if (scrollDistance > getHeight()) {
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
            lastMoveY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting everything during a refresh keeps the children from scrolling.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Pull-down needs the finger moving down (dy > 0) and pull-up needs it moving up.
                boolean towardsPull = mode == MODE_PULL_UP_TO_REFRESH ? dy < 0 : dy > 0;
                // lastY changes only on DOWN or when a drag starts, so dy is the travel since the
                // down point. With a touchSlop of 16, moves of 10 and then 20 px trigger on the
                // second.
                if (!isRefreshing() && Math.abs(dy) > touchSlop && towardsPull && isReadyForPull()) {
                    // Restarting from here makes the offset begin at 0, so the header does not
                    // jump by the slop distance.
                    downY = lastY = event.getY();
                    beingDragged = true;
                }
                break;
            default:
                // UP, CANCEL and other actions end any drag.
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches here only when no child consumed it, and claiming it when ready
                // keeps the gesture in this layout.
                if (!isRefreshing() && isReadyForPull()) {
                    downY = lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Released past the header's height: the layout stays refreshing and the
                    // listener is called once.
                    if (state == STATE_RELEASE) {
                        setRefreshing();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        // Setting PULL first ensures onRefreshComplete's guard passes and the
                        // layout scrolls back, even from RESET.
                        state = STATE_PULL;
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Moves the header with the finger and switches between the pull and release states at the
     * header's height.
     */
    private void pullEvent() {
        // Half the finger's travel, clamped to the pull's direction. For example, a 300 px
        // downward pull in pull-down mode gives -150, and with a 120 px header that distance of
        // 150 enters RELEASE.
        int offset = mode == MODE_PULL_UP_TO_REFRESH
                ? Math.round(Math.max(downY - lastY, 0) / FRICTION)
                : Math.round(Math.min(downY - lastY, 0) / FRICTION);
        scrollTo(0, offset);
        int distance = Math.abs(offset);
        // Crossing the header's height in either direction switches the header's text state. The
        // last branch moves a fresh gesture from RESET into PULL on its first nonzero offset.
        if (distance > headerHeight && state != STATE_RELEASE) {
            state = STATE_RELEASE;
            headerLayout.showReleaseState();
        } else if (distance <= headerHeight && state == STATE_RELEASE) {
            state = STATE_PULL;
            headerLayout.resetToPullState();
        } else if (state == STATE_RESET && distance > 0) {
            state = STATE_PULL;
            headerLayout.showPullState();
        }
    }

    /**
     * Called on a release past the threshold, not by setRefreshing.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Told the number of data rows whenever the last row of the list is on screen.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible(int count);
    }
}
