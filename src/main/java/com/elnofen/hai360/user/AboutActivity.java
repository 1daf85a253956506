/*
 * Shows the app's about screen: the version label, entries that each open a fixed web page in
 * BrowserActivity, a button that copies an account name to the clipboard, and a hidden switch for
 * test mode. Every clickable view uses this activity as its listener, so all taps go through the
 * single onClick method and are dispatched by view id. The icon-tap counter in mClickNum is the
 * only state kept between taps, and it flips the flag stored in ConfigPreferences once enough taps
 * have been counted.
 */
package com.elnofen.hai360.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.goods.BrowserActivity;
import com.elnofen.hai360.utils.DeviceUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView mVersionInfo;

	/**
	 * Counts taps on the icon since this activity was created; it is never reset, so once it
	 * passes 20 no branch matches and further taps do nothing.
	 */
	private int mClickNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		prepareView();
		// Starting at zero on each creation means a recreated activity needs a fresh run of 20
		// taps.
		mClickNum = 0;
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.about_version_info).setOnClickListener(this);
		findViewById(R.id.about_html_about).setOnClickListener(this);
		findViewById(R.id.about_xieyi).setOnClickListener(this);
		mVersionInfo = (TextView) findViewById(R.id.about_hide_text);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.about_icon).setOnClickListener(this);

		((TextView) findViewById(R.id.version_name)).setText("v" + App.getVersionName());
	}

	/**
	 * readAbout, readProtocol and readUpdate differ only in the page address they pass to
	 * BrowserActivity under the "APP_URL" extra key.
	 */
	private void readAbout() {
		Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.shop.example/about/about_us.html");
		startActivity(intent);
	}
	
	private void readProtocol() {
		Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.shop.example/about/agreement.html");
		startActivity(intent);

	}

	private void readUpdate() {
		Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
		intent.putExtra("APP_URL", "http://m.shop.example/about/changelog.html");
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();

		} else if (v.getId() ==  R.id.about_html_about) {
			readAbout();

		} else if (v.getId() ==  R.id.about_xieyi) {
			readProtocol();

		} else if (v.getId() ==  R.id.about_version_info) {
			readUpdate();

		} else if (v.getId() ==  R.id.weixin) {
			// Copies a fixed account name and confirms it with a toast naming the same text.
			DeviceUtils.copyToClipboard("shopaccount");
			App.showShortToast("\"shopaccount\"已复制");
		} else if (v.getId() == R.id.about_icon) {
			// tapping the icon repeatedly toggles debug mode
			++mClickNum;
			// The mode is read again on every tap, so the warning and confirmation toasts match
			// the stored state. For example, taps 1 to 9 are silent, tap 10 warns, taps 11 to 19
			// show the count, and tap 20 switches the mode.
			boolean isTest = ConfigPreferences.getInstance().isTestMode();
			if (mClickNum == 10) {
				App.showShortToast(isTest ? "即将关闭调试模式" : "即将开启调试模式");
			} else if (mClickNum > 10 && mClickNum < 20) {
				App.showShortToast(mClickNum + "");
			} else if (mClickNum == 20) {
				// The new value is the opposite of the isTest value read on this same tap.
				ConfigPreferences.getInstance().setTestMode(!isTest);
				App.showShortToast(isTest ? "调试已关闭" : "调试已打开");
			}
		}
	}
}
