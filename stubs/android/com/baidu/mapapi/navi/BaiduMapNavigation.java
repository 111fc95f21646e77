/*
 * Stand-in for the Baidu map SDK's navigation, a service that is not rebuilt here. The Baidu map
 * app is not there, so app navigation throws as the SDK does without it; web navigation opens a
 * plain VIEW Intent on the web route page for the two points.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
		throw new BaiduMapAppNotSupportNaviException("百度地图客户端不可用");
	}

	public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
				.appendQueryParameter("origin", "latlng:" + option.startPoint.latitude + ","
						+ option.startPoint.longitude + "|name:" + option.startName)
				.appendQueryParameter("destination", "latlng:" + option.endPoint.latitude + ","
						+ option.endPoint.longitude + "|name:" + option.endName)
				.appendQueryParameter("mode", "driving").appendQueryParameter("coord_type", "bd09ll")
				.appendQueryParameter("output", "html").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
