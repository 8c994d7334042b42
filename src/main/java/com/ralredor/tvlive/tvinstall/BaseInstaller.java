/*
 * Base class that installers extend: it stores the context and the optional callback and reports
 * every result through that callback. It handles downloads itself through AppCacheUtil and passes
 * support checks, status, raw requests and uninstall to InstallerHelper. Scanning, connecting and
 * installing are left to subclasses, and start only calls their refresh.
 */
package com.ralredor.tvlive.tvinstall;

import android.content.Context;

import com.ralredor.tvlive.callback.DownloadFailureCallback;
import com.ralredor.tvlive.utils.AppCacheUtil;

public abstract class BaseInstaller implements Installer {
    protected Context context = null;
    /**
     * May be null, so every report below checks it first.
     */
    protected InstallCallback listener = null;

    public BaseInstaller(Context context, InstallCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void download(String displayName, String url) {
        // Failure reports type 0 with no path and success reports type -1 with the saved file
        // path, and progress updates are dropped. Callers tell the two apart by the success flag.
        AppCacheUtil.downloadBackgroundWithFallback(url, new DownloadFailureCallback() {
            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onDownloadResult(false, 0, null);
                }
            }

            @Override
            public void onSuccess(String filePath) {
                if (listener != null) {
                    listener.onDownloadResult(true, -1, filePath);
                }
            }

            @Override
            public void onProgress(float progress) {

            }
        });

    }

    /** Starting an installer begins its search for TVs; installers with a service of their own replace this. */
    @Override
    public void start() {
        refresh();
    }

    @Override
    public void sendRequest(String url, String body, String contentType) {
        InstallerHelper.sendRequest(this, url, body, contentType);
    }

    @Override
    public boolean isSupported() {
        return InstallerHelper.isSupported(this);
    }

    @Override
    public int getStatus() {
        return InstallerHelper.getStatus(this);
    }

    @Override
    public void uninstall(String packageName) {
        InstallerHelper.uninstall(this, packageName);
    }

}
