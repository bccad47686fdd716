/*
 * Resolves names such as picture3 to drawable ids with getIdentifier, which gives 0 for a name
 * that does not exist; counting stops at that 0, and loading decodes whatever id the name resolves
 * to.
 */
package com.fendetra.yudi.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Looks up the numbered drawables picture0, picture1, … and element0, element1, … by name.
 */
public class ResourceUtil {

	/**
	 * Counts prefix0, prefix1, … up to the first one missing.
	 */
	public static int countResources(String prefix, Context context) {
		int count = 0;
		// Numbering must run unbroken from 0: with picture0, picture1 and picture3, the count is 2
		// and picture3 is never reached.
		while (getResourceId(context, count, prefix) != 0) {
			count++;
		}
		return count;
	}

	public static Bitmap loadBitmap(Context context, int n) {
		return getBitmapResource(context, n, "picture");
	}

	public static Bitmap getBitmapResource(Context context, int n, String prefix) {
		return BitmapFactory.decodeResource(context.getResources(),
				getResourceId(context, n, prefix));
	}

	private static int getResourceId(Context context, int n, String prefix) {
		return context.getResources().getIdentifier(prefix + n, "drawable",
				context.getPackageName());
	}
}
