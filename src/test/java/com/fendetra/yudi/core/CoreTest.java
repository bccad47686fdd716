/*
 * Robolectric checks of the core helpers: XML parsing, text fetching over a local HTTP server,
 * screen metrics under set qualifiers, closing every tracked activity, and the picture index
 * wrapping through the cache.
 */
package com.fendetra.yudi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.fendetra.yudi.dao.ProductInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void productXmlFillsProductInfo() {
		ProductXmlParser parser = new ProductXmlParser();
		ProductInfo info = parser.parse(new ByteArrayInputStream(
				"<info><product>lotus</product><chanel>c7</chanel><type>3</type></info>".getBytes()));
		assertEquals("lotus", info.getProduct());
		assertEquals("c7", info.getChannel());
		assertEquals(3, info.getType());
		// A null stream and text that is not XML both give null rather than throwing.
		assertNull(parser.parse(null));
		assertNull(parser.parse(new ByteArrayInputStream("not xml".getBytes())));
	}

	@Test
	public void fetchTextJoinsTheLinesOrGivesEmpty() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The body ends in a newline and holds non-ASCII text, so the expected string shows lines
		// are joined with no separator and read as UTF-8.
		byte[] body = "first\nsecond 雨滴\n".getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("firstsecond 雨滴",
					UrlFetcher.fetchText("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
		int port;
		// Binding and at once closing a socket yields a local port that refuses connections, so
		// the failed fetch must give the empty string.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertEquals("", UrlFetcher.fetchText("http://127.0.0.1:" + port + "/"));
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-hdpi")
	public void screenMetricsFollowTheDisplayAndFillScreenSizeOnce() {
		// ScreenSize is static and persists between tests, so it is zeroed before the first fill.
		ScreenSize.width = ScreenSize.height = 0;
		ScreenInfo.initMetrics(context);
		assertEquals(600, ScreenInfo.width);
		assertEquals(900, ScreenInfo.height);
		assertEquals(1.5f, ScreenInfo.density, 0f);
		assertEquals(240, ScreenInfo.densityDpi);
		assertEquals(600, ScreenSize.width);

		// After switching to 300 dp wide, ScreenInfo follows (450 px) but ScreenSize keeps 600 by
		// 900, showing it is filled only once.
		RuntimeEnvironment.setQualifiers("w300dp-h500dp-hdpi");
		ScreenInfo.initMetrics(context);
		assertEquals(450, ScreenInfo.width);
		assertEquals(600, ScreenSize.width);
		assertEquals(900, ScreenSize.height);
		// 3 dp at density 1.5 is 4.5 px, expected to come out as 5.
		assertEquals(5, ScreenInfo.dpToPx(context, 3));
	}

	@Test
	public void finishAllFinishesEveryAddedActivity() {
		Activity first = Robolectric.setupActivity(Activity.class);
		Activity second = Robolectric.setupActivity(Activity.class);
		WallpaperApp.getInstance().addActivity(first);
		WallpaperApp.getInstance().addActivity(second);
		WallpaperApp.getInstance().finishAll();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	@Test
	public void pictureIndexWrapsAndIsCached() {
		// Only picture0 and picture1 exist as test drawables.
		assertEquals(2, ResourceUtil.countResources("picture", context));
		// Index 3 wraps to 3 mod 2 = 1, so picture1's first pixel is expected.
		assertEquals(0xff146e32, BitmapCache.getInstance().getBitmap(context, 3).getPixel(0, 0));
		// Indexes 1 and 3 must return the very same cached object.
		assertSame(BitmapCache.getInstance().getBitmap(context, 1), BitmapCache.getInstance().getBitmap(context, 3));
	}
}
