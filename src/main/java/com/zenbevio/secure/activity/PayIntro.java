/*
 * Shows a payment help page in a WebView with JavaScript on. onCreate reads an optional BankItem
 * extra, builds the URL from session PayInfo and that item, and registers LLJavascriptInterface
 * before loading. Registering first lets page script open the card manager.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.util.SessionManager;

public class PayIntro extends BaseActivity {

    WebView webView;

    private BankItem bankItem = null;

    /**
     * The test host is chosen when the order's testMode is set, or when no order is in session,
     * because isDebug starts true. Token and partner id stay empty when absent, pro_id is fixed at
     * 10, and t is the current epoch milliseconds.
     */
    private String buildUrl() {
        String partnerOrderId = "";
        boolean isDebug = true;
        String goodsToken = "";
        PayInfo paymentData = SessionManager.getPayInfo(sessionKey);
        if (paymentData != null) {
            GoodsInfo bankInfo = paymentData.getGoodsInfo();
            PayOrder userInfo = paymentData.getPayOrder();
            if (bankInfo != null) {
                goodsToken = bankInfo.token;
            }
            if (userInfo != null) {
                partnerOrderId = userInfo.partnerId;
                isDebug = userInfo.testMode;
            }
        }
        String current_time = "" + System.currentTimeMillis();

        String url = new StringBuilder(isDebug ? "https://test.payment.example" : "https://payment.example").toString();
        String parameters = "?token=" + goodsToken + "&pro_id=10"
                + "&oid_partener=" + partnerOrderId + "&t=" + current_time;
        // With a bank item, hashcode is cardType followed directly by bankCode, e.g. "1" and "ABC"
        // give hashcode=1ABC, and the bank list page loads; without one, the more page loads.
        if (bankItem!=null){
            parameters+="&hashcode="+ bankItem.cardType + bankItem.bankCode;
            url = new StringBuilder(url)
                    .append(isDebug ? "/llpayh5/bank_list.html" : "/llpayh5/bank_list.html").toString();
        } else {
            url = new StringBuilder(url)
            .append(isDebug ? "/llpayh5/more.html" : "/llpayh5/more.html").toString();
        }
        return url + parameters;
    }

    /**
     * Back walks the WebView history first and finishes the activity only when none is left.
     */
    @Override
    public void goBack() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_webview);
        bankItem = getIntent().getParcelableExtra("EXTRA_SUPPORT_BANKITEM");
        webView = (WebView) findViewById(R.id.ll_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        setRightBtnVisibility(0);
        setTitle("");
        setProgressCancelable(false);
        webView.setWebViewClient(new IntroWebViewClient(this));
        webView.setWebChromeClient(new IntroChromeClient(this));
        webView.addJavascriptInterface(new LLJavascriptInterface(this), "mobileclient");
        String url = buildUrl();
        webView.loadUrl(url);
    }
}
