/*
 * Playback control actions for a cast session, plus the CastStateListener callbacks.
 */
package com.ralredor.tvlive.media.cast;

public interface CastControls extends CastStateListener {
    void fullscreen();
    void exitCast();
    void volumeUp();
    void volumeDown();
    void playOrPause();
}
