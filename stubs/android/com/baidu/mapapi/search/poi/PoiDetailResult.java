/*
 * Stand-in for the Baidu map SDK's place detail result (the search service is not rebuilt here).
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
