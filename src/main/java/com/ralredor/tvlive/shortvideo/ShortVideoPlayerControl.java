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

    /** How much of the source is buffered, 0 to 100. */
    int getBufferPercentage();

    /** True once playback has reached the end. */
    boolean isCompleted();

    void seekTo(int position);

    void setSpeed(float speed);
}
