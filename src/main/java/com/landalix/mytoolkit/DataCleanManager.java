/*
 * Empties cache folders: either the app's internal and external cache dirs, or three fixed upload
 * buffer folders at the external storage root. Each folder itself is kept and only its contents
 * are removed.
 */
package com.landalix.mytoolkit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

	private DataCleanManager() {
	}

	/**
	 * 清除应用的缓存目录（内部和外部）
	 */
	public static void cleanApplicationData(Context context) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
	}

	/**
	 * 发布帖子后清除上传用的图片缓冲目录
	 */
	public static void cleanApplicationDatasppp(Context context) {
		String sd = Environment.getExternalStorageDirectory().getPath();
		deleteFilesIn(new File(sd + "/appbufferUpload/"));
		deleteFilesIn(new File(sd + "/appbufferUploadss/"));
		deleteFilesIn(new File(sd + "/appbufferUploadssEE/"));
	}

	private static void deleteFilesIn(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// Each child is emptied first by the recursive call, which returns at once for plain
		// files, because File.delete fails on a directory that still has entries.
		for (File item : files) {
			deleteFilesIn(item);
			item.delete();
		}
	}
}
