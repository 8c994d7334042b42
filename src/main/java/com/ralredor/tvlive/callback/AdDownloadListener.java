package com.ralredor.tvlive.callback;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;

/**
 * Reports the download of an app that an ad of the given place advertises: started, paused,
 * failed, finished, installed.
 */
public class AdDownloadListener implements TTAppDownloadListener {
    private final String adPlace;
    private boolean activeReported;

    public AdDownloadListener(String adPlace) {
        this.adPlace = adPlace;
    }

    private void report(String state) {
        AdEventReporter.reportEvent("ad_download_event", adPlace, state);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress arrives many times; only the start is reported.
        if (!activeReported) {
            activeReported = true;
            report("start");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        report("pause");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        activeReported = false;
        report("fail");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        report("finish");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        report("install");
    }
}
