/*
 * Runs on WebPayActivity to show a toast with the given message and hide its progress layout.
 */
package com.elnofen.hai360.user.order;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

class WebPayToastTask implements Runnable {

	final WebPayActivity activity;
	final String message;

	WebPayToastTask(WebPayActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@SuppressLint("ShowToast")
	@Override
	public void run() {
		Toast.makeText(activity, message, 3).show();
		// INVISIBLE keeps the layout's space, unlike GONE.
		activity.progresslayout.setVisibility(View.INVISIBLE);
	}
}
