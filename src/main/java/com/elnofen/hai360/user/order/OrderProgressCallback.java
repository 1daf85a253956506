/*
 * Handles an order-progress reply in LogisticsLogActivity by refreshing its log adapter and
 * passing the reply to OrderDetailActivity.updateOrderData.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderProgressResultBean;

class OrderProgressCallback implements RequestSender.Callback {

	final LogisticsLogActivity activity;

	OrderProgressCallback(LogisticsLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {

		// The progress dialog closes before the result is checked, and failures are otherwise
		// silent.
		activity.dismissProgress();

		if (result.isSucceed()) {
			OrderProgressResultBean resultBean = (OrderProgressResultBean) result;

			// When the adapter is null, the static updateOrderData call is also skipped.
			if (activity.mLogisticsLogAdapter != null) {
				activity.mLogisticsLogAdapter.refreshOrders(resultBean.orderProgressBeans);
				OrderDetailActivity.updateOrderData(resultBean);
			}
		}
	}
}
