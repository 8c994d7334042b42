package com.ralredor.tvlive.callback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipe back on the settings page: a fling to the right, mostly horizontal and longer than a
 * quarter of the screen, closes the page.
 */
public class SettingGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity activity;

    public SettingGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (dx > width / 4f && Math.abs(dx) > Math.abs(dy) * 2) {
            activity.finish();
            return true;
        }
        return false;
    }
}
