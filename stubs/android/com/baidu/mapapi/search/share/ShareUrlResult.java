/*
 * Stand-in for the Baidu map SDK's share link result (the share service is not rebuilt here).
 */
package com.baidu.mapapi.search.share;

public class ShareUrlResult {

	String url;

	public String getUrl() {
		return url;
	}
}
