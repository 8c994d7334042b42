/*
 * Generates a QR image on a worker thread and hands the result to a QrCodeCallback. showQrCode
 * checks its inputs and binds the result to an ImageView. generateQrAsync builds a timestamped
 * JPEG path in a cache directory and has QrCodeEncoder write the file there. On success it posts
 * onSuccess to the main looper with a bitmap decoded from that file, then deletes the file about
 * ten seconds later. On failure, onFailure runs on the worker thread rather than the main thread.
 */
package com.ralredor.tvlive.widget.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.File;

public class QrCodeImageLoader {

    /**
     * The worker thread reads this field, not its own parameter, so a second generateQrAsync call
     * on the same instance also sends results still pending from the first call to the newer
     * callback.
     */
    private QrCodeCallback callback = null;

    /**
     * Uses the app-specific external files directory when storage is mounted and that directory is
     * available; otherwise it uses internal app storage.
     */
    private String getQrCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static void showQrCode(String url, ImageView qrCodeIv, int width, int height) {
        // An empty URL, a missing view or a zero dimension returns quietly, with no callback.
        if (TextUtils.isEmpty(url) || qrCodeIv == null || width == 0 || height == 0) {
            return;
        }
        // A fresh loader per call gives each request its own callback field.
        QrCodeImageLoader qrCodeImageLoader = new QrCodeImageLoader();
        qrCodeImageLoader.generateQrAsync(url, new int[]{width,height}, new QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String path) {
                try {
                    qrCodeIv.setImageBitmap(bitmap);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Only storing the callback and starting the thread happen under the lock; the encoding and
     * file I/O run on the new thread.
     */
    public synchronized void generateQrAsync(final String content, final int[] size, final QrCodeCallback callback) {
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is qr_ followed by the current time in milliseconds, so calls made
                // in different milliseconds write different files.
                final String path = getQrCacheDir(GlobalApplication.appContext) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
                if (QrCodeEncoder.saveQrCode(content, size[0], size[1], null, path)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (QrCodeImageLoader.this.callback != null) {
                                // The bitmap is decoded from the saved JPEG on the main thread;
                                // BitmapFactory returns null if the file cannot be decoded.
                                QrCodeImageLoader.this.callback.onSuccess(BitmapFactory.decodeFile(path), path);
                            }

                        }
                    });
                    // The worker blocks for 10000 ms before deleting, so the path passed to
                    // onSuccess is readable only for about that long.
                    try {
                        // the generated file is only kept for a while after it was handed out
                        Thread.sleep(10000);
                        File qrCodeFile = new File(path);
                        if (qrCodeFile.exists()) {
                            qrCodeFile.delete();
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                } else if (QrCodeImageLoader.this.callback != null) {
                    // Unlike onSuccess, this call is not posted and runs on the worker thread.
                    QrCodeImageLoader.this.callback.onFailure();
                }
            }
        }).start();
    }
}
