package com.ralredor.player.ijkwidget;

import android.view.View;

/**
 * Works out a render view's size from the parent's offer, the video's size and the aspect-ratio
 * mode of IRenderView.
 */
final class MeasureHelper {

    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    void measure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0
                || aspectRatio == IRenderView.AR_MATCH_PARENT) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        }
        float video = aspectRatio == IRenderView.AR_16_9_FIT_PARENT ? 16f / 9f
                : aspectRatio == IRenderView.AR_4_3_FIT_PARENT ? 4f / 3f
                : (float) videoWidth / videoHeight;
        boolean wider = (float) width / height > video;
        switch (aspectRatio) {
            case IRenderView.AR_ASPECT_FILL_PARENT:
                measuredWidth = wider ? width : Math.round(height * video);
                measuredHeight = wider ? Math.round(width / video) : height;
                break;
            case IRenderView.AR_ASPECT_FIT_WIDTH:
                measuredWidth = width;
                measuredHeight = Math.round(width / video);
                break;
            case IRenderView.AR_ASPECT_WRAP_CONTENT:
                if (videoWidth <= width && videoHeight <= height) {
                    measuredWidth = videoWidth;
                    measuredHeight = videoHeight;
                    break;
                }
                // a video larger than the parent is fitted
            default:
                measuredWidth = wider ? Math.round(height * video) : width;
                measuredHeight = wider ? height : Math.round(width / video);
                break;
        }
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }
}
