/*
 * Loads one GroMore native feed ad into a caller-supplied FrameLayout and renders it with an image
 * layout. requestAd sizes the image from the screen width, replaces any earlier GMUnifiedNativeAd,
 * and then loads either right away or once the SDK config callback fires. The load callback
 * reports the response through AdEventReporter. On success it inflates a view, registers it with
 * the ad, and swaps it into the container; on failure or an empty result it hides the container.
 * The container, image size and stats map are fields shared between the request and its
 * asynchronous callbacks, so a second request overwrites what a pending callback will read.
 */
package com.ralredor.tvlive.utils.adutil.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GroMore 信息流广告管理器
 */
public class NativeAdManager {
    
    /**
     * The ad instance currently owned by this manager; requestAd destroys the previous one before
     * replacing it, so at most one is held.
     */
    private GMUnifiedNativeAd nativeAd;
    private String adSlotId = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Image width in dp, derived from the screen width in requestAd and reused by loadNativeAd for
     * the slot size and by renderAd for the view size.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Target layout saved by requestAd; the load callbacks show, hide and fill it asynchronously.
     */
    private ViewGroup container;
    /**
     * Set only by requestAdWithStartTime; the load callbacks subtract it from the current time to
     * get the logged load cost.
     */
    private long loadStartTime; // 广告加载开始时间

    /**
     * Response stats built per request; each load callback adds adGetTime and, on failure, a
     * status and reason before reporting it.
     */
    private Map<String, Object> statsMap = null;
    /**
     * Start of the current request, used to compute adGetTime in the response report.
     */
    private long requestStartTime = 0;
    
