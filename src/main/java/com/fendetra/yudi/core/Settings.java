/*
 * Shared mutable static settings, including the frame delay, spawn interval, move speed, speed
 * factors, scroll offset and chosen background set read by WallpaperRenderer.
 */
package com.fendetra.yudi.core;

public class Settings {
	public static float moveSpeed = 20.0F;
	public static int spawnInterval = 10;
	public static boolean enabled = true;
	public static int frameDelay = 10;
	public static int[] speedFactors = { 1, 1, 2 };
	public static float scrollOffset;
	public static int selectedBitmapSet = 1;
	public static int bitmapSet;
	public static int mode = 0;
	public static int state = 0;
	public static String prefKeyA;
	public static String prefKeyB;
	public static String prefKeyC;

}
