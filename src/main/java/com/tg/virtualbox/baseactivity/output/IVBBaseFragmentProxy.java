/*
 * Abstract base whose methods mirror fragment lifecycle and state callbacks. Each method receives
 * the fragment concerned plus that callback's own arguments. Every body is empty, so a subclass
 * overrides only the hooks it needs and the rest do nothing.
 */
package com.tg.virtualbox.baseactivity.output;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * @description: fragment 代理
 */
public abstract class IVBBaseFragmentProxy {

    /**
     *
     * @param fragment
     * @param context
     * fragment 获取 context
     */
    public void doOnAttach(VBBaseFragment fragment, Context context) {
    }

    /**
     *
     * @param fragment
     * fragment 被移除
     */
    public void doOnDetach(VBBaseFragment fragment) {
    }

    public void doOnDestroy(VBBaseFragment fragment) {
    }

    public void doOnDestroyView(VBBaseFragment fragment) {
    }

    /*
     *
     * @description fragment 创建
     */
    public void doOnCreate(VBBaseFragment fragment, @Nullable Bundle savedInstanceState) {
    }

    public void doOnActivityCreated(VBBaseFragment fragment, Bundle savedInstanceState) {
    }

    /**
     * Passes along the request code the fragment used, the result code and the returned Intent
     * unchanged.
     */
    public void doOnActivityResult(VBBaseFragment fragment, int requestCode, int resultCode, Intent data) {
    }

    public void doOnConfigurationChanged(VBBaseFragment fragment, Configuration newConfig) {
    }

    /*
    *
    * @description fragment 显示 或 隐藏
    */
    public void doOnHiddenChanged(VBBaseFragment fragment, boolean hidden) {
    }

    /**
     *
     * @param fragment
     * @param isInMultiWindowMode
     *
     * fragment所在的Activity分屏
     */
    public void doOnMultiWindowModeChanged(VBBaseFragment fragment, boolean isInMultiWindowMode) {
    }

    /**
     *
     * @param fragment
     * fragment所在的Activity画中画
     */
    public void doOnPictureInPictureModeChanged(VBBaseFragment fragment, boolean isInPictureInPictureMode) {
    }

    public void doOnPause(VBBaseFragment fragment) {
    }

    public void doOnResume(VBBaseFragment fragment) {
    }

    /**
     * Anything written into outState comes back as savedInstanceState in the later create and
     * restore hooks.
     */
    public void doOnSaveInstanceState(VBBaseFragment fragment, Bundle outState) {
    }

    /**
     * Carries the user-visible hint, which is separate from the hidden flag in doOnHiddenChanged
     * and the flag in doOnVisibleChanged.
     */
    public void doOnSetUserVisibleHint(VBBaseFragment fragment, boolean isVisibleToUser) {
    }

    public void doOnStart(VBBaseFragment fragment) {
    }

    public void doOnStop(VBBaseFragment fragment) {
    }

    /**
     * Receives the fragment's newly created root view together with any saved state.
     */
    public void doOnViewCreated(VBBaseFragment fragment, View view, Bundle savedInstanceState) {
    }

    /**
     * savedInstanceState is null when no earlier state was saved.
     */
    public void doOnViewStateRestored(VBBaseFragment fragment, Bundle savedInstanceState) {
    }

    /**
     *
     * @param fragment
     * @param visible
     *
     * fragment是否右展示
     */
    public void doOnVisibleChanged(VBBaseFragment fragment, boolean visible) {
    }
}
