/*
 * Stand-in for the Baidu map SDK's marker image (part of the plain map stand-in): a drawable id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
