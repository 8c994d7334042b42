/*
 * Decides which UISizeType applies to an activity or view. A remote override wins, and regular
 * phones and folded fold phones are forced to REGULAR. Otherwise a pixel width from
 * AdaptiveUICompatUtil is divided by its pixel density to get inches for UISizeType.getMatchType.
 * Pad, fold phone and regular phone answers are computed once and kept in static fields, so the
 * remote config and the first context passed decide them for the process. The remaining methods
 * walk up the view hierarchy to find the content frame, its Activity or the nearest
 * IAdaptiveContainer.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdaptiveUIUtils {

    /**
     * Absolute tolerance for equals, which isMoreThan6Inch uses to skip zero dpi before dividing.
     */
    public static final float MIN_FLOAT_DELTA = 0.0000001f;

    public static final String TAG = "AdaptiveUIUtils";
    /**
     * Cached device model, filled by getModel.
     */
    public static String sModel;
    public static boolean equals(float value1, float value2) {
        return Math.abs(value1 - value2) < AdaptiveUIUtils.MIN_FLOAT_DELTA;
    }

    /**
     * Null until first computed; once set, this class never recomputes it.
     */
    public static Boolean sIsPad;
    public static Boolean sIsFoldPhone;
    public static Boolean sIsRegularPhone;

    /**
     * 获取当前 UI 类型
     *
     * @param activity activity
     * @return UI 类型
     */
    @NonNull
    public static UISizeType getCurrentUISizeType(Activity activity) {
        UISizeType result;
        // A null activity gets REGULAR here unless a remote override exists, so the measuring
        // branch never sees null.
        final UISizeType configUISizeType = getConfigUISizeType(activity);
        if (configUISizeType != null) {
            result = configUISizeType;
        } else {
            // Reached only without a remote override, on a device that is neither a regular phone
            // nor a folded fold phone. Example: 1600 px / 320 ppi = 5.0 inches, above 4.6 and
            // within 6.2, so LARGE.
            int activityWidth = AdaptiveUICompatUtil.getActivityWidth(activity);
            float activityWidthInch = activityWidth / AdaptiveUICompatUtil.getWidthPPI(activity);
            result = UISizeType.getMatchType(activityWidthInch);
        }

        return result;
    }

    @NonNull
    public static UISizeType getCurrentUISizeType(View view) {
        final UISizeType result = getRealCurrentUISizeType(view);
        // Null, meaning no view or a view not yet measured, becomes REGULAR.
        return result == null ? UISizeType.REGULAR : result;
    }

    @Nullable
    public static UISizeType getRealCurrentUISizeType(View view) {
        if (view == null) {
            return null;
        }

        final Context context = view.getContext();
        final UISizeType configUISizeType = getConfigUISizeType(context);
        if (configUISizeType != null) {
            return configUISizeType;
        }

        // Uses the view's own measured width, not the window's, so nested containers are
        // classified by their own size; before the first measure pass the width is zero and null
        // is returned.
        int viewWidth = view.getMeasuredWidth();
        if (viewWidth <= 0) {
            return null;
        }
        // Density still comes from the view's context and its display.
        float viewWidthInch = viewWidth / AdaptiveUICompatUtil.getWidthPPI(context);

        UISizeType result = UISizeType.getMatchType(viewWidthInch);
        return result;
    }

    @Nullable
    public static UISizeType getConfigUISizeType(Context context) {
        // A remote override comes before everything, including the null-context check.
        final UISizeType remoteConfigUISizeType = getRemoteConfigUISizeType();
        if (remoteConfigUISizeType != null) return remoteConfigUISizeType;

        // isPhone keeps its first answer, but isPhoneFolded is checked again on each call, so
        // folding or unfolding changes the result.
        if (context == null || isPhone(context) || isPhoneFolded(context)) {
            return UISizeType.REGULAR;
        }

        // Null tells callers to measure.
        return null;
    }

    @Nullable
    public static UISizeType getRemoteConfigUISizeType() {
        final AdaptiveRemoteConfig remoteConfig = AdaptiveUIConfig.sRemoteConfig;
        if (remoteConfig != null) {
            final UISizeType uiSizeType = remoteConfig.getUISizeType();
            if (uiSizeType != null) {
                Log.i(TAG, "getRemoteConfigUISizeType: hasRemoteConfig = " + uiSizeType.name());
            }
            // Returns the remote value even when it is null, so a config without a type still
            // falls through to the device checks.
            return uiSizeType;
        }

        return null;
    }

    public static boolean isMoreThan6Inch(Context context) {
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                final WindowManager windowManager =
                        (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    final Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        // A zero dpi would make the division infinite; in that case the method
                        // ends with false.
                        if (!equals(metrics.xdpi, 0) && !equals(metrics.ydpi, 0)) {
                            // Diagonal in inches from the application context's default display.
                            // Example: 1080 x 2400 at 400 dpi both ways gives 2.7 and 6.0,
                            // sqrt(7.29 + 36) ≈ 6.58, so true; exactly 6 also counts as true.
                            final double inch = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                                    + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
                            return !(inch < 6);
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isFoldPhone() {
        if (sIsFoldPhone != null) {
            return sIsFoldPhone;
        }

        final AdaptiveRemoteConfig remoteConfig = AdaptiveUIConfig.sRemoteConfig;
        if (remoteConfig != null) {
            // Read once from the remote config; if none is set on the first call, false is cached
            // for the process.
            sIsFoldPhone = remoteConfig.isFoldPhone();
        } else {
            sIsFoldPhone = false;
        }

        return sIsFoldPhone;
    }

    public static boolean isPhone(Context context) {
        if (sIsRegularPhone != null) {
            return sIsRegularPhone;
        }

        // The context matters only on the first call; later calls return the cached value for any
        // context.
        sIsRegularPhone = !isPad(context) && !isFoldPhone();

        return sIsRegularPhone;
    }

    public static boolean isPad(Context context) {
        if (sIsPad != null) {
            return sIsPad;
        }

        // Needs a large or bigger screen layout, a diagonal of at least 6 inches, and a device not
        // marked as a fold phone.
        sIsPad = isScreenSizeLarge(context) && isMoreThan6Inch(context) && !isFoldPhone();

        return sIsPad;
    }

    public static boolean isPhoneFolded(Context context) {
        if (!isFoldPhone()) {
            return false;
        }

        // Not cached: a fold phone counts as folded while its current display diagonal is below 6
        // inches.
        return !isMoreThan6Inch(context);
    }

    public static boolean isScreenSizeLarge(Context context) {
        boolean result = false;
        Resources resources;
        if (context != null && (resources = context.getResources()) != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                final int screenLayoutSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
                // Size bits are compared as numbers, so XLARGE also passes.
                result = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenLayoutSize;
            }
        }

        return result;
    }

    public static DisplayMetrics getPageDisplayMetrics(Activity activity) {
        if (activity == null) {
            return null;
        }
        final WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics;
        if (windowManager != null) {
            metrics = new DisplayMetrics();
            final Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            // Display metrics are used when both sides are non-zero; otherwise the resources'
            // metrics are returned, even if they also hold zeros.
            if (metrics.widthPixels != 0 && metrics.heightPixels != 0) {
                return metrics;
            }
        }

        final Resources resources = activity.getResources();
        if (resources != null) {
            metrics = resources.getDisplayMetrics();
            return metrics;
        }
        return null;
    }

    public static DisplayMetrics getPageDisplayMetrics(View view) {
        // Null when the view is not under an Activity's content frame.
        return getPageDisplayMetrics(getViewActivity(view));
    }


    public static Activity getViewActivity(View view) {
        final View contentRootView = getContentRootView(view);
        if (contentRootView == null) {
            return null;
        }

        final Context context = contentRootView.getContext();
        // Only when the content frame's context is itself an Activity; a wrapping context yields
        // null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public static View getContentRootView(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        } else if (parent instanceof View) {
            // Only parents are tested, never the starting view, so passing the content frame
            // itself searches only above it.
            if (parent instanceof FrameLayout) {
                final FrameLayout contentView = (FrameLayout) parent;
                if (contentView.getId() == android.R.id.content) {
                    return (View) parent;
                }
            }
            return getContentRootView((View) parent);
        }

        return null;
    }

    public static IAdaptiveContainer getContainer(View view) {
        if (view == null) {
            return null;
        }

        // The view itself is tested first, then each ancestor; the first container found wins.
        if (view instanceof IAdaptiveContainer) {
            return (IAdaptiveContainer) view;
        } else if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
            Context context = view.getContext();
            if (context instanceof IAdaptiveContainer) {
                return (IAdaptiveContainer) context;
            }
            return null;
        }

        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            return getContainer((View) parent);
        }

        return null;
    }

    public static String getModel() {
        // Reads Build.MODEL again while the cached value is null or empty.
        if (TextUtils.isEmpty(sModel)) {
            sModel = Build.MODEL;
        }
        return sModel;
    }
}
