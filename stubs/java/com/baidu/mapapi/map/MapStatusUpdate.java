/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's zoom or centre. The stand-in map
 * draws nothing, so it carries nothing.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
