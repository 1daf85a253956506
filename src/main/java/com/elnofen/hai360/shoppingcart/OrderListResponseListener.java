/*
 * Handles the cart list reply. On success it stores the result as the app-wide cart, gives the
 * orders to the adapter, and starts a change check if the first order is checked. It then updates
 * the title and checkboxes, unchecks orders without checked goods, and redraws the list. On
 * failure it shows the message; edit mode is turned off in both cases.
 */
package com.elnofen.hai360.shoppingcart;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

class OrderListResponseListener implements RequestSender.Callback{

	final ShoppingCartActivity activity;
	
	OrderListResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	//implements the Callback interface for getting the response back from server
	@Override
	public void onResponse(BaseResultBean rb) {
		activity.dismissProgress();
		if (rb.isSucceed()) {
			ShoppingCartResultBean sr = (ShoppingCartResultBean) rb;
			App.setCartInfo(sr);
			activity.mOrderAdapter.setOrders(App.getCartInfo().orderBeans);
			int count = App.getCartInfo().getTotalItemCount();
			if (count != 0) {
				// Only the first order's isChecked decides whether the validation check runs.
				if (sr.orderBeans.get(0).isChecked) {
					// if there has items in list than do the validation check
					synchronized (activity.mILock) {
						activity.showCheckProgress();
						activity.checkOrderForChange(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
					}
				}
			}
			activity.setShoppingcartTitle(count);
			activity.refreshOrderCheckBox();
			for (ShoppingcartOrderBean mOrder : App.getCartInfo().orderBeans) {
				// An order marked checked that has no checked goods is unchecked, and the cart is
				// cached again for each such order.
				if (mOrder.isChecked && !mOrder.hasCheckedGoods()) {
					mOrder.isChecked = false;
					App.getCartInfo().saveToCache(activity);
				}
			}
			if (activity.mPinnedSectionListView != null) {
				activity.mPinnedSectionListView.invalidateViews();
			}
		} else {
			App.showShortToast(rb.msg);
		}
		activity.showEdit(false);
	}

}
