package com.elnofen.hai360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滚动到顶部时，向下拖动交给父 View 处理
 */
public class MyCustomScrollView extends ScrollView {

	/**
	 * Like CustScrollView, but it checks the top edge and only for the move where the pull
	 * happens; each later move decides again.
	 */
	float downY = 0;

	boolean atTop = true;

	public MyCustomScrollView(Context context) {
		this(context, null);
	}

	public MyCustomScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			if (isAtTop()) {// 已经在顶部
				atTop = true;
			} else {
				atTop = false;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (atTop) {
				// A downward drag of more than 2px from the top releases the parent and skips this
				// scroller for the move.
				if (ev.getRawY() - downY > 2) {// 下拉
					getParent().requestDisallowInterceptTouchEvent(false);
					return result;
				}
			}
			// Every other move blocks parent interception, so scrolling stays here.
			getParent().requestDisallowInterceptTouchEvent(true); // 将触摸事件传递下去
			return super.dispatchTouchEvent(ev);
		}

		result = super.dispatchTouchEvent(ev);
		return result;
	}

	private boolean isAtTop() {
		return getScrollY() == 0;
	}
}
