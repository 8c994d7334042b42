/*
 * Java side of the native sce library, and loadlibrary must run before any native method.
 * startService stores the handle the native side returns. The URL and port queries call native
 * code only while that handle is positive and return null or 0 otherwise; in those queries any
 * exception or error, including a link error, is logged, not thrown.
 */
package com.lansario.scloud;

import android.util.Log;

import com.lansario.scloud.func.LogTool;

public class SceAgent {
    public static void loadlibrary() {
        // System.loadLibrary maps the name sce to the platform file libsce.so.
        System.loadLibrary(SceConstant.SCE);
    }
    private long mServiceHandle;

    private native String nGetPlayUrl(String url, String params);

    private native long nGetServicePort(long serviceHandle);

    private native long nGetVersionCode();

    private native String nGetVersionName();

    private native int nSetNetworkType(int networkType);

    private native int nSetPlayerSpeed(double playerSpeed);

    private native long nStartService(String params);

    private native long nStopService(long serviceHandle);

    public SceAgent() {
    }

    public String getPlayUrl(String srcUrl) {
        try {
            // Catching Error as well covers UnsatisfiedLinkError when the library or a symbol is
            // missing.
            if (this.mServiceHandle > 0) {
                // Always asks for the m3u8 media type; the two-argument overload lets the caller
                // pass its own extras.
                return nGetPlayUrl(srcUrl, "&mediatype=m3u8");
            }
        } catch (Exception e) {
            LogTool.e("[SceAgent.getPlayUrl] exception: " + e.toString());
        } catch (Error e) {
            LogTool.e("[SceAgent.getPlayUrl] error: " + e.toString());
        }
        return null;
    }

    public long getServicePort() {
        try {
            if (this.mServiceHandle > 0) {
                return nGetServicePort(this.mServiceHandle);
            }
        } catch (Exception e) {
            LogTool.e("[SceAgent.getServicePort] exception: " + e.toString());
        } catch (Error e) {
            LogTool.e("[SceAgent.getServicePort] error: " + e.toString());
        }
        return 0L;
    }

    public String getServiceVersion() {
        return nGetVersionName();
    }

    public long getVersionCode() {
        return nGetVersionCode();
    }

    public String getVersionName() {
        return nGetVersionName();
    }

    public int setPlayerSpeed(double playerSpeed) {
        // Only Exception is caught here, so a link Error still propagates; -1 signals a caught
        // exception.
        try {
            Log.i("SCE","setPlayerSpeed---4");
            return nSetPlayerSpeed(playerSpeed);

        } catch (Exception e) {
            LogTool.i("[SceAgent.setPlayerSpeed]", e);
            return -1;
        }
    }

    public long startService(String startParams) {
        // A non-positive handle leaves the handle-gated queries returning null or 0.
        this.mServiceHandle = nStartService(startParams);
        return this.mServiceHandle;
    }

    public long stopService() {
        // The stored handle is not cleared, so the handle-gated queries still reach native code
        // after this.
        return nStopService(this.mServiceHandle);
    }

    public String getPlayUrl(String srcUrl,String extraParams) {
        try {
            if (this.mServiceHandle > 0) {
                return nGetPlayUrl(srcUrl, extraParams);
            }
        } catch (Exception e) {
            LogTool.e("[SceAgent.getPlayUrl] exception: " + e.toString());
        } catch (Error e) {
            LogTool.e("[SceAgent.getPlayUrl] error: " + e.toString());
        }
        return null;
    }
}
