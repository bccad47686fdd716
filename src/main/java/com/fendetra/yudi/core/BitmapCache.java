/*
 * Keeps one lazily created, process-wide map from string keys to soft-referenced bitmaps, so the
 * garbage collector may reclaim a bitmap when memory runs low. Each entry is registered with one
 * reference queue. putCached first drains that queue, dropping map entries whose bitmaps were
 * cleared, and then stores the new entry.
 */
package com.fendetra.yudi.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapCache {
	private static BitmapCache instance;
	private Hashtable cache = new Hashtable();
	private ReferenceQueue queue = new ReferenceQueue();
	private BitmapCache() {}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	private void purgeCleared() {
		CacheEntry entry;
		while ((entry = (CacheEntry) queue.poll()) != null) {
			cache.remove(entry.key);
		}
	}
	public Bitmap getBitmap(Context context, int i) {
		// The index wraps by the count of "picture" resources, e.g. i = 7 with 3 pictures gives
		// key 2; a count of zero throws ArithmeticException.
		int bitmapId = i % ResourceUtil.countResources("picture", context);
		Bitmap bitmap = getCached(String.valueOf(bitmapId));
		if (bitmap == null) {
			bitmap = ResourceUtil.loadBitmap(context, bitmapId);
			putCached(bitmap, String.valueOf(bitmapId));
		}
		return bitmap;
	}
	public Bitmap getCached(String url) {
		// Returns null both for an unknown key and for a key whose bitmap was cleared but not yet
		// purged.
		return cache.containsKey(url) ? (Bitmap)((CacheEntry) cache.get(url)).get() : null;
	}
	
	public void putCached(Bitmap bitmap, String url) {
		purgeCleared();
		CacheEntry entry = new CacheEntry(this, bitmap, queue, url);
		cache.put(url, entry);
	}
}
