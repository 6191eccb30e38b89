/*
 * Serializable invoice header with mutable type and title strings; the type code is not checked
 * here, so any string is kept as given.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 发票抬头. type "0" is personal, "1" is a company.
 */
public class Invoice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
