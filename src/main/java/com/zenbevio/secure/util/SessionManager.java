package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The payments in progress, by session key; the SDK's screens open on the current one.
 */
public class SessionManager {
	private static final Map<String, PayInfo> sessions = new HashMap<String, PayInfo>();
	public static String currentKey;

	public static synchronized String put(PayInfo payInfo) {
		// The order number is the key, so putting the same order again replaces the earlier entry
		// and makes it current.
		currentKey = payInfo.getPayOrder().orderNo;
		sessions.put(currentKey, payInfo);
		return currentKey;
	}

	public static synchronized PayInfo getPayInfo(String key) {
		return key == null ? null : sessions.get(key);
	}

	public static synchronized void remove(PayInfo payInfo) {
		// Removes by value, so the entry goes whatever key it was stored under. currentKey is not
		// changed.
		sessions.values().remove(payInfo);
	}
}
