package com.ralredor.tvlive.callback;

/**
 * Hears the progress of the app update download: 0..1 while it runs, 2 once it is finished, -1 if it
 * fails.
 */
public interface DownloadProgressListener {

    void onChange(float progress);
}
