package com.ralredor.tvlive.callback;

/**
 * Told when the user skips a splash ad; bgShow is whether the splash's background stays shown.
 */
public interface AdSkipCallback {
    void onSkip(boolean bgShow);
}
