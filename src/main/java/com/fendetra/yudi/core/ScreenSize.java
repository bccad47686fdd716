/*
 * Shared statics, zero until filled; SpriteFactory spawns across twice the width.
 */
package com.fendetra.yudi.core;

/**
 * The screen size the wallpaper lays out against; ScreenInfo.initMetrics fills it once.
 */
public class ScreenSize {
	public static int width;
	public static int height;
}
