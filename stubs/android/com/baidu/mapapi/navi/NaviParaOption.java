/*
 * Stand-in for the Baidu map SDK's navigation parameters (start and end points and names).
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

	LatLng startPoint;
	LatLng endPoint;
	String startName = "起点";
	String endName = "终点";

	public NaviParaOption startPoint(LatLng point) {
		startPoint = point;
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		startName = name;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}
}
