/*
 * Feeds page-load progress into the browser screen and hides its progress layout once progress
 * reaches 80 percent.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserWebChromeClient extends WebChromeClient {
    final BrowserActivity owner;

    BrowserWebChromeClient(BrowserActivity browseractivity) {
        super();
        owner = browseractivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        // While content comes through qauth or downloaded HTML, the progress is not updated here.
        if (!owner.isQauthRequired && !owner.isDownLoadHtmlRequired) {
            owner.setLoadingProgress(i);
        }
        if (i >= 80) {
            owner.progresslayout.setVisibility(View.INVISIBLE);
        }
    }
}
