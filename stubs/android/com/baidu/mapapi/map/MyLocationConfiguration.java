/*
 * Stand-in for the Baidu map SDK's location layer settings (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
