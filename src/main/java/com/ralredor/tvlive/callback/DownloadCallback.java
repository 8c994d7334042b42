package com.ralredor.tvlive.callback;

/**
 * Progress and result of a file download (see AppCacheUtil.downloadBackground).
 */
public interface DownloadCallback {
    void onProgress(float progress);

    void onSuccess(String filePath);
}
