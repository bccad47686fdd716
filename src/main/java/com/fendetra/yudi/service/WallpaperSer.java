/*
 * Supplies a new LiveEngine bound to this service for each wallpaper instance.
 */
package com.fendetra.yudi.service;

import android.service.wallpaper.WallpaperService;

public class WallpaperSer extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new LiveEngine(this);
	}

}
