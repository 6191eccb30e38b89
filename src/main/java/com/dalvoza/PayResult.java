/*
 * Parses the result string once in the constructor and keeps only resultStatus.
 */
package com.dalvoza;

/**
 * Alipay's result string, resultStatus={9000};memo={...};result={...}, read for its resultStatus.
 * "9000" means paid, "8000" means waiting for confirmation.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/**
	 * The text between "key={" and the next "};", or the last "}" when the value ends the string.
	 */
	private static String getValue(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		// A key that is not at the start must follow a ";". When indexOf misses, it returns -1, so
		// start becomes 0 and the check below returns null.
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
		if (start == 0 && !raw.startsWith(prefix)) {
			return null;
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		// Example: "resultStatus={9000};memo={}" gives start 14 and end 18, which yields "9000".
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
