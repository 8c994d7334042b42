package com.ralredor.tvlive.widget.qrcode;

import android.graphics.Bitmap;

/**
 * onSuccess arrives on the main thread; onFailure may arrive on a background thread.
 */
public interface QrCodeCallback {
    /**
     * Called with the generated QR code image and the file it was saved to.
     * @param bitmap bitmap
     * @param path path
     */
    void onSuccess(Bitmap bitmap, String path);

    /**
     * Called when the QR code could not be generated.
     */
    void onFailure();
}
