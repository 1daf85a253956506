/*
 * Holds the settings menu, sending each tap to a screen or action: message settings, cache
 * clearing on a background thread, rating in the app store, help, contact, about, and a logout
 * confirmation dialog. The logout button is shown only when Hai360Application.loginResult is
 * non-null at creation, and most items log an analytics event after acting. getDataSize turns a
 * byte count into a short text size.
 */
package com.elnofen.hai360.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.analytics.event.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;

import java.text.DecimalFormat;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prepareView();
	}

	private void prepareView() {
		findViewById(R.id.unlogin_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.settings_rate).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);
		findViewById(R.id.settings_clear).setOnClickListener(this);
		findViewById(R.id.settings_post).setOnClickListener(this);
		findViewById(R.id.tv_contact_us).setOnClickListener(this);
		findViewById(R.id.text_settings_helpcenter).setOnClickListener(this);
		// Visibility is decided once here and is not rechecked when the screen is resumed.
		if (Hai360Application.loginResult == null) {
			findViewById(R.id.unlogin_btn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.unlogin_btn).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Tries the store's market: URI first; if startActivity throws, for example when no app can
	 * handle it, the https page is opened instead, and the toast appears only on the first path.
	 */
	private void rateMe() {
		String GooglePlayUrl = "https://play.google.com/store/apps/details?id="
				+ Hai360Application.getInstance().getPackageName();
		String GoogleWebsiteUrl = "market://details?id="
				+ Hai360Application.getInstance().getPackageName();
		try {
			Uri GooglePlay = Uri.parse(GoogleWebsiteUrl);
			Intent GooglePlayIntent = new Intent(Intent.ACTION_VIEW);
			GooglePlayIntent.setData(GooglePlay);
			GooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(GooglePlayIntent);
			Toast.makeText(this, "请给我们打五星哦^-^", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Uri GooglePlay = Uri.parse(GooglePlayUrl);
			Intent GooglePlayIntent = new Intent(Intent.ACTION_VIEW);
			GooglePlayIntent.setData(GooglePlay);
			GooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(GooglePlayIntent);
		}

	}

	final void logout() {
		showProgress();
		ApiClient.logout(new LogoutCallback(SettingsActivity.this));
	}
	
	private void clearCache()
	{
		// Progress is shown before the thread starts; ClearCacheThread gets this activity to
		// report back on.
		showProgress();
		new ClearCacheThread(this).start();
	}

	/**
	 * 格式化单位
	 */

	public static String getDataSize(long size) {

		DecimalFormat formater = new DecimalFormat("####.00");

		// Sizes under 1024 bytes show as "0KB". Otherwise the largest unit that keeps the value
		// under 1024 is used, with two decimals: 1536 gives 1.5 and "1.50KB", and 5242880 gives
		// 5120 KB, then "5.00MB". A terabyte or more gives "size: error".
		if (size < 1024) {

			return "0KB";

		} else {

			float KSize = (float) size / 1024f;

			if (size < 1024L * 1024) {

				return formater.format(KSize) + "KB";
			} else {

				float MSize = KSize / 1024f;

				if (size < 1024L * 1024 * 1024) {

					return formater.format(MSize) + "MB";
				} else {

					float GSize = MSize / 1024;

					if (size < 1024L * 1024 * 1024 * 1024) {

						return formater.format(GSize) + "GB";
					} else {

						return "size: error";

					}
				}
			}
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.settings_post:
			// Message settings need a login; without one the user gets a toast and the login
			// screen, and the event is logged either way.
			if (Hai360Application.loginResult != null) {
				startActivity(new Intent(SettingsActivity.this,
						MessageSettingActivity.class));
			} else {
				Hai360Application.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(SettingsActivity.this,
						LoginActivity.class));
			}
			
			EventTracker.onEvent(this,"th_settings_set_message");
			break;

		case R.id.settings_clear:
			clearCache();
			EventTracker.onEvent(this,"th_settings_clear_cache");
			break;

		case R.id.settings_rate:
			rateMe();
			EventTracker.onEvent(this,"th_settings_rate");
			break;
			
		case R.id.text_settings_helpcenter:
			// The help page opens in BrowserActivity, which receives its title and address as
			// extras.
			Intent intent = new Intent( this, BrowserActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("APP_URL", "http://h5.shop.example/help");
			startActivity(intent);
			break;
			
		case R.id.tv_contact_us:
			startActivity(new Intent(SettingsActivity.this,
					ContactUSActivity.class));
			
			EventTracker.onEvent(this,"th_settings_contact_customer");
			break;

		case R.id.settings_about:
			startActivity(new Intent(SettingsActivity.this,
					AboutActivity.class));
			
			EventTracker.onEvent(this,"th_settings_about_hai360");
			break;

		case R.id.unlogin_btn:
			showQuitToast();
			EventTracker.onEvent(this,"th_settings_exit_login");
			break;

		default:
			break;
		}
	}

	private void showQuitToast() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_quit_layout2, null);

		AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this)
				.create();
		// The dialog is shown before its content is replaced, and the buttons are looked up only
		// after setContentView so that they exist; each listener receives the dialog.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.findViewById(R.id.positiveButton).setOnClickListener(
				new QuitPositiveListener(this,dialog));
		dialog.findViewById(R.id.negativeButton).setOnClickListener(
				new QuitNegativeListener(this,dialog));
	}
}
