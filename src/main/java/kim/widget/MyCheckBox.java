/*
 * Shows a drawable above an optional text label in a vertical layout, and swaps the drawable and
 * the label color to match a checked flag and the enabled state. XML attributes, when present,
 * replace the default drawables, text, size and initial checked value before initView builds the
 * two child views. The overridden invalidate() is the one place that maps state to visuals, so
 * setChecked and setEnabled(true) both go through it. A registered listener hears of checked
 * changes made through setChecked.
 */
package kim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;

/**
 * check view: an image above an optional label
 */
public class MyCheckBox extends LinearLayout {

    private int uncheckedResId = R.drawable.img_shoppingcart_unchecked;
    private int checkedResId = R.drawable.img_shoppingcart_checked;
    private int disabledResId = R.drawable.img_shoppingcart_unclicked;
    /**
     * The checked color is also used for the label while the view is disabled.
     */
    private int checkedTextColor = Color.parseColor("#6b155a");
    private int uncheckedTextColor = Color.parseColor("#666666");
    /**
     * Held in pixels; it stays 0 with the one-argument constructor, where text is null and the
     * label is hidden anyway.
     */
    private float textSize;
    private String text;

    private ImageView imageView;
    private TextView labelView;

    /**
     * Package-visible; assigning it directly skips both the listener and the image refresh.
     */
    boolean checked;
    public interface OnCheckedChangeListener{
        public void onCheckedChanged(MyCheckBox checkBox ,boolean checked);
    }

    OnCheckedChangeListener listener;
    public MyCheckBox(Context context) {
        super(context);
        initView();
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attribute indices within R.styleable.MyCheckBox
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        // Indices used: 0 checked drawable, 1 unchecked, 2 disabled, 3 initial checked flag, 4
        // text size, 6 label text; index 5 is not read.
        this.uncheckedResId = ta.getResourceId(1, R.drawable.img_shoppingcart_unchecked);
        this.checkedResId = ta.getResourceId(0, R.drawable.img_shoppingcart_checked);
        this.disabledResId = ta.getResourceId(2, R.drawable.img_shoppingcart_unclicked);
        // getDimension returns pixels, so the fallback is 12 sp converted to pixels; setTextSize
        // later applies this number as pixels.
        this.textSize = ta.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, context.getResources().getDisplayMetrics()));
        this.checked = ta.getBoolean(3, false);
        this.text = ta.getString(6);
        ta.recycle();

        // Runs last because it reads text, textSize and checked as set above.
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        this.imageView = new ImageView(getContext());
        this.labelView = new TextView(getContext());
        this.setOrientation(LinearLayout.VERTICAL);

        // -2 is WRAP_CONTENT; weight 1 gives the image any spare height.
        LinearLayout.LayoutParams lp = new LayoutParams(-2, -2);
        lp.weight = 1;
        addView((View)this.imageView, lp);

        lp = new LayoutParams(-2, -2);
        lp.bottomMargin = 5;
        // A null or empty label is GONE, so it takes no space and its size and color are left
        // unset.
        if(TextUtils.isEmpty(text)){
            ((View)labelView).setVisibility(View.GONE);
        }else{
            labelView.setText(text);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setTextColor(uncheckedTextColor);
        }
        addView(labelView, lp);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // Field initializers run after super(...) and before the constructor body, so
        // clickListener is already assigned here.
        setOnClickListener(clickListener);
        setClickable(true);

        if (isEnabled())
            setImageResource(checked ? checkedResId : uncheckedResId);
        else {
            setImageResource(disabledResId);
        }

    }

    private void setImageResource(int resId) {
        ((ImageView)this.imageView).setImageResource(resId);
    }

    /**
     * Notifies only when the value differs, and before the field changes, so isChecked() inside
     * the callback still returns the old value; the visuals refresh on every call.
     */
    public void setChecked(boolean checked)
    {
        if(checked != this.checked){
            if(listener != null){
                listener.onCheckedChanged(this, checked);
            }
        }

        this.checked = checked;

        invalidate();
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }

    private void setTextColor(int color){
        this.labelView.setTextColor(color);
    }

    private OnClickListener clickListener = new CheckBoxClickListener(this);

    public void setEnabled(boolean enabled)
    {
        // Disabling swaps only the image; enabling calls invalidate() to restore the drawable and
        // color for the current checked state.
        super.setEnabled(enabled);
        if (enabled)
            invalidate();
        else {
            setImageResource(disabledResId);
        }
    }

    public void invalidate()
    {
        if (isEnabled()) {
            if (this.checked) {
                setImageResource(checkedResId);
                setTextColor(checkedTextColor);
            } else {
                setImageResource(uncheckedResId);
                setTextColor(uncheckedTextColor);
            }
        } else {
            setImageResource(disabledResId);
            setTextColor(checkedTextColor);
        }
        super.invalidate();
    }

}
