/*
 * Stand-in for the Baidu map SDK's map options (part of the plain map stand-in, which shows no
 * zoom controls).
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
