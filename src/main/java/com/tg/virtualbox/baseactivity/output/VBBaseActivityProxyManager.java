package com.tg.virtualbox.baseactivity.output;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The proxies of one VBBaseActivity: those registered for every activity (registerProxy, kept
 * for the life of the process) run first, then the activity's own.
 */
public class VBBaseActivityProxyManager {
    private static final List<IVBBaseActivityProxy> sGlobalProxies = new CopyOnWriteArrayList<>();
    private final List<IVBBaseActivityProxy> mLocalProxies = new CopyOnWriteArrayList<>();

    /** Registers a proxy for every activity. */
    public static void registerProxy(IVBBaseActivityProxy proxy) {
        if (proxy != null && !sGlobalProxies.contains(proxy)) {
            sGlobalProxies.add(proxy);
        }
    }

    public static void unregisterProxy(IVBBaseActivityProxy proxy) {
        sGlobalProxies.remove(proxy);
    }

    public void registerLocalProxy(IVBBaseActivityProxy proxy) {
        if (proxy != null && !mLocalProxies.contains(proxy)) {
            mLocalProxies.add(proxy);
        }
    }

    public void unregisterLocalProxy(IVBBaseActivityProxy proxy) {
        mLocalProxies.remove(proxy);
    }

    public List<IVBBaseActivityProxy> getProxies() {
        List<IVBBaseActivityProxy> proxies = new ArrayList<>(sGlobalProxies);
        proxies.addAll(mLocalProxies);
        return proxies;
    }

    void doOnCreate(VBBaseActivity activity, Bundle savedInstanceState) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnCreate(activity, savedInstanceState);
        }
    }

    void doOnContentChanged(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnContentChanged(activity);
        }
    }

    void doOnStart(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnStart(activity);
        }
    }

    void doOnResume(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnResume(activity);
        }
    }

    void doOnPause(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnPause(activity);
        }
    }

    void doOnStop(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnStop(activity);
        }
    }

    void doOnDestroy(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnDestroy(activity);
        }
    }

    void doOnFinish(VBBaseActivity activity) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnFinish(activity);
        }
    }

    void doOnNewIntent(VBBaseActivity activity, Intent intent) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnNewIntent(activity, intent);
        }
    }

    void doOnConfigurationChanged(VBBaseActivity activity, Configuration configuration) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnConfigurationChanged(activity, configuration);
        }
    }

    void doOnWindowFocusChanged(VBBaseActivity activity, boolean hasFocus) {
        for (IVBBaseActivityProxy proxy : getProxies()) {
            proxy.doOnWindowFocusChanged(activity, hasFocus);
        }
    }
}
