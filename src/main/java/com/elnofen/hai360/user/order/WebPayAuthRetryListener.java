/*
 * Retry button of the web-pay auth dialog: it turns off the auth requirement and reloads the page
 * data.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

class WebPayAuthRetryListener implements DialogInterface.OnClickListener {

	final WebPayActivity activity;

	WebPayAuthRetryListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// The flag is cleared before loadData, so it is already false when loadData runs.
		activity.isQauthRequired = false;

		activity.loadData();
	}
}
