/*
 * Emulates a colored status bar by making the window translucent and inserting a plain View, as
 * tall as the status bar, as the first child of the decor view, then painting that view. A later
 * call finds the view again by its height and recolors or removes it. setStatusBarColor ignores
 * its window argument and acts on the top activity from VBBaseActivityStackManager.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;

/**
 * Use translucent way. So, you should add a view to set color, because that would not change view
 * content layout
 */
public class StatusBarKitkatImpl implements IStatusBar {

  //获取状态栏的高度
  public static int getStatusBarHeight(Context context) {
    // Reads the platform dimen status_bar_height and returns 0 if that resource is not found.
    int result = 0;
    Resources res = context.getResources();
    int resourceId = context.getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = res.getDimensionPixelSize(resourceId);
    }

    return result;
  }

  //设置状态颜色
  public static void setStatusColor(Activity activity, int color) {
    // Expects a non-null activity. FLAG_TRANSLUCENT_STATUS lets the decor draw under the status
    // bar, where the inserted view shows through.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
     /*获得这个view，android.R.id.content是状态栏以下到底部的根view
     这个view有一个子类（取子类的位置取决于你是否在你的页面设置了titlayout）,注意这里的子类并不是所有页面的根view，
     只有设置了titlelayout，才会是根view，否则根view就是其本身
     */
    ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
    ViewGroup decorView = (ViewGroup) contentView.getParent();
    //获取子view(getChildAt()内参数为你要获取的子view的位置)
    android.view.View decorViewGroup = decorView.getChildAt(0);

    // 已经添加过状态栏高度的view时，直接更新它的颜色
    if (decorViewGroup != null && decorViewGroup.getLayoutParams() != null
        && decorViewGroup.getLayoutParams().height == getStatusBarHeight(activity)) {
      // Any first decor child whose height equals the status bar height is taken to be the view
      // inserted earlier, so repeat calls recolor it instead of stacking another.
      decorViewGroup.setBackgroundColor(color);
      return;
    }

    int statusBarHeight = getStatusBarHeight(activity);
    //和状态栏一样高，宽是充满全屏的view,就是这个位置只占状态栏大小
    View statusView = new View(activity);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
    statusView.setBackgroundColor(color);
    //在上面的decorView中把这个自定义的view放到最顶部，也就是状态栏的位置,android.R.id.content中也要做一定的处理
    decorView.addView(statusView, 0, params);


    // Turning off fitsSystemWindows on the layout root keeps it from also padding itself for the
    // status bar below the inserted view.
    View rootView = contentView.getChildAt(0);
    if (rootView != null) {
      ViewCompat.setFitsSystemWindows(rootView, false);
    }
  }


  //把状态颜色设置为透明
  public static void setStatusTransparent(Activity activity) {
    if (activity == null) {
      return;
    }

    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
    ViewGroup decorView = (ViewGroup) contentView.getParent();

    //获取setStatusColor方法中添加的statusView，并在decorView中移除
    android.view.View decorViewGroup = decorView.getChildAt(0);
    // The same height test as in setStatusColor identifies the inserted bar view to remove.
    if (decorViewGroup != null && decorViewGroup.getLayoutParams() != null
        && decorViewGroup.getLayoutParams().height == getStatusBarHeight(activity)) {
      decorView.removeView(decorViewGroup);
    }

//两种view都设置一下
    if (decorView.getChildAt(0) != null) {
      // After the removal, the decor's first child may be a different view, so both it and the
      // content root have fitsSystemWindows turned off, letting content reach the top.
      ViewCompat.setFitsSystemWindows(decorView.getChildAt(0), false);
    }

    View rootView = contentView.getChildAt(0);
    if (rootView != null) {
      ViewCompat.setFitsSystemWindows(rootView, false);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void setStatusBarColor(Window window, int color) {
    // Color 0 removes the inserted bar and leaves the status bar translucent.
    if (0 == color) {
      setStatusTransparent(VBBaseActivityStackManager.getTopActivity());
      return;
    }
    int myColor;
    // Near-white colors (brightness above 225, such as white at 255) become Color.GRAY unless
    // MIUILightStatusBarImpl or MeizuLightStatusBarImpl reports isMe.
    if (StatusBarCompat.toGrey(color) > 225 && !LightStatusBarCompat.MIUILightStatusBarImpl.isMe()
        && !LightStatusBarCompat.MeizuLightStatusBarImpl.isMe()) {
      myColor = Color.GRAY;
    } else {
      myColor = color;
    }

    setStatusColor(VBBaseActivityStackManager.getTopActivity(), myColor);
  }


}
