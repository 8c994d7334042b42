package com.ralredor.tvlive.dsjwidget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one page image of a {@link com.ralredor.tvlive.dsjwidget.banner.Banner}; path is the
 * entry of the list given to Banner.setImages.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
