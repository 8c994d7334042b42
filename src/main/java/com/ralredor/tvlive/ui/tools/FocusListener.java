package com.ralredor.tvlive.ui.tools;

/**
 * Told whether the home screen should put the coin tab in front.
 */
public interface FocusListener {

    void onCoinTabFocus(boolean hasFocus);
}
