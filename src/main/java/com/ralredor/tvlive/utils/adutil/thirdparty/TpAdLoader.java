/*
 * Loads one patch feed ad, either pre-roll or mid-roll, into a host's container, picking a first
 * ad network from configuration and falling back through the others in a fixed ring when a load
 * fails. loadAd2 is the entry point: it reads the switch config for the ad type, checks play time
 * and channel rules, sizes the ad, builds a content frame and an overlay frame inside the host
 * container, and starts one loader. Every loader shares the lazily created render callback and
 * action listener. These add the ad label, schedule image rotation, start the countdown skip
 * button on the first success, and send request errors to onLoadError. hideAd tears the session
 * down: it stops the countdown, detaches listeners, broadcasts the end, destroys loaders and
 * advances nextAction.
 */
package com.ralredor.tvlive.utils.adutil.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.anythink.nativead.api.ATNativeAdView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.AdLoader;
import com.ralredor.tvlive.ad.feed.FeedAdController;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.ad.gdt.GdtFeedAd;
import com.ralredor.tvlive.ad.mediation.NativeFeedAd;
import com.ralredor.tvlive.ad.render.AdRenderListener;
import com.ralredor.tvlive.ad.topon.TopOnFeedAd;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.AdExposeEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.PlayTimeManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.AdSdkManager;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchConfig;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.event_report.AppLogReporter;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.event_report.EventReportHelper;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.model.VideoOption;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds one ad session at a time: loadAd2 resets sizes, frames and countdown state, and hideAd
 * clears them. Countdown ticks are observed on the Android main thread, so view updates from them
 * run there.
 */
public class TpAdLoader {
    private static final String LOG_TAG = "d";
    /**
     * Supplies the activity, the ad container, the current channel entity, the video manager and
     * the orientation flag used below.
     */
    private final AdHost adHost;
    private Activity activity;
    /**
     * Content frame that every network loader renders into; loadAd2 creates a new one for each
     * load and adds it to adContainer.
     */
    private FrameLayout adFrame;
    /**
     * Added after adFrame, so it draws above the ad; it holds only the countdown skip button, and
     * a child count of zero means the button has not been added yet.
     */
    private FrameLayout overlayFrame;
    /**
     * Host container captured in the constructor; it stays GONE until the first successful request
     * makes it visible.
     */
    private FrameLayout adContainer;
    /**
     * Subscription for the one-second countdown; hideAd disposes it so no tick can call hideAd
     * again after teardown.
     */
    private Disposable countdownDisposable;
    /**
     * Every loader created in the current session, in creation order; the last one is the one
     * nextAd advances, and clearAds destroys them all.
     */
    private final List<AdLoader> adLoaders = new ArrayList<>();
    private String adPositionId;
    /**
     * Total countdown length in seconds, from the switch config or the fallback of 30.
     */
    private int closeTime;
    /**
     * -1 before any load and 0 once loadAd2 starts, then closeTime minus the current tick; zero or
     * below means the countdown is not running, which onAdRequestSuccess uses to start it only
     * once.
     */
    private long remainSeconds = -1;
    /**
     * Seconds after which skipping is allowed: skipping becomes possible once remainSeconds <=
     * closeTime - jumpTime, so with closeTime 30 and jumpTime 5 it opens at 25 seconds left.
     */
    private int jumpTime;
    /**
     * Default seconds an image ad stays up before nextAd, used when the network gives no interval
     * of its own.
     */
    private int imageShowTime = 10;
    // 0->fusion; 1->gromore; 2->topon; 3->csj; 4->gdt;
    private int loadType = -1;
    /**
     * Network currently being tried, using the same numbering as loadType; onLoadError advances it
     * around the ring.
     */
    private int loadStep;
    private AdRenderListener renderCallback = null;
    private AdEventListener actionListener = null;
    /**
     * Event payload for reportTpAd; putReport writes nothing while it is null.
     */
    private JSONObject reportData = null;
    /**
     * Gates onLoadError: true while a load chain is active, and set false by sendAdStatus(false)
     * in hideAd.
     */
    private boolean isLoading = false;
    /**
     * "tp" or "ztp"; selects the placement ids and the report labels, and a change of type makes
     * loadAd2 re-read the config.
     */
    private String adType;
    private AdSwitchConfig switchConfig;
    /**
     * loadAd2 sets 1 for "tp" and 2 for "ztp"; hideAd then moves 1 to 0 and 2 to 3, and callers
     * read the result through getNextAction.
     */
    private int nextAction;
    /**
     * Pixel size from getAdSize at load time, passed to every loader and used by applyAdLayout.
     */
    private int adWidth;
    private int adHeight;
    /**
     * Kept so clearAds can destroy the fusion ad, which is not part of adLoaders.
     */
    private FusionAdFeedRenderHelper fusionHelper;

    /**
     * Activity and container are captured once here; later loads use these references, not fresh
     * ones from the host.
     */
    public TpAdLoader(@NonNull AdHost adHost) {
        this.adHost = adHost;
        this.activity = adHost.getContext();
        this.adContainer = adHost.getAdContainerLayout();
    }

