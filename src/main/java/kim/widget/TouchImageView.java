/*
 * Keeps one Matrix that every gesture adds to and reapplies it with setImageMatrix after each
 * change, which works because the scale type is MATRIX. The scale detector sees every event first.
 * Pinches scale around the focus point while zoom tracks the total pinch scale, and single-finger
 * moves translate by the change since the last recorded point.
 */
package kim.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * image view whose picture is moved with one finger, zoomed with two (between the min and max
 * zoom) and turned a quarter with rotate()
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    /**
     * Last finger position, updated on every move even during a pinch, so a drag after it starts
     * without a jump.
     */
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float minZoom = 1f;
    /**
     * Product of applied pinch factors; drags and rotate leave it unchanged.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so zoom stays within the limits. At zoom 2.5, max 3, and pinch
                // 1.5, the factor becomes 1.2, giving zoom 3.
                float factor = Math.max(minZoom / zoom, Math.min(maxZoom / zoom, detector.getScaleFactor()));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        // New limits apply only to later pinches; the current zoom is not adjusted.
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    /**
     * Turns the picture 90 degrees clockwise around the middle of the view.
     */
    public void rotate() {
        // Added after the existing scale and moves, so the pivot is the view centre on screen, not
        // a point of the picture.
        matrix.postRotate(90, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch in progress or a second finger suppresses panning, so moves during a
                // pinch do not also shift the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Returning true keeps the whole gesture, including later pointers, coming to this view.
        return true;
    }
}
