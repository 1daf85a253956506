/*
 * Ends a successful login once the shopping-cart request returns. It stores the cart when that
 * request succeeded and always closes the login screen with RESULT_OK.
 */
package com.elnofen.hai360.user;

import android.content.Intent;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

class ShoppingCartCallback implements RequestSender.Callback {
	
	final LoginActivity activity;

	ShoppingCartCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		activity.dismissProgress();
		if (bean.isSucceed()) {
			// The cart is kept only on success, but the steps below run either way, so a failed
			// cart fetch does not block the login.
			App.setCartInfo((ShoppingCartResultBean) bean);
		}
		activity.setResult(-1, new Intent());
		Intent intent1 = activity.getIntent();
		// The broadcast is sent only when the login screen was started with the extra "store"
		// equal to 1; the -1 default means a missing extra sends nothing.
		if (intent1.getIntExtra("store", -1) == 1) {
			Intent intent = new Intent();
            intent.setAction("STORE_RECEIVER");
            activity.sendBroadcast(intent);
		}
		activity.finish();
	}
}
