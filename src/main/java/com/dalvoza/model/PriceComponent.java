/*
 * Serializable price line with a title, a float amount and an is_total flag, all mutable; the flag
 * is a plain int, so values other than 0 and 1 pass through unchecked.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 价格项. is_total 1 marks the order total.
 */
public class PriceComponent implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private float amount;
	private int is_total;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getIs_total() {
		return is_total;
	}

	public void setIs_total(int is_total) {
		this.is_total = is_total;
	}
}
