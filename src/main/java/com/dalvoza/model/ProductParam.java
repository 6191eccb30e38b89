/*
 * One order line of id, sku and quantity; it can be built empty and filled through setters, or
 * built whole by the three-argument constructor.
 */
package com.dalvoza.model;

/**
 * One product line of the create-order request.
 */
public class ProductParam {

	private String id;
	private String sku;
	private int quantity;

	public ProductParam() {
	}

	public ProductParam(String id, String sku, int quantity) {
		this.id = id;
		this.sku = sku;
		this.quantity = quantity;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
