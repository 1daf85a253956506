/*
 * Controls navigation in the intro screen's WebView. It opens "tel:" links in the phone dialer and
 * keeps every other link inside the same WebView. Once a page finishes loading, its non-empty
 * title becomes the activity title. A page with an SSL certificate error is not loaded.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntroWebViewClient extends WebViewClient {

    IntroWebViewClient(PayIntro payintro) {
        activity = payintro;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        String title;
        // Pages without a title leave the previous activity title unchanged.
        if (!TextUtils.isEmpty(title = webview.getTitle())) {
            activity.setTitle(title);
        }
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Cancelling makes the WebView abandon the load instead of proceeding past the certificate
        // error.
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        if (s.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(s));
            activity.startActivity(intent);
        } else {
            activity.webView.loadUrl(s);
        }
        // Returning true means the WebView does not load the URL itself; every navigation goes
        // through the branches above.
        return true;
    }


    final PayIntro activity;
}
