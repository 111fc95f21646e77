/*
 * Stand-in for ShareSDK's framework, which can't be had here. Sharing goes through
 * OnekeyShare to Android's own share chooser, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
