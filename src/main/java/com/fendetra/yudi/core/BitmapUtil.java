/*
 * Small bitmap helpers: loadFromUrl opens the URL's stream and decodes it, closing the stream in
 * finally whether decoding succeeds or throws; toDrawable wraps a bitmap so it can become a view
 * background.
 */
package com.fendetra.yudi.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

	/**
	 * Fetches and decodes the picture at the URL; null when either fails.
	 */
	public static Bitmap loadFromUrl(String link) {
		InputStream in = null;
		try {
			in = new URL(link).openStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
