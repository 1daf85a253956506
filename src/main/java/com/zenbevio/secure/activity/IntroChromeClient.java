/*
 * Shows JavaScript alert text as a short toast on the intro screen. The alert is then handed to
 * the default WebChromeClient handling.
 */
package com.zenbevio.secure.activity;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class IntroChromeClient extends WebChromeClient {

    IntroChromeClient(PayIntro paymain) {
        activity = paymain;
    }

    @Override
    public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        // Empty or null messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(s1))
            Toast.makeText(activity.getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
        return super.onJsAlert(webview, s, s1, jsresult);
    }

    final PayIntro activity;
}
