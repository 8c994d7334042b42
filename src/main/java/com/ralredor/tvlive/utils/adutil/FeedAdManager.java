/*
 * Requests unified native feed ads, stores them by the list position where each should appear, and
 * binds one into a layout with video, mute and download-button handling. loadFeedAds first
 * computes positions from a configured interval, then checks the global switch and the ad type,
 * and only then calls loadAds. loadAds fills adMap, which getAd, pause, resume and destroy read
 * afterwards. Request, response, exposure and click events are reported through AdEventReporter,
 * and clicks and video starts are posted on EventBus.
 */
package com.ralredor.tvlive.utils.adutil;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.AdLoadCallback;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.entity.event.ShortVideoTouchEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedAdManager {

    // 存储广告信息
    private Map<Integer, NativeUnifiedADData> adMap = new HashMap<>();

    // 记录当前展示的广告在 adMap 中的 key
    private int currentIndex = -1;

    /**
     * Rebuilt on each loadAds call; the response callbacks add the elapsed time and the failure
     * fields to it before reporting.
     */
    private Map<String, Object> requestStats = null;
    /**
     * A single field shared by every ad in a batch, so only the first exposure after a load is
     * reported.
     */
    private Map<String, Object> exposureStats = null;
    private long requestTime = 0;
    // 广告位ID
    private String adPosId = "YOUR_GDT_POS_ID";

    // 参数未使用
    public FeedAdManager(String name) {
    }

    /**
     * 把数字分割成一个int数组
     */
    private int[] computeAdIndices(int contentSize, int adSize) {
        // Returns null when no ads are wanted, when ads are closed, or when the interval cannot be
        // read. Each returned value is a position in the combined list of content and ads.
        if (adSize <= 0) {
            return null;
        }
        if (AdUtil.isAdClosed()) {
            return null;
        }

        int cutSize = -1;
        try {
            // The interval comes from the "feed_video_interval" key of the "ad_cut" JSON config. A
            // missing or unreadable value leaves cutSize at −1, which returns null below.
            String adCutJson = CopyWritingManager.getInstance().getActionString("ad_cut", false);
            JSONObject jsonObject = new JSONObject(adCutJson);
            cutSize = jsonObject.getInt("feed_video_interval");
        } catch (Exception e) {
            LogUtil.i(e);
        }

        if (cutSize <= 0) return null;

        int start;
        int totalSize;
        // A short list is laid out from position 0. A longer list keeps only the tail left over
        // after complete groups of cutSize + 1 and places ads after that tail.
        if (contentSize <= cutSize) {
            start = 0;
            totalSize = contentSize + adSize;
        } else {
            // Example: contentSize 10 and cutSize 3 give offset 10 % 4 = 2, start 8 and totalSize
            // 4.
            int offset = contentSize % (cutSize + 1);
            start = contentSize - offset;
            totalSize = offset + adSize;
        }

        // Counts whole groups of cutSize. Continuing the example, (4 − 1) / 3 = 1 index.
        int len = (totalSize - (totalSize % cutSize)) / cutSize;
        int[] numArr = new int[len];
        for (int i = 0; i < len; i++) {
            // Puts an ad after every cutSize items. In the example, 8 + 4 − 1 = 11. With
            // contentSize 2, cutSize 3 and adSize 5, the indices are 3 and 7.
            numArr[i] = start + (cutSize + 1) * (i + 1) - 1;
        }
        return numArr;
    }

    /**
     * 实例化 {@link VideoOption}
     *
     * @return {@link VideoOption}
     */
    private VideoOption buildVideoOption() {
        // Video auto-plays muted using the SDK's policy value 2, the detail page plays with sound,
        // and user control of the player is off.
        VideoOption.Builder builder =
                new VideoOption.Builder().setAutoPlayPolicy(2)
                        .setAutoPlayMuted(true).setDetailPageMuted(false).setNeedCoverImage(true)
                        .setNeedProgressBar(true).setEnableDetailPage(true).setEnableUserControl(false);

        return builder.build();
    }

    /**
     * 加载图片
     *
     * @param imageView 目标ImageView
     * @param url       图片地址
     */
    private void loadImage(ImageView imageView, @Nullable String url) {
        // Loads the URL into the view without animation; a null URL is passed through unchanged.
        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setAnimate(false);
        builder.setUrl(url);
        loader.load(imageView, builder.build());

    }

    /**
     * 安全地设置文本
     *
     * @param textView 需要设置文本的TextView
     * @param text     文本内容
     */
    private void setTextSafe(TextView textView, String text) {
        // Skips the call when the layout has no such view.
        if (textView == null) return;

        textView.setText(text);
    }


    /**
     * 更新下载按钮状态
     *
     * @param downloadButton 下载按钮实例
     * @param nad            广告数据模型{@link NativeUnifiedADData}
     */
    private void updateDownloadButton(Button downloadButton, NativeUnifiedADData nad) {
        // Non-app ads, and any app status not listed below, get the browse label. Status 4 shows
        // the download progress as a percentage.
        if (!nad.isAppAd()) {
            downloadButton.setText("浏览");
            return;
        }
        switch (nad.getAppStatus()) {
            case 0:
                downloadButton.setText("下载");
                break;
            case 1:
                downloadButton.setText("启动");
                break;
            case 2:
                downloadButton.setText("更新");
                break;
            case 4:
                // 展示下载进度
                downloadButton.setText(nad.getProgress() + "%");
                break;
            case 8:
                downloadButton.setText("安装");
                break;
            case 16:
                downloadButton.setText("下载失败，重新下载");
                break;
            default:
                downloadButton.setText("浏览");
                break;
        }
    }

    /**
     * 获取 {@link NativeUnifiedADData}
     *
     * @return {@link NativeUnifiedADData}
     */
    public NativeUnifiedADData getAd(int index) {
        // Returns null for a position that has no ad, including after destroyAllAds clears the
        // map.
        if (adMap.containsKey(index)) {
            return adMap.get(index);
        }

        return null;
    }

    /**
     * 绑定视图
     *
     * @param container 承载视图的容器
     * @param data      要展示的 {@link NativeUnifiedADData}
     */
    public void bindAdView(FrameLayout container, NativeUnifiedADData data) {
        if (container == null) return;

        // A null ad hides the container instead of leaving stale content visible.
        if (data == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // 填充广告内容视图
        View contentView = View.inflate(container.getContext(), R.layout.item_main_recommend_feed_ad, null);
        // Each bind inflates a fresh layout and replaces whatever the container held, so rebinding
        // the same container is allowed.
        container.removeAllViews();
        container.addView(contentView);

        ImageView iconView = contentView.findViewById(R.id.iv_icon);
        // 广告应用的图标
        loadImage(iconView, data.getIconUrl());
        // 广告大图
        ImageView posterView = contentView.findViewById(R.id.iv_poster);
        loadImage(posterView, data.getImgUrl());


        setTextSafe(contentView.findViewById(R.id.tv_title), data.getTitle());
        setTextSafe(contentView.findViewById(R.id.tv_description), data.getDesc());

        data.setVideoMute(false);

        final AppCompatImageView muteView = contentView.findViewById(R.id.iv_mute);
        // Sound starts on. A tag of 1 with the view selected means unmuted, matching
        // setVideoMute(false) above.
        muteView.setSelected(true);
        //点静音
        muteView.setTag(R.id.tag_track_login, 1);
        muteView.setOnClickListener(v -> {
            Object tag = v.getTag(R.id.tag_track_login);
            if (tag == null) {
                return;
            }
            try {
                int m = Integer.parseInt(tag.toString());

                // Example: the first click reads 1, flips the tag to 0, clears the selection and
                // calls setVideoMute(true). The next click reverses this.
                if (m == 1) {
                    // 点击为静音
                    muteView.setTag(R.id.tag_track_login, 0);
                    muteView.setSelected(false);
                } else {
                    // 点击为不静音
                    muteView.setTag(R.id.tag_track_login, 1);
                    muteView.setSelected(true);
                }
                //静音接口
                data.setVideoMute(m == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        Button downloadButton = contentView.findViewById(R.id.btn_download);
        List<View> clickableViews = new ArrayList<>();
        // Only the download button is registered as clickable, together with the ad container.
        clickableViews.add(downloadButton);
        // 将广告视图和可点击的视图注册到SDK
        NativeAdContainer nativeContainer = contentView.findViewById(R.id.native_ad_container);
        data.bindAdToView(container.getContext(), nativeContainer, null, clickableViews);

        // The poster image is hidden because video plays in the media view in its place.
        posterView.setVisibility(View.GONE);
        final MediaView mediaView = contentView.findViewById(R.id.gdt_media_view);
        mediaView.setVisibility(View.VISIBLE);
        // 视频播放相关的监听
        data.bindMediaView(mediaView, buildVideoOption(), new NativeADMediaListener() {
            @Override
            public void onVideoClicked() {
                // A click on the video posts the same feed-click event as an ad click.
                EventBus.getDefault().post(new MainFeedAdClickEvent());
                LogUtil.d("Tag", "onVideoClicked");
            }

            @Override
            public void onVideoCompleted() {
                LogUtil.d("Tag", "onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError error) {
                LogUtil.d("Tag", "onVideoError");
            }

            @Override
            public void onVideoInit() {
                LogUtil.d("Tag", "onVideoInit");
            }

            @Override
            public void onVideoLoaded(int i) {
                LogUtil.d("Tag", "onVideoLoaded");
            }

            @Override
            public void onVideoLoading() {
                LogUtil.d("Tag", "onVideoLoading");
            }

            @Override
            public void onVideoPause() {
                LogUtil.d("Tag", "onVideoPause");
            }

            @Override
            public void onVideoReady() {
                LogUtil.d("Tag", "onVideoReady");
            }

            @Override
            public void onVideoResume() {
                LogUtil.d("Tag", "onVideoResume");
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("Tag", "onVideoStart");
                // Every video start posts a ShortVideoTouchEvent with 0, as an ad click also does.
                EventBus.getDefault().post(new ShortVideoTouchEvent(0));
            }

            @Override
            public void onVideoStop() {
                LogUtil.d("Tag", "onVideoStop");
            }
        });
        // 设置广告事件监听器
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                // Clicks are reported on every occurrence, unlike exposure. The video is then
                // paused.
                AdEventReporter.reportAdClick(adPosId);
                // 广告被点击的回调
                EventBus.getDefault().post(new MainFeedAdClickEvent());
                EventBus.getDefault().post(new ShortVideoTouchEvent(0));
                // 暂停视频播放状态
                data.pauseVideo();
            }

            @Override
            public void onADError(AdError error) {
                // 广告发生错误的回调
                LogUtil.d("Tag", error.getErrorMsg());
            }

            @Override
            public void onADExposed() {
                // 广告曝光时的回调
                if (exposureStats != null) {
                    AdEventReporter.reportAdShow(exposureStats);
                    exposureStats = null;
                }
            }

            @Override
            public void onADStatusChanged() {
                // 广告下载类型的状态发生变化的回调
                updateDownloadButton(downloadButton, data);
            }
        });

        // Sets the initial button label; onADStatusChanged refreshes it later.
        updateDownloadButton(downloadButton, data);
        // 开始播放
        data.resume();
    }

    /**
     * 暂停当前正在展示的广告
     *
     * @param resetIndex 是否重置当前索引
     */
    public void pauseCurrentAd(boolean resetIndex) {
        // Acts only if an ad is stored under currentIndex. A value of true resets the index to −1
        // after pausing.
        if (adMap == null || !adMap.containsKey(currentIndex)) return;

        pauseAd(adMap.get(currentIndex));
        if (resetIndex) {
            currentIndex = -1;
        }
    }

    /**
     * 暂停广告
     *
     * @param data 需要暂停的广告 {@link NativeUnifiedADData}
     */
    public void pauseAd(@Nullable NativeUnifiedADData data) {
        if (data == null) return;

        data.pauseVideo();
    }

    /**
     * 销毁所有广告视图
     */
    public void destroyAllAds() {
        // Destroys each stored ad and then clears the map, so getAd returns null for every
        // position afterwards.
        if (adMap == null || adMap.isEmpty()) return;
        Set<Integer> keySet = adMap.keySet();
        for (int index : keySet) {
            destroyAd(adMap.get(index));
        }
        // 清除缓存
        adMap.clear();
    }

    /**
     * 销毁广告
     *
     * @param data 需要销毁的广告 {@link NativeUnifiedADData}
     */
    public void destroyAd(@Nullable NativeUnifiedADData data) {
        if (data == null) return;

        data.destroy();
    }

    /**
     * 加载信息流广告
     *
     * @param callback 加载结果回调
     * @param adIndex  广告插入的位置，其长度为需要获取的广告个数
     */
    public void loadAds(AdLoadCallback callback, int[] adIndex) {
        // Requests one ad per index. A null or empty array answers onAdLoaded(null) at once,
        // without reporting anything.
        if (adIndex == null || adIndex.length == 0) {
            if (callback != null) {
                callback.onAdLoaded(null);
            }
            return;
        }
        AdEventReporter.reportAdGet(adPosId);
        //上报广告数据
        requestTime = System.currentTimeMillis();
        requestStats = AdEventReporter.buildRequestParams(adPosId);
        exposureStats = AdEventReporter.buildShowParams(adPosId);

        // 1.初始化 NativeUnifiedAD
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(
                GlobalApplication.getAppInstance(), adPosId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        if (ads == null || ads.isEmpty()) {
                            if (requestStats != null) {
                                requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                                requestStats.put("adGetStatus", "失败");
                                requestStats.put("adGetFailReason", "返回数据为空");
                                AdEventReporter.reportAdResponse(requestStats);
                            }
                        } else {
                            if (requestStats != null){
                                requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                                AdEventReporter.reportAdResponse(requestStats);
                            }
                            // Extra ads or extra indices are ignored. Example: 3 ads for 2 indices
                            // stores only the first two, at adIndex[0] and adIndex[1].
                            int adCount = Math.min(ads.size(), adIndex.length);
                            for (int i = 0; i < adCount; i++) {
                                adMap.put(adIndex[i], ads.get(i));
                            }
                        }
                        // The callback receives the list as returned, even when it is null or
                        // empty, so callers must check it.
                        if (callback != null) {
                            callback.onAdLoaded(ads);
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (requestStats != null) {
                            requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                            requestStats.put("adGetStatus", "失败");
                            requestStats.put("adGetFailReason", error.getErrorMsg());
                            AdEventReporter.reportAdResponse(requestStats);
                        }
                        if (callback != null) {
                            callback.onAdError(error);
                        }
                    }
                });

        // 2.加载广告
        nativeUnifiedAD.loadData(adIndex.length);
    }

    /**
     * 根据内容数量计算广告位置并加载广告
     */
    public void loadFeedAds(AdLoadCallback callback, int contentSize, int adSize) {
        // Each gate, in order, answers onAdLoaded(null) and stops: no positions, the global ad
        // switch off, or an ad show type other than 1 for this slot.
        int[] adIndex = computeAdIndices(contentSize, adSize);
        if (adIndex == null || adIndex.length == 0) {
            if (callback != null) {
                callback.onAdLoaded(null);
            }
            return;
        }
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            if (callback != null) {
                callback.onAdLoaded(null);
            }
            return;
        }
        int adType = AdSwitchUtil.getInstance().getAdShowType("ysxxl-sydsp");
        if (adType != 1) {
            if (callback != null) {
                callback.onAdLoaded(null);
            }
            return;
        }
        loadAds(callback, adIndex);
    }

    /**
     * 恢复广告
     *
     * @param data 需要恢复的广告 {@link NativeUnifiedADData}
     */
    public void resumeAd(@Nullable NativeUnifiedADData data) {
        // Resuming a null ad does nothing, the same as pauseAd and destroyAd.
        if (data == null) return;

        data.resume();
    }
}
