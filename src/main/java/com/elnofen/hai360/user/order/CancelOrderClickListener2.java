/*
 * Click handler for a row's cancel button: it logs an analytics event and opens the adapter's
 * cancel confirmation for the order tagged on the button.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.utils.Analytics;

class CancelOrderClickListener2 implements View.OnClickListener {
	final OrderListAdapter adapter;

	CancelOrderClickListener2(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		OrderBean order = (OrderBean) v.getTag();
		if (order != null) {
			Analytics.onEvent(adapter.context, "order_cancel");
			adapter.showCancelConfirm(order);
		}
	}
}
