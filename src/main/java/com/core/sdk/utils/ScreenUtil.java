/*
 * Converts between dip and pixels using the display density of the context's resources.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dip * getDisplayMetrics(context).density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / getDisplayMetrics(context).density + 0.5f);
	}
}
