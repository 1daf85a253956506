package com.zenbevio.secure.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Device facts sent with each request. IMEI, IMSI and MAC are not readable by apps on current
 * Android, so they are empty; the device is known by a UUID kept in the app's preferences.
 */
public class DeviceInfo {
	private static DeviceInfo instance;
	private final Context context;

	private DeviceInfo(Context context) {
		// The application context, so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept; later ones are ignored.
	 */
	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInfo(context);
		return instance;
	}

	public String getMacAddress() {
		return "";
	}

	public String getImei() {
		return "";
	}

	public String getImsi() {
		return "";
	}

	public String getAppVersion(Context context) {
		try {
			// Uses the passed context, not the stored one; any failure gives "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private NetworkInfo activeNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo is null when offline.
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The network's type name, e.g. "WIFI" or "MOBILE"; "" when offline. */
	public String getNetwork() {
		NetworkInfo info = activeNetwork();
		return info == null ? "" : info.getTypeName();
	}

	/** ConnectivityManager's type number, -1 when offline. */
	public int getNetType() {
		NetworkInfo info = activeNetwork();
		return info == null ? -1 : info.getType();
	}

	/**
	 * Synchronized so two first calls cannot make two UUIDs. Clearing the app's data makes a new
	 * one.
	 */
	public synchronized String getUuid() {
		SharedPreferences prefs = context.getSharedPreferences("zenbevio_secure", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply writes in the background, but later reads see the value at once.
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
