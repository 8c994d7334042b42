/*
 * Glide transformation that crops a bitmap to a centered circle and can draw a ring on its edge.
 * transform scales the source to cover a min-by-min square. It draws a circular mask into a pooled
 * result, composites the image through that mask with SRC_IN, then strokes the ring when
 * borderWidth is nonzero. All drawing into the result happens between bitmapLock.lock and unlock,
 * and any temporary copy of the source goes back to the pool afterwards. equals, hashCode and
 * updateDiskCacheKey depend only on borderWidth, so Glide caches each width separately.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CircleBorderTransformation extends BitmapTransformation {

    /**
     * Ring thickness in pixels; it also shrinks the circle, since the radius is (min - 2 *
     * borderWidth) / 2, and zero skips the ring pass entirely.
     */
    private int borderWidth;

    public CircleBorderTransformation(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Lock whose methods never block or track ownership: tryLock always succeeds and newCondition
     * throws UnsupportedOperationException. It serves as bitmapLock on every model not in
     * lockFreeModels.
     */
    private static final class NoOpLock implements Lock {
        @Override // java.util.concurrent.locks.Lock
        public void lock() {
        }

        @Override // java.util.concurrent.locks.Lock
        public void lockInterruptibly() {
        }

        @NonNull
        @Override // java.util.concurrent.locks.Lock
        public Condition newCondition() {
            throw new UnsupportedOperationException("Should not be called");
        }

        @Override // java.util.concurrent.locks.Lock
        public boolean tryLock() {
            return true;
        }

        @Override // java.util.concurrent.locks.Lock
        public void unlock() {
        }

        @Override // java.util.concurrent.locks.Lock
        public boolean tryLock(long time, @NonNull TimeUnit unit) {
            return true;
        }
    }

    private static final Set<String> lockFreeModels = new HashSet(Arrays.asList("XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097", "XT1098", "XT1031", "XT1028", "XT937C", "XT1032", "XT1008", "XT1033", "XT1035", "XT1034", "XT939G", "XT1039", "XT1040", "XT1042", "XT1045", "XT1063", "XT1064", "XT1068", "XT1069", "XT1072", "XT1077", "XT1078", "XT1079"));
    /**
     * Chosen once at class load: a real ReentrantLock only when Build.MODEL is in lockFreeModels,
     * otherwise the NoOpLock.
     */
    private static final Lock bitmapLock = lockFreeModels.contains(Build.MODEL) ? new ReentrantLock() : new NoOpLock();

    /**
     * Detaches the canvas from its bitmap once drawing on it is finished.
     */
    private static void recycleCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Circle part
        int min = Math.min(outWidth, outHeight);
        // Diameter of the visible circle: with outWidth 120, outHeight 100 and borderWidth 4, min
        // is 100, i is 92 and radius is 46.
        int i = min - borderWidth * 2;

        float radius = i / 2f;
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Takes the larger ratio so the image covers the whole square (a center crop): a 200x100
        // source with min 100 gives scale 1, left -50 and top 0, so 50 pixels are cut from each
        // side.
        float scale = Math.max(min / (float) width, min / (float) height);
        float scaledWidth = scale * width;
        float scaledHeight = scale * height;
        float left = (min - scaledWidth) / 2;
        float top = (min - scaledHeight) / 2;
        RectF destRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // Keeps RGBA_F16 on API 26 or later when the source already uses it; every other source is
        // drawn in ARGB_8888.
        Bitmap.Config config = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(toTransform.getConfig()) ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
        Bitmap.Config config2 = toTransform.getConfig();
        Bitmap bitmap = toTransform;
        // When the source config differs, the source is redrawn at its own size into a pooled
        // bitmap of the target config, and that copy replaces it for the drawing below.
        if (!config.equals(config2)) {
            bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
            new Canvas(bitmap).drawBitmap(toTransform, 0.0f, 0.0f, (Paint) null);
        }
        // The output is always square, min by min, whatever the source shape, with alpha enabled
        // so the corners outside the circle stay transparent.
        Bitmap result = pool.get(min, min, config);
        result.setHasAlpha(true);
        // Everything that draws into result runs under bitmapLock, and the finally block releases
        // it even if drawing throws.
        bitmapLock.lock();
        try {
            Canvas canvas = new Canvas(result);
            // The mask must come first: bitmapPaint uses SRC_IN, so the bitmap only lands where
            // this circle has already put alpha.
            canvas.drawCircle(min / 2f, min / 2f, radius, maskPaint);
            canvas.drawBitmap(bitmap, (Rect) null, destRect, bitmapPaint);
            // Border part
            if(borderWidth!=0) {
                // The ring is a stroke of width borderWidth centered on the same radius, so it
                // spans radius plus or minus half the width; with radius 46 and width 4 that is 44
                // to 48.
                Canvas canvas1 = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                // The stroke color carries its own alpha, so the image shows through the ring.
                paint.setColor(Color.parseColor("#90ffffff"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                canvas1.drawCircle(min / 2f, min / 2f, radius, paint);
                recycleCanvas(canvas1);
            }
            recycleCanvas(canvas);

        } finally {
            bitmapLock.unlock();
        }

        // Only a temporary copy made above is returned to the pool; the caller's toTransform is
        // never put there.
        if (!bitmap.equals(toTransform)) {
            pool.put(bitmap);
        }

        return result;
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object o) {
        // Instances are equal when their borderWidth is equal. hashCode and the disk cache key
        // include borderWidth to match.
        return o instanceof CircleBorderTransformation
                && ((CircleBorderTransformation) o).borderWidth == borderWidth;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return 1394322184 + 31 * borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appends borderWidth to a fixed identifier, so widths 4 and 8 produce different disk
        // cache entries.
        messageDigest.update(("com.ralredor.tvlive.transformations.circlebordertransformation1" + borderWidth).getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Shared by every instance and call; bitmapPaint gets SRC_IN in the static block below.
     */
    private static final Paint maskPaint = new Paint(7);
    private static final Paint bitmapPaint = new Paint(7);

    static {
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
}
