/*
 * Parses a version-check response and compares the advertised version with the installed app's
 * versionName. fromJson fills the fields only when isSucceed holds. It returns null if a required
 * key (version, content or is_force_update) is missing, while url and apk_url are optional.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import com.elnofen.hai360.base.App;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionBean extends BaseResultBean {

    public String url;
    public String version;
    public String content;
    public String apkUrl;
    public boolean forceUpdate;

    public static AppVersionBean fromJson(JSONObject json) {
        AppVersionBean appVersionBean = new AppVersionBean();
        appVersionBean.parseCommon(json);

        if (appVersionBean.isSucceed()) {
            try {
                JSONObject data = json.getJSONObject("data");
                appVersionBean.version = data.getString("version");
                appVersionBean.content = data.getString("content");
                appVersionBean.url = data.optString("url");
                appVersionBean.apkUrl = data.optString("apk_url");
                // Only the integer 1 means a forced update; any other number leaves forceUpdate
                // false.
                appVersionBean.forceUpdate = data.getInt("is_force_update") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
                appVersionBean = null;
            }
        }

        return appVersionBean;
    }

    public boolean hasNewVersion() {
        boolean hasNew = false;
        try {
            // Compares the two strings as floats, so a local "1.5" and a remote "2.0" give true; a
            // string such as "1.2.3" fails to parse and drops into the catch.
            float currentVersion = Float.parseFloat(getLocalVersionName());
            float newVersion = Float.parseFloat(version);
            hasNew = newVersion > currentVersion;
        } catch (Exception e) {
            // The fallback treats any textual difference as a new version.
            hasNew = !TextUtils.equals(getLocalVersionName(), version);
        }
        return hasNew;
    }

    public String getLocalVersionName() {
        // This default is returned when the package lookup throws.
        String localVersion = "1.0";
        try {
            localVersion = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return localVersion;
    }
}
