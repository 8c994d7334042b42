/*
 * Installs an IStatusBarHelper backed by StatusBarCompat into StatusBarHelper; until init runs,
 * StatusBarHelper calls do nothing.
 */
package com.tg.brick.utils.systemstatusbar;

import android.app.Activity;
import android.view.Window;

import com.tg.brick.utils.statusbar.IStatusBarHelper;
import com.tg.brick.utils.statusbar.StatusBarHelper;

/**
 * 把 StatusBarHelper 的实现配置为基于 StatusBarCompat 的实现
 */
public class StatusBarModuleConfig {

  /**
   * Each call builds a new forwarding instance and replaces whatever was configured before.
   */
  public static void init() {

    StatusBarHelper.configStatusBarHelperImpl(
        new IStatusBarHelper() {
          @Override
          public void setStatusBarColor(Activity activity, int color, boolean isLightMode) {
            StatusBarCompat.setStatusBarColor(activity, color, isLightMode);

          }

          @Override
          public void setStatusBarColor(Activity activity, int statusBarColor) {
            // The two-argument form lets StatusBarCompat derive light mode from a brightness above
            // 192.
            StatusBarCompat.setStatusBarColor(activity, statusBarColor);
          }

          @Override
          public void setStatusBarColor(Window window, int color, boolean isLightMode) {
            StatusBarCompat.setStatusBarColor(window, color, isLightMode);
          }
        });
  }
}
