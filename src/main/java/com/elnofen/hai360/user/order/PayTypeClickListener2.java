package com.elnofen.hai360.user.order;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.PaymentBean;

/**
 * Click listener for a payment-type row. It marks that row as checked in the adapter and records
 * its id and type in CreateOrderActivity for the submit step.
 */
class PayTypeClickListener2 implements View.OnClickListener {

	final CreateOrderActivity activity;

	PayTypeClickListener2(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The row position comes from the view's tag under R.id.pay_type_box and is parsed as an
		// integer.
		int id = Integer.valueOf(v.getTag(R.id.pay_type_box).toString());
		PaymentBean bean = activity.payTypeAdapter.getPayment(id);

		// setChecked is skipped when the row is already checked, but mPayType and payClass are
		// still set again.
		if (!bean.isChecked) {
			activity.payTypeAdapter.setChecked(id);
		}

		activity.mPayType = bean.id;
		// payClass is the value OrderSubmitCallback compares with "LIANLIAN", "ALIPAY" and
		// "WEIXIN".
		activity.payClass = bean.type;

		activity.payTypeAdapter.notifyDataSetChanged();
	}
}
