/*
 * Singleton over a private SharedPreferences file named "__config", holding a user name, a temp
 * value, flags and an ad id. Every setter writes synchronously with commit. The prefs handle is
 * fetched when the class first loads, through App.getInstance(), so first use must come after
 * App.onCreate.
 */
package com.elnofen.hai360.base;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
    public static String prefsName = "__config";
    private static ConfigPreferences instance = new ConfigPreferences();
    public static final int DEFAULT_INTERVAL = 30;
    private SharedPreferences prefs = App.getInstance().getSharedPreferences(prefsName,
            Context.MODE_PRIVATE);
    /**
     * -1 means not read yet; 1 or 0 caches the test flag so isTestMode reads prefs at most once.
     */
    private int testFlagCache = -1;

    private ConfigPreferences() {

    }

    public static ConfigPreferences getInstance() {
        return instance;
    }

    public void setUser(String user) {
        prefs.edit().putString("user", user).commit();
    }

    public String getUser() {
        return prefs.getString("user", "");
    }

    public String getTemp() {
        return prefs.getString("temp", "");
    }

    public void setTemp(String temp) {
        prefs.edit().putString("temp", temp).commit();
    }

    /**
     * One-way flag: no method here sets it back to false.
     */
    public void setCouponSelected() {
        prefs.edit().putBoolean("coupon_seletor", true).commit();
    }

    public boolean isCouponSelected() {
        return prefs.getBoolean("coupon_seletor", false);
    }

    public long getTflag() {
        return prefs.getLong("_tflag", 0);
    }

    public void setTflag(long tflag) {
        prefs.edit().putLong("_tflag", tflag).commit();
    }

    public void setAdId(String adId) {
        prefs.edit().putString("ad_id", adId).commit();
    }

    public String getAdId() {
        return prefs.getString("ad_id", "");
    }

    public void setTestMode(boolean isTest) {
        prefs.edit().putBoolean("test", isTest).commit();
        // The cache is updated with the write so later reads don't go back to prefs.
        testFlagCache = isTest ? 1 : 0;
    }

    public boolean isTestMode() {
        if (testFlagCache == -1) {
            testFlagCache = prefs.getBoolean("test", false) == true ? 1 : 0;
        }
        return testFlagCache == 1;
    }

    public void setRegisterTask() {
        prefs.edit().putBoolean("register_task", true).commit();
    }

    public boolean isRegisterTask() {
        return prefs.getBoolean("register_task", false);
    }

    /**
     * Returns true only on the first call for the stored data. That call reads the default true
     * and stores false, and every later call returns false.
     */
    public boolean checkFirstLaunch() {
        boolean isFirst = prefs.getBoolean("first", true);
        if (isFirst) {
            prefs.edit().putBoolean("first", false).commit();
        }
        return isFirst;
    }
}
