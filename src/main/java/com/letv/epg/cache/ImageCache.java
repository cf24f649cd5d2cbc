/*
 * Keeps drawables in one process-wide static map keyed by URL, with no size limit and no locking
 * around get, put, remove or clear.
 */
package com.letv.epg.cache;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {

	private static Map<String, Drawable> imgCache = new HashMap<String, Drawable>();

	public static Drawable get(String url) {
		return imgCache.get(url);
	}
	
	public static void put(String url, Drawable d) {
		imgCache.put(url,d);
	}

	public static void remove(String url) {
		imgCache.remove(url);
	}
	
	public static void clear() {
		imgCache.clear();
	}

}
