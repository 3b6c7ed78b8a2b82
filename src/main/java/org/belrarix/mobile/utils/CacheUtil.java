/*
 * Wraps one TimestampLruCache of bitmaps keyed by url. It is created once per process and reached
 * through getInstance. Both methods synchronize on that instance, so lists loading images from
 * several threads share one consistent cache.
 */
package org.belrarix.mobile.utils;

import android.graphics.Bitmap;

import org.belrarix.mobile.cache.TimestampLruCache;

/**
 * The in-memory image cache, shared by every list. An image is returned only while its cached
 * timestamp is not older than the one asked for.
 */
public class CacheUtil {

	private static final int CACHE_SIZE = 50;

	private static CacheUtil instance;

	private final TimestampLruCache<String, Bitmap> memoryCache = new TimestampLruCache<String, Bitmap>(CACHE_SIZE);

	private CacheUtil() {
	}

	public synchronized static CacheUtil getInstance() {
		if (instance == null) {
			instance = new CacheUtil();
		}
		return instance;
	}

	/**
	 * @return the cached bitmap, or null when the url is null, unknown or out of date
	 */
	public synchronized Bitmap loadBitmap(String url, long timestamp) {
		return url == null ? null : memoryCache.get(url, timestamp);
	}

	/**
	 * A null url or bitmap is not cached.
	 */
	public synchronized void addBitmapToMemoryCache(String url, Bitmap bitmap, long timestamp) {
		// These checks keep a null key or value out of the cache; such a call does nothing at all.
		if (url != null && bitmap != null) {
			memoryCache.put(url, bitmap, timestamp);
		}
	}

}
