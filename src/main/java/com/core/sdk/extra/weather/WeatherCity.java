/*
 * An immutable value that pairs a city code with its display name; both are fixed at construction
 * and neither is checked for null.
 */
package com.core.sdk.extra.weather;

/**
 * A city of the weather service: its code and its name.
 */
public class WeatherCity {
	private final String code;
	private final String name;

	public WeatherCity(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
