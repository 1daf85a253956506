package com.elnofen.hai360.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {
	public static void track(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