    /**
     * 请求信息流广告
     */
    public void requestAd(FrameLayout layout) {
        Context context = layout.getContext();
        // 记录请求开始时间
        requestStartTime = System.currentTimeMillis();
        // A fresh stats map replaces the previous request's map, so late callbacks from an older
        // load write into the new one.
        statsMap = AdEventReporter.buildRequestParams(adSlotId);

        AdEventReporter.buildShowParams(adSlotId);

        AdEventReporter.reportAdGet(adSlotId);

        // 计算图片尺寸
        int screenWidthPx = GlobalApplication.getInstance().getScreenWidth();
        // Example: if pxToDp yields 360 dp, imageWidth is 360 - 65 = 295 and imageHeight is 295 *
        // 9 / 16 = 165 after integer division, a 16:9 box.
        int screenWidth = DisplayUtil.pxToDp(GlobalApplication.appContext, screenWidthPx);
        imageWidth = screenWidth - 65;
        imageHeight = imageWidth * 9 / 16;
        container = layout;
        // 创建新的广告实例
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(context, adSlotId);
        // The old ad is destroyed only after the new instance exists, and nativeAd then points to
        // the new one, so loadNativeAd always loads the latest request.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        this.nativeAd = unifiedNativeAd;
        // 检查SDK配置并加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadNativeAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadNativeAd();
                }
            });
        }
    }

    /**
     * 记录加载开始时间后请求广告
     * 
     * @param container 广告容器
     */
    public void requestAdWithStartTime(FrameLayout container) {
        // A null container returns without recording a start time or requesting anything.
        if (container == null) {
            return;
        }

        // 记录广告加载开始时间
        loadStartTime = System.currentTimeMillis();

        requestAd(container);
    }
    
    /**
     * 加载GroMore信息流广告
     */
    private void loadNativeAd() {
        // Builds a slot for one ad at the computed dp image size, with GDT-specific options, then
        // loads it.
        if (nativeAd != null) {
            // 构建广告加载参数
            GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                    .setAdCount(1)
                    .setGMAdSlotGDTOption(buildGdtOption().build())
                    .setImageAdSize(imageWidth, imageHeight)
                    .setAdStyleType(2)
                    .setMuted(false)
                    .build();
            
            // The container is shown before loading and hidden again by every failure path, so it
            // stays visible only when an ad renders.
            ViewUtils.showViews(container);
            nativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                    long costLoadAdTime = System.currentTimeMillis() - loadStartTime;
                    LogUtil.log("ExitAdGroMoreTag", "success, costLoadAdTime=" + costLoadAdTime);
                    
                    // An empty or null list is reported as a failed response with its own reason,
                    // and nothing is rendered.
                    if (ads == null || ads.isEmpty()) {
                        // 更新广告返回时间参数
                        if (statsMap != null) {
                            statsMap.put("adGetTime", System.currentTimeMillis() - requestStartTime);
                            statsMap.put("adGetStatus", "失败");
                            statsMap.put("adGetFailReason", "返回数据为空");
                            AdEventReporter.reportAdResponse(statsMap);
                        }
                        ViewUtils.hideViews(container);
                        return;
                    }

                    // 更新广告返回时间参数
                    if (statsMap != null) {
                        statsMap.put("adGetTime", System.currentTimeMillis() - requestStartTime);
                        AdEventReporter.reportAdResponse(statsMap);
                    }
                    
                    // Rendering needs a live Activity resolved from the container's context; if
                    // there is none, or it is finishing, the container is hidden instead.
                    Activity activity = ActivityTracker.getActivity(container.getContext());
                    if (activity != null && !activity.isFinishing()) {
                        // 获取第一个广告并渲染
                        GMNativeAd ad = ads.get(0);
                        renderAd(activity, container, ad);
                    } else {
                        ViewUtils.hideViews(container);
                    }
                }

                @Override
                public void onAdLoadedFail(@NonNull AdError adError) {
                    // The failure path reports the SDK error message as the reason, hides the
                    // container and shows it to the user in a toast.
                    long costLoadAdTime = System.currentTimeMillis() - loadStartTime;
                    LogUtil.log("ExitAdGroMoreTag", "failure, costLoadAdTime=" + costLoadAdTime);
                    
                    // 上报广告返回事件 - 失败
                    if (statsMap != null) {
                        statsMap.put("adGetTime", System.currentTimeMillis() - requestStartTime);
                        statsMap.put("adGetStatus", "失败");
                        statsMap.put("adGetFailReason", adError.message);
                        AdEventReporter.reportAdResponse(statsMap);
                    }
                    
                    ViewUtils.hideViews(container);
                    ToastUtil.show("退出GroMore广告展示失败: " + adError.message);
                }
            });
            

        }
    }
    
    /**
     * 构建GDT广告选项
     */
    private GMAdSlotGDTOption.Builder buildGdtOption() {
        // GDT's ad logo is placed in a 40 x 13 dp box at the top end corner of the ad view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UIUtils.dip2px(GlobalApplication.getAppInstance(), 40),
                UIUtils.dip2px(GlobalApplication.getAppInstance(), 13),
                Gravity.TOP | Gravity.END);
        
        return new GMAdSlotGDTOption.Builder()
                .setNativeAdLogoParams(layoutParams)
                .setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(0)
                .setGDTMinVideoDuration(0)
                .setAutoPlayPolicy(0)
                .setDownAPPConfirmPolicy(0);
    }
    
    /**
     * 渲染广告
     */
    private void renderAd(final Activity activity, ViewGroup container, GMNativeAd ad) {
        // The view is inflated without attaching, so it can be added with explicit pixel size
        // after the container is cleared.
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_feed_one_image, container, false);
        ImageViewHolder holder = new ImageViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.iv_listitem_image);
        holder.logoLayout = (RelativeLayout) view.findViewById(R.id.native_adlogo_ad_logo);
        
        // 注册广告视图
        registerAdView(view, holder, ad, new GMViewBinder.Builder(R.layout.item_feed_one_image)
                .logoLayoutId(R.id.native_adlogo_ad_logo)
                .build(), activity);
        
        // 加载广告图片
        int right = DisplayUtil.dpToPx(GlobalApplication.appContext, imageWidth);
        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        optionsBuilder.setUrl(ad.getImageUrl());
        optionsBuilder.size(right, DisplayUtil.dpToPx(GlobalApplication.appContext, this.imageHeight));
        ImageLoader2.getInstance().load(holder.imageView, optionsBuilder.build());
        
        // Clearing first means a new ad replaces any view left from an earlier render instead of
        // stacking on it.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(right,
                DisplayUtil.dpToPx(GlobalApplication.appContext, imageHeight)));
    }
    
    /**
     * 注册广告视图
     */
    private void registerAdView(final View view, ViewHolder holder, GMNativeAd ad, GMViewBinder adViewBinder, Activity activity) {
        // 设置广告监听
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdShow() {
                // 广告展示回调
            }

            @Override
            public void onAdClick() {
                // 广告点击回调
            }
        });

        // The root view, the logo layout and the image view are all registered as clickable areas
        // of the ad.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        clickViews.add(holder.logoLayout);

        // renderAd passes an ImageViewHolder, so the image view is added here as well.
        if (holder instanceof ImageViewHolder) {
            clickViews.add(((ImageViewHolder) holder).imageView);
        }

        // No creative views are registered; the list is passed empty.
        List<View> creativeViews = new ArrayList<>();

        // 将view渲染为广告样式
        ad.registerView(activity, (ViewGroup) view, clickViews, creativeViews, adViewBinder);
    }
    
    /**
     * 基础ViewHolder类
     */
    private static class ViewHolder {
        /**
         * Holds the logo container that the view binder is told about by logoLayoutId.
         */
        RelativeLayout logoLayout;
    }
    
    /**
     * 图片ViewHolder类
     */
    private static class ImageViewHolder extends ViewHolder {
        ImageView imageView;
    }
}
