/*
 * Reports whether external storage is mounted and reads the app's version name from its installed
 * package info.
 */
package com.melsarix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public class SystemUtil {

	private SystemUtil() {
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 当前版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string means the About page shows its label with nothing after it.
			return "";
		}
	}
}
