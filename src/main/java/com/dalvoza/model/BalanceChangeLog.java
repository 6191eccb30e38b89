/*
 * Serializable record of one balance change: two names, a price and a time, with plain accessors
 * and no validation.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class BalanceChangeLog implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nameZh;
	private String nameXj;
	private float price;
	private long time;

	/**
	 * The no-argument form leaves both names null and price and time at zero.
	 */
	public BalanceChangeLog() {
	}

	public BalanceChangeLog(String nameZh, String nameXj, float price, long time) {
		super();
		this.nameZh = nameZh;
		this.nameXj = nameXj;
		this.price = price;
		this.time = time;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getNameXj() {
		return nameXj;
	}

	public void setNameXj(String nameXj) {
		this.nameXj = nameXj;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
