/*
 * Loads network images into NetworkImageView through one ImageLoader and BitmapCache shared by
 * every caller, so an image fetched for one list is reused by the others.
 */
package com.melsarix.common.util;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.common.MelsaRixApp;

public class ImageUtil {

	/**
	 * 所有列表共用的图片加载器，第一次使用时创建
	 */
	private static ImageLoader imageLoader;

	private ImageUtil() {
	}

	public static void loadImage(NetworkImageView view, String url) {
		if (imageLoader == null) {
			// Needs MelsaRixApp.onCreate to have run, since the request queue is built from its
			// stored context.
			imageLoader = new ImageLoader(Volley.newRequestQueue(MelsaRixApp.getContext()), new BitmapCache());
		}
		view.setImageUrl(url, imageLoader);
	}
}
