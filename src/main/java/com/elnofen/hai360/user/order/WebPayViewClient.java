/*
 * Drives WebPayActivity's page loading from WebView callbacks. When isQauthRequired or
 * isDownLoadHtmlRequired is set, navigations go through the activity's loadingContentToWebview
 * with its qauth value instead of a plain load. The progress layout is shown when a page starts
 * and hidden when it finishes, unless isLoadingContent is still set. Each finished page also
 * refreshes the back and forward buttons and records currentUrl.
 */
package com.elnofen.hai360.user.order;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPayViewClient extends WebViewClient {
	final WebPayActivity activity;
	 
	WebPayViewClient(WebPayActivity webpayactivity)
    {
		activity = webpayactivity;
    }
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if((activity.isQauthRequired || activity.isDownLoadHtmlRequired) && activity.isRequireLoadingContentOnPageStarted) {
			activity.loadingContentToWebview(url, activity.qauth, view);
			// Clearing the flag limits this load to the first page start.
			activity.isRequireLoadingContentOnPageStarted = false;
        }
		
        activity.progresslayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        activity.back.setEnabled(activity.webview.canGoBack());
		activity.forward.setEnabled(activity.webview.canGoForward());
		if(!activity.isLoadingContent) {
			activity.progresslayout.setVisibility(View.INVISIBLE);
 		}
		activity.currentUrl = url;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Unlike onPageStarted, this path also needs a non-null qauth. Both branches return true,
		// so the WebView never loads the URL on its own.
		if(activity.qauth!=null&&(activity.isQauthRequired || activity.isDownLoadHtmlRequired)) {
			activity.loadingContentToWebview(url, activity.qauth, view);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
