/*
 * Stand-in for the Baidu map SDK's initialiser (the SDK is a renderer and is not rebuilt here).
 * There is no engine to start, so it does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
