package com.tg.brick.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/** Screen sizes and system bars, measured on the app context of UtilsConfig. */
public class AppUIUtils {

    /** The width of the screen in its current orientation, in px. */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /** The height of the screen in its current orientation, without the system bars, in px. */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** The full height of the screen in its current orientation, system bars included, in px. */
    public static int getScreenRealHeight() {
        Point size = getRealSize();
        return size != null ? size.y : getScreenHeight();
    }

    /** The width of the screen held upright: the shorter side, in px. */
    public static int getVerticalScreenWidth() {
        Point size = getRealSize();
        if (size != null) {
            return Math.min(size.x, size.y);
        }
        DisplayMetrics metrics = getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The height of the status bar, from the system's dimension, in px; 0 when unknown. */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Hides the status and navigation bars; a swipe shows them for a while. */
    public static void hideSystemBars(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Undoes hideSystemBars. */
    public static void showSystemBars(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    private static Resources getResources() {
        Context context = UtilsConfig.getAppContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    private static Point getRealSize() {
        Context context = UtilsConfig.getAppContext();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
