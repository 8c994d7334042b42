package com.ralredor.tvlive.ad.base;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Base of the ad helpers that live on one screen: the ad is destroyed when the screen is, and
 * no ad is loaded once it has gone. A subclass fills one of the load hooks (feed, template feed,
 * template video, splash, reward).
 */
public abstract class AutoDisposeBaseAD {
    private final FragmentActivity activity;
    private ViewGroup adContainer;
    private boolean disposed;

    protected AutoDisposeBaseAD(FragmentActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dispose();
                }
            });
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** The container the last load drew into, or null. */
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public boolean isDisposed() {
        return disposed || activity == null || activity.isFinishing();
    }

    /** Loads the helper's feed, template feed or template video ad into the container. */
    public void loadAd(ViewGroup container) {
        if (container == null || isDisposed()) {
            return;
        }
        loadFeedAd(container);
        loadTemplateFeedAd(container);
        loadTemplateVideoAd(container);
    }

    /** Loads a splash ad of the given size (px) into the container; false when nothing is asked. */
    public boolean loadAd(ViewGroup container, int width, int height) {
        if (container == null || isDisposed()) {
            return false;
        }
        adContainer = container;
        return loadSplashAd(container, width, height);
    }

    /** Loads a reward video and shows it once loaded; false when nothing is asked. */
    public boolean show() {
        if (isDisposed()) {
            return false;
        }
        return loadRewardAd();
    }

    protected void loadFeedAd(ViewGroup container) {
        adContainer = container;
    }

    protected void loadTemplateFeedAd(ViewGroup container) {
        adContainer = container;
    }

    protected void loadTemplateVideoAd(ViewGroup container) {
        adContainer = container;
    }

    protected boolean loadSplashAd(ViewGroup container, int width, int height) {
        return false;
    }

    protected boolean loadRewardAd() {
        return false;
    }

    public abstract void destroyAd();

    private void dispose() {
        if (!disposed) {
            disposed = true;
            destroyAd();
            adContainer = null;
        }
    }
}
