/*
 * Colors the status bar through Window.setStatusBarColor with the color unchanged, after clearing
 * translucency and enabling system bar backgrounds, then clears the content frame's foreground.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarMImpl implements IStatusBar {

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void setStatusBarColor(Window window, int color) {
    //清除透明状态
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    //当色值为透明的时候，让布局延伸到状态栏下
    if (0 == color) {
      // Color 0 also extends layout under the status bar.
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    //允许绘制系统栏背景
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


    //设置状态栏颜色
    window.setStatusBarColor(color);

    //清除前景
    View mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
    if (mContentView != null) {
      // setForeground on a plain View needs API 23, which StatusBarCompat ensures before choosing
      // this class.
      mContentView.setForeground(null);
    }
  }
}
