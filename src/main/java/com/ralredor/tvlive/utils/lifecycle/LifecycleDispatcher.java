/*
 * Holds one shared list of lifecycle listeners and forwards pause and resume to each of them in
 * list order. The constructor fills the list with AdStateListener's instance. isActive answers
 * only from the first AdStateListener in the list and returns false if there is none.
 */
package com.ralredor.tvlive.utils.lifecycle;

import com.ralredor.tvlive.push.AdStateListener;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {
    private static LifecycleDispatcher instance;

    private List<LifecycleListener> listeners;

    private LifecycleDispatcher() {
        listeners = new ArrayList<>();
        listeners.add(AdStateListener.getInstance());
    }

    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (LifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new LifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    public void pause() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).pause();
        }
    }

    /**
     * Other listener types are skipped, so their active state never affects the result.
     */
    public boolean isActive() {
        for (int i = 0; i < listeners.size(); i++) {
            LifecycleListener lifecycleListener = listeners.get(i);
            if (lifecycleListener instanceof AdStateListener) {
                return lifecycleListener.isActive();
            }
        }
        return false;
    }

    public void resume() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).resume();
        }
    }
}
