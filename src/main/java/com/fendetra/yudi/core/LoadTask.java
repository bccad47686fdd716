/*
 * One pending load: the URL, the callback and the bitmap that LoaderThread fills in; two tasks are
 * equal when their URLs match.
 */
package com.fendetra.yudi.core;

import android.graphics.Bitmap;

class LoadTask {
    final ImageLoader owner;
    String url;
    BitmapCallback callback;
    Bitmap bitmap;

    LoadTask(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object obj) {
        return ((LoadTask)obj).url.equals(this.url);
    }
}
