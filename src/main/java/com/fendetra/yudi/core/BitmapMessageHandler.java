/*
 * Delivers a finished LoadTask on the thread that owns this handler, passing the task's URL and
 * bitmap to its callback.
 */
package com.fendetra.yudi.core;

import android.os.Handler;
import android.os.Message;

class BitmapMessageHandler extends Handler {
	final ImageLoader owner;

	BitmapMessageHandler(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		LoadTask task = (LoadTask) message.obj;
		task.callback.onBitmapLoaded(task.url, task.bitmap);
	}
}
