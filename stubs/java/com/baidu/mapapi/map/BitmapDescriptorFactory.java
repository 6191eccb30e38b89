/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes the marker icon for a drawable resource
 * (nothing is loaded, see BitmapDescriptor).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
