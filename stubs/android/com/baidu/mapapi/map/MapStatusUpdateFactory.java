/*
 * Stand-in for the Baidu map SDK's map status change factory (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