    /**
     * Returns false for a null or finishing activity, so portrait sizing and gravity are used in
     * that case.
     */
    private boolean isLandscape(Activity activity) {
        return activity != null && !activity.isFinishing() && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the "tp_out_channels" config as a JSON object keyed by channel id, whose value is a
     * comma-separated list of "start#end" times; it is true when the current time falls inside any
     * range, bounds included. Parse or lookup failures are printed and count as no match. Without
     * a match, a logged-in user gets the VIP tag, and a logged-out user gets true only when the
     * "loginOut_tpAd_showSwitch" switch is "1" and the app was installed within one day.
     */
    private boolean shouldShowAd() {
        String action = CopyWritingManager.getInstance().getActionString("tp_out_channels", false);
        boolean shouldShow = false;
        if (!TextUtils.isEmpty(action) || adHost.getEntity() == null) {
            try {
                SimpleDateFormat format = DateUtil.getTimeFormat();
                JSONObject object = new JSONObject(action);
                if (object.has(adHost.getEntity().getChannelId())) {
                    String dateTime = object.getString(adHost.getEntity().getChannelId());
                    String[] dateTimes = dateTime.split(",");
                    // Formatting and then reparsing the current time keeps only the fields the
                    // shared time format carries, so it compares at the same precision as the
                    // range bounds.
                    Date date = format.parse(format.format(new Date()));
                    long curTime = date.getTime();
                    for (int i = 0; i < dateTimes.length; i++) {
                        String[] times = dateTimes[i].split("#");
                        // Each item must contain a '#'; without one, times[1] throws and the catch
                        // ends the whole check as no match.
                        if (format.parse(times[0]).getTime() <= curTime && curTime <= format.parse(times[1]).getTime()) {
                            shouldShow = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!shouldShow) {
            if (LoginUserManager.getInstance().isLogin()) {
                shouldShow = LoginUserManager.getInstance().isVipUserTag();
            } else {
                JSONObject switchData = CopyWritingManager.getInstance().getActionObject("loginOut_tpAd_showSwitch", false);
                if (switchData != null && TextUtils.equals(switchData.optString("switch", ""), "1")) {
                    shouldShow = DeviceInfoUtil.isInstalledWithinOneDay();
                }
            }
        }
        return shouldShow;
    }

    /**
     * Called through the shared action listener whenever a loader reports a request error; it
     * either starts the next network in the ring or ends the session.
     */
    private void onLoadError() {
        LogUtil.d(LOG_TAG, "--->loadError");
        // After hideAd has cleared isLoading, late error callbacks are ignored so they cannot
        // restart the chain.
        if (!isLoading) {
            return;
        }

        // Steps cycle through 0 to 4 with wraparound. When the step comes back around to loadType,
        // the network tried first, every fallback has been tried and the ad is hidden. For
        // example, loadType 2 moves through 3, 4, 0 and 1, then reaches 2 and stops.
        loadStep = (loadStep + 1) % 5;
        if (loadStep == loadType) {
            LogUtil.d(LOG_TAG, "----------------------->loadError, end show ad!");
            hideAd();
        } else {
            switch (loadStep) {
                case 0:
                    // Step 0 does not reload fusion; recursing advances straight to step 1, so
                    // fusion is only ever tried as the first network. With loadType 3 the order is
                    // 4, then 0 passing to 1, then 2, then back to 3.
                    onLoadError();
                    break;
                case 1:
                    loadTpGromore();
                    break;
                case 2:
                    loadTpTopon();
                    break;
                case 3:
                    // Steps 3 and 4 share loadTpNew, and the flag picks which of its two loaders
                    // is built.
                    loadTpNew(false);
                    break;
                case 4:
                    loadTpNew(true);
                    break;
            }
        }
    }

    /**
     * Needs the adFrame created by loadAd2 and a FragmentActivity behind it, and returns without
     * rendering when AdUtil reports ads closed. When the helper reports a loaded ad, it inflates
     * the feed layout into the frame and shows either the video view or the big image with the
     * logo.
     */
    private void loadTpFusion() {
        ViewGroup container = adFrame;
        if (container == null) {
            return;
        }
        FragmentActivity activity = DeviceInfoUtil.getAppCompatActivity(container.getContext());
        if (activity == null) return;
        if (AdUtil.isAdClosed()) return;

        LogUtil.d(LOG_TAG, "loadTPFusion");
        // Marked loading before the request so that an error from the helper is handled by
        // onLoadError.
        setLoading(true);
        applyAdLayout();
        fusionHelper = new FusionAdFeedRenderHelper(activity, "YOUR_FUSION_PLACEMENT_ID");
        fusionHelper.setSize(adWidth, adHeight);
        // Shares the render callback and action listener with the other networks, so label,
        // countdown and rotation behave the same for fusion ads.
        fusionHelper.setExposureListener(getRenderCallback());
        fusionHelper.setCallback(getActionListener());
        fusionHelper.setListener(new FusionAdFeedRenderHelper.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Inflated without a parent and then attached with MATCH_PARENT params, so the
                // layout fills the sized adFrame.
                View render = LayoutInflater.from(activity).inflate(R.layout.layout_ad_head_feed, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                ViewUtils.addChildWithParams(container, render, params);
                ViewGroup viewGroup = render.findViewById(R.id.fl_video);
                ImageView bigImage = render.findViewById(R.id.iv_big_picture);
                ImageView iconImage = render.findViewById(R.id.iv_icon_uri);
                // 4: video creative
                if (ad.getCreativeType() == 4) {
                    LogUtil.d(LOG_TAG, "视频素材");
                    ViewUtils.showViews(viewGroup);
                    ViewUtils.hideViews(bigImage, iconImage);
                    ad.setNativeVideoListener(new NativeAd.NativeVideoListener() {

                        @Override
                        public void onVideoClicked() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoClicked");
                        }

                        @Override
                        public void onVideoError(int i, int i1, String s) {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoError, type:" + i + ",code:" + i1 + ",msg:" + s);

                            // Video errors go to the shared playError handler, which asks the
                            // newest loader for its next ad.
                            if (getActionListener() != null) {
                                getActionListener().playError();
                            }
                        }

                        @Override
                        public void onVideoLoad() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoLoad");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoComplete");

                            if (getActionListener() != null) {
                                getActionListener().onPlayOver();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoStart");
                            if (getActionListener() != null) {
                                getActionListener().onPlayStart();
                            }
                        }

                        @Override
                        public void onVideoStop() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoStop");

                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoPause");
                        }

                        @Override
                        public void onVideoResume() {
                            LogUtil.d(LOG_TAG, "FusionAdFeedRenderHelper TP | onVideoResume");
                        }
                    });
                    // Autoplays muted both inline and on the detail page, and keeps a cover image
                    // while the video loads.
                    VideoOption option = new VideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(true)
                            .setDetailPageMuted(true).setNeedCoverImage(true)
                            .build();
                    ad.setVideoOption(option);
                    // The video view is sized from a fresh getAdSize call instead of adWidth and
                    // adHeight; these match unless the orientation changed since loadAd2.
                    ViewUtils.addChildWithParams(viewGroup, ad.getVideoView(), new FrameLayout.LayoutParams(getAdSize(activity)[0], getAdSize(activity)[1]));
                } else {
                    LogUtil.d(LOG_TAG, "图片素材" + ad.getImageUrl());
                    ViewUtils.hideViews(viewGroup);
                    ViewUtils.showViews(bigImage, iconImage);
                    // Image creative: the big picture takes the full ad size, and the network logo
                    // is loaded into the icon view below.
                    ViewUtils.setViewSize(bigImage, adWidth, adHeight);
                    ImageLoader2.getInstance().load(bigImage, new ImageOptions.ImageOptionsBuilder().url(ad.getImageUrl()).size(adWidth, adHeight).build());
                    Bitmap adLogo = ad.getAdLogo();
                    if (adLogo != null) {
                        // The logo is drawn at two thirds of its bitmap size with integer
                        // division, so a 60x30 logo becomes 40x20.
                        int imageWidth = adLogo.getWidth() * 2 / 3;
                        int imageHeight = adLogo.getHeight() * 2 / 3;
                        ImageLoader2.getInstance().load(iconImage, new ImageOptions.ImageOptionsBuilder().bitmap(adLogo).size(imageWidth, imageHeight).listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                LogUtil.d(LOG_TAG, "image load failed:" + model);
                                // A failed logo load ends the whole ad session, not just the logo.
                                hideAd();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).build());
                    }
                }
                // Registers the container and rendered view for clicks, and only then makes the
                // container visible.
                ad.registerViewForInteraction(container, render);
                ViewUtils.showViews(container);
            }
        });

        fusionHelper.loadAd(container);
    }

