/*
 * Serializable read-only pair of an int id and a display name.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 用户类型 or 行业, picked in UserTypeActivity.
 */
public class UserType implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
