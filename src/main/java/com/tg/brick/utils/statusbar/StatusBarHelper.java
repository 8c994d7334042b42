/*
 * Static facade for status bar coloring. Every call forwards to the IStatusBarHelper held in
 * sHelper, which starts as a no-op and is replaced by configStatusBarHelperImpl, so calls made
 * before that replacement do nothing. The field is shared by all callers, and the last
 * implementation configured wins.
 */
package com.tg.brick.utils.statusbar;

import android.app.Activity;
import android.view.Window;

/**
 * 默认为空实现，真正的实现通过 configStatusBarHelperImpl 注入
 */
public class StatusBarHelper {

    public static IStatusBarHelper sHelper = new DefaultStatusBarHelper();

    public static void configStatusBarHelperImpl(IStatusBarHelper impl) {
        sHelper = impl;
    }

    public static void setStatusBarColor(Activity activity, int color, boolean halfTransparent) {
        sHelper.setStatusBarColor(activity, color, halfTransparent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        sHelper.setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Window window, int color, boolean halfTransparent) {
        sHelper.setStatusBarColor(window, color, halfTransparent);
    }

    /**
     * Placeholder whose methods ignore their arguments and change nothing.
     */
    private static class DefaultStatusBarHelper implements IStatusBarHelper {


        @Override
        public void setStatusBarColor(Activity activity, int color, boolean halfTransparent) {

        }

        @Override
        public void setStatusBarColor(Activity activity, int color) {

        }

        @Override
        public void setStatusBarColor(Window window, int color, boolean halfTransparent) {

        }
    }

}
