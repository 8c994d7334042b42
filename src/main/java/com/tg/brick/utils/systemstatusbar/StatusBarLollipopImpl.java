/*
 * Colors the status bar through Window.setStatusBarColor. It first clears translucency and enables
 * system bar backgrounds, and it swaps near-white colors for grey.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarLollipopImpl implements IStatusBar {


  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void setStatusBarColor(Window window, int color) {
    //清除透明状态
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    //透明时让布局延伸到状态栏下
    if (0 == color) {
      // For a transparent color, layout is extended under the status bar so content shows through.
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // 允许绘制系统栏背景
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


    int myColor;
    // Brightness above 225 (white gives 255) becomes Color.GRAY unless the MIUI or Meizu isMe
    // check passes.
    if (StatusBarCompat.toGrey(color) > 225 && !LightStatusBarCompat.MIUILightStatusBarImpl.isMe()
        && !LightStatusBarCompat.MeizuLightStatusBarImpl.isMe()) {
      myColor = Color.GRAY;
    } else {
      myColor = color;
    }

    //设置状态栏的颜色
    window.setStatusBarColor(myColor);

  }
}
