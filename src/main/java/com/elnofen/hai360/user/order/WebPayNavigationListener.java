package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebPayNavigationListener implements View.OnClickListener {

	final WebPayActivity activity;

	WebPayNavigationListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.back) {
			if (activity.webview.canGoBack()) {
				activity.webview.goBack();
				// The flag is set only when a back step actually happens.
				activity.isRequireLoadingContentOnPageStarted = true;
			}
		}
		else if (v == activity.forward) {
			activity.webview.goForward();
			// The next page start will reload the content.
			activity.isRequireLoadingContentOnPageStarted = true;
		}
		else if (v == activity.refresh) {
			// Refresh opens strUrl in another app through ACTION_VIEW instead of reloading the web
			// view.
			Intent intent = new Intent();
			intent.setData(Uri.parse(activity.strUrl));
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		}
	}
}
