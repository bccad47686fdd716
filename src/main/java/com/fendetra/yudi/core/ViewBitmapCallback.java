package com.fendetra.yudi.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Delivers a loaded bitmap to one ImageView; the view's tag must be non-null, since the URL check
 * calls toString on it.
 */
class ViewBitmapCallback implements BitmapCallback {
    final ImageLoader owner;
    private final ImageView imageView;

    ViewBitmapCallback(ImageLoader owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
    	// Makes sure the view still corresponds to the loaded URL and the
        // load is still current.
        if (url.equals(imageView.getTag().toString()) && bitmap != null && owner.id == ImageLoader.current.id) {
            imageView.setBackgroundDrawable(BitmapUtil.toDrawable(bitmap));
        }
    }
}
