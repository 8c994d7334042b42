/*
 * Runs a single GroMore splash ad per call, from request to close, through a process-wide
 * singleton. showSplashAd records request time and stats maps, builds a GMSplashAd with a listener
 * from createSplashListener, and loads it into the given container. The load callback reports the
 * response and shows the ad. The show listener then reports show, click and skip events and ends
 * the flow through the AdCallbacks.SplashListener. On timeout or load failure, an AdSkipCallback
 * takes precedence over that listener. Fields such as splashAd, adCallback and the stats maps are
 * shared across calls, so each new call overwrites them and release clears them.
 */
package com.ralredor.tvlive.utils.adutil.gromore;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.callback.AdSkipCallback;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;

import java.util.Map;

/**
 * GroMore 开屏广告管理器
 */
public class SplashAdManager {
    /**
     * Lazily created singleton; every caller shares the listener, callback and stats state below.
     */
    private static SplashAdManager instance;
    /**
     * When false, a third of the screen width is subtracted from the ad height, leaving room below
     * the ad.
     */
    private boolean fullScreen = false;
    
    private GMSplashAd splashAd;

    // 广告流程回调，用于广告结束、跳过等通知
    private AdCallbacks.SplashListener adCallback = null;

    // 开屏广告位 ID
    private String splashSlotId = "YOUR_SPLASH_AD_UNIT_ID";
    
    // 广告事件监听器
    private AdEventListener listener;

    // 广告加载和展示的埋点数据缓存
    private Map<String, Object> loadStats = null;
    /**
     * Show stats are reported once, on the first onAdShow, and then dropped.
     */
    private Map<String, Object> showStats = null;

    // 广告请求开始时间
    private long splashRequestTime = 0;
    // 广告展示时间（毫秒），用于计算广告观看时长
    private long showTime = 0;
    
    private SplashAdManager() {
    }
    
    /**
     * Uses double-checked creation under the class lock so concurrent first calls produce one
     * instance.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构建广告事件监听
     * 
     * @return 开屏广告监听器
     */
    public GMSplashAdListener createSplashListener() {
        // The listener reads this manager's current fields when each event fires, not the values
        // present when it was created.
        return new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                // 广告展示回调
                if (listener != null) {
                    listener.onAdShow();
                }

                // 记录展示时间戳
                showTime = System.currentTimeMillis();

                // 上报广告展示事件
                if (showStats != null) {
                    AdEventReporter.reportAdShow(showStats);
                    // 上报后清空展示参数缓存，避免重复上报
                    showStats = null;
                }
            }
            
            @Override
            public void onAdClicked() {
                // 上报广告点击事件
                AdEventReporter.reportAdClick(splashSlotId);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDismiss() {
                // 展示完成
                if (adCallback != null) {
                    // A dismissal ends the flow with code 0, followed by finish, a zero tick and
                    // close, in that order.
                    adCallback.onError("ttad 结束", 0);
                    adCallback.onFinish();
                    adCallback.onTick(0);
                    adCallback.onClose();
                }

            }
            
            // A failure to show is reported as a failed ad response, using the load stats and the
            // SDK message.
            @Override
            public void onAdShowFail(AdError adError) {
                // 展示失败时上报获取失败事件
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - splashRequestTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", adError.message);
                    AdEventReporter.reportAdResponse(loadStats);
                }
                if (adCallback != null) {
                    adCallback.onFinish();
                    adCallback.onTick(0);
                    adCallback.onClose();
                }
            }
            
