/*
 * Handles the add-store reply for the fragment's goods. Success sets its isStore flag; in every
 * case the store icon is refreshed and the server message is shown as a long toast.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class GodStoreCallback implements RequestSender.Callback {
	final GodFragment fragment;

	GodStoreCallback(GodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResultBean) {
		if (baseResultBean.isSucceed()) {
			fragment.goods.isStore = true;
		}
		fragment.updateStoreIcon();
		App.showLongToast(baseResultBean.msg);
	}
}
