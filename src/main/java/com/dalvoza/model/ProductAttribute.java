/*
 * Holds a product's sku, price, spec text, images and component content, filled by Gson, with
 * fieldImages and ComponentConent read from the snake_case keys field_images and
 * component_content; toString prints every field.
 */
package com.dalvoza.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAttribute implements Serializable{

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "ProductAttribute [productId=" + productId + ", sku=" + sku
				+ ", price=" + price + ", spec=" + spec + ", fieldImages="
				+ fieldImages + ", ComponentConent=" + ComponentConent + "]";
	}

	public String productId;
	public String sku;
	public double price;
	public String spec;
	@SerializedName("field_images")
	public ArrayList<FieldImages> fieldImages;
	@SerializedName("component_content")
	public String ComponentConent;
}
