/*
 * Reads the default display's size in pixels into a two-element array, with the width at index 0
 * and the height at index 1, both as doubles.
 */
package com.landalix.mytoolkit;

import android.app.Activity;
import android.util.DisplayMetrics;

public class PictureProcess {

	private PictureProcess() {
	}

	/**
	 * 屏幕宽高（像素）：{宽, 高}
	 */
	public static double[] getScreenWandH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new double[] { dm.widthPixels, dm.heightPixels };
	}
}
