// Stand-in for the screen helpers of the GroMore mediation SDK (com.bytedance.msdk.api.UIUtils),
// which no registry serves: sizes in px and dp from the display the app runs on.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class UIUtils {
    private UIUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return metrics(context).widthPixels / metrics(context).density;
    }

    /** Height in dp of the activity's window below the status bar (the whole screen without a window). */
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = metrics(activity);
        int height = metrics.heightPixels;
        if (activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.height() > 0) {
                height = frame.height();
            }
        }
        return height / metrics.density;
    }
}
