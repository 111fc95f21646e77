/*
 * Stand-in for the Baidu map SDK's map status change (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
