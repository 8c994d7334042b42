package com.ralredor.tvlive.player.listener;

/**
 * The player as its settings and gestures drive it: play and pause, back to live, picture ratio,
 * brightness and volume.
 */
public interface PlaybackController {
    void togglePlay();

    void backToLive();

    boolean isVideoPlaying();

    boolean isPlayStarted();

    void onPlayerIdle();

    void setAspectRatio(int aspectRatio);

    /** fromGesture: only the shown level changes; else the window's brightness is set. */
    void setBrightness(float brightness, boolean fromGesture);

    /** fromGesture: only the shown level changes; else the device volume is set from ratio. */
    void updateVolume(float ratio, int volume, boolean fromGesture);
}
