/*
 * Stand-in for the Baidu location SDK's options: GPS on or off and the update span. Fixes are
 * passed on in the device's own coordinates, whatever type is asked for.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
