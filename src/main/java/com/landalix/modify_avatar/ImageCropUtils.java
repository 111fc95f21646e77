/*
 * Starts the system crop activity on an image and has it write a square 300 by 300 result into a
 * new file under hdrelease on external storage. startPhotoZoom must run before getFilePath, which
 * stays null until then and afterwards names the file from the latest request.
 */
package com.landalix.modify_avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 裁剪图片：裁剪结果写入文件，getFilePath 返回该文件路径
 */
public class ImageCropUtils {

	private Activity activity;
	private String filePath;

	public ImageCropUtils(Activity activity) {
		this.activity = activity;
	}

	public void startPhotoZoom(Uri uri, int requestCode) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/hdrelease/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		filePath = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false, the cropped image comes back only through the file given as
		// EXTRA_OUTPUT.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		activity.startActivityForResult(intent, requestCode);
	}

	public String getFilePath() {
		return filePath;
	}
}
