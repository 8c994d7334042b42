package com.ralredor.tvlive.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lansario.scloud.SceLoadCallback;
import com.lansario.scloud.SceManager;
import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.m4.DeviceIdUtils;

/**
 * The program's side of the SCE stream service (com.lansario.scloud): it starts the service and
 * turns an SCE play link into the address of the local proxy. While the service's native library
 * is not loaded, SceManager answers no proxy address, and a link is played as it is.
 */
public class ScePlugin {

    private static final String TAG = "ScePlugin";
    /** The path part of the SCE dispatcher's play links. */
    private static final String SCE_LINK_MARK = "gslb/sce";

    private static volatile ScePlugin instance;

    /** The link whose proxy play is running, to stop it; null when none. */
    private String playingUrl;

    public static ScePlugin getInstance() {
        if (instance == null) {
            synchronized (ScePlugin.class) {
                if (instance == null) {
                    instance = new ScePlugin();
                }
            }
        }
        return instance;
    }

    private ScePlugin() {
    }

    /** An SCE link: the dispatcher's, or one that the live plugin says is one. */
    public static boolean isContainsSce(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SCE_LINK_MARK) || PluginManager.checkSceResult(url) == 1;
    }

    /** Starts (again, after a change of user) the SCE service with this device's parameters. */
    public void initSce() {
        Context context = GlobalApplication.appContext;
        if (context == null) {
            return;
        }
        String params = SceManager.buildSceParams(context.getPackageName(), DeviceIdUtils.getUniqueId(),
                GlobalApplication.appChannel);
        SceManager.getInstance().initSce(params, context, "", new SceLoadCallback() {
            @Override
            public void loadComplete(long handler) {
                LogUtil.d(TAG, "SCE service loaded: " + handler);
            }
        });
    }

    /** The proxy address of an SCE link, or the link itself when the service can't give one. */
    public synchronized String getUrl(String url) {
        String proxy = SceManager.getInstance().getPlayUrl(url);
        if (TextUtils.isEmpty(proxy)) {
            return url;
        }
        playingUrl = url;
        return proxy;
    }

    /** A parsed play address: SCE links go through the proxy, the others stay. */
    public String handlerUrl(String url) {
        return isContainsSce(url) ? getUrl(url) : url;
    }

    /** Stops the proxy play that is running, if any. */
    public synchronized void stop() {
        if (playingUrl != null) {
            SceManager.getInstance().stopPlay(playingUrl);
            playingUrl = null;
        }
    }

    public void release() {
        stop();
    }
}
