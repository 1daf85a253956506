/*
 * Opens LogisticsLogActivity for the order tagged on the clicked button after logging an analytics
 * event. It sends the whole order as "order_detail" and its order number as "goods_no".
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.utils.Analytics;

class LogisticsClickListener2 implements View.OnClickListener {
	final OrderListAdapter adapter;

	LogisticsClickListener2(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(adapter.context, "order_logistics");
		OrderBean order = (OrderBean) v.getTag();
		Intent intent = new Intent(adapter.context,
				LogisticsLogActivity.class);
		intent.putExtra("order_detail", order);
		intent.putExtra("goods_no", order.orderNo);
		adapter.context.startActivity(intent);
	}
}
