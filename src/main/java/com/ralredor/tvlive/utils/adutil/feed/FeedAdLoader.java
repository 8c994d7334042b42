/*
 * Loads one unified native ad from the com.qq.e SDK for the configured position, inflates it into
 * the given container and keeps it wired to views, analytics and app events. Callers set the
 * position, width and height, then call loadAd; the load callback either binds the first returned
 * ad through bindAd or clears the container. The analytics maps and start time are created per
 * load and consumed by the response and exposure callbacks, and currentAdData tracks the bound ad
 * so a replacement destroys its predecessor. Banner progress is signalled with sticky
 * BannerNextEvent posts: removal on failure, advance when a video completes.
 */
package com.ralredor.tvlive.utils.adutil.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.entity.event.ShortVideoTouchEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedAdLoader {
    private final Context context;
    private final FrameLayout container;
    /**
     * Serves both as the SDK placement id and as the reporting key; loadAd does nothing while it
     * is empty.
     */
    private String adPosition;

    /**
     * Size applied to the image and media views at bind time; both stay 0 unless the setters run
     * before the ad loads.
     */
    private int width;
    private int height;

    // 埋点数据
    private Map<String, Object> requestParams = null;
    /**
     * Rebuilt on each load and reported at most once, on the first exposure, then nulled so later
     * exposures of the same ad add no report.
     */
    private Map<String, Object> showParams = null;
    /**
     * Taken from System.currentTimeMillis; response callbacks subtract it for adGetTime, so a
     * reply 250 ms after the request records 250.
     */
    private long loadStartTime = 0L;
    /**
     * Ad currently shown in the container; binding a different one destroys it first.
     */
    private NativeUnifiedADData currentAdData = null;

    public FeedAdLoader(@NonNull Context context2, @NonNull FrameLayout container2) {
        context = context2;
        container = container2;
    }

    /**
     * Runs on failed loads: empties the container and posts a banner event with removeAd set.
     */
    private void removeFeedAd() {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        postBannerNext(false);
    }

    /**
     * Autoplay is muted while the detail page plays with sound; user control is off and a cover
     * image and progress bar are requested.
     */
    private VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(2)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setNeedCoverImage(true)
                .setNeedProgressBar(true)
                .setEnableDetailPage(true)
                .setEnableUserControl(false);
        return builder.build();
    }

    private void loadImage(ImageView imageView, String url) {
        ImageLoader2.getInstance().display(imageView, new ImageOptions.ImageOptionsBuilder().setCacheable(false).setUrl(url).build());
    }

    /**
     * Sticky posting keeps the last event for subscribers that register later; next and removeAd
     * are always opposite, so true means advance and false means remove the ad.
     */
    private void postBannerNext(boolean isNext) {
        BannerNextEvent event = new BannerNextEvent();
        event.setNext(isNext);
        event.setRemoveAd(!isNext);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Every bind discards the old view tree and inflates a fresh layout, so views from an earlier
     * ad never carry over.
     */
    private void bindAd(final NativeUnifiedADData adData) {
        if (adData == null || container == null) {
            return;
        }
        if (currentAdData != null && currentAdData != adData) {
            currentAdData.destroy();
        }
        currentAdData = adData;
        container.removeAllViews();
        View adView = View.inflate(context, R.layout.layout_native_ad_qq, null);
        container.addView(adView);

        // 广告类型2为视频广告
        final boolean videoAd = adData.getAdPatternType() == 2;
        // 图标
        loadImage((ImageView) adView.findViewById(R.id.ad_icon), adData.getIconUrl());
        // 图片
        loadImage((ImageView) adView.findViewById(R.id.ad_image), adData.getImgUrl());
        // 标题
        setTextIfPresent((TextView) adView.findViewById(R.id.ad_title), adData.getTitle());
        // 描述
        setTextIfPresent((TextView) adView.findViewById(R.id.ad_desc), adData.getDesc());

        // 视频静音按钮
        AppCompatImageView videoMuteIcon = adView.findViewById(R.id.mute);
        // The tag holds 0 or 1 and the selected state mirrors it. A click reads the old value,
        // flips both, and mutes only when the old value was 1: from 0 a click gives tag 1,
        // selected and sound on; the next click returns to 0 and mutes, matching the muted start
        // set on exposure.
        if (videoAd) {
            ViewUtils.showViews(videoMuteIcon);
            videoMuteIcon.setSelected(false);
            videoMuteIcon.setTag(R.id.tag_mute_state, 0);
            videoMuteIcon.setOnClickListener(v -> {
                Object tag = v.getTag(R.id.tag_mute_state);
                if (tag == null) {
                    return;
                }
                try {
                    int res = Integer.parseInt(tag.toString());
                    if (res == 1) {
                        videoMuteIcon.setTag(R.id.tag_mute_state, 0);
                        videoMuteIcon.setSelected(false);
                    } else {
                        videoMuteIcon.setTag(R.id.tag_mute_state, 1);
                        videoMuteIcon.setSelected(true);
                    }
                    adData.setVideoMute(res == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            ViewUtils.hideViews(videoMuteIcon);
        }

        ImageView adImageView = adView.findViewById(R.id.ad_image);
        if (adImageView != null) {
            // New RelativeLayout params replace the layout's own sizes, so both views take this
            // loader's width and height.
            adImageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
        MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
        if (mediaView != null) {
            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }

        // Exactly one of the image and media views is visible, chosen by whether the ad is a
        // video.
        ViewUtils.showViews(videoAd ? mediaView : adImageView);
        ViewUtils.hideViews(videoAd ? adImageView : mediaView);

        //将可点击的view添加到clickableViews中，其点击行为会触发广告的点击
        List<View> clickableViews = new ArrayList<View>();
        // Only the download button is registered to trigger the ad's click.
        clickableViews.add(adView.findViewById(R.id.download));
        NativeAdContainer nativeAdContainer = adView.findViewById(R.id.container);
        //绑定广告view
        adData.bindAdToView(context, nativeAdContainer, null, clickableViews);
        // Most callbacks only log; start posts a ShortVideoTouchEvent, completion asks the banner
        // to advance, and every pause calls resumeAd on this ad.
        adData.bindMediaView(adView.findViewById(R.id.gdt_media_view), buildVideoOption(), new NativeADMediaListener() {

            @Override
            public void onVideoInit() {
                LogUtil.d("Tag", "onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                LogUtil.d("Tag", "onVideoLoading");
            }

            @Override
            public void onVideoReady() {
                LogUtil.d("Tag", "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                LogUtil.d("Tag", "onVideoLoaded");
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("Tag", "onVideoStart");
                EventBus.getDefault().post(new ShortVideoTouchEvent(0));
            }

            @Override
            public void onVideoPause() {
                LogUtil.d("Tag", "onVideoPause");
                resumeAd(adData);
            }

            @Override
            public void onVideoStop() {
                LogUtil.d("Tag", "onVideoStop");
            }

            @Override
            public void onVideoCompleted() {
                postBannerNext(true);
            }

            @Override
            public void onVideoClicked() {
                EventBus.getDefault().post(new MainFeedAdClickEvent());
                LogUtil.d("Tag", "onVideoClicked");
            }

            @Override
            public void onVideoError(AdError error) {
                LogUtil.d("Tag", "onVideoError");
            }

            @Override
            public void onVideoResume() {
                LogUtil.d("Tag", "onVideoResume");
            }
        });
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                //曝光上报
                if (showParams != null) {
                    AdEventReporter.reportAdShow(showParams);
                    showParams = null;
                }
                try {
                    // Video ads start on exposure and are muted right away, consistent with the
                    // mute button's initial tag of 0.
                    if (videoAd) {
                        adData.startVideo();
                        adData.setVideoMute(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADClicked() {
                // A click is reported by position, click and touch events are posted, then the
                // video is paused.
                AdEventReporter.reportAdClick(adPosition);
                EventBus.getDefault().post(new MainFeedAdClickEvent());
                EventBus.getDefault().post(new ShortVideoTouchEvent(0));
                adData.pauseVideo();
                //广告被点击
            }

            @Override
            public void onADError(AdError error) {
                //广告出错
                LogUtil.d("Tag", error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // Keeps the button label in step with the SDK's download and install status.
                updateDownloadButton((Button) adView.findViewById(R.id.download), adData);
            }
        });
        // Sets the label before any status change arrives, then resume is called on the newly
        // bound ad.
        updateDownloadButton((Button) adView.findViewById(R.id.download), adData);
        adData.resume();
    }

    private void setTextIfPresent(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Non-app ads always show the browse label; for app ads each known status value maps to its
     * own label, the progress status shows the SDK's percentage (progress 37 gives "37%"), and
     * unknown values fall back to the browse label.
     */
    private void updateDownloadButton(Button downloadBtn, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            downloadBtn.setText("浏览");
            return;
        }
        switch (adData.getAppStatus()) {
            case 0:
                downloadBtn.setText("下载");
                break;
            case 1:
                downloadBtn.setText("启动");
                break;
            case 2:
                downloadBtn.setText("更新");
                break;
            case 4:
                downloadBtn.setText(adData.getProgress() + "%");
                break;
            case 8:
                downloadBtn.setText("安装");
                break;
            case 16:
                downloadBtn.setText("下载失败，重新下载");
                break;
            default:
                downloadBtn.setText("浏览");
                break;
        }
    }

    /**
     * Returns silently without a context, container or position. Each call reports the request,
     * resets the timing and analytics maps, and creates a new NativeUnifiedAD that asks for a
     * single ad.
     */
    public void loadAd() {
        if (context == null) {
            return;
        }

        if (container == null) {
            return;
        }

        if (TextUtils.isEmpty(adPosition)) {
            return;
        }

        // The request report uses the sanitized position, while both analytics maps are built from
        // the raw one.
        AdEventReporter.reportAdGet(AdUtil.sanitize(adPosition));

        //广告请求开始时间
        loadStartTime = System.currentTimeMillis();
        requestParams = AdEventReporter.buildRequestParams(adPosition);
        showParams = AdEventReporter.buildShowParams(adPosition);

        NativeUnifiedAD mAdManager = new NativeUnifiedAD(GlobalApplication.getAppContext(), adPosition, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // An empty result is reported as a failure with elapsed time and reason, then the
                // container is cleared exactly as in onNoAD.
                if (ads == null || ads.isEmpty()) {
                    if (requestParams != null) {
                        requestParams.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        requestParams.put("adGetStatus", "失败");
                        requestParams.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(requestParams);
                    }
                    removeFeedAd();
                } else {
                    //请求返回时间
                    if (requestParams != null) {
                        requestParams.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        AdEventReporter.reportAdResponse(requestParams);
                    }
                    // Only the first ad is bound; a success report carries just the elapsed time.
                    bindAd(ads.get(0));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (requestParams != null) {
                    requestParams.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    requestParams.put("adGetStatus", "失败");
                    // The SDK's error message becomes the reported failure reason.
                    requestParams.put("adGetFailReason", error.getErrorMsg());
                    AdEventReporter.reportAdResponse(requestParams);
                }
                removeFeedAd();
            }
        });
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        mAdManager.loadData(1/*adCount*/);
    }

    /**
     * Null is ignored; bindAd's media listener also calls this on every video pause.
     */
    public void resumeAd(final NativeUnifiedADData adData) {
        if (adData != null) {
            adData.resume();
        }

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
