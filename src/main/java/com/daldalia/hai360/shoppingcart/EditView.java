/*
 * Quantity editor for a shopping-cart row: an EditText with plus, minus and delete buttons. Typing
 * recolours the number red when stock is 0 or the quantity exceeds stock, and grey otherwise. The
 * plus and minus buttons change the text and pass the new quantity to
 * goodsBean.getSelectView().requestChangeNumbers; delete calls requestDelShoppingcart there. The
 * buttons do nothing beyond the local change while goodsBean is null.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.R;

/** 自定义编辑框View **/
public class EditView extends LinearLayout {

	EditText numberEdit;
	View addButton;
	private View reduceButton;
	View.OnClickListener clickListener;
	/**
	 * Available stock. A value of 0 means none, which turns the number red and disables editing.
	 */
	int storeNums;
	ShoppingcartGoodsBean goodsBean;

	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// The listener is only stored, not passed to super, so clicks on the layout itself do not
		// reach it.
		this.clickListener = onClickListener;
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EditView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_edit,
				null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		bindViews();
	}

	public void setStoreNums(int storeNums) {
		this.storeNums = storeNums;
		// Only the 0 case acts here; a later nonzero value does not re-enable the field.
		if (this.storeNums == 0) {
			numberEdit.setTextColor(Color.parseColor("#cd2d5b"));

			numberEdit.setEnabled(false);
		}
	}

	public void setCount(int number) {
		// The watcher is removed so that setText does not trigger onTextChanged. The colour is
		// updated directly instead, and the watcher is then re-added.
		numberEdit.removeTextChangedListener(textWatcher);
		numberEdit.setText(number + "");

		updateTextColor(number);
		numberEdit.addTextChangedListener(textWatcher);
	}

	final void updateTextColor(int number ) {
		// With stock 5, a quantity of 6 shows red and a quantity of 5 shows grey.
		if (storeNums == 0 || number > storeNums) {
			numberEdit.setTextColor(Color.parseColor("#cd2d5b"));
		} else {
			numberEdit.setTextColor(Color.parseColor("#666666"));
		}
	}

	public void setShoppingcartGoodsBean(ShoppingcartGoodsBean goodsBean) {
		this.goodsBean = goodsBean;
	}

	public int getNumber() {
		String goodsNumber = numberEdit.getText().toString();
		// Empty text counts as a quantity of 1.
		return TextUtils.isEmpty(goodsNumber) ? 1 : Integer
				.parseInt(goodsNumber);
	}

	private void bindViews() {
		addButton = findViewById(R.id.add_number);
		addButton.setOnClickListener(buttonClickListener);
		reduceButton = findViewById(R.id.reduce_number);
		reduceButton.setOnClickListener(buttonClickListener);
		findViewById(R.id.del_btn).setOnClickListener(buttonClickListener);
		numberEdit = (EditText) findViewById(R.id.number_edit);
		numberEdit.addTextChangedListener(textWatcher);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateTextColor(getNumber());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.reduce_number:
				// The quantity never goes below 1 through this button, and reducing calls
				// requestChangeNumbers.
				if ((getNumber() - 1) > 0) {
					setCount(getNumber() - 1);
					if (goodsBean != null) {
						goodsBean.getSelectView().requestChangeNumbers(getNumber());
					}
				}

				break;
			case R.id.del_btn:
				if (goodsBean == null) {
					break;
				}
				goodsBean.getSelectView().requestDelShoppingcart();
				break;
			case R.id.add_number:
				// With no stock, editing is disabled and the tap does nothing else.
				if (storeNums == 0) {
					numberEdit.setEnabled(false);
					return;
				}
				// With stock 3, a quantity of 3 shows the toast and stays at 3, while a quantity
				// of 2 becomes 3.
				if (storeNums <= getNumber()) {
					App.showToast("库存不足");
					return;
				}
				setCount(getNumber() + 1);
				if (goodsBean != null) {
					// The quantity is read back from the field after setCount, so the request gets
					// the new value.
					goodsBean.getSelectView().requestChangeNumbers(getNumber());
				}

				break;
			}
		}

	};
}
