/*
 * Shared fallbacks used by BaseInstaller. Every installer is reported as supported, the status is
 * always 0, and uninstall and sendRequest do nothing.
 */
package com.ralredor.tvlive.tvinstall;

public final class InstallerHelper {
    public static boolean isSupported(Installer installer) {
        return true;
    }

    public static void uninstall(Installer installer, String packageName) {
    }

    public static int getStatus(Installer installer) {
        return 0;
    }

    public static void sendRequest(Installer installer, String host, String url, String contentType) {
    }
}