    /**
     * Builds the NativeFeedAd loader with the placement chosen by adType and adds it to adLoaders,
     * which makes it the loader nextAd advances and one clearAds will destroy.
     */
    private void loadTpGromore() {
        LogUtil.d(LOG_TAG, "--->loadTpGromore");
        setLoading(true);
        NativeFeedAd nativeFeedAd = new NativeFeedAd();
        adLoaders.add(nativeFeedAd);
        nativeFeedAd.setPositionId("ztp".equals(adType) ? "YOUR_GROMORE_ZTP_PLACEMENT_ID" : "YOUR_GROMORE_TP_PLACEMENT_ID");
        nativeFeedAd.setAdWidth(adWidth);
        nativeFeedAd.setAdHeight(adHeight);
        nativeFeedAd.setRenderCallback(getRenderCallback());
        nativeFeedAd.setContainer(adFrame);
        nativeFeedAd.setActionListener(getActionListener());
        // The frame's size and gravity are set before loadAd so the loader renders into the final
        // bounds.
        applyAdLayout();
        nativeFeedAd.loadAd(activity);
    }

    // true loads GDT, false loads CSJ
    private void loadTpNew(boolean isSwitched) {
        setLoading(true);
        // Drops any pending report payload, so putReport writes nothing until a new one is
        // created.
        reportData = null;
        if (isSwitched) {
            LogUtil.d(LOG_TAG, "--->loadTpNew 广点通");
            GdtFeedAd tpGdtSplash = new GdtFeedAd();
            adLoaders.add(tpGdtSplash);
            tpGdtSplash.setPositionId("ztp".equals(adType) ? "YOUR_GDT_ZTP_PLACEMENT_ID" : "YOUR_GDT_TP_PLACEMENT_ID");
            tpGdtSplash.setAdWidth(adWidth);
            tpGdtSplash.setAdHeight(adHeight);
            tpGdtSplash.setRenderCallback(getRenderCallback());
            tpGdtSplash.setContainer(adFrame);
            tpGdtSplash.setActionListener(getActionListener());
            applyAdLayout();
            tpGdtSplash.loadAd();
        } else {
            LogUtil.d(LOG_TAG, "--->loadTpNew 穿山甲");
            FeedAdController adController = new FeedAdController();
            adLoaders.add(adController);
            adController.setPositionId("ztp".equals(adType) ? "YOUR_CSJ_ZTP_PLACEMENT_ID" : "YOUR_CSJ_TP_PLACEMENT_ID");
            adController.setAdWidth(adWidth);
            adController.setAdHeight(adHeight);
            adController.setRenderCallback(getRenderCallback());
            adController.setContainer(adFrame);
            adController.setActionListener(getActionListener());
            applyAdLayout();
            adController.loadAd();
        }
    }

