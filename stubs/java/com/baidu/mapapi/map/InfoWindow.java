/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown over the map at a position. The stand-in map
 * draws nothing, so only the view is kept; the third argument, which callers leave null, is not used.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	private final View view;

	public InfoWindow(View view, LatLng position, Object unused) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
