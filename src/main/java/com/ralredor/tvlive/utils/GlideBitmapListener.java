/*
 * Listens to the Glide bitmap request started by ViewUtils.loadImageWithCallback and passes each
 * outcome to HandlerUtils.post, so all view work happens in the posted task rather than inside the
 * Glide callback. A ready bitmap goes to BitmapReadyTask, which reads this object's fields. A
 * failure shows the placeholder resource, sized from maxWidth or the screen width. Both paths end
 * by reporting success or failure to the optional callback.
 */
package com.ralredor.tvlive.utils;

import com.tg.brick.utils.HandlerUtils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

final class GlideBitmapListener implements RequestListener<Bitmap> {
    /**
     * This state is shared with BitmapReadyTask. A maxWidth of zero or less means no width cap,
     * and placeholderResId is the resource shown as the fallback.
     */
    final ImageView imageView;
    final int maxWidth;
    final int placeholderResId;
    final ViewUtils.ImageLoadCallback callback;

    GlideBitmapListener(ImageView imageView, int maxWidth, int placeholderResId, ViewUtils.ImageLoadCallback callback) {
        this.imageView = imageView;
        this.maxWidth = maxWidth;
        this.placeholderResId = placeholderResId;
        this.callback = callback;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        HandlerUtils.post(new BitmapReadyTask(this, resource));
        // Returning false lets Glide carry on and also deliver the resource to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // This path always reports false, and the GlideException itself is neither logged nor
        // passed on.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // The fallback is sized the same way as in BitmapReadyTask: maxWidth 400 gives 400
                // x 246, since 184800 / 750 = 246.4 is truncated.
                int w = maxWidth > 0 ? maxWidth : GlobalApplication.getInstance().getScreenWidth();
                // fallback keeps a 750:462 aspect ratio
                int h = w * 462 / 750;
                if (lp != null) {
                    lp.width = w;
                    lp.height = h;
                    imageView.setLayoutParams(lp);
                }
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.resource(placeholderResId);
                builder.size(w, h);
                imageLoader.display(imageView, builder.build());
                if (callback != null) {
                    try {
                        callback.onLoadResult(false);
                    } catch (Throwable e) {
                        LogUtil.logException(e);
                    }
                }
            }
        });
        // Returning false lets Glide's own failure handling run as well, including the error
        // drawable set in loadImageWithCallback.
        return false;
    }
}
