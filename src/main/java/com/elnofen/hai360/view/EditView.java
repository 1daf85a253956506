/*
 * A quantity editor for a cart item that wraps an inflated layout. It wires caller-supplied add
 * and subtract buttons, a delete button from its own layout and an EditText to shared listener
 * objects built with this view. bindViews must run before setStoreNums, setCount or getNumber,
 * since those use the EditText it stores. setCount replaces the text without firing the watcher
 * and recolours the count against the stock held in storeNums.
 */
package com.elnofen.hai360.view;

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

	EditText editText;

	int storeNums;

	TextWatcher textWatcher = new EditViewTextWatcher(this);

	private OnClickListener buttonClickListener = new EditViewClickListener(this);

	View addBtn;
	private View subBtn;

	ShoppingcartGoodsBean goodsBean;
	OnClickListener clickListener;
	OnNumberChangeListener numberChangeListener;

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EditView(Context context) {
		super(context);
		initView();
		// The context field is set only here; the AttributeSet constructor leaves it null.
		this.context = context;
	}

	Context context;

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_edit, null);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, params);
	}

	public void setStoreNums(int nums) {
		this.storeNums = nums;
		if (this.storeNums == 0) {
			// Zero stock shows the alert colour and disables editing; any other value leaves the
			// enabled state as it was.
			editText.setTextColor(Color.parseColor("#cd2d5b"));
			editText.setEnabled(false);
		}
	}

	public void setCount(int count) {
		// Detaching the watcher keeps this programmatic change from being handled as user input.
		editText.removeTextChangedListener(textWatcher);
		editText.setText(count + "");
		updateCountColor(count);
		editText.addTextChangedListener(textWatcher);
	}

	public void setShoppingcartGoodsBean(ShoppingcartGoodsBean bb) {
		this.goodsBean = bb;
	}

	public int getNumber() {
		String numberStr = editText.getText().toString();
		// An empty field counts as 1; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		if (TextUtils.isEmpty(numberStr)) {
			return 1;
		}
		return Integer.parseInt(numberStr);
	}

	final void updateCountColor(int count) {
		// Example: storeNums 5 with count 6 gives the alert colour, and count 5 gives grey.
		if (storeNums == 0 || count > storeNums) {
			editText.setTextColor(Color.parseColor("#cd2d5b"));
		} else {
			editText.setTextColor(Color.parseColor("#666666"));
		}
	}

	public void bindViews(View addBtn, View subBtn, EditText editText, int storeNums) {
		this.addBtn = addBtn;
		this.addBtn.setOnClickListener(this.buttonClickListener);
		this.subBtn = subBtn;
		this.subBtn.setOnClickListener(this.buttonClickListener);
		// The delete button is looked up inside the layout added by initView, so it must be in
		// view_edit.
		View delBtn = findViewById(R.id.del_btn);
		delBtn.setOnClickListener(this.buttonClickListener);

		this.editText = editText;
		this.editText.addTextChangedListener(this.textWatcher);
	}

	public View getAddBtn() {
		return addBtn;
	}

	public View getSubBtn() {
		return subBtn;
	}

	public interface OnNumberChangeListener {
		void onNumberChanged();
	}

	public void setOnNumberChangeListener(OnNumberChangeListener changeListener) {
		this.numberChangeListener = changeListener;
	}
}
