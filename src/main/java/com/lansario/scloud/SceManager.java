/*
 * Process-wide entry point to the sce service. initSce completes the start parameters, creates a
 * SceAgent and passes it, with the library directory and the callback, to a ServiceHelper. Most
 * queries use the agent only after the helper reports that the library loaded, and otherwise
 * return null or the default port. stopPlay turns a source URL into a local stop URL through
 * PlayUrl and sends it with an HTTP GET, moving the request off the main thread.
 */
package com.lansario.scloud;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.lansario.scloud.func.Func;
import com.lansario.scloud.func.LogTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SceManager {
    /**
     * Put into the start parameters, and returned whenever no real port is available.
     */
    private static final int DEFAULT_INIT_PORT = 6990;
    private static SceManager sSingleton;
    ServiceHelper helper;
    SceAgent mSceAgent;
    private String mParams;

    public static String buildSceParams(String appId, String uuid, String appChannel) {
        String osVersion = Uri.encode(Func.getDeviceOSVersion());
        String hwType = Uri.encode(Func.getDeviceModel());
        String brand = Uri.encode(Func.getDeviceBrand());
        String vendor = Uri.encode(Func.getDeviceVendor());
        // Device fields are Uri-encoded, but appId, uuid and appChannel go in as given; appId a1
        // gives a string starting app_id=a1&uuid=...&port=6990&ostype=android.
        return String.format("app_id=%s&uuid=%s&port=%s&ostype=android&os_version=%s&hwtype=%s&vendor=%s&brand=%s&app_channel=%s", appId, uuid, DEFAULT_INIT_PORT, osVersion, hwType, vendor, brand, appChannel);
    }

    public static SceManager getInstance() {
        // Created on first use; the lock keeps two first callers from each creating an instance.
        if (sSingleton == null) {
            synchronized (SceManager.class) {
                if (sSingleton == null) {
                    sSingleton = new SceManager();
                }
            }
        }
        return sSingleton;
    }

    public String getPlayUrl(String srcUrl) {
        // A manager started through init alone has no helper, so this query and the other
        // helper-gated ones return early.
        if (helper == null || !helper.isLoadSoSuccess ()) {
            return null;
        }
        try {
            if (this.mSceAgent != null) {
                return this.mSceAgent.getPlayUrl(srcUrl);
            }
        } catch (Exception e) {
            LogTool.e("[SceManager.getPlayUrl] " + e.toString());
        }
        return null;
    }

    public long getServicePort() {
        if (helper == null || !helper.isLoadSoSuccess ()) {
            return DEFAULT_INIT_PORT;
        }
        long port = 0;
        try {
            if (this.mSceAgent != null) {
                port = this.mSceAgent.getServicePort();
            }
        } catch (Exception e) {
            LogTool.e("[SceManager.getServicePort] " + e.toString());
        }
        // Covers a missing agent, a caught exception and the agent's 0 for a non-positive handle;
        // a port of 0 becomes 6990.
        if (port <= 0) {
            port = DEFAULT_INIT_PORT;
        }
        return port;
    }

    public String getServiceVersion() {
        if (helper == null || !helper.isLoadSoSuccess ()) {
            return null;
        }
        String version = null;
        try {
            if (this.mSceAgent != null) {
                version = this.mSceAgent.getServiceVersion();
            }
        } catch (Exception e) {
            LogTool.e("[SceManager.getServiceVersion] " + e.toString());
        }
        LogTool.d("[SceManager.getServiceVersion] get SCE service version: " + version);
        return version;
    }

    public String getStopUrl(String url) {
        // The task id and the extra tail are empty, so the only added query part is the m3u8 media
        // type, when the URL has one.
        PlayUrl playUrl = new PlayUrl(getServicePort(), url, "", "");
        return playUrl.getStop();
    }

    public void init(String params) {
        // Starts the service directly, with no ServiceHelper and no check that the library loaded.
        mSceAgent = new SceAgent();
        mSceAgent.startService(params);
    }

    public void initSce(String params, Context context, String soDir, SceLoadCallback callback) {
        String sceParams = params;
        // Example: app_id=1 becomes app_id=1&ostype=android&hwtype=<encoded model>; a key already
        // present is not added again.
        if (TextUtils.isEmpty(sceParams)) {
            sceParams = "";
        }
        if (!sceParams.contains("ostype=")) {
            sceParams += "&ostype=android";
        }
        if (!sceParams.contains("hwtype=")) {
            try {
                sceParams += "&hwtype=" + URLEncoder.encode(Func.getDeviceModel(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                sceParams += "&hwtype=unknown";
            }
        }
        mParams = sceParams;
        mSceAgent = new SceAgent();
        helper = new ServiceHelper(context);
        helper.setCallback(callback);
        helper.start(mParams, mSceAgent, soDir);
    }

    public int setPlayerSpeed(double playerSpeed) {
        // Unlike the getters, a null helper does not block the call here; -1 comes only from a
        // helper reporting a failed load or from a missing agent.
        if (helper != null && !helper.isLoadSoSuccess ()) {
            return -1;
        }
        if (this.mSceAgent != null) {
            return this.mSceAgent.setPlayerSpeed(playerSpeed);
        }
        return -1;
    }

    public void stopPlay(final String url) {
        LogTool.d("[SceManager.stopPlay] stop SCE play, url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A thread with no Looper, or with a Looper other than the main one, is not the main
        // thread, so the request runs inline there.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            Func.doHttpGet(getStopUrl(url));
        } else {
            // 主线程中不能发起网络请求
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Func.doHttpGet(getStopUrl(url));
                }
            }).start();
        }
    }

}
