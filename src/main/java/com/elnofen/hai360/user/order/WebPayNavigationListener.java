/*
 * Handles the back, forward and refresh buttons of the web-pay WebView. Each action that runs also
 * sets isRequireLoadingContentOnPageStarted.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

class WebPayNavigationListener implements View.OnClickListener {

	final WebPayActivity activity;

	WebPayNavigationListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The views are matched by reference, so clicks from any other view do nothing.
		if (v == activity.back) {
			// Back happens only when there is history, and the flag stays unchanged otherwise.
			// Forward and refresh do not make a similar check.
			if (activity.webview.canGoBack()) {
				activity.webview.goBack();
				activity.isRequireLoadingContentOnPageStarted = true;
			}
		}
		else if (v == activity.forward) {
			activity.webview.goForward();
			activity.isRequireLoadingContentOnPageStarted = true;
		}
		else if (v == activity.refresh) {
			activity.webview.reload();
			activity.isRequireLoadingContentOnPageStarted = true;
		}
	}
}
