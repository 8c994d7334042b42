/*
 * Picks one IStatusBar implementation per device when the class loads, and routes status bar
 * coloring through it before applying the light or dark icon setting from LightStatusBarCompat.
 * The Activity overloads resolve to the Window overload, which skips fullscreen windows and
 * excluded cases before touching IMPL. toGrey supplies the brightness used to derive light mode.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tg.brick.utils.OEMUtils;

public class StatusBarCompat {

    public static IStatusBar IMPL;

    static {
        // API 23+ uses StatusBarMImpl. API 21-22 uses StatusBarLollipopImpl except on EMUI, which
        // falls through to the KitKat translucent approach along with API 19-20. Older devices get
        // a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IMPL = new StatusBarMImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isEMUI()) {
            IMPL = new StatusBarLollipopImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Status bar translate & Status bar set color
            // Huawei EMUI device use Kitkat implementation
            IMPL = new StatusBarKitkatImpl();
        } else {
            IMPL = new IStatusBar() {
                @Override
                public void setStatusBarColor(Window window, int color) {
                }
            };
        }
    }

    public static boolean isEMUI() {
        return TextUtils.equals(OEMUtils.getSystem(), "sys_emui");
    }
    public static void revertDefaultStatusBar(@NonNull Window window) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Zero clears every system UI flag, including the layout-fullscreen flags that the M
            // and Lollipop implementations set for a transparent color.
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * @param window
     * @param enable
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void setFitsSystemWindows(Window window, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Applies to the first child of the content frame, which is the activity's own layout
            // root; the content view is assumed to exist.
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);

            if (mChildView != null) {
                mChildView.setFitsSystemWindows(enable);
            }
        }
    }

    /**
     * @param window
     * @param isLight true ,黑色文字为白色，false：反之；
     */
    public static void setLightStatusBar(Window window, boolean isLight) {
        LightStatusBarCompat.setLightStatusBar(window, isLight);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean isLightMode) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), color, isLightMode);
        }
    }

    /**
     * Returns a weighted brightness from 0 to 255. The weights 38+75+15 total 128, so the shift by
     * 7 divides by 128: white gives 255, black 0, and (200,200,200) gives 200.
     */
    public static int toGrey(int color) {
        return (Color.red(color) * 38 + Color.green(color) * 75
                + Color.blue(color) * 15) >> 7;
    }

    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        // Light mode is chosen when brightness exceeds 192, so (200,200,200) gets a light status
        // bar and (128,128,128) does not.
        setStatusBarColor(activity, statusBarColor, toGrey(statusBarColor) > 192);
    }

    public static void setStatusBarColor(Window window, int color, boolean isLightMode) {
        if (window == null) {
            return;
        }
        // A fullscreen window shows no status bar, so nothing is changed; the same holds whenever
        // StatusBarExclude.exclude is true.
        boolean isNeedFullScreen = (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                > 0;
        if (isNeedFullScreen || StatusBarExclude.exclude) {
            return;
        }
        IMPL.setStatusBarColor(window, color);
        setLightStatusBar(window, isLightMode);
    }

}
