package com.ralredor.tvlive.zxing.extension.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens the back camera, shows its preview on a surface and hands out
 * single preview frames (NV21, the camera's default preview format) for decoding.
 */
public class CameraManager {

    private Camera camera;
    private Point previewSize;

    /** Opens the camera (once) and points its preview at the surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** Width and height of the preview frames, once the camera is open. */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** The next preview frame goes to callback (one frame per request). */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The luminance plane of a whole frame; null for data shorter than one width x height plane.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
