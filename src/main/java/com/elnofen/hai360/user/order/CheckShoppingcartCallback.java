/*
 * Handles the shopping-cart check reply for CreateOrderActivity by storing the checked cart,
 * refreshing the order goods list with its orders and the remark JSON, and then starting coupon
 * setup.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

class CheckShoppingcartCallback implements RequestSender.Callback {

	final CreateOrderActivity activity;

	CheckShoppingcartCallback(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// The progress dialog is closed before the result is checked, so it closes on failure too.
		activity.dismissProgress();

		if (result.isSucceed()) {
			activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) result;
			activity.mOrderGoodsListAdapter
					.setOrders(activity.mCheckShoppingcartResultBean.orderBeans);
			activity.mOrderGoodsListAdapter.setRemarks(activity.msgJson);
			activity.mOrderGoodsListAdapter.notifyDataSetChanged();
		}
		// Runs even when the check failed, so coupon setup always follows the reply.
		activity.initCoupon();
	}
}
