/*
 * A quantity picker made of minus and plus buttons, an editable number and a stock or limit text.
 * bindNumbers sets stock, quantity and purchase limit and decides which controls are enabled.
 * Clicks and typing go to NumberClickListener and NumberTextWatcher, which are built with this
 * view. initViews must run after a layout is inflated because it looks up the child views, and
 * useSecondLayout swaps in view_number1 and wires them again.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamKeyValuesBean;

public class NumberView extends LinearLayout {

    private TextView countView;
    View addButton, subButton;
    EditText numberEdit;
    int stock, quantity;
    int maxQuantity;
    /**
     * A single watcher instance, so bindNumbers can detach and re-attach exactly this listener
     * around its own text changes.
     */
    TextWatcher textWatcher = new NumberTextWatcher(this);

    public void useSecondLayout() {
        this.removeAllViews();
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(LayoutInflater.from(getContext()).inflate(R.layout.view_number1, null), blp);
        initViews();
    }

    /**
     * Acts only when the item is not on sale, and needs a non-null limitTip because
     * equalsIgnoreCase is called on it.
     */
    public void setSellOutState(boolean is_sale, String limitTip) {
        if (!is_sale) {
            String msg = "";
            if (limitTip.equalsIgnoreCase("SKU_OUT_OF_STOCK")) {
                msg = getContext().getString(R.string.sellout);
            } else {
                msg = getContext().getString(R.string.sellout2);
            }
            countView.setTextColor(getContext().getResources().getColor(R.color.font_color1));
            countView.setText(msg);
        }
    }

    public void bindNumbers(int stock_new, int quantity_new, int maxQuantity_new, final String limitTip) {
        maxQuantity = maxQuantity_new;
        quantity = quantity_new;
        stock = stock_new;
        // Quantity is raised to at least 1, and a limit of 0 or -1 is replaced by the stock.
        // Example: stock 5, quantity 0, limit 0 gives quantity 1 and maxQuantity 5, so the edit
        // shows "1" with minus off and plus on.
        quantity = Math.max(1, quantity);
        if (maxQuantity == 0 || maxQuantity == -1) {
            maxQuantity = stock;
        }

        // 有提示时显示提示，否则显示库存状态
        if (!TextUtils.isEmpty(limitTip)) {
            countView.setText(limitTip);
        } else {
            if (stock < 99) {
                if (stock == 0) {
                    countView.setText(getContext().getString(R.string.sellout));
                    countView.setTextColor(getContext().getResources().getColor(R.color.font_color1));
                } else {
                    countView.setText(getContext().getString(R.string.stock) + "：" + stock);
                    countView.setTextColor(getContext().getResources().getColor(R.color.font_color4));
                }
            } else {
                countView.setText(getContext().getString(R.string.stock_full));
                countView.setTextColor(getContext().getResources().getColor(R.color.font_color4));
            }
        }

        // With no stock, or more requested than in stock (stock 3, quantity 4), the edit shows "0"
        // and every control is disabled. The watcher is detached while "0" is written so that
        // value skips validation.
        if (stock == 0||quantity>stock) {
        	numberEdit.removeTextChangedListener(textWatcher);
        	numberEdit.setText("0");
        	numberEdit.setSelection(numberEdit.getText().toString().length());
        	numberEdit.addTextChangedListener(textWatcher);
        	numberEdit.setEnabled(false);
        	subButton.setEnabled(false);
    		addButton.setEnabled(false);
        } else {
            // Removing before adding keeps the watcher attached once; it is attached before
            // setText, so the bound quantity does pass through it.
            numberEdit.removeTextChangedListener(textWatcher);
            numberEdit.addTextChangedListener(textWatcher);
            numberEdit.setText(quantity + "");
            numberEdit.setSelection(numberEdit.getText().toString().length());

            // With a stock of 1 neither button is enabled; in every case minus starts disabled
            // because the quantity begins at its lowest bound.
            if (stock == 1) {//如果库存 是1 则
                //如果可购买数量为1   则+  -都不能用
                subButton.setEnabled(false);
                addButton.setEnabled(false);
            } else {
                //没有到底线 则不能缩减了，反而能加了
                subButton.setEnabled(false);
                addButton.setEnabled(true);
            }
        }


    }

    @Override
    public void clearFocus() {
        numberEdit.clearFocus();
        super.clearFocus();
    }

    /**
     * The bean argument is not used; this builds the same default layout as the other
     * constructors.
     */
    public NumberView(Context context, GoodsParamKeyValuesBean bean) {
        super(context);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), blp);
        initViews();
    }

    private OnClickListener clickListener = new NumberClickListener(this);

    private void initViews() {
        countView = (TextView) findViewById(R.id.number_count);
        addButton = findViewById(R.id.add_number);
        addButton.setOnClickListener(clickListener);
        subButton = findViewById(R.id.sub_number);
        subButton.setOnClickListener(clickListener);
        numberEdit = (EditText) findViewById(R.id.number_edit);
        numberEdit.addTextChangedListener(textWatcher);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), blp);
        initViews();
    }

    public NumberView(Context context) {
        super(context);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), blp);
        initViews();
    }

    public int getNumber() {
        String s = numberEdit.getText().toString();
        // Empty text counts as 0, while text that is not a plain integer makes Integer.parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
    }

}
