package com.ralredor.tvlive.ad.topon;

import android.content.Context;

import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.anythink.core.api.ATSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the TopOn ad SDK up. The application hands in its settings at start ({@link #init}); the
 * SDK itself starts after the privacy consent, from the ad start chain ({@link #start}), once per
 * process.
 */
public class TopOnAdManager {
    private static Context appContext;
    private static String channel;
    private static String brand;
    private static String cityCode;
    private static volatile boolean started;

    private TopOnAdManager() {
    }

    /** Keeps the settings the SDK starts with. */
    public static synchronized void init(Context context, String appChannel, String deviceBrand, String userCityCode) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        channel = appChannel;
        brand = deviceBrand;
        cityCode = userCityCode;
    }

    /** Starts the SDK with the kept settings and reports the result; does nothing once started. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        if (appContext == null) {
            AdStatsReporter.getInstance().onInitFail(AdSdkType.UNION_TOP_ON, -1, "no settings");
            return;
        }
        Map<String, Object> custom = new HashMap<>();
        custom.put("channel", channel);
        custom.put("brand", brand);
        custom.put("city_code", cityCode);
        ATSDK.setChannel(channel);
        ATSDK.initCustomMap(custom);
        if (ATSDK.init(appContext, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY")) {
            started = true;
            AdStatsReporter.getInstance().onInitSuccess(AdSdkType.UNION_TOP_ON);
        } else {
            AdStatsReporter.getInstance().onInitFail(AdSdkType.UNION_TOP_ON, -1, "init fail");
        }
    }

    public static boolean isStarted() {
        return started;
    }
}
