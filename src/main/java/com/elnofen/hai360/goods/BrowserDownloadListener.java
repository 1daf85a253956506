package com.elnofen.hai360.goods;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link from the page to the system, which opens it in the matching app.
 */
class BrowserDownloadListener implements DownloadListener {
	final BrowserActivity owner;

	BrowserDownloadListener(BrowserActivity browseractivity) {
		owner = browseractivity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used; the user agent, MIME type and length are not passed on.
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
