/*
 * Read-only holder that pairs a Bitmap with a width and height supplied by the caller; the sizes
 * are stored as passed, not read from the bitmap.
 */
package com.ralredor.tvlive.zxing.extension;

import android.graphics.Bitmap;

public class PreviewFrame {

    private Bitmap bitmap;
    private int width;
    private int height;

    public PreviewFrame(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
