/*
 * Shows GIFs from remote URLs in ImageViews, optionally with rounded corners. A request first
 * checks the download cache for a local copy and shows it at once. Otherwise FileCacheLoader
 * downloads the file, and the resulting local path is posted to the main looper before it is
 * shown. Both entry points end in ImageLoader2 with asGif set and a placeholder; the radius
 * variant also sets a corner radius.
 */
package com.ralredor.tvlive.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

public class ImageViewLoader {

    /**
     * Does nothing for a null view or for any URL whose text does not end in ".gif". The check is
     * case-sensitive, so "a.GIF" and "a.gif?x=1" are both skipped.
     */
    public static void loadGif(final ImageView view, final String gifUrl) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(gifUrl) || !gifUrl.endsWith(".gif")) {
            return;
        }

        String cachedFilePath = DownloadFileUtils.getCachedFilePath(GlobalApplication.getAppInstance(), gifUrl);
        if (!TextUtils.isEmpty(cachedFilePath)) {
            showGif(cachedFilePath, view);
            return;
        }
        FileCacheLoader.getInstance().loadFile(GlobalApplication.getInstance(), gifUrl, new GifLoadCallback() {
            @Override
            public void onResult(String localGifPath) {
                // Showing the GIF is posted to the main looper, so onResult may be called from any
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showGif(localGifPath, view);
                    }
                });
            }
        });
    }

    public static void loadGifWithRadius(final ImageView view, final String gifUrl, int radius) {
        // A zero or negative radius falls back to the plain GIF path; for example, radius 0 gives
        // the same result as loadGif.
        if (radius <= 0) {
            loadGif(view, gifUrl);
            return;
        }
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(gifUrl) || !gifUrl.endsWith(".gif")) {
            return;
        }

        String cachedFilePath = DownloadFileUtils.getCachedFilePath(GlobalApplication.getAppInstance(), gifUrl);
        if (!TextUtils.isEmpty(cachedFilePath)) {
            showGifWithRadius(cachedFilePath, view, radius);
            return;
        }
        // Uses the named ViewGifLoadCallback, which carries the view and radius, instead of an
        // anonymous class.
        FileCacheLoader.getInstance().loadFile(GlobalApplication.getInstance(), gifUrl, new ViewGifLoadCallback(view, radius));
    }

    private static void showGif(String gifUrl, final ImageView view) {
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionBuilder.asGif(true);
        imageOptionBuilder.url(gifUrl);
        imageOptionBuilder.placeholder(R.drawable.ic_placeholder);
        imageLoader2.load(view,imageOptionBuilder.build());
    }

    static void showGifWithRadius(String gifUrl, final ImageView view, int radius) {
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionBuilder.asGif(true);
        imageOptionBuilder.url(gifUrl);
        imageOptionBuilder.placeholder(R.drawable.ic_placeholder);
        imageOptionBuilder.radius(radius);
        imageLoader2.load(view,imageOptionBuilder.build());
    }

    public interface GifLoadCallback {
        void onResult(String localGifPath);
    }
}
