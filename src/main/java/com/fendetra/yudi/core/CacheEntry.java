/*
 * Soft reference to a cached bitmap that also records its map key, so BitmapCache can remove the
 * entry once it is enqueued.
 */
package com.fendetra.yudi.core;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class CacheEntry extends SoftReference {
	final BitmapCache owner;
	String key;

	public CacheEntry(BitmapCache owner, Bitmap bitmap, ReferenceQueue queue,
			String key) {
		super(bitmap, queue);
		this.owner = owner;
		this.key = key;
	}
}
