package com.ralredor.tvlive.localchannel;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Holds the local-channel fragment while its view exists, so that the cells and adapters of the
 * page (which post their clicks on EventBus) can tie image loads to its lifecycle.
 */
public class EventBusHelper {
    private static WeakReference<Fragment> localFragment;

    private EventBusHelper() {
    }

    public static void attach(Fragment fragment) {
        localFragment = new WeakReference<>(fragment);
    }

    public static void detach() {
        localFragment = null;
    }

    /** The attached fragment, or null once it is detached or gone. */
    public static Fragment getLocalFragment() {
        return localFragment == null ? null : localFragment.get();
    }
}
