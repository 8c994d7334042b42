package com.ralredor.tvlive.operate.callback;

import android.widget.ImageView;

/**
 * Loads a material's picture into a view, for the operation module.
 */
public interface ImageLoadCallback {

    /** width or height 0 or less: the loader's own size. */
    void loadImage(ImageView icon, String url, int width, int height);
}
