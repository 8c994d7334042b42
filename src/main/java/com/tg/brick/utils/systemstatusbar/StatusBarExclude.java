package com.tg.brick.utils.systemstatusbar;

/**
 * When exclude is set, StatusBarCompat leaves the status bar as it is: a screen that draws its own
 * sets it while it is shown.
 */
public class StatusBarExclude {
    public static boolean exclude = false;
}
