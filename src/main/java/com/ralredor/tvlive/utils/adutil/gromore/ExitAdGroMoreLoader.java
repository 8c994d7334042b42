/*
 * Requests one native image ad through the mediation ad SDK, draws it into a caller-supplied
 * container with an inflated layout, and reports the request and its response. loadAd records a
 * log start time and calls requestAd. requestAd starts the reports, swaps in a new
 * GMUnifiedNativeAd after destroying the old one, and runs fetchAd at once if the mediation config
 * is already loaded, or later from a config callback. fetchAd shows the container, builds the slot
 * and loads; its callback either renders the first ad through renderImageAd and registerClickViews
 * or hides the container. Width, height and code id are read at request and render time, so set
 * them before loadAd.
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

public class ExitAdGroMoreLoader {
    /**
     * Image size in dp. It is passed as is to the slot, and converted with DisplayUtil.dpToPx for
     * the image request and the ad view's layout size. Both fields stay 0 until their setters run.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Set only by loadAd and used only in the debug logs; requestTime below is the value used in
     * the reports.
     */
    private long loadStartTime;

    /**
     * Holds the views registerClickViews needs. ImageHolder adds the image, so that one method can
     * handle both shapes through an instanceof check.
     */
    private static class LayoutHolder {
        RelativeLayout logoLayout;
    }

    private static class ImageHolder extends LayoutHolder {
        ImageView imageView;
    }

    private ViewGroup container;
    /**
     * Default code id, replaced by setCodeId. requestAd reads it for both the reports and the
     * GMUnifiedNativeAd.
     */
    private String codeId = "102150702";
    /**
     * Holds only the latest request's ad object; requestAd destroys the previous one before
     * storing the new one.
     */
    private GMUnifiedNativeAd unifiedAd;

    // 统计相关变量
    private Map<String, Object> reportStats = null;
    /**
     * Start of the current request. Response reports store now minus this as adGetTime.
     */
    private long requestTime = 0;


    /**
     * Sets the SDK listener with empty show and click handlers. It registers the root view, the
     * logo layout and, for an ImageHolder, the image view as clickable, with no creative views.
     * adView is cast to ViewGroup, so the layout root must be one.
     */
    private void registerClickViews(final View adView, LayoutHolder holder, GMNativeAd gmNativeAd, GMViewBinder viewBinder, final Activity activity) {
        gmNativeAd.setNativeAdListener(new GMNativeAdListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }
        });

        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        clickViews.add(holder.logoLayout);
        if (holder instanceof ImageHolder) {
            clickViews.add(((ImageHolder) holder).imageView);
        }

        ArrayList<View> creativeView = new ArrayList<>();
        gmNativeAd.registerView(activity, (ViewGroup) adView, clickViews, creativeView, viewBinder);
    }

    /**
     * Returns the builder rather than the built option, so fetchAd calls build() itself. Places
     * the logo at the top end at 40 by 13 dp and passes the video and policy values as fixed
     * settings.
     */
    private GMAdSlotGDTOption.Builder buildSlotOption() {
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(GlobalApplication.getAppInstance(), 40),
                UIUtils.dip2px(GlobalApplication.getAppInstance(), 13), Gravity.END | Gravity.TOP);
        return new GMAdSlotGDTOption.Builder()
                .setNativeAdLogoParams(mLayoutParams)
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
     * Inflates without attaching so the view can later be added with an explicit size. Binds the
     * view binder to the same layout and logo id, registers clicks, and starts the image load at
     * the pixel size. Finally it replaces any earlier child of the container.
     */
    private void renderImageAd(Activity context, ViewGroup container, GMNativeAd gmNativeAd) {
        View adview = LayoutInflater.from(context).inflate(R.layout.inflater_interstitial_gromore_ad_layout, container, false);
        ImageHolder holder = new ImageHolder();
        holder.imageView = adview.findViewById(R.id.iv_listitem_image);
        holder.logoLayout = adview.findViewById(R.id.native_ad_container);

        GMViewBinder.Builder viewBinderBuilder = new GMViewBinder.Builder(R.layout.inflater_interstitial_gromore_ad_layout)
                .logoLayoutId(R.id.native_ad_container);
        GMViewBinder viewBinder = viewBinderBuilder.build();

        registerClickViews(adview, holder, gmNativeAd, viewBinder, context);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        optionsBuilder.setUrl(gmNativeAd.getImageUrl());
        optionsBuilder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, imageWidth), DisplayUtil.dpToPx(GlobalApplication.appContext, imageHeight));
        imageLoader.loadImage(holder.imageView, optionsBuilder.build());
        container.removeAllViews();
        container.addView(adview, new FrameLayout.LayoutParams(DisplayUtil.dpToPx(GlobalApplication.appContext, imageWidth), DisplayUtil.dpToPx(GlobalApplication.appContext, imageHeight)));
    }

    /**
     * Does nothing when no ad object is set. The container is shown before the result is known and
     * hidden again on every failure path.
     */
    private void fetchAd() {
        if (unifiedAd != null) {
            GMAdSlotNative mGMAdSlotNative = new GMAdSlotNative.Builder()
                    .setAdCount(1)
                    .setGMAdSlotGDTOption(buildSlotOption().build())
                    .setImageAdSize(imageWidth, imageHeight)
                    .setAdStyleType(2)
                    .setMuted(false)
                    .build();
            ViewUtils.showViews(container);

            // The result arrives later, so the callbacks read the container, reportStats and
            // requestTime fields as they are then, not as they were when the load began.
            unifiedAd.loadAd(mGMAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull List<GMNativeAd> adList) {
                    LogUtil.debug("ExitAdGroMoreTag", "success, costLoadAdTime=" + (System.currentTimeMillis() - loadStartTime));
                    // An empty list is reported as a failure with a fixed reason and hides the
                    // container, without a toast.
                    if (adList == null || adList.isEmpty()) {

                        // 上报广告返回失败
                        if (reportStats != null) {
                            reportStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                            reportStats.put("adGetStatus", "失败");
                            reportStats.put("adGetFailReason", "返回数据为空");
                            AdEventReporter.reportAdResponse(reportStats);
                        }

                        ViewUtils.hideViews(container);
                        return;
                    }

                    // 上报广告返回成功
                    if (reportStats != null) {
                        reportStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                        AdEventReporter.reportAdResponse(reportStats);
                    }

                    final GMNativeAd gmNativeAd = adList.get(0);
                    // Rendering needs a live Activity. If none is found for the container's
                    // context, or it is finishing, the ad is dropped and the container hidden;
                    // success has already been reported by then.
                    final Activity context = ActivityTracker.getActivity(container.getContext());
                    if (context != null && !context.isFinishing()) {
                        renderImageAd(context, container, gmNativeAd);
                    } else {
                        ViewUtils.hideViews(container);
                    }

                }

                // A failure reports the SDK's message, hides the container and shows the same
                // message in a toast.
                @Override
                public void onAdLoadedFail(@NonNull AdError adError) {
                    LogUtil.debug("ExitAdGroMoreTag", "failure, costLoadAdTime=" + (System.currentTimeMillis() - loadStartTime));

                    // 上报广告返回失败
                    if (reportStats != null) {
                        reportStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                        reportStats.put("adGetStatus", "失败");
                        reportStats.put("adGetFailReason", adError.message);
                        AdEventReporter.reportAdResponse(reportStats);
                    }
                    ViewUtils.hideViews(container);
                    ToastUtil.show("退出GroMore广告展示失败: " + adError.message);
                }
            });
        }
    }

    /**
     * Needs a non-null container, since its context is read first; loadAd checks this. The reports
     * and the new ad object both use the code id current at this call.
     */
    public void requestAd(FrameLayout container) {
        Context context = container.getContext();

        // 上报相关逻辑
        requestTime = System.currentTimeMillis();
        reportStats = AdEventReporter.buildRequestParams(codeId);
        AdEventReporter.buildShowParams(codeId);
        AdEventReporter.reportAdGet(codeId);

        this.container = container;
        // The new ad object is created first and the old one destroyed after, so the field never
        // keeps a destroyed instance once this method finishes.
        GMUnifiedNativeAd unifiedAd = new GMUnifiedNativeAd(context, codeId);
        if (this.unifiedAd != null) {
            this.unifiedAd.destroy();
            this.unifiedAd = null;
        }
        this.unifiedAd = unifiedAd;

        // If the mediation config has not loaded, fetchAd waits for the config callback and then
        // uses whatever unifiedAd holds at that moment.
        if (GMMediationAdSdk.configLoadSuccess()) {
            fetchAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    fetchAd();
                }
            });
        }
    }

    /**
     * Entry point that ignores a null container, stamps the log start time and then delegates to
     * requestAd.
     */
    public void loadAd(final FrameLayout container) {
        if (container == null) {
            return;
        }
        loadStartTime = System.currentTimeMillis();
        requestAd(container);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
