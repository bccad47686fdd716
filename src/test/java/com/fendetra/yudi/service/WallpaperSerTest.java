/*
 * Each test starts from zeroed statics and a fresh LiveEngine whose surface holder is a proxy
 * drawing into a bitmap; the main looper's clock is then advanced to run frames, and touches,
 * offsets, visibility and broadcasts are fed in as the host would.
 */
package com.fendetra.yudi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.yudi.core.ScreenInfo;
import com.fendetra.yudi.core.ScreenSize;
import com.fendetra.yudi.core.Settings;
import com.fendetra.yudi.core.WallpaperRenderer;
import com.fendetra.yudi.dao.Sprite;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the wallpaper host: creates the engine through WallpaperSer and makes the host's calls.
 * The host's surface is a bitmap, so the renderer's pixels can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSerTest {
	/**
	 * Expected colours of the picture0 background and of each element drawable at the pixels
	 * checked.
	 */
	static final int PICTURE0 = 0xff142878;
	static final int[] ELEMENTS = { 0xffe63c3c, 0xfffad228, 0xfff0f0f0 };

	private Application app;
	private WallpaperSer service;
	private Bitmap screen;
	private int frames;
	private LiveEngine engine;
	private WallpaperRenderer renderer;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a test, so they are zeroed before every one.
		ScreenSize.width = ScreenSize.height = ScreenInfo.width = 0;
		Settings.scrollOffset = 0;
		WallpaperRenderer.frameCount = 0;
		service = Robolectric.setupService(WallpaperSer.class);
		assertTrue(service.onCreateEngine() instanceof LiveEngine);
		// Legacy graphics neither translate nor clip: the surface spans all that a sprite reaches.
		screen = Bitmap.createBitmap(2 * 320 + 32, 470 + 32, Bitmap.Config.ARGB_8888);
		// Only lockCanvas gives a result, a canvas on the bitmap, and each call counts as one
		// frame; every other holder call returns null.
		final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (!method.getName().equals("lockCanvas")) return null;
					frames++;
					return new Canvas(screen);
				});
		// Overriding getSurfaceHolder makes the engine draw through the proxy rather than a real
		// surface.
		engine = new LiveEngine(service) {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		// Surface creation follows onCreate, in the order the host calls them.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// The renderer is private to the engine, so it is read by reflection.
		Field field = LiveEngine.class.getDeclaredField("renderer");
		field.setAccessible(true);
		renderer = (WallpaperRenderer) field.get(engine);
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int framesDuring(int ms) {
		int before = frames;
		idle(ms);
		return frames - before;
	}

	private static MotionEvent touch(int action, float x, float y, float pressure) {
		// Builds a single-pointer event; pressure is the value a tap scales the speed-up by.
		return MotionEvent.obtain(0, 0, action, x, y, pressure, 1f, 0, 1f, 1f, 0, 0);
	}

	@Test
	public void drawsAndAnimatesWhileVisible() {
		// With speed 3, size 2.7 and isBack false, the asserts expect moveSpeed 3, spawnInterval 2
		// and enabled false.
		app.getSharedPreferences("setinfo", Context.MODE_PRIVATE).edit().putFloat("speed", 3f)
				.putFloat("size", 2.7f).putBoolean("isBack", false).commit();
		engine.onVisibilityChanged(true);
		assertEquals(3f, Settings.moveSpeed, 0f);
		assertEquals(2, Settings.spawnInterval);
		assertFalse(Settings.enabled);
		assertEquals(PICTURE0, screen.getPixel(0, 0));
		assertEquals(320, ScreenSize.width);

		// With spawnInterval 2, the first frame adds no sprite and the second adds one.
		idle(Settings.frameDelay);
		assertTrue(renderer.sprites.isEmpty());
		idle(Settings.frameDelay);
		assertEquals(1, renderer.sprites.size());

		// Without the scroll's translation, place the sprite on the first screen.
		Sprite sprite = (Sprite) renderer.sprites.get(0);
		assertTrue(sprite.getX() >= 0 && sprite.getX() < 2 * ScreenSize.width);
		// x is moved to 100 because drawing is not shifted by the scroll, so this keeps the sprite
		// on the first screen.
		sprite.setX(100);
		float y = sprite.getY();
		idle(Settings.frameDelay);
		// At x 100 the element's centre sits near x 116 and y + 16, while x 200 still shows the
		// background.
		assertEquals(ELEMENTS[sprite.getBitmapIndex()], screen.getPixel(116, (int) y + 16));
		assertEquals(PICTURE0, screen.getPixel(200, (int) y + 16));
		// One frame moves y by computeDrift of offset and age and adds 0.02 to age.
		assertEquals(y + renderer.computeDrift(sprite.getOffset(), sprite.getAge()), sprite.getY(), 1e-4f);
		assertEquals(0.02f, sprite.getAge(), 1e-6f);

		// A sprite moved to the bottom edge is removed on the next frame.
		sprite.setY(ScreenSize.height);
		idle(Settings.frameDelay);
		assertFalse(renderer.sprites.contains(sprite));

		engine.onVisibilityChanged(false);
		assertEquals(0, framesDuring(100));

		engine.onVisibilityChanged(true);
		assertTrue(framesDuring(100) > 1);
		// Exactly one screen-off receiver is registered while visible, and destroying the surface
		// unregisters it.
		assertEquals(1, screenOffReceivers());
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(0, framesDuring(100));
		assertEquals(0, screenOffReceivers());
	}

	private int screenOffReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) count++;
		}
		return count;
	}

	@Test
	public void tapSpeedsUpTheSpriteItHits() {
		engine.onVisibilityChanged(true);
		// hit is placed where the tap at 50, 50 reaches it; beside, at 200, 300, must be left
		// alone.
		Sprite hit = new Sprite(10, 10, 1f, 0);
		Sprite beside = new Sprite(200, 300, 1f, 1);
		renderer.sprites.add(hit);
		renderer.sprites.add(beside);
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50, 0.5f));
		idle(Settings.frameDelay);
		// A tap with pressure 0.5 raises the hit sprite's offset from 1 to 1 + moveSpeed × 0.5.
		assertEquals(1f + Settings.moveSpeed * 0.5f, hit.getOffset(), 1e-6f);
		assertEquals(1f, beside.getOffset(), 0f);
	}

	@Test
	public void dragStepsTheScrollUntilTheLauncherReportsOffsets() {
		// With no offsets from the launcher, a drag left from 100 to 60 raises the scroll to 0.02.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50, 1f));
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 50, 1f));
		assertEquals(0.02f, Settings.scrollOffset, 1e-6f);
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 50, 1f));
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 50, 1f));
		// Two moves back to 140 are expected to leave the scroll at 1, and a left move from 0.99
		// gives 0.
		assertEquals(1f, Settings.scrollOffset, 1e-6f);
		Settings.scrollOffset = 0.99f;
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 50, 1f));
		assertEquals(0f, Settings.scrollOffset, 0f);
	}

	@Test
	public void launcherOffsetsLatchAndDriveTheScroll() {
		// The first offset report does not move the scroll; only after a report with a different
		// value, 0.25 then 0.5, does the scroll follow it.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(0f, Settings.scrollOffset, 0f);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(0.5f, Settings.scrollOffset, 0f);
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50, 1f));
		// Once the launcher's offsets are driving the scroll, a drag no longer moves it.
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 50, 1f));
		assertEquals(0.5f, Settings.scrollOffset, 0f);

		engine.onVisibilityChanged(true);
		// An offset of 20 leaves the scroll at 0.5 through the next frame.
		engine.onOffsetsChanged(20f, 0, 0.25f, 0, 0, 0);
		idle(Settings.frameDelay);
		assertEquals(0.5f, Settings.scrollOffset, 0f);
	}

	@Test
	public void screenOffStopsTheFrames() {
		engine.onVisibilityChanged(true);
		// A screen-off broadcast stops the frames until the engine is made visible again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(Settings.frameDelay);
		assertEquals(0, framesDuring(100));
		engine.onVisibilityChanged(true);
		assertTrue(framesDuring(100) > 1);
	}
}