            @Override
            public void onAdSkip() {
                // 跳过广告的回调
                if (listener != null) {
                    listener.onAdSkip();
                }
                // 计算用户观看的时间（从广告展示到跳过的秒数）
                String finalWatchDuration = DeviceInfoUtil.formatFloat((System.currentTimeMillis() - showTime) * 1.0f / 1000.0f);
                
                // 上报广告跳过事件
                AdEventReporter.reportAdSkip(splashSlotId, finalWatchDuration);

                if (adCallback != null) {
                    // A skip is signalled with code -3, unlike the 0 used on dismiss.
                    adCallback.onError("ttad 跳过", -3);
                    adCallback.onFinish();
                    adCallback.onTick(0);
                    adCallback.onClose();
                }
            }
        };
    }
    
    /**
     * 显示开屏广告
     * @param container 广告容器
     * @param callback 广告事件回调
     * @param adSkipCallback 加载超时或失败时的回调
     * @return 是否成功启动广告加载
     */
    public boolean showSplashAd(FrameLayout container, AdCallbacks.SplashListener callback, AdSkipCallback adSkipCallback) {
        // Returns false without touching any state when there is no container or its Activity is
        // finishing.
        if(container == null) {
            return false;
        }
        // The container's context must be an Activity; the cast throws otherwise.
        Activity activity = (Activity) container.getContext();
        if(activity == null || activity.isFinishing()) {
            return false;
        }

        if (listener != null) {
            listener.onAdRequest();
        }

        // Replaces any callback from an earlier call, so later events from an older ad reach the
        // new caller.
        adCallback = callback;
        
        // 广告显示区域
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        int screenHeight = DisplayUtil.getScreenHeight(activity);
        // 开屏容器实际高度
        int containerHeight = screenHeight - (fullScreen ? 0 : screenWidth / 3);
        
        // 初始化埋点数据
        loadStats = AdEventReporter.buildRequestParams(splashSlotId);
        showStats = AdEventReporter.buildShowParams(splashSlotId);

        // 记录广告请求时间
        splashRequestTime = System.currentTimeMillis();

        // A new ad object is created per call; release destroys only the latest one.
        splashAd = new GMSplashAd(activity, splashSlotId);

        // 注册开屏广告监听
        splashAd.setAdSplashListener(createSplashListener());
        
        PangleNetworkRequestInfo pangleInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_CODE_ID");

        
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(screenWidth, containerHeight)
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setSplashShakeButton(false)
                .build();
        
        // 加载广告
        splashAd.loadAd(adSlot, pangleInfo, new GMSplashAdLoadCallback() {
            // On timeout, the failure is reported and then either the skip callback or the flow
            // callback is told, never both.
            @Override
            public void onAdLoadTimeout() {
                // 加载超时
                LogUtil.log("SplashAdLoadFlow", "load groMore splash timeout");
                if (listener != null) {
                    listener.onAdError("time out");
                }
                // 更新广告获取参数并上报失败
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - splashRequestTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", "请求广告超时");
                    AdEventReporter.reportAdResponse(loadStats);
                }
                // 优先通知调用方，否则结束广告流程
                if (adSkipCallback != null) {
                    adSkipCallback.onSkip(false);
                }
                else if(adCallback != null) {
                    adCallback.onFinish();
                    adCallback.onTick(0);
                    adCallback.onClose();
                }
            }
            
            // Load failure reports the error, notifies the event listener, and then ends the flow
            // through the same skip-or-finish choice as a timeout.
            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                // 广告加载失败回调
                if (adError != null) {
                    LogUtil.log("SplashAdLoadFlow", "load groMore splash fail, code:" + adError.code + ", msg:" + adError.message);
                }
                // 上报广告获取失败事件
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - splashRequestTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", adError.message);
                    AdEventReporter.reportAdResponse(loadStats);
                }
                if (listener != null) {
                    listener.onAdError(adError.message);
                }
                // 优先通知调用方，否则结束广告流程
                if (adSkipCallback != null) {
                    adSkipCallback.onSkip(false);
                }
                else if(adCallback != null) {
                    adCallback.onFinish();
                    adCallback.onTick(0);
                    adCallback.onClose();
                }
                recycleAd(splashAd);
            }
            
            // The success report carries only adGetTime, with no status or reason; the ad is then
            // shown in the container.
            @Override
            public void onSplashAdLoadSuccess() {
                // 广告加载成功回调
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }

                // 上报广告获取成功事件
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - splashRequestTime);
                    AdEventReporter.reportAdResponse(loadStats);
                }
                
                // 广告加载成功，显示广告
                try {
                    if (splashAd != null) {
                        splashAd.showAd(container);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adCallback != null) {
                        adCallback.onFinish();
                        adCallback.onTick(0);
                        adCallback.onClose();
                    }
                }

                recycleAd(splashAd);
                
                // 读取加载到的广告信息
                if (listener instanceof AdActionListener) {
                    try {
                        for (AdLoadInfo adLoadInfo : splashAd.getAdLoadInfoList()) {
                            adLoadInfo.getAdnName();
                            adLoadInfo.getAdType();
                            adLoadInfo.getCustomAdnName();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        });
        
        // True means loading has started, not that an ad was shown; results arrive through the
        // callbacks.
        return true;
    }
    
    /**
     * 释放广告资源
     */
    public void release() {
        // Destroys the current ad and drops the callback and both stats maps; callbacks arriving
        // after this find null fields and skip reporting.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        adCallback = null;
        // 清理埋点数据
        if (loadStats != null) {
            loadStats.clear();
            loadStats = null;
        }
        if (showStats != null) {
            showStats.clear();
            showStats = null;
        }
    }

    /**
     * 回收广告（当前无回收逻辑）
     */
    private void recycleAd(GMSplashAd flSplashAd) {
    }
    
    /**
     * 设置事件监听器
     * @param listener 监听器实例
     */
    public void setListener(AdEventListener listener) {
        // The event listener is kept across calls until replaced, unlike adCallback, which each
        // showSplashAd call sets.
        this.listener = listener;
    }
    
    /**
     * 设置是否全屏显示
     * @param fullScreen true表示全屏显示，false表示非全屏显示
     */
    public void setFullScreen(boolean fullScreen) {
        // Takes effect on the next showSplashAd call, when the container height is computed.
        this.fullScreen = fullScreen;
    }
}
