/*
 * Static helpers that read the app's own PackageInfo through the PackageManager, plus a phone
 * check that reuses ToolUtils.phoneVerify.
 */
package com.dalvoza.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package and version of the installed app.
 */
public class AppInfo {

	/**
	 * The manifest's versionCode as a string. The update check offers the server's version
	 * whenever it differs from this one.
	 */
	public static String getVersionCode(Context context) {
		// versionCode is an int; returning it as a string lets callers compare it directly with
		// the server's version text.
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	/** The manifest's versionName. */
	public static String getVersion(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	/** Same rule as ToolUtils.phoneVerify, without a toast. */
	public static boolean isPhoneNum(String phoneNum) {
		return ToolUtils.phoneVerify(null, phoneNum, false);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for no optional PackageInfo parts, which is enough for versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
