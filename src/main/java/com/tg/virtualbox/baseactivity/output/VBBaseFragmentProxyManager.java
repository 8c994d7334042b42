package com.tg.virtualbox.baseactivity.output;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;

/**
 * The proxies of one VBBaseFragment; each step of the fragment's life goes to all of them in the
 * order they were registered.
 */
public class VBBaseFragmentProxyManager {
    private final LinkedList<IVBBaseFragmentProxy> mProxies = new LinkedList<>();

    private interface Call {
        void on(IVBBaseFragmentProxy proxy);
    }

    public void registerLocalProxy(IVBBaseFragmentProxy proxy) {
        if (proxy != null && !mProxies.contains(proxy)) {
            mProxies.add(proxy);
        }
    }

    public void unregisterLocalProxy(IVBBaseFragmentProxy proxy) {
        mProxies.remove(proxy);
    }

    public LinkedList<IVBBaseFragmentProxy> getProxies() {
        return new LinkedList<>(mProxies);
    }

    private void each(Call call) {
        for (IVBBaseFragmentProxy proxy : getProxies()) {
            call.on(proxy);
        }
    }

    public void doOnAttach(VBBaseFragment f, Context context) {
        each(p -> p.doOnAttach(f, context));
    }

    public void doOnCreate(VBBaseFragment f, Bundle savedInstanceState) {
        each(p -> p.doOnCreate(f, savedInstanceState));
    }

    public void doOnViewCreated(VBBaseFragment f, View view, Bundle savedInstanceState) {
        each(p -> p.doOnViewCreated(f, view, savedInstanceState));
    }

    public void doOnActivityCreated(VBBaseFragment f, Bundle savedInstanceState) {
        each(p -> p.doOnActivityCreated(f, savedInstanceState));
    }

    public void doOnViewStateRestored(VBBaseFragment f, Bundle savedInstanceState) {
        each(p -> p.doOnViewStateRestored(f, savedInstanceState));
    }

    public void doOnStart(VBBaseFragment f) {
        each(p -> p.doOnStart(f));
    }

    public void doOnResume(VBBaseFragment f) {
        each(p -> p.doOnResume(f));
    }

    public void doOnPause(VBBaseFragment f) {
        each(p -> p.doOnPause(f));
    }

    public void doOnStop(VBBaseFragment f) {
        each(p -> p.doOnStop(f));
    }

    public void doOnSaveInstanceState(VBBaseFragment f, Bundle outState) {
        each(p -> p.doOnSaveInstanceState(f, outState));
    }

    public void doOnDestroyView(VBBaseFragment f) {
        each(p -> p.doOnDestroyView(f));
    }

    public void doOnDestroy(VBBaseFragment f) {
        each(p -> p.doOnDestroy(f));
    }

    public void doOnDetach(VBBaseFragment f) {
        each(p -> p.doOnDetach(f));
    }

    public void doOnActivityResult(VBBaseFragment f, int requestCode, int resultCode, Intent data) {
        each(p -> p.doOnActivityResult(f, requestCode, resultCode, data));
    }

    public void doOnConfigurationChanged(VBBaseFragment f, Configuration newConfig) {
        each(p -> p.doOnConfigurationChanged(f, newConfig));
    }

    public void doOnHiddenChanged(VBBaseFragment f, boolean hidden) {
        each(p -> p.doOnHiddenChanged(f, hidden));
    }

    public void doOnSetUserVisibleHint(VBBaseFragment f, boolean isVisibleToUser) {
        each(p -> p.doOnSetUserVisibleHint(f, isVisibleToUser));
    }

    public void doOnVisibleChanged(VBBaseFragment f, boolean visible) {
        each(p -> p.doOnVisibleChanged(f, visible));
    }

    public void doOnMultiWindowModeChanged(VBBaseFragment f, boolean isInMultiWindowMode) {
        each(p -> p.doOnMultiWindowModeChanged(f, isInMultiWindowMode));
    }

    public void doOnPictureInPictureModeChanged(VBBaseFragment f, boolean isInPictureInPictureMode) {
        each(p -> p.doOnPictureInPictureModeChanged(f, isInPictureInPictureMode));
    }
}
