/*
 * Handles taps for the browser screen: the back view steps back through the web history until none
 * is left, and then it, like any other tapped view, finishes the screen.
 */
package com.elnofen.hai360.goods;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
    final BrowserActivity owner;

    BrowserClickListener(BrowserActivity browseractivity) {
        owner = browseractivity;
    }

    @Override
    public void onClick(View view) {
        if (view == owner.mBack) {
            if (owner.mWebView.canGoBack()) {
                owner.mWebView.goBack();
                // Makes the next onPageStarted reload the content of the restored page.
                owner.isRequireLoadingContentOnPageStarted = true;
            } else {
                owner.doFinish();
            }
        } else {
            owner.doFinish();
        }
    }
}
