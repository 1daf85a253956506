/*
 * Keeps one ImageView per page in a centred horizontal row. setCount rebuilds them, and
 * setSeletion stores the index and gives that point the selected image and every other point the
 * normal one. Changing the drawables reapplies the stored selection, so the new images show at
 * once.
 */
package kim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * row of points under a gallery: one per page, the selected one drawn with the selected drawable
 */
public class GalleryIndicator extends LinearLayout {

    private int normalDrawable = android.R.drawable.radiobutton_off_background;
    private int selectedDrawable = android.R.drawable.radiobutton_on_background;
    /**
     * Last index passed to setSeletion, kept so setIndicatorDrawables can redraw with it.
     */
    private int selection;

    public GalleryIndicator(Context context) {
        this(context, null);
    }

    public GalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawables(int normal, int selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        setSeletion(selection);
    }

    /**
     * Rebuilds the points and selects the first.
     */
    public void setCount(int count) {
        removeAllViews();
        // 3 dp on each side, so neighbouring points are 6 dp apart; at density 2 each margin is 6
        // px.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(point, params);
        }
        setSeletion(0);
    }

    public int getCount() {
        return getChildCount();
    }

    /**
     * A position outside 0 to count - 1 leaves every point with the normal image.
     */
    public void setSeletion(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? selectedDrawable : normalDrawable);
        }
    }
}
