/*
 * Shows a fixed remote agreement page inside this screen's WebView, under the ll_title_agreement
 * title and with no title icon.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenbevio.secure.R;

public class Agreement extends BaseActivity {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_webview);
		setTitleIcon(0);
		setTitle(R.string.ll_title_agreement);
		webView = (WebView)findViewById(R.id.ll_webview);
		// JavaScript is switched on before loading, so scripts on the loaded page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://m.securepay.example/agreement.html");
	}

}
