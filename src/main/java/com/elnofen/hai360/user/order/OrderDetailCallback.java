/*
 * Loads the detail reply into OrderDetailActivity: the first order in the list becomes mOrderBean
 * and prepareView builds the screen from it. An empty list or a failed reply shows a toast and the
 * load-failed view.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderListResultBean;

class OrderDetailCallback implements RequestSender.Callback {

	final OrderDetailActivity activity;

	OrderDetailCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) {
			OrderListResultBean resultBean = (OrderListResultBean) result;
			if (!resultBean.orderBeans.isEmpty()) {
				// prepareView must run after this assignment, because it is what displays the new
				// bean.
				activity.mOrderBean = resultBean.orderBeans.get(0);

				activity.prepareView();
			}
			else {
				App.showShortToast("数据异常");
				activity.showLoadFailedView();
			}
		}
		else {
			App.showShortToast(result.msg);
			activity.showLoadFailedView();
		}
	}
}
