/*
 * Static string get and put on the default SharedPreferences of the given context; any context of
 * the app reaches the same file.
 */
package com.dalvoza.db;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the app's default SharedPreferences.
 */
public class SharedPreferencesUtil {

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks until the value is stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				key, defValue);
	}
}
