package com.ralredor.tvlive.callback;

/**
 * A download callback that is also told when the download fails.
 */
public interface DownloadFailureCallback extends DownloadCallback {
    void onFailure(Throwable e);
}
