/*
 * Stand-in for the Baidu map SDK's place search listener (the search service is not rebuilt here).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
