/*
 * Opens LogisticsLogActivity for the order shown in OrderDetailActivity, passing the whole order
 * bean and its order number as extras.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.view.View;

class LogisticsClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	LogisticsClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LogisticsLogActivity.class);
		// mOrderBean must be non-null at click time, since orderNo is read from it.
		intent.putExtra("order_detail", activity.mOrderBean);
		intent.putExtra("goods_no", activity.mOrderBean.orderNo);
		activity.startActivity(intent);
	}
}
