/*
 * Settings screen that routes taps to notification settings, feedback, about, store rating, cache
 * clearing and logout. The logout button is shown only when App.user is set. Logout and cache
 * clearing both show progress first, then hand the work to LogoutCallback and ClearCacheTask.
 * Notification settings require a logged-in user; without one, a toast is shown and LoginActivity
 * opens instead. getDataSize is a static helper that formats a byte count in KB, MB or GB.
 */
package com.daldalia.hai360.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;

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
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        findViewById(R.id.settings_rate).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        findViewById(R.id.settings_clear).setOnClickListener(this);
        findViewById(R.id.settings_post).setOnClickListener(this);

        // Visibility is decided once, from App.user at creation, so the logout button can only be
        // tapped when a user was present when the screen opened.
        if (App.user == null) {
            findViewById(R.id.unlogin_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.unlogin_btn).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Tries a market: URI for this package first; if starting it throws, for example because no
     * installed app handles that scheme, the same package opens through the web store URL. The
     * toast appears only when the market intent started.
     */
    private void rateMe() {
        String tag = App.getInstance().getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + tag;
        String mrkUrl = "market://details?id=" + tag;
        try {
            Uri uri = Uri.parse(mrkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(SettingsActivity.this, "请给我们打五星哦^-^", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void logout() {
        showProgress();
        AddressApi.logout(new LogoutCallback(SettingsActivity.this));
    }

    private void clearCache() {
        showProgress();
        new ClearCacheTask(SettingsActivity.this).start();
    }

    /**
     * Units step by 1024 and results keep two decimals: 1536 bytes gives 1536 / 1024 = 1.5,
     * printed "1.50KB", and 3145728 bytes gives "3.00MB". Anything below 1024, including negative
     * values, returns "0KB", and 1024 GB or more returns "size: error".
     */
    public static String getDataSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        // The pattern always prints two decimal places and has no grouping separator, so large
        // integer parts print without commas.
        DecimalFormat dcimalFormat = new DecimalFormat("####.00");

        if (size < kb) {
            return "0KB";
        } else if (size < mb) {
            return dcimalFormat.format(size / (float) (kb)) + "KB";
        } else if (size < gb) {
            return dcimalFormat.format(size / (float) (kb) / (float) (kb)) + "MB";
        } else if (size < gb * 1024) {
            return dcimalFormat.format(size / (float) (kb) / (float) (kb) / (float) (kb)) + "GB";
        } else {
            return "size: error";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.settings_post:

                // Notification settings need a user; without one, a toast is shown, LoginActivity
                // opens, and the event is tagged as logged-out.
                if (App.user != null) {
                    startActivity(new Intent(this, MessageSettingActivity.class));
                    StatisticsUtils.recordEvent(SettingsActivity.this, "设置_通知设置", "已登录");
                } else {
                    App.showToast(R.string.unlogin_msg);
                    startActivity(new Intent(this, LoginActivity.class));
                    StatisticsUtils.recordEvent(SettingsActivity.this, "设置_通知设置", "未登录");
                }

                break;
            case R.id.settings_clear:
                StatisticsUtils.recordEvent(SettingsActivity.this, "设置_清理缓存");
                clearCache();
                break;
            case R.id.settings_feedback:
                StatisticsUtils.recordEvent(SettingsActivity.this, "设置_反馈");
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                break;
            case R.id.settings_rate:
                StatisticsUtils.recordEvent(SettingsActivity.this, "设置_评价");
                rateMe();
                break;
            case R.id.settings_about:
                StatisticsUtils.recordEvent(SettingsActivity.this, "设置_关于我们");
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                break;
            case R.id.unlogin_btn:
                StatisticsUtils.recordEvent(SettingsActivity.this, "设置_退出登录");
                logout();
                break;
        }
    }
}
