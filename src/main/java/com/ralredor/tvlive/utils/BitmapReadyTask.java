/*
 * Applies a bitmap from GlideBitmapListener to that listener's ImageView, sizes the view from the
 * bitmap, and reports the outcome to the listener's callback. GlideBitmapListener posts this task
 * through HandlerUtils.post, and the task reads the owner's view, maxWidth, placeholderResId and
 * callback. If applying the bitmap throws, it falls back to the placeholder resource at a fixed
 * aspect ratio, provided one is set.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

class BitmapReadyTask implements Runnable {

    final GlideBitmapListener owner;
    final Bitmap bitmap;

    BitmapReadyTask(GlideBitmapListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        owner.imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = owner.imageView.getLayoutParams();
        // Stays false when the bitmap is recycled or applying it throws, and in those cases the
        // callback receives false.
        boolean isLoadSucc = false;
        try {
            // A recycled bitmap is skipped without showing the placeholder, but the callback still
            // runs with false.
            if (!bitmap.isRecycled()) {
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                if (lp != null) {
                    if (owner.maxWidth > 0) {
                        lp.width = owner.maxWidth;
                        // Keeps the bitmap's aspect ratio at maxWidth, so a 600x400 bitmap with
                        // maxWidth 300 gives 300x200. A zero bitmap width throws here and takes
                        // the fallback path.
                        lp.height = owner.maxWidth * bh / bw;
                    } else {
                        lp.width = bw;
                        lp.height = bh;
                    }
                    owner.imageView.setLayoutParams(lp);
                }
                owner.imageView.setImageBitmap(bitmap);
                isLoadSucc = true;
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
            if (owner.placeholderResId > 0) {
                // Without a maxWidth the screen width is used; for 1080 the height is 1080 * 462 /
                // 750 = 665 after integer division.
                int w = owner.maxWidth > 0 ? owner.maxWidth : GlobalApplication.getInstance().getScreenWidth();
                // fallback keeps a 750:462 aspect ratio
                int h = w * 462 / 750;
                if (lp != null) {
                    lp.width = w;
                    lp.height = h;
                    owner.imageView.setLayoutParams(lp);
                }
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.resource(owner.placeholderResId);
                builder.size(w, h);
                imageLoader.display(owner.imageView, builder.build());
            }
        }
        // Runs on every path, and callback exceptions are logged so they cannot escape the posted
        // task.
        if (owner.callback != null) {
            try {
                owner.callback.onLoadResult(isLoadSucc);
            } catch (Throwable e) {
                LogUtil.logException(e);
            }
        }
    }
}
