/*
 * Background job that loads the bottom picture through ImageLoader2 at the given pixel size. It
 * passes the result, which may be null, to a BitmapApplyTask queued with HandlerUtils.post, where
 * the views are changed. The landscape flag is fixed at construction, so the Lottie scale that
 * gets applied matches the orientation when loading began.
 */
package com.ralredor.tvlive.media.core;

import android.graphics.Bitmap;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.tg.brick.utils.HandlerUtils;

class ImageLoadTask implements Runnable {
    final int width;
    final VideoLoadingViewController owner;
    final int height;
    final boolean landscape;
    final String imagePath;

    ImageLoadTask(VideoLoadingViewController owner, String imagePath, int width, int height, boolean landscape) {
        this.owner = owner;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.landscape = landscape;
    }

    @Override
    public void run() {
        Bitmap result = ImageLoader2.getInstance().loadBitmap(GlobalApplication.appContext, imagePath, width, height);
        HandlerUtils.post(new BitmapApplyTask(this, result));

    }
}
