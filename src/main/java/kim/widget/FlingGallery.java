package kim.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * gallery that moves one page per fling and, once started, turns to the next page every few
 * seconds while it is not touched
 */
@SuppressWarnings("deprecation")
public class FlingGallery extends Gallery implements Runnable {

    private static final long AUTO_SCROLL_DELAY = 4000;

    private final Handler handler = new Handler();
    private boolean autoScroll;

    public FlingGallery(Context context) {
        super(context);
    }

    public FlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // One page per fling, whatever the speed.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching holds the automatic turning until the finger is lifted.
        if (autoScroll) {
            // Any touch cancels the pending turn, so the page never turns under the finger.
            handler.removeCallbacks(this);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lifting starts a full new 4 s wait rather than resuming the old one.
                handler.postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        // A single page is never turned, but the check repeats every 4 s while autoScroll stays
        // on.
        if (autoScroll && getCount() > 1) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        if (autoScroll) {
            // The runnable posts itself again. Only pauseAutoScroll or release ends the chain.
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Any pending turn is removed first, so repeated calls never queue two runnables.
        handler.removeCallbacks(this);
        handler.postDelayed(this, AUTO_SCROLL_DELAY);
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    public void pauseAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(this);
    }

    public void release() {
        pauseAutoScroll();
    }
}
