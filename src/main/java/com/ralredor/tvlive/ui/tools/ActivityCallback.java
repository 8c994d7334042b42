package com.ralredor.tvlive.ui.tools;

/**
 * The host of the splash page: told once when the splash ends. The flag is true when the user
 * tapped the splash's bottom banner, which asks the home screen to open on the coin tab.
 */
public interface ActivityCallback {

    void onSplashFinish(boolean focusCoinTab);
}
