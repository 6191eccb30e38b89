/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the map status updates (zoom, centre)
 * that the stand-in BaiduMap accepts and ignores.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate();
	}
}
