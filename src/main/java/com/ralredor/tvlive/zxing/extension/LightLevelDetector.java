/*
 * Estimates scene brightness from camera preview frames at most once per 300 ms, and on each
 * sample taken tells the callback whether the scene counts as dark.
 */
package com.ralredor.tvlive.zxing.extension;

public class LightLevelDetector {
    private LightCallback callback;
    private long lastSampleTime;
    private long sampleIntervalMs = 300;
    /**
     * Starts bright, so dark is reported only after four dark samples in a row have filled the
     * ring.
     */
    private long[] brightnessSamples = {255, 255, 255, 255};
    private int sampleIndex = 0;
    private int darkThreshold = 60;  // Brightness threshold (0-255)

    public void detectLight(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - lastSampleTime < sampleIntervalMs) {
            return;
        } else {
            lastSampleTime = now;
        }

        final long pixels = width * height;
        // Only frames whose length is exactly 1.5 bytes per pixel are used, and the first
        // width*height bytes are read as luminance.
        if (Math.abs(data.length - pixels * 1.5f) >= 0.00001f) return;

        long sum = 0;
        for (int i = 0; i < pixels; i+=10) {
            int pixel = data[i] & 0xFF;
            sum += pixel;
        }
        // Averages every tenth luma byte: 640x480 gives 307200 pixels, 30720 samples and a divisor
        // of 30720.
        long brightness = sum / (pixels / 10);

        sampleIndex = sampleIndex % brightnessSamples.length;
        brightnessSamples[sampleIndex] = brightness;
        sampleIndex++;

        boolean isDark = true;
        for (int i = 0; i < brightnessSamples.length; i++) {
            if (brightnessSamples[i] > darkThreshold) {
                isDark = false;
                break;
            }
        }

        if (callback != null) {
            callback.onLightChanged(isDark);
        }
    }

    public interface LightCallback {
        boolean onLightChanged(boolean isDark);
    }

    public void setListener(LightCallback callback) {
        this.callback = callback;
    }
}
