package com.ralredor.tvlive.push;

import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.lifecycle.LifecycleListener;

/**
 * Whether pushed messages may be shown: the user's push switch ("toggle_push", on by default),
 * and not while the app is paused through LifecycleDispatcher.
 */
public final class AdStateListener implements LifecycleListener {
    private static volatile AdStateListener instance;

    private volatile boolean pushEnabled;
    private volatile boolean paused;

    private AdStateListener() {
        pushEnabled = PreferenceStore.getInstance().getBooleanOr("toggle_push", true);
    }

    public static AdStateListener getInstance() {
        if (instance == null) {
            synchronized (AdStateListener.class) {
                if (instance == null) {
                    instance = new AdStateListener();
                }
            }
        }
        return instance;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public boolean isActive() {
        return pushEnabled && !paused;
    }

    @Override
    public void resume() {
        paused = false;
    }
}
