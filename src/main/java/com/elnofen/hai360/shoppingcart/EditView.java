/*
 * Quantity editor for a cart line. It inflates view_edit into itself, but the add, subtract and
 * number views it works with arrive later through bindViews, which wires them to
 * NumberClickListener and NumberTextWatcher. storeNums decides the number's color, and a storeNums
 * of 0 also disables input. setCount writes a value without firing the watcher. bindViews must run
 * before setStoreNums, setCount, getNumber or updateNumberColor, since all of them use
 * numberInput.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;

public class EditView extends LinearLayout {

    EditText numberInput;
    View addBtn;

    /**
     * Receives the listener given to setOnClickListener, which is overridden without calling
     * super, so the LinearLayout itself never gets it.
     */
    View.OnClickListener clickListener;

    OnNumberChangeListener numberChangeListener;

    private View subBtn;
    ShoppingcartGoodsBean shoppingcartGoodsBean;
    /**
     * One listener instance serves the add, subtract and del_btn views.
     */
    private View.OnClickListener internalClickListener = new NumberClickListener(this);
    TextWatcher textWatcher = new NumberTextWatcher(this);
    /**
     * 用于控制文本框的颜色变化和是否可编辑
     */
    int storeNums;

    public EditView(Context context) {
        super(context);
        initView();
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with a null parent and then added with match-parent params, so any layout
        // params on the XML root are replaced.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_edit, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStoreNums(int storeNums) {
        this.storeNums = storeNums;
        // Only 0 is acted on here: the text switches to #cd2d5b and input is disabled, while other
        // values just update the field used by updateNumberColor.
        if (this.storeNums == 0) {
            numberInput.setTextColor(Color.parseColor("#cd2d5b"));
            numberInput.setEnabled(false);
        }
    }

    public void setCount(int value) {
        // Detaching the watcher keeps this programmatic setText from being handled as a user edit;
        // it is attached again afterwards.
        numberInput.removeTextChangedListener(textWatcher);
        numberInput.setText(value + "");
        updateNumberColor(value);
        numberInput.addTextChangedListener(textWatcher);
    }

    public void setShoppingcartGoodsBean(ShoppingcartGoodsBean shoppingcartGoodsBean) {
        this.shoppingcartGoodsBean = shoppingcartGoodsBean;
    }

    public int getNumber() {
        String str = numberInput.getText().toString();
        if (TextUtils.isEmpty(str)) {
            // An empty box counts as 1; otherwise the text is parsed with Integer.parseInt, which
            // accepts only a whole number.
            return 1;
        } else {
            return Integer.parseInt(str);
        }
    }

    final void updateNumberColor(int value) {
        // Example with storeNums 5: 3 or 5 gets #666666 and 6 gets #cd2d5b; with storeNums 0 every
        // value gets #cd2d5b.
        if (storeNums != 0 && value <= storeNums) {
            numberInput.setTextColor(Color.parseColor("#666666"));
        } else {
            numberInput.setTextColor(Color.parseColor("#cd2d5b"));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 赋值所有按钮和输入框
     *
     * @param addbtn
     * @param subbtn
     * @param numberInput
     * @param storeNums
     */
    public void bindViews(View addbtn, View subbtn, EditText numberInput, int storeNums) {
        this.addBtn = addbtn;
        this.addBtn.setOnClickListener(internalClickListener);
        this.subBtn = subbtn;
        this.subBtn.setOnClickListener(internalClickListener);
        // del_btn is looked up inside this view's own inflated layout, unlike add and subtract,
        // which are passed in.
        this.findViewById(R.id.del_btn).setOnClickListener(internalClickListener);

        this.numberInput = numberInput;
        this.numberInput.addTextChangedListener(textWatcher);
    }

    public View getAddBtn() {
        return addBtn;
    }

    public View getSubBtn() {
        return subBtn;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    /**
     * 数量增加和减少按钮点击时的监听器
     */
    public interface OnNumberChangeListener {

        void onNumberChanged();
    }
}
