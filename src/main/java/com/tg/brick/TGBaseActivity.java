/*
 * A base activity that adds lifecycle logging, flags for first creation, resumed and foreground
 * state, and logs and swallows exceptions thrown while starting activities or dumping state. A
 * picture-in-picture fix proxy is registered once when the class loads, and each instance
 * registers its own adaptive-UI proxy before super.onCreate, which later answers getUISizeType.
 * Each outgoing intent passes through changeIntentForPIP before launch. finish and onDestroy read
 * the top of the activity stack before removing this activity, then offer subclasses a hook to
 * start a home activity when this one was on top.
 */
package com.tg.brick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.brick.adaptive.IAdaptiveContainer;
import com.tg.brick.adaptive.UISizeType;
import com.tg.brick.base.PictureInPictureModeObserver;
import com.tg.brick.base.activityproxy.AdaptiveUIActivityProxy;
import com.tg.brick.base.activityproxy.FixPIPExceptionActivityProxy;
import com.tg.brick.utils.ActivityConfigurationObserver;
import com.tg.brick.utils.AndroidUtils;
import com.tg.brick.utils.AppUtils;
import com.tg.brick.utils.TGBrickLog;
import com.tg.virtualbox.baseactivity.output.VBBaseActivity;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityProxyManager;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class TGBaseActivity extends VBBaseActivity implements IAdaptiveContainer {
    private static final String TAG = TGBaseActivity.class.getSimpleName();

    /**
     * True from the end of onCreate until the first onResume, letting subclasses tell the first
     * resume from later ones.
     */
    protected boolean isOnCreate = false;
    /**
     * True between onResume and the next onPause or onStop.
     */
    protected boolean mIsResumed;
    /**
     * True between onStart and onStop.
     */
    protected boolean mIsOnFrontShow;
    /**
     * One per instance; registered in onCreate and read by getUISizeType.
     */
    protected final AdaptiveUIActivityProxy mAdapterUIProxy = new AdaptiveUIActivityProxy();

    static {
        // Runs once per class load, so the proxy applies to every subclass instance rather than
        // being added per activity.
        VBBaseActivityProxyManager.registerProxy(new FixPIPExceptionActivityProxy());
    }

    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args) {
        // A failure in the framework dump is logged and dropped instead of propagating to the dump
        // caller.
        try {
            super.dump(prefix, fd, writer, args);
        } catch (Exception e) {
            TGBrickLog.e(TAG, e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Any exception from rewriting or launching is logged and swallowed, so the caller gets no
        // sign that nothing started.
        try {
            changeIntentForPIP(intent);
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            TGBrickLog.e(TAG, e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            changeIntentForPIP(intent);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            TGBrickLog.e(TAG, e);
        }
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        TGBrickLog.d(TAG, "onContentChanged " + this);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            changeIntentForPIP(intent);
            super.startActivity(intent);
        } catch (Exception e) {
            TGBrickLog.e(TAG, e);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGBrickLog.d(TAG, "onConfigurationChanged " + this);
        ActivityConfigurationObserver.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TGBrickLog.d(TAG, "onPostCreate " + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TGBrickLog.d(TAG, "onCreate " + getName());
        // Registered before super.onCreate so the proxy is in place when the base class runs its
        // creation logic.
        registerProxy(mAdapterUIProxy);
        super.onCreate(savedInstanceState);
        isOnCreate = true;
    }

    @Override
    public void onStart() {
        TGBrickLog.d(TAG, "onStart " + this);
        super.onStart();
        mIsOnFrontShow = true;
    }

    @Override
    public void onResume() {
        TGBrickLog.d(TAG, "onResume " + this);
        super.onResume();
        isOnCreate = false;
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        TGBrickLog.d(TAG, "onPause " + this);
        super.onPause();
        mIsResumed = false;
    }

    @Override
    public void onStop() {
        TGBrickLog.d(TAG, "onStop " + this);
        super.onStop();
        mIsOnFrontShow = false;
        mIsResumed = false;
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // The top activity is read before destruction and removal, since after removeActivity this
        // activity could no longer be found on top.
        Activity originTopActivity = VBBaseActivityStackManager.getTopActivity();
        super.onDestroy();
        VBBaseActivityStackManager.removeActivity(this);
        // Both hooks default to doing nothing, so no home activity starts unless a subclass
        // overrides them.
        if (this == originTopActivity && isNeedStartHomeActivity(this)) {
            startHomeActivity(this);
        }
    }

    @Override
    public void finish() {
        // Same order as onDestroy: capture the top, finish, remove, then compare.
        Activity originTopActivity = VBBaseActivityStackManager.getTopActivity();
        super.finish();
        VBBaseActivityStackManager.removeActivity(this);
        if (this == originTopActivity && isNeedStartHomeActivity(this)) {
            startHomeActivity(this);
        }
    }

    protected boolean isNeedJumpHomeActivityOnDestroy() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // If the platform rejects the orientation with IllegalStateException, the fallback below
        // runs; a second failure there is not caught.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            // Retry with the orientation of the activity behind this one
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    private boolean canStartHome() {
        return VBBaseActivityStackManager.isEmpty();
    }

    protected void startHomeActivity(Activity oldActivity) {

    }

    /**
     * Returning false here means finish and onDestroy never call startHomeActivity unless a
     * subclass overrides this.
     */
    protected boolean isNeedStartHomeActivity(Activity oldActivity) {
        return false;
    }

    @Override
    public UISizeType getUISizeType() {
        return mAdapterUIProxy.getActivityUISizeType();
    }

    /**
     * Only on Android 8.0 or later with the app's picture-in-picture feature enabled; the intent
     * is changed in place before launch.
     */
    private void changeIntentForPIP(Intent intent) {
        if (AndroidUtils.hasOreo() && AppUtils.isSupportPipModeFeature()) {
            PictureInPictureModeObserver.changeIntentDueToPip(intent);
        }
    }
}