    /**
     * Returns without loading when shouldShowAd is true. adShowType 1 or 2 enables loading and 0
     * makes the video manager skip the patch. When AdUtil reports ads closed, it marks the patch
     * skipped, sends and clears the report, and loads nothing. Otherwise 1 leads to
     * loadTpNew(true) and 2 to loadTpNew(false).
     */
    private void loadTpOld(int adShowType) {
        if (shouldShowAd()) return;
        LogUtil.d(LOG_TAG, "loadTpOld");
        boolean bgImgEnabled = adShowType == 1 || adShowType == 2;
        if (adHost.getVideomanager() != null) {
            // The player is told to skip the patch slot exactly when no network is enabled for
            // this ad type.
            adHost.getVideomanager().setTpAdSkipped(!bgImgEnabled);
        }
        if (bgImgEnabled) {
            if (reportData == null) {
                reportData = new JSONObject();
            }

            boolean isAdClosed = AdUtil.isAdClosed();
            putReport("free_ad", isAdClosed ? "有免广告" : "无免广告");
            putReport("free_ad_trigger", isAdClosed ? "触发免广告" : "未触发免广告");
            if (isAdClosed) {
                if (adHost.getVideomanager() != null) {
                    adHost.getVideomanager().setTpAdSkipped(true);
                }
                // Reports the free-ad outcome right away and clears the payload, because no ad
                // will be rendered.
                reportTpAd(true, false);
                return;
            } else {
                putReport("free_ad", "无免广告");
                putReport("free_ad_trigger", "未触发免广告");
            }
            putReport("Background_img_enable", "未启用打底图");

            AdUtil.trackPlaceholder("贴片", adShowType == 1 ? "广点通" : "穿山甲");
            loadTpNew(adShowType == 1);
        }
    }


    /**
     * Same setup as loadTpGromore, except that here the layout is applied before the loader is
     * created.
     */
    private void loadTpTopon() {
        LogUtil.d(LOG_TAG, "--->loadTpTopon");
        setLoading(true);
        applyAdLayout();
        TopOnFeedAd topOnFeedAd = new TopOnFeedAd();
        adLoaders.add(topOnFeedAd);
        topOnFeedAd.setPositionId("ztp".equals(adType) ? "YOUR_TOPON_ZTP_PLACEMENT_ID" : "YOUR_TOPON_TP_PLACEMENT_ID");
        topOnFeedAd.setAdWidth(adWidth);
        topOnFeedAd.setAdHeight(adHeight);
        topOnFeedAd.setRenderCallback(getRenderCallback());
        topOnFeedAd.setContainer(adFrame);
        topOnFeedAd.setActionListener(getActionListener());
        topOnFeedAd.loadAd();
    }

    /**
     * Only the newest loader, the one that last started loading, is asked to show its next ad;
     * with an empty list nothing happens.
     */
    private void nextAd() {
        LogUtil.d(LOG_TAG, "--->nextAd");
        if (adLoaders.size() - 1 >= 0) {
            adLoaders.get(adLoaders.size() - 1).showNextAd();
        }
    }

    /**
     * Also sets isLoading to the same value, so sendAdStatus(false) is what makes onLoadError
     * ignore later errors. The show broadcast carries a "Channel" flag, and the end broadcast
     * carries a "statu" value of "over".
     */
    private void sendAdStatus(boolean isShow) {
        setLoading(isShow);
        Intent intent = new Intent();
        intent.setAction("ACTION_CHECK_TTAD_STATU");
        if (isShow) {
            intent.putExtra("Channel", true);
        } else {
            intent.putExtra("statu", "over");
        }
        Utils.sendBroadcast(intent);
    }

    /**
     * Changes nothing unless the frame's params are FrameLayout.LayoutParams, which holds while
     * adFrame sits in the FrameLayout container. It centres the frame in landscape and pins it to
     * the top in portrait, and a non-positive size falls back to full width and wrapped height.
     */
    private void applyAdLayout() {
        if (adFrame == null) return;
        AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(adFrame.getContext());
        if (activity == null) return;
        ViewGroup.LayoutParams params = adFrame.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            if (isLandscape(activity)) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            } else {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            }
            if (adWidth > 0) {
                params.width = adWidth;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (adHeight > 0) {
                params.height = adHeight;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            adFrame.setLayoutParams(params);
        }
    }

