/*
 * Thin static wrappers that forward analytics event reports, with or without a label, to
 * MobclickAgent.
 */
package com.elnofen.hai360.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Analytics {
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
