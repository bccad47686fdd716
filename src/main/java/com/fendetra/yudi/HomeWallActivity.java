/*
 * Has no screen of its own: on creation it asks the system to open the live-wallpaper chooser
 * aimed at WallpaperSer, then finishes itself so it does not stay on the back stack.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fendetra.yudi.service.WallpaperSer;

/**
 * Launcher screen: opens the system's live-wallpaper chooser with this wallpaper preselected.
 */
public class HomeWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, WallpaperSer.class));
		startActivity(intent);
		finish();
	}
}
