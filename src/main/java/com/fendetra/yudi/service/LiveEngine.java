/*
 * Runs an animated live wallpaper by handing the surface and a Handler to a WallpaperRenderer and
 * steering it through the engine lifecycle. Showing the wallpaper copies saved preferences into
 * static Settings fields, marks the renderer visible and draws a frame. Hiding it or destroying
 * the surface clears the renderer's pending callbacks from the handler. Horizontal position lives
 * in the shared Settings.scrollOffset, which follows launcher offsets once they leave 0 and 0.5
 * and is otherwise nudged by touch drags.
 */
package com.fendetra.yudi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.yudi.core.Settings;
import com.fendetra.yudi.core.WallpaperRenderer;

class LiveEngine extends WallpaperService.Engine {
	private SharedPreferences prefs;

	private final Handler handler;

	final WallpaperSer service;

	private WallpaperRenderer renderer;
	LiveEngine(WallpaperSer wallpaperSer) {
		// Engine is an inner class of WallpaperService, so its constructor must be bound to the
		// owning service instance.
		wallpaperSer.super();
		this.service = wallpaperSer;
		prefs = service.getSharedPreferences("setinfo", Context.MODE_PRIVATE);

		// The no-argument Handler uses the constructing thread's looper, and the renderer is
		// queued on it as a Runnable.
		handler = new Handler();
		offsetTouched = false;
		touchStartX = 0f;
	}
	

	/**
	 * Once set, this stays true, and touch drags no longer scroll.
	 */
	public boolean offsetTouched; 
	public float touchStartX;

	private void loadSettings() {
		Settings.enabled = prefs.getBoolean("isBack", true);
		Settings.moveSpeed = prefs.getFloat("speed", 1f);
		// The "size" value is stored as a float and truncated, so 20.7 becomes 20.
		Settings.spawnInterval = (int) prefs.getFloat("size", 20);
	}
	
	
	/**
	 * Only the sign of offset matters: each call moves 0.02 and wraps within 0 to 1, so 0.99 with
	 * a negative offset gives 1.01, which resets to 0.0.
	 */
	public void scrollBy(float offset) {
		if (offset < 0) {
			Settings.scrollOffset += 0.02f;
			if (Settings.scrollOffset > 1.0f) {
				Settings.scrollOffset = 0.0f;
			}
		}

		if (offset > 0) {
			Settings.scrollOffset -= 0.02f;
			if (Settings.scrollOffset < 0.0f) {
				Settings.scrollOffset = 1.0f;
			}
		}
	}
	

	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
			boolean resultRequested) {
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}


	/**
	 * 实例化壁纸
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		
		renderer = new WallpaperRenderer(service.getApplicationContext(), getSurfaceHolder(), handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 观察壁纸偏移量
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Reports of exactly 0 or 0.5 are ignored until some other value arrives.
		if ((!offsetTouched) && (xOffset != 0.000000f) && (xOffset != 0.500000f)) {
			offsetTouched = true;
		}

		if (offsetTouched) {
			Settings.scrollOffset = xOffset;
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// Hides the renderer, unregisters its receiver and clears its pending runs from the
		// handler before the surface is released.
		renderer.setVisible(false);
		renderer.unregisterScreenReceiver();
		handler.removeCallbacks(renderer);
		super.onSurfaceDestroyed(holder);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		if (!offsetTouched) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is measured from the down point, not the previous move, so every move
				// event left of the start adds 0.02 and every one to the right subtracts 0.02.
				scrollBy(event.getX() - touchStartX);
				break;
			}
		}

		renderer.onTouch(event, 0);
	}

	/**
	 * 显示影藏时触发
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			loadSettings();
			renderer.setVisible(true);
			// Draws at once with the freshly reloaded settings.
			renderer.drawFrame();
		} else {
			renderer.setVisible(false);
			handler.removeCallbacks(renderer);
		}
	}

}
