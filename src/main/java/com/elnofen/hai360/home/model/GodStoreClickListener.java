/*
 * Toggles the stored state of the fragment's goods from its store button. With a login, the icon
 * flips at once, a toast shows which request is under way, and a cancel or add request is sent to
 * one of the fragment's two listener fields. Without a login, a toast appears and the login screen
 * opens.
 */
package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.user.LoginActivity;

class GodStoreClickListener implements View.OnClickListener {
	final GodFragment fragment;

	GodStoreClickListener(GodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (App.loginInfo != null) {
			if (fragment.goods.isStore) {
				// The icon flips before any reply, and isStore is not changed here.
				fragment.storeButton.setImageResource(R.drawable.new_odd_store_btn);
				App.showLongToast(R.string.tip_store_canceling);
				RequestSender.cancelStore(new String[] { fragment.goods.skuId }, fragment.storeListListener);
				return;
			} else {
				fragment.storeButton.setImageResource(R.drawable.new_odd_stored_btn);
				App.showLongToast(R.string.tip_storeing);
				RequestSender.addStore(fragment.goods.skuId, fragment.storeStateListener);
			}
		} else {
			App.showShortToast(R.string.unlogin_msg);
			fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
		}
	}
}
