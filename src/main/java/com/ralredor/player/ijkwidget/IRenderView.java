package com.ralredor.player.ijkwidget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The view that shows the video: it hands its surface to a player and sizes itself by the
 * video's size and the aspect-ratio mode.
 */
public interface IRenderView {

    /** Keep the ratio, inside the parent. */
    int AR_ASPECT_FIT_PARENT = 0;
    /** Keep the ratio, cover the parent (cropped). */
    int AR_ASPECT_FILL_PARENT = 1;
    /** The video's own size, made smaller to fit. */
    int AR_ASPECT_WRAP_CONTENT = 2;
    /** Stretched over the parent. */
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;
    /** Keep the ratio, the parent's full width. */
    int AR_ASPECT_FIT_WIDTH = 6;

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(int aspectRatio);

    /** Gives the surface to player now if it exists, else as soon as it does; null takes it back. */
    void bindPlayer(IMediaPlayer player);

    void setCallback(Callback callback);

    /** The surface came and went (the view was shown, hidden, or the app left the screen). */
    interface Callback {

        void onSurfaceCreated(IRenderView renderView);

        void onSurfaceDestroyed(IRenderView renderView);
    }
}
