/*
 * Stand-in for the Baidu map SDK's marker image factory (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
