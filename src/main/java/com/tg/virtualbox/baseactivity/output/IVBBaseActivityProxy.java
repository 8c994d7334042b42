package com.tg.virtualbox.baseactivity.output;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A piece of behaviour that VBBaseActivity runs at each step of its life; every hook does nothing
 * unless a subclass overrides it. Registered for all activities (VBBaseActivityProxyManager) or
 * for one (VBBaseActivity.registerProxy).
 */
public abstract class IVBBaseActivityProxy {

    public void doOnCreate(VBBaseActivity baseActivity, Bundle savedInstanceState) {
    }

    public void doOnContentChanged(VBBaseActivity baseActivity) {
    }

    public void doOnStart(VBBaseActivity baseActivity) {
    }

    public void doOnResume(VBBaseActivity baseActivity) {
    }

    public void doOnPause(VBBaseActivity baseActivity) {
    }

    public void doOnStop(VBBaseActivity baseActivity) {
    }

    public void doOnDestroy(VBBaseActivity baseActivity) {
    }

    public void doOnFinish(VBBaseActivity baseActivity) {
    }

    public void doOnNewIntent(VBBaseActivity baseActivity, Intent intent) {
    }

    public void doOnConfigurationChanged(VBBaseActivity baseActivity, Configuration configuration) {
    }

    public void doOnWindowFocusChanged(VBBaseActivity baseActivity, boolean hasFocus) {
    }

    public void doOnRestart(VBBaseActivity baseActivity) {
    }

    public void doOnBackPressed(VBBaseActivity baseActivity) {
    }

    public void doOnSaveInstanceState(VBBaseActivity baseActivity, Bundle outState) {
    }

    public void doOnPictureInPictureModeChanged(VBBaseActivity baseActivity, boolean isInPictureInPictureMode, Configuration newConfig) {
    }
}
