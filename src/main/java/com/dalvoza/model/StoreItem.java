/*
 * Pairs a Store with an int distance and a promotion flag that defaults to false.
 */
package com.dalvoza.model;

public class StoreItem {
	public Store store;
	public int distance;
	public boolean isPromoting = false;
}
