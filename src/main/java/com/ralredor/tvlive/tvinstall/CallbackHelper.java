/*
 * Two static notification methods that take an InstallCallback and result fields; as shown, each
 * returns without calling the callback.
 */
package com.ralredor.tvlive.tvinstall;

public final class CallbackHelper {
    public static void notifyResult(InstallCallback callback, boolean success, int code, boolean result, String message) {
    }

    public static void notifyStatus(InstallCallback callback, boolean success, int type, String name) {
    }
}
