/*
 * Listener told when the tracked app enters foreground or background.
 */
package com.ralredor.tvlive.base;

public interface IAppStatusChangeListener {
    void onForeground();
    void onBackground();
}
