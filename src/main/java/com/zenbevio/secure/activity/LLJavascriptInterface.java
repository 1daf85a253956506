/*
 * Bridge that PayIntro registers as "mobileclient" so page script can call forward; only the name
 * "cardmanager" acts, opening BankCardManager, and any other name is ignored.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

class LLJavascriptInterface {
    final PayIntro payIntro;

    LLJavascriptInterface(PayIntro payIntro) {
        this.payIntro = payIntro;
    }

    // JS call android
    @JavascriptInterface
    public void forward(String pageName) {
        if (pageName.equals("cardmanager")) {
            payIntro.startActivity(new Intent(payIntro, BankCardManager.class));
        }
    }
}
