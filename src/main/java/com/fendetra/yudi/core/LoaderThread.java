/*
 * Background loop that takes LoadTasks from an ImageLoader's pending list, downloads each bitmap
 * and caches it under its URL. When the loader has a handler, it posts the task there so the
 * callback runs on that handler's thread. It runs while the owner's running flag is set and waits
 * on its own monitor once the list is empty.
 */
package com.fendetra.yudi.core;

import android.os.Message;

class LoaderThread implements Runnable {
	final ImageLoader owner;

	LoaderThread(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        // Drains pending tasks oldest first, then, if none was queued meanwhile, blocks on this
        // object's monitor until another thread notifies it.
        while (this.owner.running) {
            while (this.owner.pending.size() > 0) {
                // Removing index 0 takes tasks in the order they were added.
                LoadTask task = (LoadTask) this.owner.pending.remove(0);
                task.bitmap = BitmapUtil.loadFromUrl(task.url);

                BitmapCache.getInstance().putCached(task.bitmap, task.url);

                if (this.owner.handler != null) {
                    Message message = this.owner.handler.obtainMessage();
                    message.obj = task;
                    this.owner.handler.sendMessage(message);
                }
            }

            synchronized (this) {
                try {
                    // The size is checked again under the monitor, so the thread does not wait
                    // when a task arrived after the inner loop ended.
                    if (this.owner.pending.size() == 0) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
