/*
 * Keeps a lazily created singleton that starts the ad SDK and hands out its manager only after
 * initialization has succeeded. init builds the SDK config, including a custom controller. The
 * init callback records the result in the shared AppConfig.sdkInitialized flag and reports it to
 * AdStatsReporter. getAdManager reads the same flag, so callers get null until success and treat
 * null as "not ready".
 */
package com.ralredor.tvlive.ad.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.adsdk.AdStatsReporter;

public class TtAdSdkHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static TtAdSdkHelper instance;
    private TtAdSdkHelper() {

    }

    private static TTAdConfig createConfig(String appName) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(-1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .directDownloadNetworkType(6, 4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false);
        builder.customController(createCustomController());
        return builder.build();
    }

    /**
     * Each override returns the SDK's default answer, except getTTLocation, which returns null so
     * that no location is passed to the SDK.
     */
    private static TTCustomController createCustomController() {
        return new TTCustomController() {
            @Override
            public boolean alist() {
                return super.alist();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public TTLocation getTTLocation() {
                return null;
            }
        };
    }

    public static TtAdSdkHelper getInstance() {
        // Checked once without the lock and again inside it, so two threads that both pass the
        // first check still create only one instance.
        if (instance == null) {
            synchronized (TtAdSdkHelper.class) {
                if (instance == null) {
                    instance = new TtAdSdkHelper();
                }
            }
        }
        return instance;
    }

    public TTAdManager getAdManager() {
        // Returns null until an init callback has reported success.
        if (!AppConfig.sdkInitialized) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public void init(Context context, String appName) {
        // Skipped once the flag is set. The flag changes only in the callbacks, and a failure
        // resets it to false, so a later init call can try again.
        if (!AppConfig.sdkInitialized) {
            TTAdSdk.init(context, createConfig(appName), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    AppConfig.sdkInitialized = true;
                    AdStatsReporter.getInstance().onInitSuccess(AdSdkType.TT);
                }

                @Override
                public void fail(int code, String msg) {
                    AppConfig.sdkInitialized = false;
                    AdStatsReporter.getInstance().onInitFail(AdSdkType.TT, code, msg);
                }
            });
        }
    }
}
