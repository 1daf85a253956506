/*
 * Keeps the browser screen in step with the web view. It records each started URL and shows the
 * progress layout on start. It hides the layout on finish unless content is still loading, and it
 * loads every link in code rather than through WebView's default handling.
 */
package com.elnofen.hai360.goods;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity owner;

    BrowserWebViewClient(BrowserActivity browseractivity) {
        super();
        owner = browseractivity;
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        owner.pageUrl = s;
        // The one-shot flag set by the back button limits this reload to the first start after
        // goBack.
        if ((owner.isQauthRequired || owner.isDownLoadHtmlRequired) && owner.isRequireLoadingContentOnPageStarted) { //需要时重新加载html内容
            owner.loadingContentToWebview(s, owner.qauth, webview);
            owner.isRequireLoadingContentOnPageStarted = false;
        }
        owner.progresslayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        if (!owner.isLoadingContent) {
            owner.progresslayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Links go to the screen's loader only when there is a qauth value and one of the two
        // modes is on. Returning true keeps WebView from also loading them.
        if (owner.qauth != null && (owner.isQauthRequired || owner.isDownLoadHtmlRequired)) {
            owner.loadingContentToWebview(s, owner.qauth, webview);
        } else {
            webview.loadUrl(s);
        }
        return true;
    }
}
