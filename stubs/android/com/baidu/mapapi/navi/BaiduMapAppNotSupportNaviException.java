/*
 * Stand-in for the Baidu map SDK's exception for a missing Baidu map app.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
