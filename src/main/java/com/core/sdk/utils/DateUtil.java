/*
 * Formats timestamps for display.
 */
package com.core.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	private DateUtil() {
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone.
	 */
	public static String formatDate(long millis) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}
}
