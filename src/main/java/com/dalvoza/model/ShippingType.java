/*
 * Serializable read-only shipping option: a title and its float amount, with no setters.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 配送方式 and its price.
 */
public class ShippingType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private float amount;

	public String getTitle() {
		return title;
	}

	public float getAmount() {
		return amount;
	}
}
