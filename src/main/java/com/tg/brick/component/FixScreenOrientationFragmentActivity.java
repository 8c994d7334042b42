/*
 * A FragmentActivity base class that keeps an orientation request from crashing the activity. When
 * the requested value is rejected with IllegalStateException, it applies BEHIND instead and logs
 * the error.
 */
package com.tg.brick.component;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tg.brick.utils.TGBrickLog;

/**
 * 设置屏幕方向抛出IllegalStateException时改用SCREEN_ORIENTATION_BEHIND，避免崩溃
 */
public class FixScreenOrientationFragmentActivity extends FragmentActivity {

    private static final String TAG = FixScreenOrientationFragmentActivity.class.getSimpleName() + "_tag";

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            // This retry is outside the try, so if the fallback also throws, that exception still
            // reaches the caller and the log line below is skipped.
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            TGBrickLog.e(TAG, e);
        }
    }
}
