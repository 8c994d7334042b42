/*
 * Requests one TT ad SDK feed ad for codeId and builds its view from layout_main_feed_ad inside
 * the given container, with an image layout or a video layout depending on the ad's image mode.
 * Callers set codeId, width and height, then call loadAd. loadAd reports the request and builds
 * statMap and clickStatMap. Its load callback reports the response, attaches a render listener and
 * calls render(), and the render-success callback chooses showVideoAd or showImageAd. Results are
 * told to other components through sticky BannerNextEvent posts: a failure or a dislike asks for
 * the ad to be removed, and a finished video asks for the next item.
 */
package com.ralredor.tvlive.utils.adutil.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Feed信息流广告封装类
 */
public class FeedAdView {
    /**
     * An empty or null value makes loadAd return without doing anything. The request and the
     * get-report use AdUtil.sanitize(codeId), while both stat maps are built from the raw value.
     */
    private String codeId;
    // 自定义的广告容器
    private final FrameLayout container;
    // 广告宽高
    private int width;
    private int height;
    // 上下文对象
    private final Context context;
    // 统计参数
    private Map<String, Object> statMap = null;
    /**
     * Despite its name this map feeds reportAdShow; onAdShow sends it once and then nulls it.
     */
    private Map<String, Object> clickStatMap = null;
    private long loadStartTime = 0;

