package com.ralredor.tvlive.callback;

/**
 * Told when a floating view is clicked.
 */
public interface ClickCallback {
    void click();
}
