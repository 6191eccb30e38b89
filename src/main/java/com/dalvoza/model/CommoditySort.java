/*
 * Serializable id and name pair with public fields and no behavior.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class CommoditySort implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;

}
