/*
 * Request body filled only through setters for store id, product lines and phone; the class offers
 * no getter for any of them.
 */
package com.dalvoza.model;

import java.util.List;

/**
 * Body of the create-order request: the pickup store, the product lines and the phone.
 */
public class OrderCreateParam {

	private String storeId;
	private List<ProductParam> products;
	private String phone;

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setProducts(List<ProductParam> products) {
		this.products = products;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
