/*
 * Serializable address record filled by Gson, which maps the keys area_name, uighur_name and
 * city_id to areaName, uighurName and cityId.
 */
package com.dalvoza.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesAddress implements Serializable{
    
	private static final long serialVersionUID = 1L;


	@SerializedName("area_name")
    public String areaName;

    @SerializedName("uighur_name")
    public String uighurName;

    @SerializedName("city_id")
    public String cityId;
}
