/*
 * Two no-argument callbacks that signal the app entering the foreground or the background.
 */
package com.tg.virtualbox.baseactivity.output;

public interface IVBOnAppStatusChangedListener {

    void onForeground();

    void onBackground();
}
