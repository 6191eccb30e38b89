/*
 * Stand-in for the Baidu map SDK's MarkerOptions: the description of a marker, made with chained calls.
 * The stand-in map draws nothing, so only the position is kept (for the Marker it makes).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}
}
