/*
 * Stand-in for the Baidu map SDK's DistanceUtil: the great-circle distance in metres between two
 * coordinates (haversine formula on a sphere of the Earth's mean radius).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

	private static final double EARTH_RADIUS_METRES = 6371008.8;

	public static double getDistance(LatLng p1, LatLng p2) {
		double lat1 = Math.toRadians(p1.latitude);
		double lat2 = Math.toRadians(p2.latitude);
		double sinHalfDLat = Math.sin((lat2 - lat1) / 2);
		double sinHalfDLon = Math.sin(Math.toRadians(p2.longitude - p1.longitude) / 2);
		double a = sinHalfDLat * sinHalfDLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfDLon * sinHalfDLon;
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