    public FeedAdView(@NonNull Context context, @NonNull FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * 处理不喜欢的逻辑
     * @param dislikeView 不喜欢按钮
     * @param ad 广告
     */
    private void bindDislike(View dislikeView, TTFeedAd ad) {
        // Dislike handling works only for an Activity that is not finishing; otherwise the dislike
        // view gets no click listener at all.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity)context;
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is looked up here, a callback is attached, and the click listener below opens
        // the dialog held in this variable.
        final TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            ad.getDislikeDialog(activity).setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 移除广告
                    BannerNextEvent event = new BannerNextEvent();
                    event.setNext(false);
                    event.setRemoveAd(true);
                    EventBus.getDefault().postSticky(event);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * 清空
     */
    private void clearContainer() {
        // Empties the container if it has children, then asks listeners to remove the ad; the SDK
        // error, empty-result and missing-manager paths of loadAd all use it.
        if (null != container) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
        }
        postBannerNext(false);
    }

    /**
     * 创建广告点击监听
     */
    private TTNativeAd.AdInteractionListener createInteractionListener() {
        // Both kinds of click send the same click report and a MainFeedAdClickEvent. A show report
        // is sent only on the first onAdShow after each loadAd.
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
                // 添加广告点击事件
                EventBus.getDefault().post(new MainFeedAdClickEvent());
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
                // 添加广告点击事件
                EventBus.getDefault().post(new MainFeedAdClickEvent());
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // 展示统计
                if (null != clickStatMap) {
                    AdEventReporter.reportAdShow(clickStatMap);
                    clickStatMap = null;
                }
            }
        };
    }

    /**
     * 广告展示结束
     * @param isPlayNext true表示继续播放下一个
     */
    private void postBannerNext(boolean isPlayNext) {
        // next and removeAd are always opposite: true gives next=true with removeAd=false, and
        // false gives next=false with removeAd=true. Posting it sticky lets subscribers that
        // register later still receive the latest event.
        BannerNextEvent event = new BannerNextEvent();
        event.setNext(isPlayNext);
        event.setRemoveAd(!isPlayNext);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 展示图片广告
     * @param ad 广告对象
     */
    private void showImageAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        // Whatever the container held is replaced by a freshly inflated layout that fills it.
        container.removeAllViews();
        View root = View.inflate(context, R.layout.layout_main_feed_ad, null);
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<View> clickViewList = new ArrayList<>();
        // 封面点击
        AppCompatImageView cover = root.findViewById(R.id.image_cover);
        cover.setVisibility(View.VISIBLE);
        clickViewList.add(cover);
        // Logo
        AppCompatImageView logoView = root.findViewById(R.id.image_logo);
        logoView.setImageBitmap(ad.getAdLogo());
        // 删除按钮
        View dislikeView = root.findViewById(R.id.view_dislike);
        bindDislike(dislikeView, ad);
        List<View> creativeViewList = new ArrayList<>();
        // The image layout registers the whole container as the creative view, whereas showVideoAd
        // registers the inflated root.
        creativeViewList.add(container);
        List<View> clickListener = new ArrayList<>();
        // 下载按钮
        Button downLoadButton = root.findViewById(R.id.button_download);
        clickListener.add(downLoadButton);
        // 注册交互事件
        ad.registerViewForInteraction(container, clickViewList, creativeViewList, clickListener, dislikeView, createInteractionListener());
        // 处理标题
        TextView titleView = root.findViewById(R.id.textview_title);
        titleView.setText(ad.getTitle());
        // Type 4 keeps the layout's button text and gives the SDK the Activity for downloads;
        // types 2 and 3 change the text to "查看详情" and type 5 to "立即拨打"; any other type hides the
        // button.
        switch (ad.getInteractionType()) {
            case 4:// 下载类广告
                if (context instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) context);
                }
                downLoadButton.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                downLoadButton.setVisibility(View.VISIBLE);
                downLoadButton.setText("查看详情");
                break;
            case 5:
                downLoadButton.setVisibility(View.VISIBLE);
                downLoadButton.setText("立即拨打");
                break;
            default:
                downLoadButton.setVisibility(View.GONE);
        }
        // 处理图片展示
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(image.getImageUrl());
                builder.setSize(width, height);
                builder.setCenterCrop(true);
                builder.setCircle(false);
                builder.setPlaceholder(R.drawable.ad_place_holder);
                imageLoader.display(cover, builder.build());
            }
        }
    }

    /**
     * 展示视频广告
     * @param ad 广告对象
     */
    private void showVideoAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        // Of these callbacks only completion does anything: it posts a request to move to the next
        // item.
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                // 视频播放结束
                postBannerNext(true);
            }
        });
        // Uses the same layout as the image path; the video is put into frame_add_video further
        // down.
        container.removeAllViews();
        View root = View.inflate(context, R.layout.layout_main_feed_ad, null);
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<View> clickViewList = new ArrayList<>();
        // 视频播放点击
        final FrameLayout videoContainer = root.findViewById(R.id.frame_add_video);
        clickViewList.add(videoContainer);
        // Logo
        AppCompatImageView logoView = root.findViewById(R.id.image_logo);
        logoView.setImageBitmap(ad.getAdLogo());
        // 删除按钮
        View dislikeView = root.findViewById(R.id.view_dislike);
        bindDislike(dislikeView, ad);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(root);
        List<View> clickListener = new ArrayList<>();
        // 下载按钮
        Button downLoadButton = root.findViewById(R.id.button_download);
        clickListener.add(downLoadButton);
        // 注册交互事件
        ad.registerViewForInteraction(container, clickViewList, creativeViewList, clickListener, dislikeView, createInteractionListener());
        // 处理标题
        TextView titleView = root.findViewById(R.id.textview_title);
        titleView.setText(ad.getTitle());
        switch (ad.getInteractionType()) {
            case 4:// 下载类广告
                if (context instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) context);
                }
                downLoadButton.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                downLoadButton.setVisibility(View.VISIBLE);
                downLoadButton.setText("查看详情");
                break;
            case 5:
                downLoadButton.setVisibility(View.VISIBLE);
                downLoadButton.setText("立即拨打");
                break;
            default:
                downLoadButton.setVisibility(View.GONE);
        }
        // 展示视频视图
        if (videoContainer != null) {
            videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        videoContainer.setLayoutParams(layoutParams);
                        View videoView = ad.getAdView();
                        videoContainer.removeAllViews();
                        videoContainer.addView(videoView);
                    } catch (Exception ignore) {
                        postBannerNext(true);
                    }
                }
            });
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // Missing context, missing container or an empty codeId returns before anything is
        // reported.
        if (context == null || container == null || TextUtils.isEmpty(codeId)) {
            return;
        }
        AdEventReporter.reportAdGet(AdUtil.sanitize(codeId));
        loadStartTime = System.currentTimeMillis();
        statMap = AdEventReporter.buildRequestParams(codeId);
        clickStatMap = AdEventReporter.buildShowParams(codeId);
        // Without an initialized ad manager the request cannot be made, so a failure response is
        // reported and the ad is removed.
        TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
        if (adManager == null) {
            if (statMap != null) {
                // 计算开销时间
                statMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                statMap.put("adGetStatus", "失败");
                statMap.put("adGetFailReason", "穿山甲初始化失败");
                AdEventReporter.reportAdResponse(statMap);
            }
            clearContainer();
            return;
        }
        TTAdNative adNative = adManager.createAdNative(context);
        // 构造广告请求
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUtil.sanitize(codeId)) //广告位id
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        // 请求执行
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // 更新失败原因
                if (statMap != null) {
                    statMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                    statMap.put("adGetStatus", "失败");
                    statMap.put("adGetFailReason", message);
                    AdEventReporter.reportAdResponse(statMap);
                }
                clearContainer();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty result counts as a failure, both in the report and in the
                // removal event.
                if (ads == null || ads.isEmpty()) {
                    // 更新失败原因
                    if (statMap != null) {
                        statMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                        statMap.put("adGetStatus", "失败");
                        statMap.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(statMap);
                    }
                    clearContainer();
                    return;
                }
                // On success only adGetTime is added to the response report; no status field is
                // set.
                if (statMap != null) {
                    // 计算开销时间
                    statMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                    AdEventReporter.reportAdResponse(statMap);
                }
                final TTFeedAd ad = ads.get(0);
                // A finishing Activity is not handed to the SDK for downloads.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        ad.setActivityForDownloadApp(activity);
                    }
                }
                // 图片模式 5 与 15 按视频广告展示
                int renderType = 0;
                if (ad.getImageMode() == 5 || ad.getImageMode() == 15) {
                    renderType = 1;
                }
                // The anonymous listener can only capture a variable that is not reassigned, so
                // renderType is copied into a final local.
                final int finalRenderType = renderType;
                // The views are built only in the render-success callback. The listener is
                // attached before render() is called so that it is in place when rendering reports
                // back.
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isSuccess) {
                        if (finalRenderType == 1) {
                            showVideoAd(ad);
                        } else {
                            showImageAd(ad);
                        }
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        // The value is used unchanged both in the SDK request and as a pixel layout width for the
        // video container.
        this.width = width;
    }

    /**
     * 设置高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置广告位ID
     * @param codeId 广告位ID
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
