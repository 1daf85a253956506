/*
 * Forwards the WebView's own loading progress to the activity only when neither isQauthRequired
 * nor isDownLoadHtmlRequired is set; in those modes pages are loaded through
 * loadingContentToWebview instead of a plain WebView load.
 */
package com.elnofen.hai360.user.order;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPayChromeClient extends WebChromeClient {
	final WebPayActivity activity;
	
	WebPayChromeClient(WebPayActivity webpayactivity)
    {
		activity = webpayactivity;
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
        if(!activity.isQauthRequired && !activity.isDownLoadHtmlRequired) {
      	  activity.setLoadingProgress(newProgress);
        }
	}

}
