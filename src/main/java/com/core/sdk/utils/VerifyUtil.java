/*
 * Checks phone numbers and email addresses against fixed patterns; null input always fails.
 */
package com.core.sdk.utils;

import java.util.regex.Pattern;

public final class VerifyUtil {
	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private VerifyUtil() {
	}

	public static boolean verifyPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean verifyEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
