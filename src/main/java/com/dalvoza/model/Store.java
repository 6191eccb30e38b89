/*
 * Serializable store record with read-only identity and contact fields, public latitude and
 * longitude, and a mutable distance. Apart from the public coordinates, distance is the only value
 * a caller can change after the object is filled, through setDistance.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 门店. latitude and longitude are BD-09 coordinates; distance (metres) is set on the client for
 * sorting.
 */
public class Store implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String uighurName;
	private String address;
	private String tel;
	private String imageUrl;
	public double latitude;
	public double longitude;
	private int distance;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUighurName() {
		return uighurName;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
