/*
 * Handles the cart check reply: on success it hides the progress, stores the result on the
 * activity and continues through submitRequestBack; on failure it only shows the reply's message
 * as a toast.
 */
package com.elnofen.hai360.shoppingcart;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

class CheckShoppingcartResponseListener implements RequestSender.Callback{

	final ShoppingCartActivity activity;
	
	CheckShoppingcartResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseResultBean rb) {
		if (rb.isSucceed()) {
			activity.dismissProgress();
			activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) rb;
			activity.submitRequestBack();
		} else {
			App.showShortToast(rb.msg);
		}
	}
}
