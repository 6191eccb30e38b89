/*
 * Flat shipping-address record: four area levels, each with an id, a name and a Uighur name, plus
 * street address, postal code, email and phone, all as public fields.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 用户收货地址信息
 */
public class CustomerAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nameLine;
	public String administrativeAreaId;
	public String administrativeAreaName;
	public String administrativeAreaUighurName;
	public String localityId;
	public String localityName;
	public String localityUighurName;
	public String thoroughfareId;
	public String thoroughfareName;
	public String thoroughfareUighurName;
	public String premiseId;
	public String premiseName;
	public String premiseUighurName;
	public String address;
	public String postalCode;
	public String email;
	public String phone;
}
