/*
 * Acts as a Glide bitmap transformation that center-crops the source to the output aspect ratio
 * and draws it into a new bitmap with rounded corners. The crop is painted through a shader
 * shifted to the crop's origin. It is drawn first as one rounded rectangle, then with square
 * patches over each corner whose flag is off. All four flags start false, so setRoundedCorners
 * must be called before any corner ends up rounded.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Transforms an image with rounded corners.
 */
public class RoundCornerTransform implements Transformation<Bitmap> {

    /**
     * Corner radius in output pixels; transform rescales it to the crop size.
     */
    private float radius;

    /**
     * Taken from the Glide instance in the constructor. It supplies the output bitmap and receives
     * the returned resource.
     */
    private BitmapPool bitmapPool;

    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    /**
     * Needs the Context only to reach Glide's bitmap pool.
     */
    public RoundCornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width;
        int height;
        // Picks the largest region of the source with the output's aspect ratio. Example: output
        // 200x100 with a 400x400 source gives rate 0.5 and a 400x200 crop. Output 200x100 with a
        // 300x100 source first gives 300x150, which is too tall, so height becomes 100 and width
        // becomes 100 times 2, a 200x100 crop.
        if (outWidth > outHeight) {
            float rate = outHeight / (float) outWidth;
            width = source.getWidth();
            height = (int) (source.getWidth() * rate);
            if (height > source.getHeight()) {
                height = source.getHeight();
                rate = outWidth / (float) outHeight;
                width = (int) (source.getHeight() * rate);
            }
        } else if (outWidth < outHeight) {
            float rate = outWidth / (float) outHeight;
            height = source.getHeight();
            width = (int) (source.getHeight() * rate);
            if (width > source.getWidth()) {
                width = source.getWidth();
                rate = outHeight / (float) outWidth;
                height = (int) (source.getWidth() * rate);
            }
        } else {
            // A square output takes the largest square that fits the source.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        // Scales the radius by crop height over output height. For a 200-pixel-tall crop with a
        // 100-pixel output height, the radius doubles.
        float radius = this.radius * (height / (float) outHeight);

        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The offsets are integer halves of the leftover size, so the crop is centered to within
        // one pixel. For example, a 400x400 source with a 400x200 crop gives dy 100, and the
        // shader is shifted up by that amount.
        float dx = (source.getWidth() - width) / 2;
        float dy = (source.getHeight() - height) / 2;
        // With no offset, the shader keeps its identity matrix.
        if (dx != 0 || dy != 0) {
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(shaderMatrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // Pixels outside the rounded rectangle are not drawn here, which leaves the corner areas
        // for the steps below.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Each unflagged corner is repainted as a radius-sized square with the same shader. This
        // fills the curve back in with image pixels, so that corner looks square.
        if (!roundTopLeft) {
            // 左上角
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!roundTopRight) {
            // 右上角
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }

        if (!roundBottomLeft) {
            // 左下
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            // 右下
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // The result is wrapped so that Glide can return the bitmap to the same pool when the
        // resource is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    /**
     * 设置圆角
     *
     * @param roundTopLeft     左上角
     * @param roundTopRight    右上角
     * @param roundBottomLeft  左下角
     * @param roundBottomRight 右下角
     */
    public void setRoundedCorners(boolean roundTopLeft,
                                  boolean roundTopRight,
                                  boolean roundBottomLeft,
                                  boolean roundBottomRight) {
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }
}
