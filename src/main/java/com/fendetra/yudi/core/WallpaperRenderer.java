/*
 * Runs the wallpaper's frame loop on a Handler: each run() may spawn a sprite, draws one frame and
 * then advances the sprites. drawFrame clears the canvas and clamps the horizontal scroll so the
 * screen stays inside the background bitmap. It reloads the background from BitmapCache when
 * Settings.bitmapSet changes, draws the sprites, and reposts itself after frameDelay ms while
 * visible. A touch recorded by onTouch speeds up sprites it hits during the next draw and is then
 * reset. The screen-off receiver registered in the constructor is removed by
 * unregisterScreenReceiver.
 */
package com.fendetra.yudi.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.yudi.dao.Sprite;
import com.fendetra.yudi.dao.SpriteFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the wallpaper background and its moving sprites and schedules the
 * next frame.
 */
public class WallpaperRenderer implements Runnable {

	/**
	 * Static, so every renderer shares one spawn counter.
	 */
	public static int frameCount = 0;

	private Context context;
	private SurfaceHolder holder;
	private Handler handler;
	public List sprites;

	public boolean visible = true;

	public float touchX;
	public float touchY;
	public float pressure;

	private Bitmap background = null;
	/**
	 * Element bitmaps, indexed by each sprite's bitmap index.
	 */
	private List bitmaps = new ArrayList();

	/**
	 * Last scroll offset that kept the screen within the background; it is restored when a new
	 * offset would overrun the bitmap.
	 */
	public float scrollBase = 0.0F;

	public int bitmapIndex;
	private BroadcastReceiver screenReceiver;

	public WallpaperRenderer(Context context, SurfaceHolder holder,
			Handler handler) {
		this.sprites = new ArrayList();
		this.screenReceiver = new ScreenOffReceiver(this);
		this.context = context;
		this.holder = holder;
		this.handler = handler;

		// Metrics are read once, and later renderers reuse the static values.
		if (ScreenInfo.width == 0 || ScreenInfo.height == 0) {
			ScreenInfo.initMetrics(context);
		}
		loadElements();
		registerScreenReceiver();
	}

	
	private void loadElements() {
		// Load the background
		this.background = BitmapCache.getInstance().getBitmap(this.context, 0);
		// Load the element bitmaps
		int totalLotus = ResourceUtil.countResources("element", this.context);
		for (int i = 0; i < totalLotus; i++)
			bitmaps.add(ResourceUtil.getBitmapResource(this.context, i, "element"));
	}

	private void updateSprites() {
		// Only speedFactors[2] picks the axis: 0 to 2 move sprites down scaled by factor [1],
		// while 3 or 4 move them right scaled by factor [0]. Any other value leaves sprites in
		// place. With the default {1, 1, 2}, sprites fall.
		switch (Settings.speedFactors[2]) {
		case 0:
		case 1:
		case 2:
			// Each tick adds frameDelay milliseconds to age as seconds, e.g. 10 ms adds 0.01, then
			// moves the sprite by computeDrift for its new age.
			for (int j = 0; j < sprites.size(); j++) {
				((Sprite) sprites.get(j))
						.setAge((float) (((Sprite) sprites.get(j)).getAge() + Settings.frameDelay
								* Math.pow(10.0D, -3.0D)));
				((Sprite) sprites.get(j)).setY(((Sprite) sprites.get(j)).getY()
						+ computeDrift(((Sprite) sprites.get(j)).getOffset(),
								((Sprite) sprites.get(j)).getAge())
						* Settings.speedFactors[1]);
				// Sprites whose top passes the bottom edge are removed.
				if (((Sprite) sprites.get(j)).getY() > ScreenSize.height)
					sprites.remove(j);
			}
			break;
		case 3:
		case 4:
			for (int i = 0; i < sprites.size(); i++) {
				((Sprite) sprites.get(i))
						.setAge((float) (((Sprite) sprites.get(i)).getAge() + Settings.frameDelay
								* Math.pow(10.0D, -3.0D)));
				((Sprite) sprites.get(i)).setX(((Sprite) sprites.get(i)).getX()
						+ computeDrift(((Sprite) sprites.get(i)).getOffset(),
								((Sprite) sprites.get(i)).getAge())
						* Settings.speedFactors[0]);
				if (((Sprite) sprites.get(i)).getX() > ScreenSize.width)
					sprites.remove(i);
			}
			break;
		}
	}

	// Distance after time age for start speed offset under constant acceleration.
	public float computeDrift(float offset, float age) {
		// e.g. offset 2 and age 0.5 give 2 * 0.5 + 0.49 * 0.25 = 1.1225 px.
		return (float) (offset * age + 0.49F * Math.pow(age, 2.0D));
	}

