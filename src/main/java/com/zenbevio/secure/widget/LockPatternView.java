/*
 * Turns touches into a pattern. A touch event near a dot that is not yet used appends that cell's
 * number. The listener hears when a stroke starts, each cell added, the finished pattern on lift,
 * and clearing. The pattern list is shared by touch handling and onDraw, which colours the chosen
 * dots. Listeners always get copies, so keeping them is not affected by later strokes.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws an unlock pattern by joining dots with one stroke.
 */
public class LockPatternView extends View {
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List pattern);

		void onPatternDetected(List pattern);
	}

	/**
	 * Cell numbers in the order they were joined; the contains check keeps any number from
	 * appearing twice.
	 */
	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		invalidate();
		if (listener != null)
			listener.onPatternCleared();
	}

	/** The cell under (x, y), or -1 when the point is not near a dot's centre. */
	private int cellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		int col = (int) (x / w), row = (int) (y / h);
		if (col < 0 || col > 2 || row < 0 || row > 2)
			return -1;
		// Example: on a 300 x 300 view w = h = 100, so (250, 130) gives column 2 and row 1, with
		// dx = 0 and dy = -20. That is within r of about 33, so the result is cell 5.
		float dx = x - (col + 0.5f) * w, dy = y - (row + 0.5f) * h;
		float r = Math.min(w, h) / 3f;
		return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Every stroke starts from an empty pattern, so a down press on a dot makes that dot
			// the first cell.
			pattern.clear();
			if (listener != null)
				listener.onPatternStart();
		}
		int cell = cellAt(event.getX(), event.getY());
		if (cell >= 0 && !pattern.contains(cell)) {
			pattern.add(cell);
			invalidate();
			if (listener != null)
				listener.onPatternCellAdded(new ArrayList<Integer>(pattern));
		}
		// A lift that joined no dots reports nothing.
		if (action == MotionEvent.ACTION_UP && !pattern.isEmpty() && listener != null)
			listener.onPatternDetected(new ArrayList<Integer>(pattern));
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		for (int i = 0; i < 9; i++) {
			paint.setColor(pattern.contains(i) ? 0xff5aa5e9 : 0xffb0b0b0);
			canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 4f, paint);
		}
	}
}
