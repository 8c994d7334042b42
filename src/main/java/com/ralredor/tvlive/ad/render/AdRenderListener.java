package com.ralredor.tvlive.ad.render;

import android.view.ViewGroup;

/**
 * Told when an ad has been drawn into its container and is exposed: the ad's logo (a Bitmap, or null), the container, the position id, the ad source, whether it
 * is an image (not a video), and the network's own show interval in seconds (0 when none).
 */
public interface AdRenderListener {
    void onAdExposure(Object adImage, ViewGroup container, String positionId, int source, boolean isImageAd, int feedInterval);
}
