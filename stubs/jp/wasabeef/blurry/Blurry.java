// Stand-in for Blurry (jp.wasabeef.blurry): the served Blurry 4.x lacks the async listener the
// app uses (3.x, which has it, is not served). Blurs a bitmap (scaled down by the sampling
// factor, then a three-pass box blur of the radius) and shows it in an ImageView, or hands it
// to the listener when async.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Blurry {
    private static final ExecutorService BLUR_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "blurry");
        thread.setDaemon(true);
        return thread;
    });

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private int animateMillis;
        private boolean async;
        private ImageComposer.ImageComposerListener listener;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        /** Fades the blurred image in over this many ms. */
        public Composer animate(int millis) {
            this.animateMillis = millis;
            return this;
        }

        /** Blurs off the main thread; the listener (if any) gets the image instead of the view. */
        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.async = true;
            this.listener = listener;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }
    }

    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap source;

        BitmapComposer(Composer composer, Bitmap source) {
            this.composer = composer;
            this.source = source;
        }

        public void into(final ImageView target) {
            if (!composer.async) {
                show(target, blur(source, composer.radius, composer.sampling));
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            BLUR_THREAD.execute(() -> {
                final Bitmap blurred = blur(source, composer.radius, composer.sampling);
                main.post(() -> show(target, blurred));
            });
        }

        private void show(ImageView target, Bitmap blurred) {
            BitmapDrawable drawable = new BitmapDrawable(composer.context.getResources(), blurred);
            if (composer.animateMillis > 0) {
                target.setAlpha(0f);
            }
            if (composer.listener != null) {
                composer.listener.onImageReady(drawable);
            } else {
                target.setImageDrawable(drawable);
            }
            if (composer.animateMillis > 0) {
                target.animate().alpha(1f).setDuration(composer.animateMillis).start();
            }
        }
    }

    /** Only the listener type of Blurry's ImageComposer is here. */
    public static class ImageComposer {
        /** Told the blurred image when an async blur is done. */
        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }

    /** A copy of the bitmap, scaled down by sampling and box-blurred three times. */
    static Bitmap blur(Bitmap source, int radius, int sampling) {
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3 && radius > 0; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Each pixel becomes the mean of the pixels within radius along a row (or a column). */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i < length; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[rows ? line * width + add : add * width + line];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int drop = i - radius - 1;
                if (drop >= 0) {
                    int p = in[rows ? line * width + drop : drop * width + line];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (i >= 0) {
                    out[rows ? line * width + i : i * width + line] =
                            (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                }
            }
        }
    }
}