	public void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.context.registerReceiver(screenReceiver, filter);
	}

	public void moveSprite(int pos) {
		// A hit raises the sprite's offset by moveSpeed times pressure, e.g. 20 * 0.1 = 2 for a
		// zero-pressure touch, so its later drift grows faster.
		if (isSpriteHit(pos)) {
			((Sprite) sprites.get(pos)).setOffset(((Sprite) sprites.get(pos))
					.getOffset() + Settings.moveSpeed * pressure);
		}
	}

	public void drawSprites(Canvas canvas) {
		for (int i = 0; i < sprites.size(); i++) {
			// A touch at exactly 0 on either axis counts as no touch.
			if (touchX != 0.0F && touchY != 0.0F) {
				moveSprite(i);
			}
			// A sprite whose bitmap slot is null is skipped but kept in the list.
			if (bitmaps.get(((Sprite) sprites.get(i)).getBitmapIndex()) != null) {
				canvas.drawBitmap(
						((Bitmap) bitmaps.get(((Sprite) sprites.get(i))
								.getBitmapIndex())),
						((Sprite) sprites.get(i)).getX(),
						((Sprite) sprites.get(i)).getY(), null);
			}
		}
		// Resetting here means each touch affects a single drawn frame.
		touchX = 0.0F;
		touchY = 0.0F;
	}

	/**
	 * Only ACTION_DOWN is recorded. Zero pressure becomes 0.1 so a hit still speeds the
	 * sprite. touchX moves into background coordinates, e.g. offset 0.5 on a 720-wide screen adds
	 * 360.
	 */
	public void onTouch(MotionEvent event, float yOffset) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.pressure = event.getPressure();
			if (this.pressure == 0.0F) {
				this.pressure = 0.1F;
			}
			this.touchX = (event.getX() + Settings.scrollOffset
					* ScreenSize.width);
			this.touchY = (event.getY() - yOffset);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void unregisterScreenReceiver() {
		if (screenReceiver != null) {
			this.context.unregisterReceiver(screenReceiver);
		}
	}

	public boolean isSpriteHit(int pos) {
		if (bitmaps.get(((Sprite) sprites.get(pos)).getBitmapIndex()) != null) {
			// The hit box reaches twice the bitmap's size from the sprite's top-left corner,
			// exclusive at both ends, e.g. a 50x40 bitmap at (100, 200) is hit for x in (100, 200)
			// and y in (200, 280).
			if (touchX > ((Sprite) sprites.get(pos)).getX()
					&& touchX < ((Sprite) sprites.get(pos)).getX()
							+ ((Bitmap) bitmaps.get(((Sprite) sprites.get(pos))
									.getBitmapIndex())).getWidth() * 2
					&& touchY > ((Sprite) sprites.get(pos)).getY()
					&& touchY < ((Sprite) sprites.get(pos)).getY()
							+ ((Bitmap) bitmaps.get(((Sprite) sprites.get(pos))
									.getBitmapIndex())).getHeight() * 2) {
				return true;
			}
		}
		return false;
	}
	
	private void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        // CLEAR sets every pixel to transparent before the frame is redrawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

	public void drawFrame() {
		Canvas canvas = this.holder.lockCanvas();
		if (canvas != null) {
			clearCanvas(canvas);
			// e.g. with a 1440-wide background on a 720-wide screen, offsets up to 1.0 fit. An
			// offset of 1.5 would need 1800 px, so the last fitting offset is restored, or 0 if
			// that one also overruns.
			if ((Settings.scrollOffset + 1.0F) * ScreenSize.width <= background.getWidth()) {
				this.scrollBase = Settings.scrollOffset;
			} else {
				Settings.scrollOffset = this.scrollBase;
				if ((Settings.scrollOffset + 1.0F) * ScreenSize.width > background.getWidth()) {
					Settings.scrollOffset = 0.0F;
				}
			}
			// Shifting the canvas left by offset times screen width shows the matching part of the
			// background; onTouch shifts touches by the same amount.
			canvas.translate(-Settings.scrollOffset * ScreenSize.width, 0.0F);
			// Draw Background
			if (bitmapIndex != Settings.bitmapSet) {
				bitmapIndex = Settings.bitmapSet;
				background = null;
				background = BitmapCache.getInstance().getBitmap(context,
						bitmapIndex);
			}
			canvas.drawBitmap(background, 0f, 0f, null);
			// Draw Elements
			drawSprites(canvas);
			this.holder.unlockCanvasAndPost(canvas);
		}
		// The next frame is scheduled even when no canvas could be locked; clearing visible ends
		// the loop after the current frame.
		if (this.visible) {
			this.handler.postDelayed(this, Settings.frameDelay);
		}
	}

	@Override
	public void run() {
		frameCount += 1;
		// With spawnInterval 10, sprites spawn at counts 10 through 120, twelve per 121 runs,
		// because the counter drops to 0 once it reaches 121. An interval of 0 throws
		// ArithmeticException.
		if (frameCount % Settings.spawnInterval == 0) {
			sprites.add(SpriteFactory.createSprite(bitmaps.size()));
		}
		if (frameCount > 120) {
			frameCount = 0;
		}
		// Sprites are drawn at their current positions before updateSprites moves them for the
		// next frame.
		drawFrame();
		updateSprites();
	}
}
