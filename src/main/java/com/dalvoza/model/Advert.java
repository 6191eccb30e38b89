/*
 * ORMLite entity stored in the "_Advert" table. Its id is generated on insert, and its products
 * list is kept in a single column as serialized bytes. The class is itself Serializable, so it can
 * also be passed whole.
 */
package com.dalvoza.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告. Type 1 is the start-page advert. The products are stored with it, serialized.
 */
@DatabaseTable(tableName = "_Advert")
public class Advert implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The database assigns this on insert, so it stays 0 on an advert that has not been stored.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String name;
	/** 广告图片 */
	@DatabaseField
	private String imageSource;
	/**
	 * The column is named "_type" rather than taking the field's name.
	 */
	@DatabaseField(columnName = "_type")
	private int type;
	/**
	 * The whole list is stored as one Java-serialized value, so Commodity and anything it holds
	 * must be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Commodity> products;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageSource() {
		return imageSource;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Commodity> getProducts() {
		return products;
	}
}
