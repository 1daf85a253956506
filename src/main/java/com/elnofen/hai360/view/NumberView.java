/*
 * A quantity picker built from an inflated layout with a stock label, add and subtract buttons and
 * a number field. initViews finds these and wires them to listener objects built with this view.
 * setStockData stores stock, number and limit, shows a stock message and sets the field and button
 * states; getNumber reads the field back. reset swaps in the view_number1 layout and finds the
 * child views again, so the fresh views start from that layout's own contents.
 */
package com.elnofen.hai360.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamKeyValuesBean;

public class NumberView extends LinearLayout {

	private TextView countView;
	View addBtn;
	View subBtn;
	EditText numberEdit;
	int number;
	int stock;
	int limit;

	TextWatcher textWatcher = new NumberViewTextWatcher(this);

	private OnClickListener clickListener = new NumberViewClickListener(this);

	public NumberView(Context context) {
		super(context);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), params);

		initViews();
	}

	public void reset() {
		// Removing the old children first ensures that findViewById in initViews finds only the
		// new layout's views.
		removeAllViews();
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(LayoutInflater.from(getContext()).inflate(R.layout.view_number1, null), params);

		initViews();
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), params);
		initViews();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param flag
	 *            为 false 时显示
	 * @param message
	 *            要显示的信息
	 */
	public void showMessage(boolean flag, String message) {
		// A true flag leaves the label unchanged.
		if (!flag) {
			countView.setTextColor(getContext().getResources().getColor(R.color.common_primary));
			countView.setText(message);
			return;
		}
	}

	/**
	 * 设置库存数据
	 * 
	 * @param stock
	 *            库存数量
	 * @param number
	 *            当前数量
	 * @param limit
	 *            上限，为 0 或 -1 时取库存数量
	 * @param limitString
	 *            非空时代替库存提示显示
	 */
	public void setStockData(int stock, int number, int limit, String limitString) {
		this.limit = limit;
		this.number = number;
		this.stock = stock;
		// The quantity is clamped to at least 1, so 0 or a negative becomes 1.
		this.number = Math.max(1, this.number);
		// A limit of 0 or -1 falls back to the stock: stock 20 with limit -1 gives limit 20.
		if ((this.limit == 0) || (this.limit == -1)) {
			this.limit = stock;
		}
		if (!TextUtils.isEmpty(limitString)) {
			countView.setText(limitString);
		} else {
			// Stock below 99 shows the exact count, e.g. 5 shows the stock text followed by 5; 99
			// and above shows the stock_full text.
			if (this.stock < 99) {
				if (this.stock == 0) {
					countView.setText(getContext().getString(R.string.sellout));
					countView.setTextColor(getContext().getResources().getColor(R.color.common_primary));
				} else {
					countView.setText(getContext().getString(R.string.stock) + "：" + this.stock);
					countView.setTextColor(getContext().getResources().getColor(R.color.gray_level6));
				}
			} else {
				countView.setText(getContext().getString(R.string.stock_full));
				countView.setTextColor(getContext().getResources().getColor(R.color.gray_level6));
			}
		}
		// Zero stock, or a quantity above stock (stock 3, number 5), sets the field to 0 without
		// firing the watcher and disables all three controls.
		if ((this.stock == 0) || (this.number > this.stock)) {
			numberEdit.removeTextChangedListener(textWatcher);
			numberEdit.setText("0");
			numberEdit.setSelection(numberEdit.getText().toString().length());// 设置光标位置
			numberEdit.addTextChangedListener(textWatcher);

			numberEdit.setEnabled(false);
			subBtn.setEnabled(false);
			addBtn.setEnabled(false);
		} else {
			// Here the watcher is reattached before setText, so unlike the branch above, this text
			// change does reach it.
			numberEdit.removeTextChangedListener(textWatcher);
			numberEdit.addTextChangedListener(textWatcher);
			numberEdit.setText(this.number + "");
			numberEdit.setSelection(numberEdit.getText().toString().length());// 设置光标位置
			// Subtract starts disabled in both cases; add is enabled only when stock exceeds 1.
			if (this.stock == 1) {
				subBtn.setEnabled(false);
				addBtn.setEnabled(false);
			} else {
				subBtn.setEnabled(false);
				addBtn.setEnabled(true);
			}
		}

	}

	public int getNumber() {
		String temp = numberEdit.getText().toString();
		// An empty field reads as 0 here, unlike EditView, which returns 1.
		if (TextUtils.isEmpty(temp)) {
			return 0;
		}
		return Integer.parseInt(temp);
	}

	public NumberView(Context context, GoodsParamKeyValuesBean bb) {
		super(context);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), params);

		initViews();
	}

	/**
	 * This must run after the layout is added, because findViewById searches this view's children.
	 */
	private void initViews() {
		this.countView = (TextView) findViewById(R.id.number_count);
		this.addBtn = findViewById(R.id.add_number);
		this.addBtn.setOnClickListener(this.clickListener);
		this.subBtn = findViewById(R.id.sub_number);
		this.subBtn.setOnClickListener(this.clickListener);
		this.numberEdit = (EditText) findViewById(R.id.number_edit);
		this.numberEdit.addTextChangedListener(this.textWatcher);
	}

	@Override
	public void clearFocus() {
		// Clears the number field's focus as well as this layout's own.
		numberEdit.clearFocus();
		super.clearFocus();
	}
}
