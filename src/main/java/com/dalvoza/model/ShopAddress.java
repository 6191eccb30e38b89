/*
 * Serializable holder of four address levels plus a name, all public strings.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class ShopAddress implements Serializable{

	private static final long serialVersionUID = 1L;

	public String administrativeArea;
	
	public String locality;
	
	public String thoroughfare;
	
	public String premise;
	
	public String name;
}
