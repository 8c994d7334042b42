package com.ralredor.tvlive.shortvideo;

/**
 * Minimal player surface. Position and duration use the implementation's own units.
 */
public interface ShortVideoPlayerControl {
    int getState();

    boolean isPlaying();

    boolean isBuffering();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int position);

    void setSpeed(float speed);
}
