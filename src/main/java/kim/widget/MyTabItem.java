/*
 * Builds a tab cell: a fixed-size icon above an optional label, both switched between checked,
 * unchecked and disabled looks. It reads the same styleable attributes as MyCheckBox, then
 * initView creates the children and picks the first icon. setChecked stores the new state,
 * refreshes through the overridden invalidate() and only then tells the listener, so listeners see
 * the updated view.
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
 * tab item: an icon above an optional label
 * @see MyCheckBox
 */
public class MyTabItem extends LinearLayout {

    private int uncheckedResId = R.drawable.img_shoppingcart_unchecked;
    private int checkedResId = R.drawable.img_shoppingcart_checked;
    private int disabledResId = R.drawable.img_shoppingcart_unclicked;
    /**
     * Read through getResources() in a field initializer, which runs after the superclass
     * constructor has set up the view's resources.
     */
    private int selectedTextColor = getResources().getColor(R.color.tab_text_color);
    private int unselectedTextColor = Color.parseColor("#666666");
    private float textSize;
    private String text;

    private ImageView imageView;
    private TextView labelView;

    /**
     * Package-visible; assigning it directly skips both the redraw and the listener.
     */
    boolean checked;
    public interface OnTabCheckedChangeListener{
        public void onCheckedChanged(MyTabItem tabItem , boolean checked);
    }

    OnTabCheckedChangeListener tabListener;
    public MyTabItem(Context context) {
        super(context);
        initView();
    }

    public MyTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attribute indices within R.styleable.MyCheckBox
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        // Same indices as MyCheckBox: 0 checked icon, 1 unchecked, 2 disabled, 3 checked flag, 4
        // text size in pixels, 6 label text.
        this.uncheckedResId = ta.getResourceId(1, R.drawable.img_shoppingcart_unchecked);
        this.checkedResId = ta.getResourceId(0, R.drawable.img_shoppingcart_checked);
        this.disabledResId = ta.getResourceId(2, R.drawable.img_shoppingcart_unclicked);
        // Both the attribute and the 12 sp fallback are read in pixels.
        this.textSize = ta.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        this.checked = ta.getBoolean(3, false);
        this.text = ta.getString(6);
        ta.recycle();

        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        this.imageView = new ImageView(getContext());
        this.labelView = new TextView(getContext());
        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LayoutParams(-2, -2);
        // Margins here are raw pixels, not density-scaled.
        lp.topMargin = 10;
        lp.weight = 1;
        addView((View)this.imageView, lp);
        
        // Overrides the WRAP_CONTENT size with 24 by 21 dp rounded to pixels; at density 2.0 that
        // is (int)48.5 = 48 by (int)42.5 = 42.
        float density = getContext().getResources().getDisplayMetrics().density;
        imageView.getLayoutParams().width = (int)(24 * density + 0.5f);
        imageView.getLayoutParams().height = (int)(21 * density + 0.5f);
        imageView.requestLayout();

        lp = new LayoutParams(-2, -2);
        lp.bottomMargin = 10;
        if(TextUtils.isEmpty(text)){
            ((View)labelView).setVisibility(View.GONE);
        }else{
            labelView.setText(text);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Starts with the unselected color even when checked is true.
            setTextColor(unselectedTextColor);
        }
        addView(labelView, lp);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        // clickListener is already assigned because field initializers run before the constructor
        // body.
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

    public void setChecked(boolean checked)
    {
        // Repeated calls with the same value do nothing: no redraw and no callback.
        if(checked != this.checked){
            this.checked = checked;
            invalidate();
            if(tabListener != null){
                tabListener.onCheckedChanged(this, checked);
            }
        }
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public void setOnCheckedChangeListener(OnTabCheckedChangeListener listener){
        this.tabListener = listener;
    }

    private OnClickListener clickListener = new TabItemClickListener(this);

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabling only swaps the icon and leaves the label color; enabling recomputes both
        // through invalidate().
        if (enabled)
            invalidate();
        else {
            setImageResource(disabledResId);
        }
    }

    public void invalidate()
    {
        // Each enabled state also passes its color to setTintColor; the disabled state uses the
        // selected text color for the label.
        if (isEnabled()) {
            if (this.checked) {
                setImageResource(checkedResId);
                setTextColor(selectedTextColor);
                setTintColor(selectedTextColor);
            } else {
                setImageResource(uncheckedResId);
                setTextColor(unselectedTextColor);
                setTintColor(unselectedTextColor);
            }
        } else {
            setImageResource(disabledResId);
            setTextColor(selectedTextColor);
        }
        super.invalidate();
    }

    private void setTextColor(int color){
        this.labelView.setTextColor(color);
    }

    /**
     * Called from invalidate() for both enabled states but changes nothing, so icons show their
     * drawable colors.
     */
    public void setTintColor(int color){
        // no tint is applied to the icon
    }

}
