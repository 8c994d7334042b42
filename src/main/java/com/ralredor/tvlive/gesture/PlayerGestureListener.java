package com.ralredor.tvlive.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralredor.tvlive.presenter.ChannelPlayListener;

/**
 * Touches on the older live tab's player: a tap shows or hides the controls (only the lock icon
 * while locked), a vertical drag on the right half changes the volume and on the left half the
 * screen brightness, each step shown by the volume hint (1 = volume, 2 = brightness, in percent).
 */
public class PlayerGestureListener implements GestureDetector.OnGestureListener {

    private static final int HINT_VOLUME = 1;
    private static final int HINT_BRIGHTNESS = 2;

    private final ChannelPlayListener.Callback callback;
    private final ChannelPlayListener presenter;
    private final ImageView lockView;
    private final AudioManager audioManager;
    private boolean controlsShown = true;
    private float volumeDelta;

    public PlayerGestureListener(ChannelPlayListener.Callback callback, ChannelPlayListener presenter, ImageView lockView) {
        this.callback = callback;
        this.presenter = presenter;
        this.lockView = lockView;
        Activity activity = callback.getHostActivity();
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        volumeDelta = 0f;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (presenter.isLocked()) {
            lockView.setVisibility(lockView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        boolean portrait = callback.getHostActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        controlsShown = !controlsShown;
        if (portrait) {
            if (controlsShown) callback.showPortraitControls(); else callback.hidePortraitControls();
        } else {
            if (controlsShown) callback.showControls(); else callback.hideControls();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (presenter.isLocked() || e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
            return true;
        }
        Activity activity = callback.getHostActivity();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Dragging up (distanceY > 0) raises; a full screen height spans the whole range.
        float change = distanceY / height;
        if (e1.getX() > width / 2f) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeDelta += change * max;
            int steps = (int) volumeDelta;
            volumeDelta -= steps;
            int next = Math.max(0, Math.min(max, volume + steps));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
            callback.showVolumeHint(HINT_VOLUME, max == 0 ? 0 : next * 100 / max);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            float brightness = attrs.screenBrightness < 0 ? 0.5f : attrs.screenBrightness;
            brightness = Math.max(0.01f, Math.min(1f, brightness + change));
            attrs.screenBrightness = brightness;
            activity.getWindow().setAttributes(attrs);
            callback.showVolumeHint(HINT_BRIGHTNESS, Math.round(brightness * 100));
        }
        callback.cancelAutoHide();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
