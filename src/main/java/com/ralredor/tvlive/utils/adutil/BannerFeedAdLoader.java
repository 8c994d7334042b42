/*
 * Loads one feed ad into a banner container and draws it with its own layout. loadAd first checks
 * the activity, the container and the global ad switch. Codes in a fixed preferred set go to
 * AdExpressLoader, sized 16:9 to the container. Other codes go through TTAdNative.loadFeedAd. That
 * path builds a response log and show params before the request, completes and reports the log in
 * whichever callback ends the request, and hands the first returned ad to renderFeedAd.
 * renderFeedAd registers clicks and fills the image, texts and logo.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerFeedAdLoader {


    /**
     * Goes through AdUtil.sanitize before it is matched or requested, but the click reports and
     * the request and show param builders receive it unchanged.
     */
    private String codeId = "";
    private AdFrameLayout container = null;
    private TTAdNative adNative = null;
    private Activity activity = null;
    /**
     * Requested image size in px, set once in the constructor to the screen width and 9/16 of it;
     * a 1080 px screen gives 1080 * 9 / 16 = 607 with integer division.
     */
    private int[] adSize = new int[2];
    /**
     * True picks ad_banner_tt_feed_item2, false picks ad_banner_tt_feed_item.
     */
    private boolean useSecondLayout = true;
    /**
     * Response log for the current feed request: built in loadAd, then given adGetTime (and status
     * and reason on failure) by the callback that ends the request.
     */
    private Map<String, Object> fetchLog = null;
    /**
     * Show params for the current request; set to null after its one report, so repeated onAdShow
     * calls send nothing until loadAd rebuilds them.
     */
    private Map<String, Object> reportParams = null;
    /**
     * Start of the current request in ms; each callback subtracts it from the current time to get
     * adGetTime.
     */
    private long requestTime = 0;

    public BannerFeedAdLoader(Activity activity, AdFrameLayout container, boolean useSecondLayout) {
        this.activity = activity;
        this.container = container;
        this.useSecondLayout = useSecondLayout;
        adSize[0] = DisplayUtil.getScreenWidth(activity);
        adSize[1] = adSize[0] * 9 / 16;
    }

    /**
     * Returns this so it can be chained before loadAd, which reads codeId.
     */
    public BannerFeedAdLoader setCodeId5(String codeId) {
        this.codeId = codeId;
        return this;
    }

    /**
     * True only when the sanitized code exactly equals one of five fixed codes; a null or empty
     * sanitized code is never preferred.
     */
    private boolean isPreferredCode() {
        String realCode = AdUtil.sanitize(codeId);
        if (TextUtils.isEmpty(realCode)) {
            return false;
        }
        return realCode.equals("945022579")
                || realCode.equals("945022575")
                || realCode.equals("945022568")
                || realCode.equals("945022234")
                || realCode.equals("945023642");
    }


    /**
     * Runs on a loaded feed ad: registers clicks, inflates the chosen layout and makes it the
     * container's only child. The image, texts, logo and ad tag are filled only when the ad has at
     * least one image; with no images the inflated layout is left as inflated.
     */
    private void renderFeedAd(TTFeedAd ttFeedAd) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> clickViewList = new ArrayList<>();
        // The container is the only click view and clickViewList stays empty; registration happens
        // before the layout is inflated into that container.
        ttFeedAd.registerViewForInteraction(container, clickViews, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Clearing after the first report limits show reporting to once per request.
                if (reportParams != null) {
                    AdEventReporter.reportAdShow(reportParams);
                    reportParams = null;
                }
            }

        });
        View adView = View.inflate(activity, useSecondLayout ? R.layout.ad_banner_tt_feed_item2 : R.layout.ad_banner_tt_feed_item, null);
        if (adView == null) {
            return;
        }
        // Clearing first keeps one ad view in the container across repeated loads.
        container.removeAllViews();
        container.addView(adView);
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            ImageView imageView = adView.findViewById(R.id.iv_ad_banner_banner_tt_feed);
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid() && imageView != null) {
                // A laid-out view is sized at once; otherwise the work is posted so the width is
                // read after the view's next layout pass.
                if (imageView.getWidth() > 0) {
                    int mWidth = imageView.getWidth();
                    // Height keeps a 1280x720 ratio: a 1000 px wide view gets 1000 * 720 / 1280 =
                    // 562 px.
                    int mHeight = mWidth * 720 / 1280;
                    // The cast requires the image view's parent in the layout to be a
                    // RelativeLayout, or it throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = mHeight;
                    imageView.setLayoutParams(layoutParams);
                    ImageLoader2.getInstance().load(imageView, new ImageOptions.ImageOptionsBuilder().fitCenter().setUrl(image.getImageUrl()).setSize(mWidth, mHeight).build());
                } else {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            int mWidth = imageView.getWidth();
                            int mHeight = mWidth * 720 / 1280;
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.height = mHeight;
                            imageView.setLayoutParams(layoutParams);
                            ImageLoader2.getInstance().load(imageView, new ImageOptions.ImageOptionsBuilder().fitCenter().setUrl(image.getImageUrl()).setSize(mWidth, mHeight).build());
                        }
                    });

                }
            }
            ((TextView) adView.findViewById(R.id.tv_ad_content_banner_tt_feed)).setText(ttFeedAd.getDescription());
            ((TextView) adView.findViewById(R.id.tv_title_banner_tt_feed)).setText(ttFeedAd.getTitle());
            ImageView iv_ad_log = adView.findViewById(R.id.iv_ad_log_banner_tt_feed);
            // The logo view takes the logo bitmap's own pixel size; the cast requires a
            // LinearLayout parent.
            LinearLayout.LayoutParams logoPams = (LinearLayout.LayoutParams) iv_ad_log.getLayoutParams();
            logoPams.width = ttFeedAd.getAdLogo().getWidth();
            logoPams.height = ttFeedAd.getAdLogo().getHeight();
            iv_ad_log.setLayoutParams(logoPams);
            // Both listener methods return false, so Glide continues with its normal target
            // handling on success and failure.
            ImageLoader2.getInstance().load(iv_ad_log, new ImageOptions.ImageOptionsBuilder().setBitmap(ttFeedAd.getAdLogo()).setListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).setSize(logoPams.width, logoPams.height).build());
            // The ad tag is made visible only on this image-bearing path.
            adView.findViewById(R.id.sp_ad_tag_banner_tt_feed).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing when the activity is null or finishing, the container is null, or the global ad
     * switch is off.
     */
    public void loadAd() {
        if (activity == null || activity.isFinishing() || container == null) {
            return;
        }
        if (AdSwitchUtil.getInstance().getGlobalState()) {
            if (isPreferredCode()) {
                AdExpressLoader loader = new AdExpressLoader(activity, container);
                loader.setAdCodeId(AdUtil.sanitize(codeId));
                // Express size is 16:9 in dp; a 720 px container gives 720 x 405 px before pxToDp
                // converts both.
                if (container.getWidth() > 0) {
                    float mWidth = container.getWidth();
                    loader.setExpressSize(DisplayUtil.pxToDp(activity, mWidth), DisplayUtil.pxToDp(activity, mWidth * 9 / 16f));
                } else {
                    // Before layout the container width is estimated as the screen width minus 60
                    // dp.
                    float mWidth = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 60.0f);
                    loader.setExpressSize(DisplayUtil.pxToDp(activity, mWidth), DisplayUtil.pxToDp(activity, mWidth * 9 / 16f));
                }
                loader.loadAd();
            } else {
                // The request is reported and the logs are built before the SDK check, so an SDK
                // init failure still produces a response report.
                AdEventReporter.reportAdGet(AdUtil.sanitize(codeId));
                requestTime = System.currentTimeMillis();
                fetchLog = AdEventReporter.buildRequestParams(codeId);
                reportParams = AdEventReporter.buildShowParams(codeId);
                TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
                // With no ad manager the container is cleared and a failure with a fixed
                // init-failure reason is reported, and no request is made.
                if (ttAdManager == null) {
                    if (container != null && container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    if (fetchLog != null) {
                        fetchLog.put("adGetTime", System.currentTimeMillis() - requestTime);
                        fetchLog.put("adGetStatus", "失败");
                        fetchLog.put("adGetFailReason", "穿山甲初始化失败");
                        AdEventReporter.reportAdResponse(fetchLog);
                    }
                    return;
                }
                adNative = ttAdManager.createAdNative(activity);
                // The image size comes from adSize, deep links are allowed, and the code is
                // sanitized as on the express path.
                AdSlot adSlot = new AdSlot.Builder().setCodeId(AdUtil.sanitize(codeId))
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(adSize[0], adSize[1])
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load error clears any earlier ad and reports failure with the SDK's
                        // message; no retry follows.
                        if (container != null && container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        if (fetchLog != null) {
                            fetchLog.put("adGetTime", System.currentTimeMillis() - requestTime);
                            fetchLog.put("adGetStatus", "失败");
                            fetchLog.put("adGetFailReason", message);
                            AdEventReporter.reportAdResponse(fetchLog);
                        }

                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ad) {
                        // A null or empty list is reported as a failure with a fixed empty-data
                        // reason before the container is cleared.
                        if (ad == null || ad.isEmpty()) {
                            if (fetchLog != null) {
                                fetchLog.put("adGetTime", System.currentTimeMillis() - requestTime);
                                fetchLog.put("adGetStatus", "失败");
                                fetchLog.put("adGetFailReason", "返回数据为空");
                                AdEventReporter.reportAdResponse(fetchLog);
                            }
                            if (container != null && container.getChildCount() > 0) {
                                container.removeAllViews();
                            }
                            return;
                        }
                        // The success report adds only adGetTime; no status or reason key is set
                        // here.
                        if (fetchLog != null) {
                            fetchLog.put("adGetTime", System.currentTimeMillis() - requestTime);
                            AdEventReporter.reportAdResponse(fetchLog);
                        }
                        // Only the first ad is used and the rest are ignored; a null first element
                        // leaves the container as it was.
                        TTFeedAd ttFeedAd = ad.get(0);
                        if (ttFeedAd != null) {
                            renderFeedAd(ttFeedAd);
                        }
                    }
                });
            }
        }
    }

}
