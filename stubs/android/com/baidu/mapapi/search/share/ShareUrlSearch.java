/*
 * Stand-in for the Baidu map SDK's share link search (the share service is not rebuilt here).
 */
package com.baidu.mapapi.search.share;

public class ShareUrlSearch {
}
