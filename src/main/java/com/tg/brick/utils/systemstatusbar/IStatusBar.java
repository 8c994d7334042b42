package com.tg.brick.utils.systemstatusbar;

import android.view.Window;

/**
 * One API-level strategy for painting the status bar. StatusBarCompat selects it once.
 */
public interface IStatusBar {

   /**
    * Set status bar color
    * @param window
    * @param color
    */
   void setStatusBarColor(Window window, int color);
}
