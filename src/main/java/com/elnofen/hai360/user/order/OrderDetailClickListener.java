/*
 * Opens the detail screen for the order tagged on the clicked view. It logs an analytics event,
 * records the order's htag through App.setRefererTag and logs it, then starts OrderDetailActivity
 * for result with request code 1000, so the adapter's context must be an Activity.
 */
package com.elnofen.hai360.user.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.utils.Analytics;

class OrderDetailClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	OrderDetailClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(adapter.context, "order_all_detail");
		OrderBean order = (OrderBean) v.getTag();
		App.setRefererTag(order.htag);
		Log.i("OrderListAdapter", "htag: " + order.htag);
		Intent intent = new Intent(adapter.context,
				OrderDetailActivity.class);
		intent.putExtra("order", order);
		((Activity) adapter.context).startActivityForResult(
				intent, 1000);
	}
}
