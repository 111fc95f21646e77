/*
 * Keeps decoded bitmaps for Volley's ImageLoader in an LRU map keyed by URL, and evicts the least
 * recently used images once their total byte count passes the limit.
 */
package com.landalix.mytoolkit;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 的图片内存缓存，5 MiB，按图片字节数计
 */
public class BitmapCache implements ImageLoader.ImageCache {

	/**
	 * 5 × 1024 × 1024 is 5,242,880 bytes; a 500×500 ARGB_8888 bitmap takes 1,000,000 bytes, so
	 * about five of those fit.
	 */
	private static final int CACHESIZE = 5 * 1024 * 1024;

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		mCache = new LruCache<String, Bitmap>(CACHESIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// Null bitmaps are skipped because LruCache rejects null values.
		if (bitmap != null)
			mCache.put(url, bitmap);
	}
}
