/*
 * Requests one TT feed ad and binds its description, source, first image and logo into a
 * ConstraintLayout card. It reports request, response, show and click events, by the new or old
 * scheme chosen in loadAd. The constructor finds the views and loadAd runs the request. Its
 * callbacks end in either bindAd or showFallback. On any failure the card is cleared and, when a
 * remote switch is on, the parent FrameLayout is handed to a FeedAdLoader with the same channel
 * and response report.
 */
package com.ralredor.tvlive.utils.adutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 原生广告（信息流）
 */
public class FeedAdCard {

    private Context context;

    private ConstraintLayout adContainer;

    /**
     * Found in the constructor and kept hidden; bindAd hides it again when a TT ad binds.
     */
    private FrameLayout fallbackLayout;

    private String adChannel = "";

    /**
     * Read from remote config by readSwitchConfig; it defaults to false, and only when true does
     * showFallback start the second loader.
     */
    private boolean tt2gdtSwitch = false;

    /**
     * Filled by loadAd; loadReport also goes to the fallback loader, and showReport is sent on the
     * first onAdShow, then nulled.
     */
    private Map<String, Object> loadReport = null;

    private Map<String, Object> showReport = null;

    /**
     * Start time of the current request; each response report records the elapsed milliseconds as
     * adGetTime.
     */
    private long loadStartTime = 0;

    // 是否是新埋点逻辑
    private boolean reportEnabled = false;

