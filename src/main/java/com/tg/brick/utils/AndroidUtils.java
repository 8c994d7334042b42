package com.tg.brick.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AndroidUtils {
    public static final String TAG = "AndroidUtils";

    /**
     * sNextGeneratedId用于低版本生成View id；sGetCurrentApplicationChecked, sCurrentApplication用于兼容获取APP的Application
     */
    public final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    public static volatile Application sCurrentApplication = null;
    public static volatile boolean sGetCurrentApplicationChecked = false;

    public static final HashMap<String, Typeface> cachedTypefaces = new HashMap<>();

    /**
     * 获取当前的Application对象
     */
    public static Application getCurrentApplication() {
        // UtilsConfig's context is preferred. Reflection on ActivityThread.currentApplication is
        // used only when that context is null.
        Application applicationA = UtilsConfig.getAppContext();
        if (applicationA != null) {
            return applicationA;
        }

        // The flag is set only when reflection returned a non-null Application or threw. A null
        // result is retried on the next call, while a throw leaves null cached for good.
        if (sGetCurrentApplicationChecked) {
            return sCurrentApplication;
        }
        // Rechecks the flag under the lock so that concurrent callers run the reflection once.
        synchronized (AndroidUtils.class) {
            if (!sGetCurrentApplicationChecked) {
                try {
                    Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
                    Method method = activityThreadClazz.getMethod("currentApplication");
                    sCurrentApplication = (Application) method.invoke(null);
                    if (sCurrentApplication != null) {
                        sGetCurrentApplicationChecked = true;
                    }
                } catch (Throwable e) {
                    sGetCurrentApplicationChecked = true;
                    e.printStackTrace();
                }
            }
        }
        return sCurrentApplication;
    }

    public static String getProcessName(Context context) {
        return "";
    }

    public static boolean isHeadsetExists() {
        return false;
    }

    /**
     * Returns the status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the dimension is missing or any exception occurs. Below R the id is read
        // by reflection from the internal R$dimen class, and from R on it is looked up with
        // getIdentifier.
        int result = 0;
        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int x = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                result = context.getResources().getDimensionPixelSize(x);
            } else {
                int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    result = context.getResources().getDimensionPixelSize(resId);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Generate next value for use with {@link View#setId(int)}.
     *
     * @see View#generateViewId()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int generateViewId() {
        // The fallback hands out ids from 1 to 0x00FFFFFF. The CAS loop retries when another
        // thread moved the counter first. Example: with the counter at 0x00FFFFFF, that value is
        // returned and 1 is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }

    }

    /**
     * 获取调整后的dp值
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds half up for positive values: 10dp at density 2.75 gives 27.5 + 0.5 = 28. The int
        // cast truncates toward zero, so -10dp gives -27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 从asset下的字体文件创建Typeface并缓存
     */
    public static Typeface createTypeface(Context context, String interfaceFont) {
        // Locking the HashMap makes concurrent callers share one Typeface per path. Entries are
        // never evicted. If createFromAsset throws, the exception propagates and nothing is
        // cached.
        synchronized (cachedTypefaces) {
            Typeface tempTypeface = cachedTypefaces.get(interfaceFont);
            if (null == tempTypeface) {
                tempTypeface = Typeface.createFromAsset(context.getAssets(), interfaceFont);
                cachedTypefaces.put(interfaceFont, tempTypeface);
            }
            return tempTypeface;
        }
    }

    /**
     * 从文件创建Typeface并缓存
     *
     * @param interfaceFont 字体文件路径
     */
    public static Typeface createTypefaceFromFile(String interfaceFont) {
        // Failures are caught, and null is returned without caching, so the next call tries again.
        // Asset and file lookups share one map, so the same path string maps to one entry.
        synchronized (cachedTypefaces) {
            Typeface tempTypeface = cachedTypefaces.get(interfaceFont);
            if (null == tempTypeface) {
                try {
                    tempTypeface = Typeface.createFromFile(interfaceFont);
                    cachedTypefaces.put(interfaceFont, tempTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return tempTypeface;
        }
    }


    /**
     * Check if Android version is greater or equal to 2.2 (API level 8)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Check if Android version is greater or equal to 2.3 (API level 9)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Check if Android version is greater or equal to 3.0 (API level 11)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if Android version is greater or equal to 3.1 (API level 12)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Check if Android version is greater or equal to 3.2 (API level 13)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /**
     * Check if Android version is greater or equal to 4.0 (API level 14)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Check if Android version is greater or equal to 4.1 (API level 16)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Check if Android version is greater or equal to 4.2 (API level 17)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Check if Android version is greater or equal to 4.3 (API level 18)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Check if Android version is greater or equal to 4.4 (API level 19)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Check if Android version is greater or equal to 5.0 (API level 21)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Check if Android version is greater or equal to 6.0 (API level 23)
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= (Build.VERSION_CODES.M);
    }

    /**
     * Check if Android version is greater or equal to 7.0
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= (Build.VERSION_CODES.N);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= (Build.VERSION_CODES.O);
    }

    /**
     * Helper method wrapping getResources().getDimensionPixelSize() but allowing changes
     * to the app theme at runtime.
     */
    public static int getCurrentDimensionPixelSize(Resources.Theme theme, int[] attrs, int resourceIndex) {
        // Reads the dimension at index 0 of attrs.
        return getCurrentDimensionPixelSize(theme, attrs, 0, resourceIndex);
    }

    /**
     * Helper method wrapping getResources().getDimensionPixelSize() but allowing changes
     * to the app theme at runtime.
     */
    public static int getCurrentDimensionPixelSize(Resources.Theme theme, int[] attrs, int index, int resourceIndex) {
        // resourceIndex is the fallback pixel value. It is returned when theme or attrs is null,
        // or when the attribute is absent.
        if (null == attrs || null == theme) {
            return resourceIndex;
        }
        TypedArray a = theme.obtainStyledAttributes(attrs);
        if (null == a) {
            return resourceIndex;
        }
        final int result = a.getDimensionPixelSize(index, resourceIndex);
        // The TypedArray is recycled only after the value has been read.
        a.recycle();
        return result;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // isInMultiWindowMode exists from Nougat on, so older devices and a null activity report
        // false.
        if (activity == null || !hasNougat()) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    /**
     * Scans the running processes for this pid. Returns "" when context is null, the list is null,
     * or no entry with a non-null name matches.
     */
    public static String getProcessNameByService(Context context) {
        String result = "";
        if (context != null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
                    if (procInfo.pid == pid && procInfo.processName != null) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 移除WebView的js接口
     */
    @SuppressLint("NewApi")
    public static void removeJavascriptInterface(WebView webView) {
        // Removes the searchBoxJavaBridge_ interface only on Honeycomb and later, and only for a
        // non-null WebView. Exceptions are printed and swallowed.
        if (hasHoneycomb()) {
            if (webView != null) {
                try {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
