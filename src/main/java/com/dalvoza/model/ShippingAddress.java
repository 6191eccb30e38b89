/*
 * Extends ShopAddress with a phone, a street address and an AreaSetting, and writes the inherited
 * name and four area fields directly, since they are visible to this subclass. The area values and
 * the AreaSetting are only set here; no getter for the AreaSetting is offered, so it is read only
 * where ShopAddress or serialization reaches it.
 */
package com.dalvoza.model;

/**
 * 收货地址: the four area names and the name of ShopAddress, plus phone, street address and the
 * chosen area levels.
 */
public class ShippingAddress extends ShopAddress {

	private static final long serialVersionUID = 1L;
	private String phone;
	private String address;
	private AreaSetting areaSetting;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdministrativeArea(String administrativeArea) {
		this.administrativeArea = administrativeArea;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public void setThoroughfare(String thoroughfare) {
		this.thoroughfare = thoroughfare;
	}

	public void setPremise(String premise) {
		this.premise = premise;
	}

	public void setAreaSetting(AreaSetting areaSetting) {
		this.areaSetting = areaSetting;
	}
}
