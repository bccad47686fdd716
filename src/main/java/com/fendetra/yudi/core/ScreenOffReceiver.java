/*
 * Holds one renderer and hides it on every broadcast it receives without checking the action, so
 * the filter it is registered with decides which broadcasts stop the frames.
 */
package com.fendetra.yudi.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the renderer's frame chain when the screen goes off.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	private final WallpaperRenderer renderer;

	ScreenOffReceiver(WallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		renderer.setVisible(false);
	}
}
