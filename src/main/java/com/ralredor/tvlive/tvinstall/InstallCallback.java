/*
 * Receives installer results on top of ScanListener's scan events: status, check, connect,
 * download, install and ready. Each carries a success flag and an int type or code.
 */
package com.ralredor.tvlive.tvinstall;

import com.ralredor.tvlive.tvinstall.device.ScanListener;

public interface InstallCallback extends ScanListener {
    void onStatus(boolean success, int type, String name);

    void onCheckResult(boolean success, int type, boolean result, String msg);

    void onConnectResult(boolean success, int type, String msg);

    void onDownloadResult(boolean success, int type, String msg);

    void onInstallResult(boolean success, int type);

    void onReady(boolean success, int result);

}
