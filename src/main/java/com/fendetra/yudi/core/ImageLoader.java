/*
 * Each loader owns a pending queue of LoadTasks, one LoaderThread runnable started lazily on its
 * first cache miss, and a BitmapMessageHandler that results come back through. The static current
 * and the per-loader id mark which loader is the newest.
 */
package com.fendetra.yudi.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;
import java.util.Vector;

/**
 * Loads pictures from URLs into ImageViews on one background thread, through BitmapCache. Only
 * the newest loader made is current; results of older ones are dropped.
 */
public class ImageLoader {
	/** The current loader: the newest one made. */
	static ImageLoader current;
	private static int lastId = 0;

	final int id;
	volatile boolean running = true;
	final List pending = new Vector();
	final BitmapMessageHandler handler;
	private final LoaderThread loaderThread;
	private Thread thread;

	public ImageLoader() {
		// Ids count up from 1 in construction order, so a later loader always has the larger id.
		id = ++lastId;
		current = this;
		handler = new BitmapMessageHandler(this);
		loaderThread = new LoaderThread(this);
	}

	/**
	 * Sets a cached picture at once; otherwise queues the URL, unless it is already pending, and
	 * wakes the loader thread. The view's tag must be the URL.
	 */
	public void loadImage(String url, ImageView view) {
		Bitmap bitmap = BitmapCache.getInstance().getCached(url);
		if (bitmap != null) {
			view.setBackgroundDrawable(BitmapUtil.toDrawable(bitmap));
			return;
		}
		LoadTask task = new LoadTask(this);
		task.url = url;
		task.callback = new ViewBitmapCallback(this, view);
		// A new task is built on every call, so whether a second request for the same URL is
		// skipped depends on how LoadTask defines equality.
		if (!pending.contains(task)) {
			pending.add(task);
		}
		// The thread is started only once per loader, on its first miss; later calls reuse it and
		// only notify.
		if (thread == null) {
			thread = new Thread(loaderThread);
			thread.start();
		}
		// notify must hold the loaderThread monitor; it wakes the thread only if it is waiting on
		// that same object.
		synchronized (loaderThread) {
			loaderThread.notify();
		}
	}
}
