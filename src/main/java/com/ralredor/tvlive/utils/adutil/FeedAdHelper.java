/*
 * Sets up feed, banner and placement ads across several ad SDKs, and inserts ad placeholder items
 * into channel and short-video lists. A remote "ad_cut" JSON string is parsed on the first
 * getFeedAdInterval call and sets the spacing. The insert methods add new placeholder entities
 * (parent or column id "-99", id Integer.MAX_VALUE) to the lists. The show methods then fill the
 * matching containers through each SDK. Short-video insertion holds the incomplete tail of each
 * page in pendingShortVideos, so pages must be passed in order. loadCachedBanner can only render
 * after loadToponAd has created the shared TopOn banner.
 */
package com.ralredor.tvlive.utils.adutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.ad.AdSourceUtil;
import com.ralredor.tvlive.ad.feed.NativeFeedAdView;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.ad.gdt.GdtBannerAd;
import com.ralredor.tvlive.ad.mediation.MediationBannerAd;
import com.ralredor.tvlive.ad.topon.ToponBannerAd;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.callback.AdImageLoader;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 信息流广告辅助类
 * <p>
 * 负责：
 * <ul>
 *   <li>信息流广告配置解析（{@link #loadFeedAdConfig}）</li>
 *   <li>信息流广告插入（频道列表、短视频列表、RecyclerView）</li>
 *   <li>各类型信息流广告展示</li>
 *   <li>推荐广告位</li>
 *   <li>缓存横幅广告复用</li>
 * </ul>
 */
public class FeedAdHelper {

    // 信息流广告开关
    private boolean feedAdEnabled = false;
    // 当前频道是否匹配
    private boolean feedChannelMatched = false;
    // 广告间隔数
    private int feedAdInterval = 5;
    // 穿山甲ID数量
    private int feedTtCount = 0;
    // 广点通ID数量
    private int feedGdtCount = 0;
    // 配置是否已加载
    private boolean configLoaded = false;

    /**
     * Created lazily by getToponBannerAd, which loadToponAd reaches, and reused by
     * loadCachedBanner; while it is null, loadCachedBanner falls back.
     */
    private ToponBannerAd toponBannerAd;
    /**
     * Passed unchanged to FeedAdLoader and FeedAdCard in showPlacementAd; nothing in this class
     * assigns it after construction.
     */
    private boolean adShowPending = false;
    /**
     * Holds the trailing short videos of the previous page that did not fill a whole interval;
     * insertAdsIntoShortVideos puts them in front of the next page so ad spacing continues across
     * pages, then clears and refills it.
     */
    private List<ShortVideo> pendingShortVideos = new ArrayList<>();

    // ══════════════════════════════════════════════════════════
    //  广告事件监听器
    // ══════════════════════════════════════════════════════════

    public static class AdEventListener implements AdActionListener {

        /**
         * Base listener whose only active callback is onAdReport; the show methods subclass it for
         * each ad, and all other callbacks here do nothing.
         */
        @Override
        public void playError() {

        }

        @Override
        public void onReward() {

        }

        @Override
        public void onAdUnavailable() {

        }

        @Override
        public void onAdError(String errorMessage) {

        }

        @Override
        public void onTick(long millisUntilFinished, long value) {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void loadAdImage(ImageView imageView, String url, int width, int height) {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdReport(AdSource adType, String adPotId, String source, String adTitle) {
            // Logs under "AdTrackerTag" and passes the impression to NewsAdReporter, with the
            // AdSource enum turned into its display name by AdSourceUtil.
            LogUtil.debug("AdTrackerTag", "adTitle---> " + adTitle + ", adPotId---> " + adPotId);
            NewsAdReporter.reportAdShow(source, adPotId, adTitle, AdSourceUtil.getSourceName(adType));
        }


        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdSkip() {

        }

        @Override
        public void onAdShow() {

        }
    }

    // ══════════════════════════════════════════════════════════
    //  图片加载桥接
    // ══════════════════════════════════════════════════════════

    /**
     * 创建广告图片加载器，桥接 {@link ImageLoader2} 与各 SDK 广告图片加载回调
     *
     * @return AdImageLoader 实例
     */
    private AdImageLoader createImageCallback() {
        // loadBitmap serves SDKs that hand over a decoded bitmap or a URL; loadUrl serves SDKs
        // that only give a URL and need the standard half-screen card size.
        return new AdImageLoader() {
            @Override
            public void loadBitmap(ImageView imageView, Bitmap bitmap, String url) {
                // A bitmap takes priority over the URL and is shown at its own pixel size with no
                // placeholder; with neither a bitmap nor a non-empty URL the view is left
                // untouched.
                if (bitmap != null) {
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setBitmap(bitmap);
                    builder.setSize(bitmap.getWidth(), bitmap.getHeight());
                    builder.setPlaceholder(0);
                    ImageLoader2.getInstance().display(imageView, builder.build());
                } else if (!TextUtils.isEmpty(url)) {
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setCrossFade(false);
                    builder.setUrl(url);
                    ImageLoader2.getInstance().display(imageView, builder.build());
                }
            }

            @Override
            public void loadUrl(ImageView imageView, String url) {
                // A null view or an empty URL is ignored without any callback.
                if (imageView == null || TextUtils.isEmpty(url)) {
                    return;
                }
                // The card is half the screen minus 20dp wide, at 16:9: on a 1080px screen at
                // density 3 that is 540 - 60 = 480px wide and 480 * 9 / 16 = 270px high.
                int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
                int width = screenWidth / 2 - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20);
                int height = width * 9 / 16;
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(url);
                builder.setPlaceholder(R.drawable.video_default_icon_hd);
                builder.setSize(width, height);
                builder.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6));
                ImageLoader2.getInstance().display(imageView, builder.build());
            }
        };
    }

    // ══════════════════════════════════════════════════════════
    //  TopOn 横幅广告
    // ══════════════════════════════════════════════════════════

    private ToponBannerAd getToponBannerAd() {
        if (toponBannerAd == null) {
            // (screen - 40dp) / 2 matches half the screen minus 20dp up to rounding, so this
            // banner gets the same 480x270 size as the other feed cards on a 1080px, density-3
            // screen.
            int width = (DisplayUtil.getScreenWidth(GlobalApplication.appContext) - DisplayUtil.dpToPx(GlobalApplication.appContext, 40)) / 2;
            toponBannerAd = new ToponBannerAd();
            toponBannerAd.setListener(new AdEventListener());
            toponBannerAd.setPlacementId("b6315f23671aa7");
            toponBannerAd.setWidth(width);
            toponBannerAd.setHeight(width * 9 / 16);
        }
        return toponBannerAd;
    }

    // ══════════════════════════════════════════════════════════
    //  信息流广告配置
    // ══════════════════════════════════════════════════════════

    /**
     * 加载信息流广告配置（仅加载一次）
     */
    private void loadFeedAdConfig() {
        // configLoaded is set before parsing, so the string is read at most once per helper even
        // when parsing throws; fields assigned before an exception keep their values, and the rest
        // keep their defaults.
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        String adCutInfo = CopyWritingManager.getInstance().getActionString("ad_cut", false);
        if (!TextUtils.isEmpty(adCutInfo)) {
            try {
                JSONObject json = new JSONObject(adCutInfo);
                // Each stage gates the next: a switch value other than 1 stops parsing, so
                // feedChannelMatched stays false and getFeedAdInterval returns 0.
                feedAdEnabled = json.getInt("feed_ad_switch") == 1;
                if (!feedAdEnabled) {
                    return;
                }
                String feedAdChannels = json.getString("feed_ad_channel");
                if (!TextUtils.isEmpty(feedAdChannels)) {
                    // Channels are "#"-separated and compared exactly to
                    // GlobalApplication.appChannel; an "all" entry matches any channel, as in
                    // "a#b#all".
                    String[] channelArray = feedAdChannels.split("#");
                    for (String channelId : channelArray) {
                        if (TextUtils.equals(channelId, GlobalApplication.appChannel) || channelId.equals("all")) {
                            feedChannelMatched = true;
                            break;
                        }
                    }
                }
                if (!feedChannelMatched) {
                    return;
                }
                // These keys are read only after the switch and channel checks pass; getInt throws
                // on a missing key, and the catch then leaves the later fields at their defaults.
                feedGdtCount = json.getInt("feed_gdt_count");
                feedTtCount = json.getInt("feed_tt_count");
                feedAdInterval = json.getInt("feed_ad_interval");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ══════════════════════════════════════════════════════════
    //  信息流广告插入
    // ══════════════════════════════════════════════════════════

    /**
     * 按配置在频道列表中插入广告占位项，插入前先移除已有的广告项
     *
     * @param channelEntities 频道列表
     */
    public void insertAdsIntoChannels(List<ChannelEntity> channelEntities) {
        // Nothing is inserted when the list is empty, ads are closed, or the interval is 0 or
        // negative; existing placeholders are then left in place as well.
        if (channelEntities == null || channelEntities.isEmpty()) {
            return;
        }
        if (AdUtil.isAdClosed()) {
            return;
        }
        int adInterval = getFeedAdInterval();
        if (adInterval <= 0) {
            return;
        }
        // Removing earlier ad items first stops repeated calls from stacking ads, and bases the
        // count below on the list without them.
        removeAdChannels(channelEntities);

        // adCount is the number of full intervals: 12 channels with interval 5 give mod 2 and (12
        // - 2) / 5 = 2 ads.
        int mod = channelEntities.size() % adInterval;
        int adCount = (channelEntities.size() - mod) / adInterval + (mod >= adInterval ? 1 : 0);
        for (int i = 0; i < adCount; i++) {
            ChannelEntity adEntity = new ChannelEntity();
            adEntity.setParentItemId("-99");
            adEntity.setChannelId(String.valueOf(Integer.MAX_VALUE));
            // The index counts the ads already inserted, so each ad follows one more full interval
            // of channels: with interval 5 and 12 channels the ads land at 5 and 11, giving five
            // channels, ad, five channels, ad, two channels.
            int insertIndex = (adInterval + 1) * (i + 1) - 1;
            if (insertIndex < channelEntities.size()) {
                channelEntities.add(insertIndex, adEntity);
            } else {
                channelEntities.add(adEntity);
                channelEntities.size();
            }
        }
    }

    /**
     * 按配置在短视频列表中插入广告占位项
     *
     * @param shortVideos 短视频列表
     */
    public void insertAdsIntoShortVideos(List<ShortVideo> shortVideos) {
        // Same guards as insertAdsIntoChannels; returning early also leaves pendingShortVideos
        // untouched for the next call.
        if (shortVideos == null || shortVideos.isEmpty()) {
            return;
        }
        if (AdUtil.isAdClosed()) {
            return;
        }
        int adInterval = getFeedAdInterval();
        if (adInterval <= 0) {
            return;
        }
        int pendingCount = 0;
        // The tail held back from the previous page goes in front, so it counts toward this page's
        // first interval; pendingCount records how many items to strip off again at the end.
        if (!pendingShortVideos.isEmpty()) {
            shortVideos.addAll(0, pendingShortVideos);
            pendingCount = pendingShortVideos.size();
        }
        removeAdVideos(shortVideos);
        // Pending is cleared only after it has been added to the list, and is then refilled from
        // the combined list's tail.
        pendingShortVideos.clear();
        // 不足一个间隔的尾部视频留到下次插入时一并计算
        int mod = shortVideos.size() % adInterval;
        // With interval 5, a first page of 7 videos keeps videos 6 and 7 pending and gets one ad,
        // after video 5.
        if (mod > 0) {
            for (int i = shortVideos.size() - mod; i < shortVideos.size(); i++) {
                pendingShortVideos.add(shortVideos.get(i));
            }
        }
        int adCount = (shortVideos.size() - mod) / adInterval + (mod >= adInterval ? 1 : 0);
        for (int i = 0; i < adCount; i++) {
            ShortVideo adEntity = new ShortVideo();
            adEntity.setColumnId("-99");
            adEntity.setVideoId(String.valueOf(Integer.MAX_VALUE));
            int insertIndex = (adInterval + 1) * (i + 1) - 1;
            if (insertIndex < shortVideos.size()) {
                shortVideos.add(insertIndex, adEntity);
            } else {
                shortVideos.add(adEntity);
                shortVideos.size();
            }
        }
        // On the next page, 4 new videos plus the 2 pending make 6, and one of them becomes
        // pending. The ad goes to index 5, and stripping the 2 leading items leaves n1, n2, n3,
        // ad, n4. The pending items were copied from the earlier list, never removed from it.
        if (pendingCount > 0) {
            shortVideos.subList(0, pendingCount).clear();
        }
    }

    /**
     * 获取信息流广告间隔数
     *
     * @return 间隔数，0 表示不展示
     */
    public int getFeedAdInterval() {
        // Loads the config on first use. A non-zero result means the switch is on, the channel
        // matched and at least one SDK ID count is non-zero; 0 turns off every insertion that
        // relies on this value.
        loadFeedAdConfig();
        return feedAdEnabled && feedChannelMatched && (feedTtCount != 0 || feedGdtCount != 0) ? feedAdInterval : 0;
    }

    // ══════════════════════════════════════════════════════════
    //  信息流广告展示
    // ══════════════════════════════════════════════════════════

    /**
     * 展示信息流广告
     *
     * @param container  广告容器
     * @param adCallback 广告回调
     */
    public void showGdtBanner(FrameLayout container, AdCallback adCallback) {

        // Same half-screen 16:9 size as loadUrl; NativeFeedAdView draws into the container, and
        // only onFallback reaches the caller, while onClose is dropped.
        int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        int width = screenWidth / 2 - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20);
        int height = width * 9 / 16;
        NativeFeedAdView nativeAdView = new NativeFeedAdView(container, new AdEventListener() {
            @Override
            public void onAdReport(AdSource adType, String adPotId, String source, String adTitle) {
                super.onAdReport(adType, adPotId, source, adTitle);
            }
        });
        nativeAdView.setCodeId("947130246");
        nativeAdView.setWidth(width);
        nativeAdView.setHeight(height);

        nativeAdView.loadAd(new AdCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onFallback() {
                if (adCallback != null) {
                    adCallback.onFallback();
                }
            }
        }, createImageCallback());
    }

    /**
     * 展示融合广告信息流
     *
     * @param container  广告容器
     * @param style      样式：1 使用容器内已有的广告视图，其他则加载新的广告视图
     * @param adCallback 广告回调
     */
    public void showFusionFeedAd(final FrameLayout container, final int style, final AdCallback adCallback) {
        // Falls back at once when there is no container, the global ad switch is off, or the
        // container's context gives no AppCompatActivity; each case returns before any load
        // starts.
        if (container == null || !AdSwitchUtil.getInstance().getGlobalState()) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }

        AppCompatActivity appCompatActivity = DeviceInfoUtil.getAppCompatActivity(container.getContext());
        if (appCompatActivity == null) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }

        String mediationId = "31037419";
        FusionAdFeedRenderHelper feedAdRenderHelper = new FusionAdFeedRenderHelper(appCompatActivity, mediationId);
        // attachTemplate gets the caller's callback; onAdLoaded below then fills either the
        // existing views or a newly inflated layout.
        feedAdRenderHelper.attachTemplate(adCallback);
        feedAdRenderHelper.setListener(new FusionAdFeedRenderHelper.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                String title = nativeAd.getTitle();
                String desc = nativeAd.getDesc();
                // container2 is the group passed to registerViewForInteraction: the container
                // itself for style 1, and the inflated layout's R.id.trl otherwise.
                ViewGroup container2 = container;
                View clickableView;
                if (style == 1) {
                    // Style 1 expects the container to already hold R.id.ll_ksad with tvTitle,
                    // tvDesc, imgIcon and imgAdLogo inside; the tip view is hidden, and the block
                    // is shown and becomes the clickable view.
                    clickableView = container.findViewById(R.id.ll_ksad);
                    ViewUtils.showViews(clickableView);
                    ViewUtils.hideViews(container.findViewById(R.id.tv_banner_tip_ad));
                    nativeAd.setNativeStatusChangeListener(new NativeAd.NativeStatusChangeListener() {
                        @Override
                        public void onAdStatusChanged() {
                            // Each status change of this ad posts a MainFeedAdClickEvent on the
                            // default EventBus.
                            EventBus.getDefault().post(new MainFeedAdClickEvent());
                        }
                    });
                    TextView tvTitle = clickableView.findViewById(R.id.tvTitle);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    TextView tvDesc = clickableView.findViewById(R.id.tvDesc);
                    if (tvDesc != null) {
                        tvDesc.setText(desc);
                    }
                    ImageView imgIcon = clickableView.findViewById(R.id.imgIcon);
                    if (imgIcon != null) {
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setUrl(nativeAd.getImageUrl());
                        builder.setPlaceholder(R.drawable.video_default_icon_hd);
                        builder.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6));
                        ImageLoader2.getInstance().display(imgIcon, builder.build());
                    }
                    ImageView imgAdLogo = clickableView.findViewById(R.id.imgAdLogo);
                    Bitmap logo = nativeAd.getAdLogo();
                    // Integer division truncates: a 60x30 logo is shown at 40x20, and a 50x25 one
                    // at 33x16.
                    int logoWidth = logo.getWidth();
                    int logoHeight = logo.getHeight();
                    // 广告标识按原图的 2/3 展示
                    logoWidth = logoWidth * 2 / 3;
                    logoHeight = logoHeight * 2 / 3;
                    ViewUtils.setViewSize(imgAdLogo, logoWidth, logoHeight);
                    if (imgAdLogo != null) {
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setBitmap(nativeAd.getAdLogo());
                        builder.setSize(logoWidth, logoHeight);
                        builder.setPlaceholder(0);
                        ImageLoader2.getInstance().display(imgAdLogo, builder.build());
                    }
                } else {
                    // Here the image size is (screen - 40dp) / 2 at 16:9, the same as the TopOn
                    // banner.
                    int screenWidth = UIUtils.getScreenWidth(GlobalApplication.appContext);
                    int width = (screenWidth - DisplayUtil.dpToPx(GlobalApplication.appContext, 40)) / 2;
                    int height = width * 9 / 16;
                    // 加载新的广告视图
                    View csjAdView = View.inflate(container.getContext(), R.layout.ad_item_news_layout, null);
                    // The layout is added before its views are looked up, so the
                    // container.findViewById calls below reach the views inside it.
                    container.addView(csjAdView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    // R.id.trl becomes the interaction group and R.id.root the clickable view.
                    container2 = csjAdView.findViewById(R.id.trl);
                    clickableView = csjAdView.findViewById(R.id.root);
                    TextView tvTitle = container.findViewById(R.id.text_top_tips);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    TextView tvDesc = container.findViewById(R.id.tv_desc);
                    if (tvDesc != null) {
                        tvDesc.setText(desc);
                    }
                    ImageView imgIcon = container.findViewById(R.id.img_logo);
                    if (imgIcon != null) {
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setUrl(nativeAd.getImageUrl());
                        builder.setPlaceholder(R.drawable.video_default_icon_hd);
                        builder.setSize(width, height);
                        builder.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6));
                        ImageLoader2.getInstance().display(imgIcon, builder.build());
                    }
                    ImageView imgAdLogo = container.findViewById(R.id.iv_logo);
                    Bitmap logo = nativeAd.getAdLogo();
                    int logoWidth = logo.getWidth();
                    int logoHeight = logo.getHeight();
                    // 广告标识按原图的 2/3 展示
                    logoWidth = logoWidth * 2 / 3;
                    logoHeight = logoHeight * 2 / 3;
                    ViewUtils.setViewSize(imgAdLogo, logoWidth, logoHeight);
                    if (imgAdLogo != null) {
                        // Unlike style 1, this path also makes the logo view visible.
                        imgAdLogo.setVisibility(View.VISIBLE);
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setBitmap(nativeAd.getAdLogo());
                        builder.setSize(logoWidth, logoHeight);
                        builder.setPlaceholder(0);
                        ImageLoader2.getInstance().display(imgAdLogo, builder.build());
                    }
                    // Any Throwable from labelling or reporting is dropped, so registration below
                    // still runs; union types other than GDT, CSJ and KS map to AdSource.UNKNOWN.
                    try {
                        TextView tv_ad_mark_text = container.findViewById(R.id.tv_ad_mark_text);
                        NativeAd.UnionType unionType = nativeAd.getUnionType();
                        AdSource adSource = AdSource.UNKNOWN;
                        if (unionType == NativeAd.UnionType.GDT) {
                            adSource = AdSource.GDT;
                        } else if (unionType == NativeAd.UnionType.CSJ) {
                            adSource = AdSource.CSJ;
                        } else if (unionType == NativeAd.UnionType.KS) {
                            adSource = AdSource.KS;
                        }
                        AdSourceUtil.setSourceLabel(tv_ad_mark_text, adSource);
                        // This path reports the show itself under the mediation ID and the "频道信息流"
                        // source, without going through AdEventListener.
                        NewsAdReporter.reportAdShow(AdSourceUtil.getSourceName(adSource), "31037419", "频道信息流", nativeAd.getTitle());
                    } catch (Throwable ignore) {
                    }
                }
                // Both styles register here, after their views are filled.
                nativeAd.registerViewForInteraction(container2, clickableView);
            }
        });
        // The container goes to the helper's load; the listener above runs only when a NativeAd is
        // delivered.
        feedAdRenderHelper.loadAd(container);
    }

    /**
     * 展示横幅广告
     *
     * @param container  广告容器
     * @param adCallback 广告回调
     */
    public void showBannerAd(FrameLayout container, AdCallback adCallback) {
        // Same half-screen 16:9 size; the GDT banner renders into the container, and only
        // onFallback reaches the caller.
        int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        int width = screenWidth / 2 - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20);

        GdtBannerAd gdtBannerAd = new GdtBannerAd(container);

        gdtBannerAd.setListener(new AdEventListener() {
            @Override
            public void onAdReport(AdSource adType, String adPotId, String source, String adTitle) {
                super.onAdReport(adType, adPotId, source, adTitle);
            }
        });
        gdtBannerAd.setCodeId("3082764273291239");
        gdtBannerAd.setWidth(width);
        gdtBannerAd.setHeight(width * 9 / 16);

        gdtBannerAd.loadAd(new AdCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFallback() {
                if (adCallback != null) {
                    adCallback.onFallback();
                }
            }
        }, createImageCallback());
    }

    /**
     * 展示横幅广告
     *
     * @param container  广告容器
     * @param adCallback 广告回调
     */
    public void showToponBanner(FrameLayout container, AdCallback adCallback) {
        // Returns without calling adCallback when the container's activity cannot be found or is
        // finishing.
        Activity activity = ActivityTracker.getActivity(container.getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        int bannerWidth = screenWidth / 2 - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20);

        // Loads through MediationBannerAd into the container, sized as the same half-screen 16:9
        // card.
        MediationBannerAd bannerAd = new MediationBannerAd();
        bannerAd.setCodeId("102149539");
        bannerAd.setWidth(bannerWidth);
        bannerAd.setHeight(bannerWidth * 9 / 16);
        bannerAd.setContainer(container);
        bannerAd.setListener(new AdEventListener() {

            @Override
            public void loadAdImage(ImageView imageView, String imgUrl, int width, int height) {
                // Images the SDK asks for load through ImageLoader2 at the requested size, with
                // 6dp corners.
                super.loadAdImage(imageView, imgUrl, width, height);
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(imgUrl);
                builder.setSize(width, height);
                builder.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6));
                ImageLoader2.getInstance().display(imageView, builder.build());
            }

            @Override
            public void onAdReport(AdSource adType, String adPotId, String source, String adTitle) {
                super.onAdReport(adType, adPotId, source, adTitle);
            }
        });
        bannerAd.load(activity);
    }

    /**
     * 按广告开关配置展示推荐广告位，无配置时隐藏容器
     */
    public void showPlacementAd(FrameLayout container) {
        // A null container or a disabled global switch returns without hiding anything; the
        // container is hidden only when the show type for "ysxxl-pdz" is neither 1 nor 2.
        if (container == null) {
            return;
        }
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            return;
        }
        int adType = AdSwitchUtil.getInstance().getAdShowType("ysxxl-pdz");
        // Type 1 loads through FeedAdLoader and type 2 through FeedAdCard, both keyed by
        // container.toString(); each call builds a new loader.
        if (adType == 1) {
            FeedAdLoader feedAdLoader = new FeedAdLoader();
            feedAdLoader.init(container.getContext(), container);
            feedAdLoader.loadAd(container.toString(), null, adShowPending);
        } else if (adType == 2) {
            FeedAdCard feedAdBottomAd = new FeedAdCard(container.getContext(), container);
            feedAdBottomAd.loadAd(container.toString(), adShowPending);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 复用缓存的横幅广告
     *
     * @param container  广告容器
     * @param adCallback 广告回调
     */
    public void loadCachedBanner(FrameLayout container, AdCallback adCallback) {
        // Renders the banner that loadToponAd created; before that call, or with no container or
        // the global switch off, the caller gets onFallback.
        if (container == null || !AdSwitchUtil.getInstance().getGlobalState()) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        if (toponBannerAd == null) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        toponBannerAd.render(container, adCallback, createImageCallback());
    }

    // ══════════════════════════════════════════════════════════
    //  广告数据刷新
    // ══════════════════════════════════════════════════════════

    /**
     * 根据配置刷新频道列表中的广告项，若有增删则通知 Adapter 刷新
     *
     * @param adapter 持有 {@link ChannelEntity} 的 RecyclerView.Adapter
     * @return true 表示数据发生变化并已通知 Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean refreshAdapterAds(RecyclerView.Adapter adapter, List<ChannelEntity> channelEntities) {
        if (channelEntities == null || channelEntities.isEmpty() || adapter == null) {
            return false;
        }
        int adInterval = getFeedAdInterval();
        // A list shorter than one interval is returned unchanged, even if it already holds ads.
        if (channelEntities.size() < adInterval) {
            // 数据量小于间隔数，不显示广告
            return false;
        }
        // 需要展示广告但列表中没有广告，则添加广告
        boolean isShowAd = !AdUtil.isAdClosed();
        boolean hasAdData = false;
        // item.isAdType() decides what counts as an existing ad.
        for (ChannelEntity item : channelEntities) {
            if (item.isAdType()) {
                hasAdData = true;
                break;
            }
        }
        // The list changes in only two cases: ads are wanted but absent, or present but no longer
        // wanted; a list that already matches returns false without notifying.
        if (isShowAd && !hasAdData) {
            insertAdsIntoChannels(channelEntities);
            adapter.notifyDataSetChanged();
            return true;
        }
        // 无需广告但列表中有广告，则移除广告
        else if (!isShowAd && hasAdData) {
            removeAdChannels(channelEntities);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 从频道列表中移除所有广告占位项
     *
     * @param channelEntities 频道列表
     */
    public void removeAdChannels(List<ChannelEntity> channelEntities) {
        // Items are collected first and removed with removeAll afterwards, so the list is not
        // changed while it is being iterated; null items are skipped, and an exception is printed
        // and swallowed.
        try {
            if (channelEntities == null || channelEntities.isEmpty()) {
                return;
            }
            List<ChannelEntity> adList = new ArrayList<>();
            for (ChannelEntity entity : channelEntities) {
                if (entity != null && entity.isAdType()) {
                    adList.add(entity);
                }
            }
            if (!adList.isEmpty()) {
                channelEntities.removeAll(adList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从短视频列表中移除所有广告占位项
     *
     * @param shortVideos 短视频列表
     */
    public void removeAdVideos(List<ShortVideo> shortVideos) {
        // The same collect-then-remove pass as removeAdChannels, using ShortVideo.isAdType().
        try {
            if (shortVideos == null || shortVideos.isEmpty()) {
                return;
            }
            List<ShortVideo> adList = new ArrayList<>();
            for (ShortVideo video : shortVideos) {
                if (video != null && video.isAdType()) {
                    adList.add(video);
                }
            }
            if (!adList.isEmpty()) {
                shortVideos.removeAll(adList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载 TopOn 横幅广告
     *
     * @param activity   FragmentActivity
     * @param adCallback 广告回调
     */
    public void loadToponAd(FragmentActivity activity, AdCallback adCallback) {
        // Preload is skipped with a fallback when ads are globally off, the task manager's TopOn
        // switch is off, or the fusion SDK is enabled.
        if (!AdSwitchUtil.getInstance().getGlobalState()
                || !GlobalApplication.getInstance().getTaskManager().getSwitchConfig().getToponConfig()
                || AdSdkManager.getInstance().isFusionEnabled()) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        GlobalApplication application = GlobalApplication.getAppInstance();
        // getToponBannerAd creates the instance only once, so this preload fills the same object
        // that loadCachedBanner later renders; each call replaces its listener with a new
        // AdEventListener.
        ToponBannerAd bannerAd = getToponBannerAd(); // 初始化 TopOn 横幅广告实例
        bannerAd.setListener(new AdEventListener());
        bannerAd.preload(application, adCallback);
    }

    public void release() {
    }

}
