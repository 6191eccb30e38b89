/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map controller. It draws nothing; it keeps the overlays
 * added and the info window shown, which getOverlays() and getInfoWindow() return. Map status updates
 * (zoom, centre) are accepted and not kept.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<Marker> overlays = new ArrayList<Marker>();
	private InfoWindow infoWindow;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	/**
	 * MarkerOptions is the only kind of overlay options there is, so the overlay is a Marker.
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(((MarkerOptions) options).position);
		overlays.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public List<Marker> getOverlays() {
		return overlays;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
