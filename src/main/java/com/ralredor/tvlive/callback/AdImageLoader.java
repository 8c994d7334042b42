package com.ralredor.tvlive.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Draws an ad's image into a view for the ad loaders: from a bitmap the SDK hands over (with its
 * URL, which may be null), or from a URL alone.
 */
public interface AdImageLoader {

    void loadBitmap(ImageView imageView, Bitmap bitmap, String url);

    void loadUrl(ImageView imageView, String url);
}
