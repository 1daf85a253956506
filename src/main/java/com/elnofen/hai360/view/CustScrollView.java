/*
 * A ScrollView that hands a vertical drag to its parent once its content is scrolled to the bottom
 * and the finger moves upward. On ACTION_DOWN it records the raw Y and decides whether the view
 * sits at the bottom, using the range cached by onScrollChanged or measuring it directly. While
 * allowIntercept stays true, each event asks the parent not to intercept, so the drag stays here.
 * An upward move of more than 2 pixels from the bottom clears allowIntercept, and the parent keeps
 * the gesture until the next ACTION_DOWN.
 */
package com.elnofen.hai360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView {

	boolean isAtBottom = true;
	float downY = 0;
	boolean allowIntercept = true;
	/**
	 * Content scroll range, cached on the first scroll change; -1 means not yet measured, so the
	 * bottom check in ACTION_DOWN measures the range directly until the view has scrolled once.
	 */
	int scrollRange = -1;

	public CustScrollView(Context context) {
		this(context, null);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			allowIntercept = true;
			int range = scrollRange < 0 ? computeVerticalScrollRange() : scrollRange;
			// Allows 2 px of slack: with range 1000, height 400 and scrollY 598, 998 >= 998 counts
			// as bottom. A range of 0 never counts as bottom.
			if (range > 0 && getScrollY() + getMeasuredHeight() >= range - 2) {// 已经在底部
				isAtBottom = true;
			} else {
				isAtBottom = false;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!allowIntercept) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return result;
			} else {
				if (isAtBottom) {
					// Upward means the raw Y shrinks: down at 500, move to 497 gives 3 > 2.
					if (downY - ev.getRawY() > 2) {// 上滑
						allowIntercept = false;
						getParent().requestDisallowInterceptTouchEvent(false);
						return result;
					}
				}
			}
		}
		getParent().requestDisallowInterceptTouchEvent(allowIntercept); // 将触摸事件传递下去
		onTouchEvent(ev);
		result = super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The range is cached only on the first scroll; later scrolls reuse that value.
		if (scrollRange < 0) {
			scrollRange = computeVerticalScrollRange();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
