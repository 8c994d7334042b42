/*
 * Measures an activity's width in pixels and the screen's horizontal pixel density through several
 * separate Android APIs, then keeps one value from each set: the smallest width and the largest
 * density, so width divided by density gives the smaller inch figure. When the readings differ by
 * more than a set ratio, a record with the device model and every raw reading goes to
 * AdaptiveUIConfig.sReport, if one is set. Debug logging follows AdaptiveUIConfig.sIsDebug. Failed
 * lookups fall back to DEFAULT_WIDTH or DEFAULT_PPI instead of throwing.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class AdaptiveUICompatUtil {

    public static final String TAG = "AdaptiveUICompatUtil";

    // 宽度默认值
    public static final int DEFAULT_WIDTH = 1;
    // PPI 默认值
    public static final float DEFAULT_PPI = 10000;

    /**
     * Table name passed as the first argument of every report sent from this class.
     */
    public static final String ADAPTIVE_UI_COMPAT_INFO = "adaptive_ui_compat_info";

    // 宽度误差比例，超过该值则上报
    public static final float MIN_REPORT_DELTA_RATIO = 0.2f;

    // density/xdpi 误差比例，超过该值则认为不一致
    public static final float MIN_PPI_DELTA_RATIO = 0.4f;

    /**
     * 获取 Activity 的宽度
     *
     * @param activity activity
     * @return width
     */
    public static int getActivityWidth(Activity activity) {
        // A null activity skips measuring and reporting and yields 1.
        if (activity == null) {
            return DEFAULT_WIDTH;
        }

        // All five readings are taken on every call, debug or not, because the min, the max and
        // the report all use them; each one is 1 when its service, display or metrics is null.
        int width1 = getActivityWidth1(activity);
        int width2 = getActivityWidth2(activity);
        int width3 = getActivityWidth3(activity);
        int width4 = getActivityWidth4(activity);
        int width5 = getActivityWidth5(activity);
        if (AdaptiveUIConfig.sIsDebug) {
            Log.i(TAG, "getActivityWidth: width1 = " + width1 + ", width2 = " + width2 + ", width3 = " + width3
                    + ", width4 = " + width4 + ", width5 = " + width5);
        }

        // Smallest reading, floored at 1; the floor also keeps real2 above zero for the division
        // in needReport. Example: readings 1080, 1080, 1080, 1080, 2160 give real1 1080 and real2
        // 2160, a spread of (2160 - 1080) / 2160 = 0.5, above 0.2, so a report is sent and 1080 is
        // returned.
        int real1 = Math.max(DEFAULT_WIDTH,
                Math.min(width1, Math.min(width2, Math.min(width3, Math.min(width4, width5)))));
        int real2 = Math.max(DEFAULT_WIDTH,
                Math.max(width1, Math.max(width2, Math.max(width3, Math.max(width4, width5)))));
        // needReport returns false when sReport is null, which guards the direct sReport call
        // below.
        if (needReport(real1, real2)) {
            String model = AdaptiveUIUtils.getModel();
            AdaptiveUIConfig.sReport.report(ADAPTIVE_UI_COMPAT_INFO,
                    "type", "adaptive_ui_activity_width_different",
                    "model", model,
                    "width1", String.valueOf(width1),
                    "width2", String.valueOf(width2),
                    "width3", String.valueOf(width3),
                    "width4", String.valueOf(width4),
                    "width5", String.valueOf(width5));
        }

        return real1;
    }


    /**
     * 获取 Activity 的宽度
     *
     * @param context context
     * @return width
     */
    public static int getActivityWidth1(Context context) {
        // getActivityWidth passes the activity here as a plain Context, so the window manager
        // comes from the context's window service.
        int width = DEFAULT_WIDTH;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                Point point = new Point();
                display.getSize(point);
                width = point.x;
            }
        }

        return width;
    }

    /**
     * 获取 Activity 的宽度
     *
     * @param activity activity
     * @return width
     */
    public static int getActivityWidth2(Activity activity) {
        int width = DEFAULT_WIDTH;
        // Same size query as getActivityWidth1, but through the activity's own window manager.
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                Point point = new Point();
                display.getSize(point);
                width = point.x;
            }
        }

        return width;
    }

    /**
     * 获取 Activity 的宽度
     *
     * @param activity activity
     * @return width
     */
    public static int getActivityWidth3(Activity activity) {
        int width = DEFAULT_WIDTH;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Reads DisplayMetrics.widthPixels instead of Display.getSize.
                display.getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
            }
        }

        return width;
    }

    /**
     * 获取 Activity 的宽度
     *
     * @param activity activity
     * @return width
     */
    public static int getActivityWidth4(Activity activity) {
        int width = DEFAULT_WIDTH;
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
            }
        }

        return width;
    }

    /**
     * 获取 Activity 的宽度
     *
     * @param activity activity
     * @return width
     */
    public static int getActivityWidth5(Activity activity) {
        int width = DEFAULT_WIDTH;
        // Reads the metrics held by the activity's resources instead of querying a Display.
        Resources resources = activity.getResources();
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
                width = displayMetrics.widthPixels;
            }
        }

        return width;
    }

    /**
     * 获取屏幕宽度方向的 PPI
     *
     * @param context context
     * @return PPI
     */
    public static float getWidthPPI(Context context) {
        // A null context yields DEFAULT_PPI; dividing a pixel width by it gives a tiny inch
        // figure, e.g. 1080 / 10000 = 0.108, which maps to REGULAR.
        if (context == null) {
            return DEFAULT_PPI;
        }

        float ppi1 = getWidthPPI1(context);
        float ppi2 = getWidthPPI2(context);
        if (AdaptiveUIConfig.sIsDebug) {
            Log.i(TAG, "getWidthPPI: ppi1 = " + ppi1 + ", ppi2 = " + ppi2);
        }

        // Both values are above zero, since the helpers fall back to DEFAULT_PPI, so needReport
        // never divides by zero. Example: ppi1 400 and ppi2 480 spread (480 - 400) / 480 ≈ 0.17,
        // under 0.2, so 480 is returned with no report.
        float real = Math.max(ppi1, ppi2);
        float min = Math.min(ppi1, ppi2);
        if (needReport(min, real)) {
            String model = AdaptiveUIUtils.getModel();
            AdaptiveUIConfig.sReport.report(ADAPTIVE_UI_COMPAT_INFO,
                    "type", "adaptive_ui_width_ppi_different",
                    "model", model,
                    "ppi1", String.valueOf(ppi1),
                    "ppi2", String.valueOf(ppi2));
        }


        return real;
    }

    /**
     * Density from the default display's metrics via getWidthPPIInternal; a result of zero or less
     * is replaced by DEFAULT_PPI.
     */
    public static float getWidthPPI1(Context context) {
        float ppi = DEFAULT_PPI;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                float ppiInternal = getWidthPPIInternal(metrics);
                if (ppiInternal > 0) {
                    ppi = ppiInternal;
                }
            }
        }

        return ppi;
    }

    /**
     * Same calculation on the resources' metrics; a null metrics object makes getWidthPPIInternal
     * return -1, so DEFAULT_PPI follows.
     */
    public static float getWidthPPI2(Context context) {
        Resources resources = context.getResources();
        if (resources == null) {
            return DEFAULT_PPI;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        float ppiInternal = getWidthPPIInternal(metrics);
        if (ppiInternal > 0) {
            return ppiInternal;
        }
        return DEFAULT_PPI;
    }

    /**
     * 获取内部 PPI
     *
     * @param metrics {@link DisplayMetrics}
     * @return PPI
     */
    public static float getWidthPPIInternal(DisplayMetrics metrics) {
        // -1 means no value; callers only accept results above zero.
        if (metrics == null) {
            return -1;
        }

        float xdpi = metrics.xdpi;
        // densityDpi, the logical density in dpi, is widened to float so the ratio below divides
        // in floating point.
        float density = metrics.densityDpi;
        if (AdaptiveUIConfig.sIsDebug) {
            Log.i(TAG, "getWidthPPIInternal: xdpi = " + xdpi + ", density = " + density);
        }
        // If either value is unset, xdpi is returned as is: a non-positive xdpi makes the caller
        // fall back to DEFAULT_PPI, while a zero densityDpi leaves xdpi in use.
        if (xdpi <= 0 || density <= 0) {
            return xdpi;
        }

        float max = Math.max(xdpi, density);
        // Spread is measured against the larger value. Example: xdpi 160 and densityDpi 480 give
        // 320 / 480 ≈ 0.67 > 0.4, so a report is sent and 480 returned; xdpi 400 and densityDpi
        // 480 give ≈ 0.17, so xdpi 400 is kept. Each call can report, so one getWidthPPI call may
        // send two such reports.
        if (Math.abs(xdpi - density)/max > MIN_PPI_DELTA_RATIO) {
            reportPPIDiff(xdpi, density);
            return max;
        } else {
            return xdpi;
        }
    }

    /**
     * True only with a reporter set and a spread above 0.2 of the larger value; real must be
     * non-zero, which both callers ensure.
     */
    public static boolean needReport(float min, float real) {
        return (AdaptiveUIConfig.sReport != null && (real - min) / real > MIN_REPORT_DELTA_RATIO);
    }

    /**
     * Checks the reporter itself because getWidthPPIInternal calls it without going through
     * needReport.
     */
    public static void reportPPIDiff(float xdpi, float density) {
        if (AdaptiveUIConfig.sReport != null) {
            String model = AdaptiveUIUtils.getModel();
            AdaptiveUIConfig.sReport.report(ADAPTIVE_UI_COMPAT_INFO,
                    "type", "adaptive_ui_density_xdpi_different",
                    "model", model,
                    "xdpi", String.valueOf(xdpi),
                    "density", String.valueOf(density));
        }
    }
}
