/*
 * Draws a 3 x 3 grid of dots and fills those whose cell numbers are in its own copy of a pattern.
 * The fill colour depends on the display mode. Each setter stores its value and calls invalidate,
 * so onDraw repaints with the new state.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3 x 3 preview of the first pattern drawn, shown while the user repeats it.
 */
public class LockIndicator extends View {
	private final List pattern = new ArrayList();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LockPatternView.DisplayMode mode = LockPatternView.DisplayMode.Correct;

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPattern(List pattern) {
		this.pattern.clear();
		// Copies the cells into this view's list, so later edits to the caller's list show only
		// after another setPattern.
		this.pattern.addAll(pattern);
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		invalidate();
	}

	public void setDisplayMode(LockPatternView.DisplayMode mode) {
		this.mode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		// Wrong picks one colour, and Correct and Animate share the other.
		int on = mode == LockPatternView.DisplayMode.Wrong ? 0xffe04040 : 0xff5aa5e9;
		for (int i = 0; i < 9; i++) {
			paint.setColor(pattern.contains(i) ? on : 0xffd0d0d0);
			// Cell i sits in column i % 3 and row i / 3, so cell 5 is drawn at (2.5w, 1.5h) with a
			// radius of a quarter of the smaller cell side.
			canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 4f, paint);
		}
	}
}
