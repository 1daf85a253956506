package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link from the pay page to the system, which opens it in the matching app.
 */
class WebPayDownloadListener implements DownloadListener {
	final WebPayActivity activity;

	WebPayDownloadListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used; the user agent, MIME type and length are not passed on.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
