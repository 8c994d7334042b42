/*
 * Converts between sp, dp and px and reports screen and window sizes, using the resources of the
 * activity held by ActivityTracker, or else those of BaseApp. Two size pairs are cached in a
 * lazily created singleton and measured once per process: sizeMinMax holds the short and long
 * sides of the full screen, and sizeWidthHeight holds the display width and height in the
 * orientation at first use, so later rotations do not change either. It also keeps per-screen
 * configuration listeners that live until that screen's ON_DESTROY, and a content offset derived
 * once from the cached long side.
 */
package com.ralredor.tvlive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralredor.tvlive.base.BaseApp;
import com.ralredor.tvlive.utils.display.ConfigChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayUtil {
    private static DisplayUtil instance = null;
    /**
     * Short side first, long side second, in px of the whole screen including system bars.
     */
    private int[] sizeMinMax;
    /**
     * Width then height from Display.getMetrics, fixed to the orientation at the time it was
     * measured.
     */
    private int[] sizeWidthHeight;
    /**
     * -1 means not yet computed; initContentOffset sets it at most once.
     */
    private int contentOffset = -1;
    /**
     * Configuration listeners by the screen that registered them; a screen's listeners are
     * dropped when it is destroyed.
     */
    private static final Map<LifecycleOwner, List<ConfigChangeListener>> configListeners = new HashMap<>();

    private DisplayUtil() {

    }

    /**
     * 将sp转换为px
     *
     * @param spVal　sp值
     * @return　px值
     */
    public static int spToPx(float spVal) {
        // The int cast truncates toward zero; e.g. 14 sp at scaledDensity 2.75 is 38.5, which
        // gives 38.
        Resources res = getCurrentResources();
        float scaledDensity = res.getDisplayMetrics().scaledDensity;
        return (int) (spVal * scaledDensity);
    }

    /**
     * 将sp转换为px
     *
     * @param context Context
     * @param spVal　sp值
     * @return　px值
     */
    public static int spToPx(@NonNull Context context, float spVal) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spVal * scaledDensity);
    }

    /**
     * 根据dp值转换为px值
     *
     * @param dpVal　dp值
     * @return 返回对应的px值
     */
    public static int dpToPx(float dpVal) {
        // Truncates like spToPx; e.g. 10 dp at density 1.5 gives 15.
        Resources res = getCurrentResources();
        float density = res.getDisplayMetrics().density;
        return (int) (dpVal * density);
    }

    /**
     * 根据dp值转换为px值
     *
     * @param context Context
     * @param dpVal　dp值
     * @return　px值
     */
    public static int dpToPx(@NonNull Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density);
    }

    /**
     * 获取当前使用的Resources,优先使用ActivityTracker获取的Activity的Resources
     *
     * @return 返回当前可以使用的Resources
     */
    public static Resources getCurrentResources() {
        // The weak reference may already be cleared, so a null activity falls back to the
        // application's resources.
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        Resources resource;
        if (currentActivity != null) {
            resource = currentActivity.getResources();
        } else {
            resource = BaseApp.getInstance().getResources();
        }
        return resource;
    }

    public static int getScreenHeightDp(@NonNull Context context) {
        // Uses the long screen side, so the result is the same in portrait and landscape.
        return pxToDp(context, getScreenSize(context)[1]);
    }

    public static DisplayUtil getInstance() {
        // The instance is assigned before the caches are filled, so the getInstance calls inside
        // getScreenSize and getDisplaySize see it and do not recurse.
        if (instance == null) {
            instance = new DisplayUtil();
            instance.setSizeMinMax(getScreenSize(BaseApp.getInstance()));
            instance.setSizeWidthHeight(getDisplaySize(BaseApp.getInstance()));
        }

        return instance;
    }

    @SuppressLint("ObsoleteSdkInt")
    @NonNull
    public static int[] getScreenSize(@NonNull Context context) {
        // Because getInstance fills this cache from BaseApp when it first creates the instance,
        // this measuring branch only runs inside that initialization or after setSizeMinMax(null);
        // otherwise the context argument is not used and the cached array itself is returned.
        if (getInstance().getSizeMinMax() == null) {
            int width = 0, height = 0;
            int[] widthHeight = new int[2];
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;

            // When isXiaomi() is true, the long side comes from getMetrics, with the navigation
            // bar height added below API 17, or from API 17 on when the global force_fsg_nav_bar
            // setting is non-zero.
            if (isXiaomi()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                        widthHeight[0] = Math.min(width, height);
                        widthHeight[1] = Math.max(width, height) + getNavigationBarHeight(context.getApplicationContext());
                    } else {
                        widthHeight[0] = Math.min(width, height);
                        widthHeight[1] = Math.max(width, height);
                    }
                } else {
                    widthHeight[0] = Math.min(width, height);
                    widthHeight[1] = Math.max(width, height) + getNavigationBarHeight(context.getApplicationContext());
                }
            } else {
                // includes window decorations (statusbar bar/menu bar)
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Point realSize = new Point();
                        // Calls getRealSize through reflection; if any reflective call throws, the
                        // empty catch keeps the getMetrics width and height.
                        Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                        width = realSize.x;
                        height = realSize.y;
                    } else {
                        // Below API 17, getRawWidth and getRawHeight are read the same way.
                        width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                        height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                    }
                } catch (Throwable e) {
                }
                // Sorting into short and long makes the result independent of orientation; e.g.
                // 2340x1080 in landscape gives [1080, 2340].
                widthHeight[0] = Math.min(width, height);
                widthHeight[1] = Math.max(width, height);
            }

            getInstance().setSizeMinMax(widthHeight);
            return widthHeight;
        } else
            return getInstance().getSizeMinMax();
    }

    public static int getNavigationBarHeight(@NonNull Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework dimen is absent, and getDimensionPixelSize
        // then throws Resources.NotFoundException, which callers such as getBottomInset catch.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * getRealMetrics includes the system bars; on any failure this falls back to the cached long
     * side.
     */
    public static int getRealScreenHeight() {
        try {
            WindowManager windowManager = (WindowManager) BaseApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Throwable e) {
            return getScreenSize(BaseApp.getInstance())[1];
        }
    }

    public static int getWindowHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Throwable e) {
            DisplayMetrics disp = BaseApp.getInstance().getResources()
                    .getDisplayMetrics();
            return disp.heightPixels;
        }
    }

    @NonNull
    public static int[] getDisplaySize(Context context) {
        // Filled by getInstance in the same way as sizeMinMax; a null context is replaced by the
        // application only in the measuring branch.
        if (getInstance().getSizeWidthHeight() == null) {
            int[] widthHeight = new int[2];
            if (context == null) {
                context = BaseApp.getInstance();
            }
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            widthHeight[1] = metrics.heightPixels;
            widthHeight[0] = metrics.widthPixels;

            getInstance().setSizeWidthHeight(widthHeight);
            return widthHeight;
        }
        return getInstance().getSizeWidthHeight();
    }

    public static int getWindowWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Throwable e) {
            DisplayMetrics disp = BaseApp.getInstance().getResources()
                    .getDisplayMetrics();
            return disp.widthPixels;
        }
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        int result = 0;
        // Returns 0 when the framework has no status_bar_height dimen.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenHeight(Context context) {
        // Comes from the width/height cache, so in landscape it can be the short side, unlike
        // getScreenSize, which always returns the long side second.
        return getDisplaySize(context)[1];
    }

    public static int getScreenWidth(Context context) {
        return getDisplaySize(context)[0];
    }

    public static int getScreenWidthDp(@NonNull Context context) {
        return pxToDp(context, getScreenSize(context)[0]);
    }

    public int[] getSizeWidthHeight() {
        return sizeWidthHeight;
    }

    public void setSizeWidthHeight(int[] sizeWidthHeight) {
        this.sizeWidthHeight = sizeWidthHeight;
    }

    public int[] getSizeMinMax() {
        return sizeMinMax;
    }

    public void setSizeMinMax(int[] sizeMinMax) {
        this.sizeMinMax = sizeMinMax;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasNavigationBar(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // Example: real height 2340, usable height 2214 and a navigation bar of 126 give 2340 >=
        // 2340, so the result is true.
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getRealSize needs API 17. Returns true only when the real height exceeds the usable
        // height by at least the navigation bar dimen.
        return realSize.y >= size.y + getNavigationBarHeight(context);
    }

    public static int pxToDp(@NonNull Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates; e.g. 1080 px at density 3.0 gives 360.
        return (int) (pxVal / scale);
    }

    public void initContentOffset(Activity activity, boolean hasContainer, int containerOffset) {
        try {
            // Once set, the offset is kept and later calls ignore their arguments.
            if (contentOffset >= 0) {
                return;
            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Reads the cached long side, which getInstance has already filled; e.g. 2340 with a
            // containerOffset of 200 gives 2140.
            int screenHeight = Math.max(sizeMinMax[0], sizeMinMax[1]);
            if (hasContainer) {
                contentOffset = screenHeight - containerOffset;
            } else {
                contentOffset = screenHeight;
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public int getContentOffset() {
        return contentOffset;
    }

    /**
     * Fills both size caches from the given context, before anything asks for them.
     */
    public static void init(@NonNull Context context) {
        getScreenSize(context);
        getDisplaySize(context);
    }

    /**
     * The short and long real screen sides, as {@link #getScreenSize(Context)}.
     */
    public int[] getScreenSize() {
        // Instance-side access to the static, cached short/long pair.
        return getScreenSize(BaseApp.getInstance());
    }

    public static int getScreenWidth() {
        return getScreenWidth(BaseApp.getInstance());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BaseApp.getInstance());
    }

    public static float getDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Width over height of the window in its current orientation.
     */
    public static float getScreenRatio(Activity activity) {
        // E.g. a 1920x1080 landscape window gives about 1.78; a non-Activity argument falls back
        // to the application metrics for both sides.
        return (float) getWindowWidth(activity) / getWindowHeight(activity);
    }

    /**
     * Whether x lies in the right half of the screen.
     */
    public static boolean isInRightRegion(@NonNull Context context, float x) {
        // The test is strict, so on a 1080 px wide display x = 540 counts as the left half.
        return x > context.getResources().getDisplayMetrics().widthPixels / 2f;
    }

    /**
     * The space a bottom bar must leave free: the navigation bar height when it is shown and
     * counted, else 0.
     */
    public static int getBottomInset(boolean withNavigationBar) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Measures against the tracked activity when there is one, otherwise against the
        // application context.
        Context context = activity != null ? activity : BaseApp.getInstance();
        try {
            if (withNavigationBar && hasNavigationBar(context)) {
                return getNavigationBarHeight(context);
            }
        } catch (Exception e) {
            // A lookup failure, such as a missing dimen, is logged and the method returns 0.
            LogUtil.i(e);
        }
        return 0;
    }

    /**
     * Calls the listener on each configuration change that the owner dispatches, until the owner
     * is destroyed.
     */
    public static void register(@NonNull LifecycleOwner owner, @NonNull ConfigChangeListener listener) {
        // A destroyed owner will not emit ON_DESTROY again, so registering it would leave a map
        // entry that is never removed.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        List<ConfigChangeListener> listeners = configListeners.get(owner);
        // A single observer is added per owner, when its first listener arrives; on ON_DESTROY it
        // removes the owner's entry and then removes itself.
        if (listeners == null) {
            listeners = new ArrayList<>();
            configListeners.put(owner, listeners);
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        configListeners.remove(source);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
        // Duplicates are not checked, so a listener registered twice is called twice per dispatch.
        listeners.add(listener);
    }

    /**
     * The owner must call this itself, for example from its own configuration-change callback;
     * owners without listeners are ignored.
     */
    public static void dispatchConfigurationChanged(@NonNull LifecycleOwner owner, @NonNull Configuration config) {
        List<ConfigChangeListener> listeners = configListeners.get(owner);
        if (listeners == null) {
            return;
        }
        // Iterating over a copy lets a listener register another listener during dispatch without
        // a ConcurrentModificationException.
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigurationChanged(config);
        }
    }
}
