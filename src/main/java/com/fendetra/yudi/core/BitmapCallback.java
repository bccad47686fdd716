/*
 * Receives a bitmap together with the URL it was loaded for.
 */
package com.fendetra.yudi.core;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(String url, Bitmap bitmap);
}
