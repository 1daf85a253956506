/*
 * Static helpers for details of the device and the install: the channel, a hashed device id, dip
 * conversion passed on to DensityUtils, and clipboard copy through the App instance, which needs
 * no Activity.
 */
package com.elnofen.hai360.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.elnofen.hai360.base.App;

import java.security.MessageDigest;

public class DeviceUtils {

	/**
	 * The UMENG_CHANNEL meta-data of the manifest, or "" when there is none.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing key, absent meta-data and an unknown package name all end in "".
			if (appInfo.metaData != null && appInfo.metaData.getString("UMENG_CHANNEL") != null) {
				return appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The MD5 (32 lower-case hex digits) of the device's Android id, or of the build fingerprint
	 * when the device has no id.
	 */
	public static String getMd5DeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = Build.FINGERPRINT;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
				// Masking with 0xff keeps negative bytes positive so each byte gives exactly two
				// digits, e.g. -1 gives ff and 10 gives 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// When hashing fails the raw id is returned, so the result is then not 32 hex digits.
			return id;
		}
	}

	public static int dipToPx(Context context, float dip) {
		return DensityUtils.dipToPx(context, dip);
	}

	public static void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's label is the copied text itself.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}
}