    /**
     * Formats the video_ad_tip string with the countdown text and colours it by offsets counted
     * from the end. The last nine characters are grey, and the last eight are a gold link that
     * opens login or payment. Everything before those eight is a white link that skips the ad once
     * skipping is allowed and otherwise also opens login or payment. The offsets assume the
     * formatted tip is at least nine characters long.
     */
    private void setCountdownText(String text, TextView textView) {
        String tip = textView.getContext().getString(R.string.video_ad_tip, text);
        SpannableString spannableString = new SpannableString(tip);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spannableString.length() - 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openLoginOrPay(widget.getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FFD89B"));
            }
        }, spannableString.length() - 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Laid after the grey span over the same tail, so the last eight characters show gold and
        // only the ninth from the end stays grey.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD89B")), spannableString.length() - 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // With closeTime 30 and jumpTime 5, a tap at 25 seconds left or fewer reports a
                // skip with the remaining seconds and hides the ad.
                if (remainSeconds <= closeTime - jumpTime) {
                    AdEventReporter.reportAdSkip(adPositionId, String.valueOf(remainSeconds));
                    hideAd();
                } else {
                    openLoginOrPay(widget.getContext());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(textView.getContext().getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
            }
        }, 0, spannableString.length() - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white)), 0, spannableString.length() - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses a link movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds the countdown label at the top end of the overlay, 30dp from the top and a third of
     * that from the end. In landscape the end margin also grows by the status bar height and by
     * any amount the parent's width exceeds the display height, which keeps the label clear of bar
     * areas.
     */
    private void addSkipButton(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        int skipTopMargin = DisplayUtil.dpToPx(parent.getContext(), 30);
        int skipEndMargin = skipTopMargin / 3;
        if (adHost.isLandScape()) {
            skipEndMargin += DisplayUtil.getStatusBarHeight(GlobalApplication.getAppInstance());
            int heightWithoutBarArea = DeviceInfoUtil.getDisplayHeight(GlobalApplication.getAppInstance());
            int heightWithBarArea = parent.getWidth();
            if (heightWithBarArea > 0 && heightWithoutBarArea < heightWithBarArea) {
                skipEndMargin += (heightWithBarArea - heightWithoutBarArea);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        params.setMargins(0, skipTopMargin, skipEndMargin, 0);
        textView.setBackgroundResource(R.drawable.bg_ad_countdown);
        textView.setTextColor(parent.getContext().getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        parent.addView(textView, params);

        setCountdownText(closeTime + "S可关闭", textView);
        // intervalRange emits 1 through closeTime, one per second, starting one second after
        // subscribing. With closeTime 30 and jumpTime 5, ticks 1 to 4 give 29 to 26 seconds in the
        // not-yet-closable text, tick 5 gives 25 in the close text, and tick 30 reaches 0 and
        // hides the ad.
        countdownDisposable = Observable.intervalRange(1, closeTime, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    remainSeconds = closeTime - aLong;
                    LogUtil.d(LOG_TAG, "aLong=" + aLong + "," + remainSeconds);
                    setCountdownText(remainSeconds > closeTime - jumpTime ? remainSeconds + "S可关闭" : "关闭(" + remainSeconds + "S)", textView);
                    if (remainSeconds <= 0) {
                        hideAd();
                    }
                });
    }

    /**
     * When the rendered view is a Bitmap, a logo 32dp wide is added at the bottom end, keeping the
     * bitmap's aspect ratio; then a text label is added at the bottom start.
     */
    private void addAdLabel(ViewGroup viewGroup, Object adImage) {
        if (viewGroup == null) return;
        if (adImage instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) adImage;
            int adSize = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 32);
            // Height follows the bitmap ratio: if 32dp is 96px, a 60x20 bitmap gives 96 * 20 / 60
            // = 32px. A bitmap of width zero would divide by zero here.
            int imgHeight = adSize * bitmap.getHeight() / bitmap.getWidth();
            AppCompatImageView imageView = new AppCompatImageView(viewGroup.getContext());
            imageView.setBackgroundResource(R.drawable.ad_gdt_default_feed_icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = adSize;
            params.height = imgHeight;
            params.gravity = Gravity.END | Gravity.BOTTOM;
            // These margins are raw pixels, not dp.
            params.rightMargin = 15;
            params.bottomMargin = 15;
            imageView.setLayoutParams(params);
            viewGroup.addView(imageView, params);
            ImageLoader2.getInstance().load(imageView, new ImageOptions.ImageOptionsBuilder().dontAnimate().bitmap(bitmap).size(adSize, imgHeight).build());
        }

        TextView textView = new TextView(viewGroup.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        viewGroup.addView(textView, params);
        textView.setBackgroundResource(R.drawable.ad_gm_default_logo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.WHITE);
        textView.setText("广告");
        int adLabelMargin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 5);
        // Vertical padding is a fifth of the 5dp margin in pixels; if 5dp is 15px, the padding is
        // 15px across and 3px up and down.
        int adLabelPaddingV = adLabelMargin / 5;
        textView.setPadding(adLabelMargin, adLabelPaddingV, adLabelMargin, adLabelPaddingV);
    }

    /**
     * Writes nothing when there is no payload or the key is empty. An empty value is replaced by a
     * fixed non-empty text so the backend never gets a blank field, and JSON errors are only
     * logged.
     */
    private void putReport(String key, String value) {
        if (reportData != null && !TextUtils.isEmpty(key)) {
            try {
                reportData.put(key, TextUtils.isEmpty(value) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : value);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }

    /**
     * Destroys every loader and the fusion helper, empties the list, and clears and hides adFrame;
     * the adContainer itself is handled by hideAd.
     */
    private void clearAds() {
        for (AdLoader adLoader : adLoaders) {
            adLoader.destroy();
        }
        if (fusionHelper != null) {
            fusionHelper.destroyAd();
        }
        adLoaders.clear();
        if (adFrame != null) {
            adFrame.removeAllViews();
            adFrame.setBackgroundColor(Color.TRANSPARENT);
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a 16:9 width and height in pixels. In landscape the long side is the width unless
     * its 9/16 height would exceed the short side: 2400x1080 gives a fixed height of 1350, which
     * exceeds 1080, so the result is 1920x1080, while 1920x1200 gives 1920x1080 directly. In
     * portrait, a width of 1080 gives 1080x607 after integer division.
     */
    private int[] getAdSize(Activity activity) {
        int widthPixels = UIUtils.getScreenWidth(GlobalApplication.appContext);
        int heightPixels = UIUtils.getScreenHeight(GlobalApplication.appContext);
        if (isLandscape(activity)) {
            int maxSize = Math.max(widthPixels, heightPixels);
            int minSize = Math.min(widthPixels, heightPixels);
            int fixHeight = maxSize * 9 / 16;
            if (minSize < fixHeight) {
                // 以高度为准
                return new int[]{minSize * 16 / 9, minSize};
            }
            return new int[]{maxSize, fixHeight};
        } else {
            return new int[]{widthPixels, widthPixels * 9 / 16};
        }
    }

    /**
     * Created once and reused by every loader in every session. Request errors go to onLoadError,
     * play over and play error go to nextAd, and play start broadcasts the show status.
     */
    private AdEventListener getActionListener() {
        if (actionListener == null) {
            actionListener = new AdEventListener() {
                private String tag = "DsjAdActionListener";

                @Override
                public void onStartRequest() {
                    LogUtil.d(tag, "-----------------------> startRequest");
                }

                @Override
                public void onAdProgressUpdate(long process, long duration) {
                    LogUtil.d("Progress", "-----------------------> onAdProgressUpdate，" + process + "/" + duration);
                }

                @Override
                public void onAdRequestError(String errorMsg) {
                    LogUtil.d(tag, "-----------------------> onAdRequestError：" + errorMsg);
                    onLoadError();
                }

                @Override
                public void onPlayStart() {
                    sendAdStatus(true);
                    LogUtil.d(tag, "-----------------------> playStart");
                    EventBus.getDefault().post(new AdExposeEvent(true));
                }

                @Override
                public void onAdRequestSuccess() {
                    LogUtil.d(tag, "-----------------------> onAdRequestSuc");
                    // Only a success while the countdown is not running shows the container and
                    // adds the skip button, so later ads from the same loader do not restart the
                    // countdown.
                    if (remainSeconds <= 0) {
                        if (adContainer.getVisibility() != View.VISIBLE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        // The child-count check keeps a second success from stacking a second
                        // countdown label.
                        if (overlayFrame.getChildCount() == 0) {
                            addSkipButton(overlayFrame);
                        }
                    }

                }

                @Override
                public void onRequestSelfReward() {
                    LogUtil.d(tag, "-----------------------> requestSelfReward");
                }

                @Override
                public void onPlayOver() {
                    LogUtil.d(tag, "-----------------------> playOver");
                    nextAd();
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(tag, "-----------------------> onAdClick");
                }

                @Override
                public void onAdShow() {
                    LogUtil.d(tag, "-----------------------> onAdShow");
                    EventBus.getDefault().post(new AdExposeEvent(true));
                }

                @Override
                public void onAdSkip() {
                    LogUtil.d(tag, "-----------------------> onAdSkip");
                }

                @Override
                public void loadImage(ImageView imageView, String imageUrl, int width, int height) {
                    LogUtil.d(tag, "-----------------------> loadImg，" + imageUrl);
                    // Images are centre-cropped to the requested size, may come from the memory
                    // cache, and use no placeholder.
                    ImageLoader2.getInstance().load(imageView, new ImageOptions.ImageOptionsBuilder()
                            .url(imageUrl)
                            .size(width, height)
                            .centerCrop(true)
                            .skipMemoryCache(false)
                            .placeholder(0)
                            .build());
                }

                @Override
                public void playError() {
                    LogUtil.d(tag, "-----------------------> playError");
                    nextAd();
                }
            };
        }
        return actionListener;
    }

    /**
     * Created once and shared by all loaders; it is called each time an ad is rendered. It records
     * the position id for reports and skip events, reports the show with the current loadStep, and
     * adds the ad label. For image ads it schedules nextAd after the display interval.
     */
    private AdRenderListener getRenderCallback() {
        if (renderCallback == null) {
            renderCallback = (renderView, container, positionId, source, isImageAd, feedInterval) -> {
                adPositionId = positionId;
                ContentEventReporter.reportPatchShow(adPositionId, loadStep, "ztp".equals(adType) ? "中贴片" : "前贴片");
                addAdLabel(container, renderView);
                int remainTime = (int) (remainSeconds > 0 ? remainSeconds : closeTime);
                // The network's own interval wins when positive; otherwise images use
                // imageShowTime and other ads use the remaining time. The result is then capped by
                // the remaining countdown, so with interval 0, an image ad, imageShowTime 10 and 7
                // seconds left, the next ad comes after 7 seconds.
                int ad_interval = feedInterval > 0 ? feedInterval : isImageAd ? imageShowTime : remainTime;
                ad_interval = Math.min(ad_interval, remainTime);
                LogUtil.d(LOG_TAG, source + ",showImage=" + isImageAd + ",lastCount=" + remainTime + ",time=" + ad_interval + ",maxTime=" + feedInterval);
                if (isImageAd) {
                    HandlerUtils.postDelayed(() -> {
                        // The delayed step only advances while the countdown is still running;
                        // after it reaches 0 or hideAd has run, nothing happens.
                        if (remainSeconds > 0) {
                            LogUtil.d(LOG_TAG, "current ad end,start nextAd");
                            nextAd();
                        }
                    }, ad_interval * 1000L);
                }
            };
        }
        return renderCallback;
    }

    /**
     * Logged-out users get a login broadcast, and logged-in users go to the pay shop with a source
     * label built from adType; the VIP click is reported either way.
     */
    private void openLoginOrPay(Context context) {
        if (!LoginUserManager.getInstance().isLogin()) {
            Intent intentLogin = new Intent();
            intentLogin.setAction("ACTION_GO_FLOOR_AD_LOGIN");
            Utils.sendBroadcast(intentLogin);
        } else {
            IntentHelper.startPayShopWithSource(context, "联盟" + ("ztp".equals(adType) ? "中" : "前") + "贴片广告");
        }
        ContentEventReporter.reportPatchVipClick(adPositionId, loadStep, "ztp".equals(adType) ? "中贴片" : "前贴片");
    }

    /**
     * Ends the session, and it is reached from countdown end, an allowed skip tap, a logo load
     * failure, or onLoadError running out of networks. The countdown is stopped first so no
     * further tick calls back in.
     */
    public void hideAd() {
        LogUtil.d(LOG_TAG, "-----------------------> hideAd");

        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        for (AdLoader loader : adLoaders) {
            // Listeners are detached before the loaders are destroyed, so late callbacks cannot
            // reach onLoadError or nextAd.
            loader.setActionListener(null);
        }
        // This also clears isLoading, which makes any error still in flight a no-op in
        // onLoadError.
        sendAdStatus(false);
        if (activity != null && !activity.isFinishing() && activity instanceof VideoDetailActivity) {
            ((VideoDetailActivity) activity).rePlayFromHideAd();
        }
        clearAds();
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            adContainer.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new AdExposeEvent(false));

        // The two checks run in order: 1 becomes 0 and then fails the second check, 2 becomes 3,
        // and any other value is left unchanged.
        if (nextAction == 1) {
            setNextAction(0);
        }
        if (nextAction == 2) {
            setNextAction(3);
        }
    }

    public boolean isLoadingAd() {
        return isLoading;
    }

    /**
     * Does nothing for a null type or an ad-free user. The config is re-read only when the type
     * changes or none is cached. Mid-roll waits for enough play time, and the channel must pass
     * isChannelAllowed. After that it resets the countdown state, sizes the ad, rebuilds the two
     * frames and starts the first network.
     */
    public void loadAd2(String adType, ChannelEntity channelEntity) {
        if (adType == null || LoginUserManager.getInstance().isAdFreeUser()) return;
        if (!adType.equals(this.adType) || switchConfig == null) {
            this.adType = adType;
            AdSwitchConfig config = AdSwitchUtil.getInstance().getData(adType);
            try {
                jumpTime = config.getJumpTime();
                closeTime = config.getCloseTime();
                imageShowTime = config.getEachPicST();
            } catch (Exception e) {
                jumpTime = 5;
                closeTime = 30;
                imageShowTime = 10;
            }
            switchConfig = config;
        }
        if (switchConfig == null) return;

        // Mid-roll needs the accumulated play time to reach the config's trigger time first.
        if ("ztp".equals(adType) && PlayTimeManager.getInstance().getPlayTime() < switchConfig.getZtTrigTime()) {
            return;
        }

        if (!isChannelAllowed(switchConfig, channelEntity)) {
            LogUtil.d(LOG_TAG, "该频道不展示联盟贴片" + adType + "广告");
            return;
        }
        if ("tp".equals(adType)) {
            setNextAction(1);
        } else if ("ztp".equals(adType)) {
            setNextAction(2);
        }
        LogUtil.d(LOG_TAG, "--->loadAd(" + adType + ")" + closeTime);
        // Zero marks the countdown as not running, so the first onAdRequestSuccess starts it and
        // adds the skip button.
        remainSeconds = 0;
        int[] adSize = getAdSize(activity);
        adWidth = adSize[0];
        adHeight = adSize[1];
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            // Starts white but hidden; onAdRequestSuccess makes it visible once an ad has actually
            // loaded.
            adContainer.setVisibility(View.GONE);

            adFrame = new FrameLayout(activity);
            overlayFrame = new FrameLayout(activity);
            // The order of these two adds puts the overlay, and so the skip button, above the ad
            // content.
            adContainer.addView(adFrame);
            adContainer.addView(overlayFrame);

            // When fusion is enabled it is always the first network, whatever the third-party type
            // says.
            if (AdSdkManager.getInstance().isFusionEnabled()) {
                loadType = 0;
                loadTpFusion();
            } else {
                int thirdType = AdSwitchUtil.getInstance().getThirdType(adType);
                AdUtil.logPlaceholder(thirdType, "贴片");
                LogUtil.d(LOG_TAG, "loadAd thirdType=" + thirdType);
                if (thirdType == 1) { //0：空; 1：topon, 2: gromore
                    // topon
                    loadType = 2;
                    loadTpTopon();
                } else if (thirdType == 2) {
                    // gromore
                    loadType = 1;
                    loadTpGromore();
                } else if (thirdType != 0) {
                    int adShowType = AdSwitchUtil.getInstance().getAdShowType(adType); // 广点通->1, 穿山甲->2, 不开启->0
                    // adShowType 1 maps to step 4 and anything else to step 3, matching which
                    // loader loadTpOld asks loadTpNew to build.
                    loadType = adShowType == 1 ? 4 : 3;
                    loadTpOld(adShowType);
                }
            }

            if (loadType != -1) {
                // loadStep starts at the first network tried, so the ring in onLoadError ends once
                // it comes back around to that network.
                loadStep = loadType;
            }
        }
    }

    public void setNextAction(int nextAction) {
        this.nextAction = nextAction;
    }

    // Resizes the ad views to the current screen orientation.
    public void updateAdSize() {
        // Recomputes the 16:9 size for the current orientation and applies it, with centre or top
        // gravity, to adFrame. It then resizes the first ATNativeAdView or TTNativeAdView child
        // and its media views, and stops at that first match.
        if (activity == null || adFrame == null) return;

        int[] adSize = getAdSize(activity);
        if (adSize.length < 2) return;

        // The cast holds because adFrame was added to the FrameLayout container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adFrame.getLayoutParams();
        params.width = adSize[0];
        params.height = adSize[1];
        if (isLandscape(activity)) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.TOP;
        }
        LogUtil.d(LOG_TAG, adSize[0] + "," + adSize[1] + "，方向=" + isLandscape(activity));
        adFrame.setLayoutParams(params);
        ViewGroup viewGroup = adFrame;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ATNativeAdView) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.width = adSize[0];
                layoutParams.height = adSize[1];
                layoutParams.gravity = Gravity.CENTER;
                // For this view type every child of the native root view gets the new size.
                FrameLayout nativeAdMediaView = childView.findViewById(R.id.dsj_native_ad_root_view);
                for (int childCount = 0; nativeAdMediaView != null && childCount < nativeAdMediaView.getChildCount(); childCount++) {
                    View childAt = nativeAdMediaView.getChildAt(childCount);
                    if (childAt != null) {
                        ViewGroup.LayoutParams layoutParams1 = childAt.getLayoutParams();
                        layoutParams1.width = adSize[0];
                        layoutParams1.height = adSize[1];
                    }
                }
                break;
            } else if (childView instanceof TTNativeAdView) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.width = adSize[0];
                layoutParams.height = adSize[1];
                layoutParams.gravity = Gravity.CENTER;
                // For this view type only the mediaView child is resized.
                View nativeAdMediaView = childView.findViewById(R.id.mediaView);
                if (nativeAdMediaView != null) {
                    ViewGroup.LayoutParams layoutParams1 = nativeAdMediaView.getLayoutParams();
                    layoutParams1.width = adSize[0];
                    layoutParams1.height = adSize[1];
                }
                break;
            }
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Sends the "tp_ad" event with defaults filled in when a payload exists, adding the skip key
     * for a skip click. When asked, it clears the payload even if nothing was sent.
     */
    public void reportTpAd(boolean needClearData, boolean isClickSkip) {
        if (reportData != null) {
            if (isClickSkip) {
                putReport("click_skip_ad", "点击跳过广告");
            }
            EventReportHelper.fillAdDefaults("tp_ad", reportData);
            AppLogReporter.reportEvent("tp_ad", reportData);
        }
        if (needClearData) {
            reportData = null;
        }
    }

    /**
     * Returns false for a null config or channel. Delivery type 1 is an allowlist: the channel
     * passes when its id is in the channel list or its parent id is in the group list, and with
     * both lists empty nothing passes. Delivery type 2 is a blocklist, where a match in either
     * list rejects the channel. Any other type allows every channel.
     */
    public boolean isChannelAllowed(AdSwitchConfig config, ChannelEntity channel) {
        if (config == null || channel == null) return false;

        // 频道投放
        boolean allowChInRange = true;
        if (config.getDeliveryType() == 1) {
            allowChInRange = false;
            // 投放频道
            if (config.getChannels() != null && config.getChannels().length() > 0) {
                // A missing id is checked as an empty string, so the membership test never
                // receives null.
                String channelId = !TextUtils.isEmpty(channel.getChannelId()) ? channel.getChannelId() : "";
                allowChInRange = PlaybackHelper.INSTANCE.containsCsvItem(config.getChannels(), channelId);
            }
            // 投放频道组
            if (config.getChannelGroups() != null && config.getChannelGroups().length() > 0) {
                String groupId = !TextUtils.isEmpty(channel.getParentItemId()) ? channel.getParentItemId() : "";
                // A channel-list match already allows the channel; the group list can only add
                // channels, never remove one.
                allowChInRange = allowChInRange || PlaybackHelper.INSTANCE.containsCsvItem(config.getChannelGroups(), groupId);
            }
            if (!allowChInRange) {
                LogUtil.d(LOG_TAG, channel.getChannelId() + ",不在投放频道/频道组内");
                return false;
            }
        }

        // 频道黑名单
        boolean allowChBeyondRange = true;
        if (config.getDeliveryType() == 2) {
            // 频道黑名单
            if (config.getChannels() != null && config.getChannels().length() > 0) {
                String channelId = !TextUtils.isEmpty(channel.getChannelId()) ? channel.getChannelId() : "";
                allowChBeyondRange = !PlaybackHelper.INSTANCE.containsCsvItem(config.getChannels(), channelId);
            }
            // 频道黑名单组
            if (config.getChannelGroups() != null && config.getChannelGroups().length() > 0) {
                String groupId = !TextUtils.isEmpty(channel.getParentItemId()) ? channel.getParentItemId() : "";
                // A blocked channel stays blocked whatever the group list says; the group list can
                // only block more channels.
                allowChBeyondRange = allowChBeyondRange && !PlaybackHelper.INSTANCE.containsCsvItem(config.getChannelGroups(), groupId);
            }

            if (!allowChBeyondRange) {
                LogUtil.d(LOG_TAG, channel.getChannelId() + ",在黑名单频道/频道组内");
                return false;
            }
        }

        return true;
    }

    /**
     * Read by callers after hideAd to learn which patch phase just ended, using the values set in
     * loadAd2 and advanced in hideAd.
     */
    public int getNextAction() {
        return nextAction;
    }
}
