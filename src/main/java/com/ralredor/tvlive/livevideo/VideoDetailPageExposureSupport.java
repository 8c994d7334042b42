/*
 * Tangram exposure handler for the video detail page that turns on optimized mode and ignores
 * every card exposure callback.
 */
package com.ralredor.tvlive.livevideo;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.ExposureSupport;

public class VideoDetailPageExposureSupport extends ExposureSupport {

    public VideoDetailPageExposureSupport() {
        setOptimizedMode(true);
    }

    @Override
    public void onExposure(@NonNull Card card, int offset, int percent) {
    }

}
