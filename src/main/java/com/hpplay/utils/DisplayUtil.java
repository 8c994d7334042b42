/*
 * Reads the screen size in pixels from the default display's metrics, filling a fresh
 * DisplayMetrics on each call. The context must be non-null and supply the window service.
 */
package com.hpplay.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtil {
  public static int getScreenWidth(final Context context) {
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels; // 屏幕宽度（像素）
  }

  public static int getScreenHeight(final Context context) {
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
  }
}
