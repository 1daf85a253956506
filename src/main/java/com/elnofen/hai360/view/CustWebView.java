/*
 * A WebView that gives a downward drag to its parent when the page is scrolled to the top.
 * ACTION_DOWN records the touch point and whether scrollY is 0. On ACTION_MOVE from the top, a
 * pull of more than 2 pixels clears allowIntercept and lets the parent intercept. It also skips
 * this view's own handling until the next ACTION_DOWN resets the flag.
 */
package com.elnofen.hai360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView extends WebView {

	boolean atTop = true;
	float downY = 0;
	float downX = 0;

	boolean allowIntercept = true;

	public CustWebView(Context context) {
		this(context, null);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getRawX();
				downY = ev.getRawY();
				allowIntercept = true;
				if (isAtTop()) {// 已经在顶部
					atTop = true;
				} else {
					atTop = false;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (!allowIntercept) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return result;
				} else {
					if (atTop) {
						// Example: down at raw Y 300 and move to 303 gives 3 > 2, so the parent
						// takes over.
						if (ev.getRawY() - downY > 2) {// 下拉
							allowIntercept = false;
							getParent().requestDisallowInterceptTouchEvent(false);
							return result;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// allowIntercept true here means the parent is asked not to intercept.
		getParent().requestDisallowInterceptTouchEvent(allowIntercept); // 将触摸事件传递下去
		result = super.dispatchTouchEvent(ev);
		return result;
	}

	private boolean isAtTop() {
		return getScrollY() == 0;
	}
}
