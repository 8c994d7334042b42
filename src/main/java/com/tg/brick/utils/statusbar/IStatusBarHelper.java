/*
 * Contract that StatusBarHelper forwards to: set the status bar color on an Activity or a Window,
 * optionally with a boolean flag.
 */
package com.tg.brick.utils.statusbar;

import android.app.Activity;
import android.view.Window;

public interface IStatusBarHelper {
    public void setStatusBarColor(Activity activity, int color, boolean halfTransparent);

    public void setStatusBarColor(Activity activity, int color);

    public void setStatusBarColor(Window window, int color, boolean halfTransparent);
}
