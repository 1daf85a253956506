/*
 * Dialog button that reloads the web-pay page data.
 */
package com.elnofen.hai360.user.order;

import android.content.DialogInterface;

class WebPayReloadListener implements DialogInterface.OnClickListener {

	final WebPayActivity activity;

	WebPayReloadListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		activity.loadData();
	}
}
