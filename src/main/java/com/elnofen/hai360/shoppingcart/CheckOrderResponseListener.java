package com.elnofen.hai360.shoppingcart;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

/**
 * Callback for the order check made before submitting.
 */
class CheckOrderResponseListener implements RequestSender.Callback{

	final ShoppingCartActivity activity;
	
	CheckOrderResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	public void onResponse(BaseResultBean rb) {
		activity.dismissProgress();
		if (rb.isSucceed()) {
			activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) rb;
			activity.submitRequestBack();
		} else {
			// If the check fails, the cart check is sent once with the current checked and full
			// cart JSON; its listener does not send again.
			activity.checkOrderToSubmit(App.getCartInfo().buildCheckedJson(), App.getCartInfo().buildAllJson());
		}
	}
}
