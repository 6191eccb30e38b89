/*
 * Holds a single int stock count, exposed through a read-only getter.
 */
package com.dalvoza.model;

/**
 * 门店库存 of one product. 0 means out of stock.
 */
public class StockObject {

	private int stock;

	public int getStock() {
		return stock;
	}
}
