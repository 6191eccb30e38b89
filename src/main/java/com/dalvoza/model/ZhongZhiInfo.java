/*
 * Read-only pair of a name and a Uighur name.
 */
package com.dalvoza.model;

/**
 * 种植信息 entry.
 */
public class ZhongZhiInfo {

	private String name;
	private String uighurName;

	public String getName() {
		return name;
	}

	public String getUighurName() {
		return uighurName;
	}
}
