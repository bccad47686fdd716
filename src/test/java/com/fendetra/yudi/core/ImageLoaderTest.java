/*
 * Drives ImageLoader against a local HTTP server serving a real element drawable, checking cache
 * hits, request counts, stale loaders and a URL queued while the loader thread is between finding
 * nothing and waiting.
 */
package com.fendetra.yudi.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/**
	 * Tags the view with its URL, as loadImage requires, then polls up to 500 × 10 ms until a
	 * message is posted to the main looper or a background is set.
	 */
	private ImageView load(ImageLoader loader, String url) throws InterruptedException {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(url);
		loader.loadImage(url, view);
		// The loader thread posts its result to the main looper.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle()
				&& view.getBackground() == null; i++) {
			Thread.sleep(10);
		}
		// Runs the posted result so the background is set on the main thread before the view is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/**
	 * Reads private loader fields by reflection to reach the thread and its monitor.
	 */
	private static Object field(ImageLoader loader, String name) throws Exception {
		Field field = ImageLoader.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(loader);
	}

	@Test
	public void loadsThroughTheCacheOnTheCurrentLoaderOnly() throws Exception {
		// element0 is 32 px wide, which the width check below relies on.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/element0.png"));
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// stale is made first, so loader becomes current and stale's results should be
			// dropped.
			ImageLoader stale = new ImageLoader();
			ImageLoader loader = new ImageLoader();
			ImageView view = load(loader, base + "/img/a.png");
			Bitmap cached = BitmapCache.getInstance().getCached(base + "/img/a.png");
			assertNotNull(cached);
			assertEquals(32, cached.getWidth());
			assertSame(cached, ((BitmapDrawable) view.getBackground()).getBitmap());

			// The second load is served from the cache at once, so the request count stays 1.
			view = load(loader, base + "/img/a.png");
			assertSame(cached, ((BitmapDrawable) view.getBackground()).getBitmap());
			assertEquals(1, requests.get());

			// The server has no context for missing.png, so the fetch fails and no background is
			// set.
			assertNull(load(loader, base + "/missing.png").getBackground());
			// stale still fetches b.png, raising the count from 1 to 2 (missing.png is never
			// counted), but its result reaches no view.
			assertNull(load(stale, base + "/img/b.png").getBackground());
			assertEquals(2, requests.get());

			// A URL queued after the loader thread found nothing pending, but before it waits.
			ImageLoader late = new ImageLoader();
			Object loaderThread = field(late, "loaderThread");
			// Holding the thread's monitor means that, once c.png is cached, the loader thread
			// blocks entering its wait; d.png is queued in that gap and must still be loaded once
			// the monitor is released.
			synchronized (loaderThread) {
				late.loadImage(base + "/img/c.png", new ImageView(RuntimeEnvironment.getApplication()));
				Thread thread = (Thread) field(late, "thread");
				while (BitmapCache.getInstance().getCached(base + "/img/c.png") == null
						|| thread.getState() != Thread.State.BLOCKED) {
					Thread.sleep(1);
				}
				late.loadImage(base + "/img/d.png", new ImageView(RuntimeEnvironment.getApplication()));
			}
			// Waits up to 500 × 10 ms for d.png to reach the cache.
			for (int i = 0; i < 500 && BitmapCache.getInstance().getCached(base + "/img/d.png") == null; i++) {
				Thread.sleep(10);
			}
			assertNotNull(BitmapCache.getInstance().getCached(base + "/img/d.png"));
		} finally {
			server.stop(0);
		}
	}
}
