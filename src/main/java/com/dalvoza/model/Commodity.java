/*
 * A product that serves both as Gson-parsed response data and as an ORMLite row in the _Commodity
 * table. Only fields marked @DatabaseField are stored, so the image list survives in the database
 * only as JSON text in field_images_alisa. getField_images parses that column when the list is
 * unset, setField_images writes the list and the column together, and beforeDaoAction runs both so
 * the two stay in step. getListPrice derives a display price from the first product attribute when
 * none was set.
 */
package com.dalvoza.model;

import com.core.sdk.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.db.CacheBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
@DatabaseTable(tableName = "_Commodity")
public class Commodity extends CacheBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/***
	 * 商品id
	 */
	@DatabaseField
	int product_id;

	/**
	 * 商品id
	 */
	private String id;

	/**
	 * 汉字名称
	 */
	@DatabaseField(columnName = "name")
	private String name;
	/**
	 * 故事
	 */
	private String description;

	/**
	 * 原价
	 */
	@DatabaseField(columnName = "price_origin")
	private float price_origin;

	/**
	 * 现价
	 */
	@DatabaseField(columnName = "price")
	private float price;

	/**
	 * Filled from the header_link JSON key; it has no database column, so it is not stored.
	 */
	@SerializedName("header_link")
	public String headerLink;

	public String getHeaderLink() {
		return headerLink;
	}

	public void setHeaderLink(String headerLink) {
		this.headerLink = headerLink;
	}

	/**
	 * 商品列表显示的价格
	 */
	private double listPrice = -1;

	@DatabaseField(columnName = "sku")
	private String sku;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * Primary key generated by the database, separate from product_id, which is an ordinary
	 * column.
	 */
	@DatabaseField(generatedId = true)
	int autoId;

	/**
	 * 维文名称
	 */
	private String uighurName;
	/**
	 * 品牌
	 */
	private String brand;
	/**
	 * 生产厂家
	 */
	private String factory;

	
	/**
	 * These list fields come only from JSON; none of them has a database column.
	 */
	@SerializedName("description_images")
	private ArrayList<FieldImages> descriptionImage;
	
	@SerializedName("products")
	private ArrayList<ProductAttribute> products;
	
	@SerializedName("field_images")
	private List<FieldImages> field_images;
	
	/**
	 * JSON text of field_images, and the only stored form of that list; getField_images parses it
	 * back and setField_images rewrites it.
	 */
	@DatabaseField(columnName = "field_images_alisa")
	private String field_images_alisa;
	
	/**
	 * Has no SerializedName, so Gson matches it by the field name desc_images.
	 */
	private List<FieldImages> desc_images;
	
	@DatabaseField(columnName = "tips")
	private int tips;

	public Commodity() {

	}

	/**
	 * Returns the constant serialVersionUID, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUighurName() {
		return uighurName;
	}

	public void setUighurName(String uighurName) {
		this.uighurName = uighurName;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<FieldImages> getDescriptionImage() {
		return descriptionImage;
	}

	public void setDescriptionImage(ArrayList<FieldImages> descriptionImage) {
		this.descriptionImage = descriptionImage;
	}

	public ArrayList<ProductAttribute> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductAttribute> products) {
		this.products = products;
	}

	/**
	 * -1 marks the value as unset. The first call with a non-empty products list copies the price
	 * of products.get(0) and caches it, so later calls skip the lookup; with products null or
	 * empty it stays -1. For example, if the first attribute's price is 9.9, every call returns
	 * 9.9 until setListPrice changes it, and setting a negative value restarts the lookup.
	 */
	public double getListPrice() {
		if (listPrice < 0 && products != null && products.size() > 0) {
			ProductAttribute p = products.get(0);
			listPrice = p.price;
		}
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getPrice_origin() {
		return price_origin;
	}

	public void setPrice_origin(float price_origin) {
		this.price_origin = price_origin;
	}
	
	public List<FieldImages> getField_images() {
		// Parses lazily from the stored JSON column with a plain Gson instance, while
		// setField_images serializes with GsonUtil's instance.
		if (field_images == null) {
			Type listType = new TypeToken<List<FieldImages>>() {
            }.getType();
            Gson gson = new Gson();
            field_images = gson.fromJson(field_images_alisa, listType);
		}
		return field_images;
	}

	/**
	 * Sets the list and its JSON column together.
	 */
	public void setField_images(List<FieldImages> field_images) {
		this.field_images = field_images;
		this.field_images_alisa = GsonUtil.getGson().toJson(field_images);
	}

	public List<FieldImages> getDesc_images() {
		return desc_images;
	}

	public void setDesc_images(List<FieldImages> desc_images) {
		this.desc_images = desc_images;
	}

	public int getTips() {
		return tips;
	}

	public void setTips(int tips) {
		this.tips = tips;
	}

	/**
	 * Copies the current field_images list into its JSON column, so the stored text matches the
	 * list. A list not parsed yet is read from the column first.
	 */
	@Override
	public void beforeDaoAction() {
		this.setField_images(getField_images());
	}
}
