/*
 * Stand-in for the Baidu map SDK's marker (part of the plain map stand-in): a point and its icon.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}
}
