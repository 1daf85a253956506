package com.elnofen.hai360.utils;

import android.content.Context;

/**
 * dip to pixels at the screen's density, rounded; the three names are one conversion.
 */
public class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel. Example: 1dip at density 1.5 gives 1.5 + 0.5, so
		// 2.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static int dp2px(Context context, float dip) {
		return dipToPx(context, dip);
	}
}
