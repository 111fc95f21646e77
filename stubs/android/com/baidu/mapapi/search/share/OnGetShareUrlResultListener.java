/*
 * Stand-in for the Baidu map SDK's share link listener (the share service is not rebuilt here).
 */
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {

	void onGetPoiDetailShareUrlResult(ShareUrlResult result);

	void onGetLocationShareUrlResult(ShareUrlResult result);
}
