// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). The served jar
// com.umeng.umsdk:analytics:8.0.0 cannot load without the absent Umeng common SDK and would send
// traffic off this machine, so this records the pages and events it gets instead.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static boolean catchUncaughtExceptions = true;
	/** The context last resumed, null after it is paused. */
	public static Context resumed;
	/** Each event as "id" or "id:label", in order. */
	public static final List<String> events = new ArrayList<String>();

	public static void setCatchUncaughtExceptions(boolean enabled) {
		// Only stored; Umeng installs a crash handler when enabled.
		catchUncaughtExceptions = enabled;
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		if (resumed == context) {
			resumed = null;
		}
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}
}