    /**
     * Any exception is swallowed. If cl_ad_feed is missing, adContainer stays null and loadAd does
     * nothing.
     */
    public FeedAdCard(Context context, View rootView) {
        try {
            this.context = context;
            adContainer = rootView.findViewById(R.id.cl_ad_feed);
            adContainer.setVisibility(View.VISIBLE);
            fallbackLayout = rootView.findViewById(R.id.fl_ad_gdt);
            fallbackLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAd(TTFeedAd ttFeedAd) {
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        fallbackLayout.setVisibility(View.GONE);
        //这个List<View>主要用来监听哪些view可以点击
        List<View> clickViewList = new ArrayList<>();
        // Only the container is passed as clickable, so a tap anywhere on the card counts as an ad
        // click; the creative list is empty.
        clickViewList.add(adContainer);
        //这个List<View>用在sdk中用来添加广告“详情或下载”区域。
        ArrayList<View> creativeViewList = new ArrayList<>();
        //监听
        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // 新：
                if (reportEnabled) {
                    reportAdClick();
                } else {
                    // 老：
                    AdEventReporter.reportAdClick("");
                }
                EventBus.getDefault().post(new MainFeedAdClickEvent());
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                // 新：
                if (reportEnabled) {
                    reportAdClick();
                } else {
                    // 老：
                    AdEventReporter.reportAdClick("");
                }
                EventBus.getDefault().post(new MainFeedAdClickEvent());
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // Nulling the map after the first report means later onAdShow calls for the same
                // ad report nothing.
                if (showReport != null) {
                    AdEventReporter.reportAdShow(showReport);
                    showReport = null;
                }
            }
        });
        //广告的描述信息
        TextView descTv = adContainer.findViewById(R.id.tv_ad_feed_desc);
        if (descTv != null) {
            descTv.setText(ttFeedAd.getDescription());
        }
        //广告的来源信息
        TextView sourceTv = adContainer.findViewById(R.id.tv_ad_feed_source);
        if (sourceTv != null) {
            sourceTv.setText(ttFeedAd.getSource());
        }
        ImageView adImage = adContainer.findViewById(R.id.iv_ad_feed);
        if (adImage != null) {
            String imageURL = "";
            // Only the first image in the list is used, and only if it reports itself valid.
            if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                TTImage image = ttFeedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    imageURL = image.getImageUrl();
                }
            }
            ImageLoader2.getInstance().display(adImage, new ImageOptions.ImageOptionsBuilder().setUrl(imageURL)
                    .setPlaceholder(R.mipmap.default_small_custom_live_logo)
                    .setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6)).build());
        }
        ImageView adLogoIv = adContainer.findViewById(R.id.iv_ad_feed_dislike);
        if (adLogoIv != null) {
            // The SDK's logo bitmap is shown directly, with no placeholder (0).
            ImageLoader2.getInstance().display(adLogoIv, new ImageOptions.ImageOptionsBuilder().setBitmap(ttFeedAd.getAdLogo())
                    .setPlaceholder(0).build());
        }
    }

    private void showFallback() {
        // Posted to the container's queue, so the clean-up runs on the UI thread after the current
        // callback returns.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable, because an earlier fallback may already have
                // nulled the container.
                if (adContainer != null) {
                    // removeAllViews drops the card's own child views, so a later bindAd on this
                    // card finds none of them and skips each bind step.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                    try {
                        ViewParent parent = adContainer.getParent();
                        if (parent instanceof FrameLayout && tt2gdtSwitch) {
                            // Nulling the container makes later loadAd and showFallback calls on
                            // this card no-ops, leaving the parent to the new loader.
                            adContainer = null;
                            FrameLayout parentFrameLayout = (FrameLayout) parent;
                            FeedAdLoader feedAdLoader = new FeedAdLoader();
                            feedAdLoader.setRepeatRequest(true);
                            feedAdLoader.init(context, parentFrameLayout);
                            feedAdLoader.loadAd(adChannel, loadReport, reportEnabled);
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            }
        });
    }

    /**
     * Static, so it reads no card state. It adds only when buildClickParams gives a non-empty map.
     * It adds the name and channel keys, then sends every entry as an ad_click event to TEA only.
     */
    public static void reportAdClick() {
        Map<String, Object> params = AdEventReporter.buildClickParams("");
        if (params != null && !params.isEmpty()) {
            List<ModelParams> events = new ArrayList<>();
            // 主页信息流广告点击事件参数
            params.put("adName", "频道组信息流");
            params.put("adFromChannel", "");
            for (String key : params.keySet()) {
                events.add(new ModelParams(key, params.get(key)));
            }
            TeaUtil.sendEvent("ad_click", events, ReporterRole.TEA_ONLY);
        }
    }

    /**
     * The same two-entry list goes both to TeaUtil and to AdEventReporter.logEvent.
     */
    private void reportRequest() {
        // 埋点 广告请求
        List<ModelParams> events = new ArrayList<>();
        events.add(new ModelParams("adName", ""));
        events.add(new ModelParams("adGetChannel", ""));
        String adId = "";
        TeaUtil.sendEvent(adId, events, ReporterRole.TEA_ONLY);
        String adSlotId = "";
        AdEventReporter.logEvent(adSlotId, events);
    }

    public void loadAd(String channel, boolean isNewReport) {
        // A card whose constructor failed has no container and never loads.
        if (adContainer == null) {
            return;
        }
        // Stored before any step can fail, because showFallback reads reportEnabled and adChannel
        // when it starts the fallback loader.
        this.reportEnabled = isNewReport;
        adChannel = channel;
        readSwitchConfig();
        try {
            String adId = "";
            if (isNewReport) {
                // 新：
                reportRequest();
            } else {
                // 老：
                AdEventReporter.reportAdGet(AdUtil.sanitize(adId));
            }
            // The clock starts after the request report, so adGetTime measures only the SDK call;
            // for example, a start at 1000 and an error at 1350 give 350.
            loadStartTime = System.currentTimeMillis();
            loadReport = AdEventReporter.buildRequestParams(adId);
            showReport = AdEventReporter.buildShowParams(adId);
            if (isNewReport) {
                loadReport.put("adName", "");
                loadReport.put("adResponseChannel", "");
                showReport.put("adName", "");
                showReport.put("adFromChannel", "");
            }

            TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
            // Without an SDK manager, a failed response is reported at once and the card falls
            // back with no request.
            if (ttAdManager == null) {
                if (loadReport != null) {
                    loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadReport.put("adGetStatus", "");
                    loadReport.put("adGetFailReason", "");
                    AdEventReporter.reportAdResponse(loadReport);
                }
                showFallback();
                return;
            }
            TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
            int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
            int imageWidth = screenWidth;
            // The requested size is the full screen width at 16:9; a 1080 px screen asks for 1080
            // by 607, after integer division of 9720 by 16.
            int imageHeight = imageWidth * 9 / 16;
            //step4:创建feed广告请求类型参数AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdUtil.sanitize(adId))
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .setAdCount(1)
                    .build();
            //step5:请求广告
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Records the SDK's error message as the fail reason before falling back.
                    if (loadReport != null) {
                        loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        loadReport.put("adGetStatus", "");
                        loadReport.put("adGetFailReason", message);
                        AdEventReporter.reportAdResponse(loadReport);
                    }
                    showFallback();
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    //feed广告请求成功
                    if (ads == null || ads.isEmpty()) {
                        if (loadReport != null) {
                            loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                            loadReport.put("adGetStatus", "");
                            loadReport.put("adGetFailReason", "返回数据为空");
                            AdEventReporter.reportAdResponse(loadReport);
                        }
                        showFallback();
                        return;
                    }
                    // On success only the elapsed time is added; the status and fail-reason keys
                    // are not set.
                    if (loadReport != null) {
                        loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        AdEventReporter.reportAdResponse(loadReport);
                    }
                    // The slot asks for one ad, so only the first entry is bound.
                    TTFeedAd ttFeedAd = ads.get(0);
                    bindAd(ttFeedAd);
                }
            });
        } catch (Exception e) {
            // Any exception while building the reports or the request ends in the fallback.
            showFallback();
        }
    }

    /**
     * An empty config string leaves tt2gdtSwitch as it was. A missing key or bad JSON is logged
     * and also leaves it unchanged.
     */
    private void readSwitchConfig() {
        CopyWritingManager configManager = CopyWritingManager.getInstance();
        String string = configManager.getActionString("", false);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject json = new JSONObject(string);
                // Only the integer 1 turns the switch on; any other number turns it off.
                tt2gdtSwitch = (1 == json.getInt("switch_feed_tt2gdt"));
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }
}
