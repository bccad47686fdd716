/*
 * Holds display size and density in static fields filled by initMetrics. initMetrics also seeds
 * ScreenSize with the same width and height while either of its dimensions is still zero.
 */
package com.fendetra.yudi.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public static int width;
    public static int height;
    public static int densityDpi;
    public static float density;

    public static int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 11 dp at density 1.5 gives
        // 16.5 + 0.5 = 17.
        return (int) (value * scale + 0.5F);
    }

    public static void initMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        if (ScreenSize.height == 0 || ScreenSize.width == 0) {
            ScreenSize.width = width;
            ScreenSize.height = height;
        }
    }
}
