/*
 * Static view and screen helpers: detaching a view from its parent, measuring the full screen as a
 * shorter-side/longer-side pair, dp/px conversion, navigation bar height lookup, and adding an ad
 * label to a FrameLayout. getRealScreenSize relies on getNavigationBarHeight for devices matched
 * by isXiaomi, and addAdTag relies on dpToPx for its padding.
 */
package com.ralredor.tvlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Does nothing for a null view or when the parent is not a ViewGroup, including a detached
     * view whose parent is null.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }


    @SuppressLint("ObsoleteSdkInt")
    public static int[] getRealScreenSize(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int min;
        int max;

        // When the setting reads 0 (also the default when it is absent) on API 17 or later, the
        // metrics are kept. Otherwise the navigation bar height is added to the longer side:
        // metrics 1080x2200 with a 140 px bar give [1080, 2340].
        if (isXiaomi()) {
            // 小米机型按 force_fsg_nav_bar 设置决定是否加上导航栏高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
                min = Math.min(width, height);
                max = Math.max(width, height);
            } else {
                min = Math.min(width, height);
                max = Math.max(width, height) + getNavigationBarHeight(context.getApplicationContext());
            }
        } else {
            // Below API 17 it calls the raw-size getters reflectively; otherwise it calls
            // getRealSize. Any failure leaves the getMetrics values in place.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } else {
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                    width = realSize.x;
                    height = realSize.y;
                }
            } catch (Throwable ignored) {
            }
            min = Math.min(width, height);
            max = Math.max(width, height);
        }
        size[0] = min;
        size[1] = max;
        return size;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The cast truncates: 100 px at density 2.75 is 36.36, which becomes 36.
     */
    public static int pxToDp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density);
    }

    /**
     * Truncates the same way: 6 dp at density 2.75 is 16.5, which becomes 16 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 给这个图片上加上广告标签
     */
    public static void addAdTag(FrameLayout pic) {
        if (null == pic) {
            return;
        }

        // Each call adds a new label, since nothing checks the FrameLayout for an existing one.
        // The label is tagged with "ad" under the tag_id_ad key.
        Context ctx = pic.getContext();
        TextView tv = new TextView(ctx);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setBackgroundResource(com.ralredor.tvlive.ad.R.drawable.bg_ad_tag);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTag(com.ralredor.tvlive.ad.R.id.tag_id_ad, "ad");
        tv.setPadding(ViewUtils.dpToPx(ctx, 6), ViewUtils.dpToPx(ctx, 2),
                ViewUtils.dpToPx(ctx, 6), ViewUtils.dpToPx(ctx, 2)
        );
        tv.setIncludeFontPadding(false);
        tv.setText("广告");
        // The label sits in the top-end corner.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.TOP | Gravity.END;
        pic.addView(tv, tvParams);
    }

}
