/*
 * Handles the cancel-store reply for the fragment's goods. Success clears its isStore flag; in
 * every case the store icon is refreshed and the server message is shown.
 */
package com.elnofen.hai360.home.model;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class GodUnstoreCallback implements RequestSender.Callback {
	final GodFragment fragment;

	GodUnstoreCallback(GodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResultBean) {
		if (baseResultBean.isSucceed()) {
			fragment.goods.isStore = false;
		}
		fragment.updateStoreIcon();
		App.showLongToast(baseResultBean.msg);
	}
}
