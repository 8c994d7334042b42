/*
 * Package-private callback pair for reacting when playback is paused and resumed.
 */
package com.ralredor.tvlive.media.core;

interface PlaybackStateCallback {
    void onPause();

    void onResume();


}
