/*
 * Carries the target view and corner radius for a rounded GIF download, and when the file is ready
 * posts a ShowGifRunnable to the main looper.
 */
package com.ralredor.tvlive.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

final class ViewGifLoadCallback implements ImageViewLoader.GifLoadCallback {
    final ImageView view;
    final int radius;

    ViewGifLoadCallback(ImageView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void onResult(String localGifPath) {
        new Handler(Looper.getMainLooper()).post(new ShowGifRunnable(this, localGifPath));
    }
}
