/*
 * Checks the phone-validation reply and warns the user when the contact number is rejected.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.VaildPhoneResultBean;

class VaildPhoneCallback implements RequestSender.Callback {

	final CreateOrderActivity activity;

	VaildPhoneCallback(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// A null reply is ignored. Any other reply is cast to VaildPhoneResultBean, so a different
		// bean type throws a ClassCastException.
		if (result != null) {
			if (!((VaildPhoneResultBean) result).isSucceed()) {
				App.showShortToast("请使用手机号码作为您的联系方式");
			}
		}
	}
}
