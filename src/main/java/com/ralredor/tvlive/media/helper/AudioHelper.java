/*
 * Wraps the system AudioManager for the music stream. It reads the current and maximum volume,
 * turns them into a 0–1 ratio or a rounded percent, and sets an absolute level. Each AudioManager
 * call is inside a try block, so an exception is logged and the read methods return 0.
 */
package com.ralredor.tvlive.media.helper;

import android.content.Context;
import android.media.AudioManager;

import com.ralredor.tvlive.utils.LogUtil;

public class AudioHelper {

    private AudioManager audioManager;

    private int streamType = AudioManager.STREAM_MUSIC;

    public AudioHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        try {
            return this.audioManager.getStreamVolume(this.streamType);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return 0;
        }
    }

    public int getVolumePercent() {
        // Rounds half up. For example, volume 7 of 15 gives 0.4667 * 100 + 0.5 = 47.17, which
        // becomes 47.
        return (int) (getVolumeRatio() * 100 + 0.5f);
    }

    public float getVolumeRatio() {
        return getVolume() / (float) getMaxVolume();
    }

    public int getMaxVolume() {
        try {
            return this.audioManager.getStreamMaxVolume(this.streamType);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return 0;
        }
    }

    public void setVolume(int value) {
        try {
            // A flags value of 0 changes the level without showing the system volume UI or playing
            // a sound.
            this.audioManager.setStreamVolume(this.streamType, value, 0);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

}
