/*
 * Handles a click inside the contact dialog by closing the dialog and opening the phone dialer
 * with a fixed number already filled in.
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactDialogClickListener implements View.OnClickListener {
	
	final ContactUSActivity activity;
	final AlertDialog dialog;

	ContactDialogClickListener(ContactUSActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		Intent intent;
		// ACTION_DIAL only fills in the number, and the user still has to place the call; the
		// dialog is cancelled first so it is not left showing behind the dialer.
		intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000 000 000"));// 跳转到拨号界面
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

}
