/*
 * Listener for the rebuy button; it reads the order tag, but a found order leads to no action.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

import com.elnofen.hai360.bean.OrderBean;

class NoOpClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	NoOpClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		OrderBean order = (OrderBean) v.getTag();
		if (order != null) {
			
		}
	}
}
