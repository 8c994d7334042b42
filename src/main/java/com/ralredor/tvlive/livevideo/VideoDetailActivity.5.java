package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.FromVipRecord;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.entity.ShowMaterial;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.panel.action.ActionCallback;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;
import com.hpplay.sdk.source.api.IConnectListener;

import e.e.a.a.g;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";
    @BindView(2131297672)
    ConstraintLayout mOperateFrameContentLayout;
    @BindView(2131297671)
    ConstraintLayout mOperateFrameLayout;
    @BindView(2131297278)
    RecyclerView mVideoContentRv;
    @BindView(2131297209)
    LinearLayout mClickTopLayout;
    @BindView(2131296790)
    DSJGifLoadingView mOperateFrameContentLoadingView;
    /**
     * -1 is the starting state, and minimize acts only while it is still -1.
     */
    private int mCastState = -1;
    private VideoDetailPlayer mVideoManager;
    private VideoDetailMoreController mVideoDetailMoreController;
    private g mTanGramEngine;
    private Material mConfigMaterial;
    private FrameLayout mLlRecommendVipOperate;
    private boolean isFromWebPage = false;
    private ProgramNoticeInfo programNoticeInfo;

    private FromVipRecord fromVipRecord;
    private ChannelEntity entity;
    private int tempDy;
    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();
    private TextView mTvOpenVip;
    private boolean isWebShowLoading = false;
    private boolean isUserClickOperateFrame = false;
    private TpAdLoader mTpUtil;




    private void initVipAdViewAndData() {
        this.mLlRecommendVipOperate = findViewById(2131298361);
        this.mTvOpenVip = findViewById(2131299421);
        loadPlayerPageAdData();
        loadPlayerPageVIPDocAdData();
    }

    private void initWebViewAndroid(DsjWebView dsjWebView) {
        if (dsjWebView == null) {
            return;
        }
        dsjWebView.setDsjWebViewClient(new DsjWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url) {
                // The loading view appears on page start only when isWebShowLoading is set. It
                // hides on page finish or at progress 100, whichever comes first.
                if (isWebShowLoading) {
                    ViewUtils.showViews(mOperateFrameContentLoadingView);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.hideViews(mOperateFrameContentLoadingView);
            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    ViewUtils.hideViews(mOperateFrameContentLoadingView);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The result of hanlderRefHeader is returned to the web view client unchanged.
                return hanlderRefHeader(url);
            }

            @Override
            public boolean readWebViewTitle() {
                return false;
            }

            @Override
            public void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {

            }
        });
        // The web interface is bound only when a TrackFix instance exists.
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().bindWebInterface(dsjWebView, mContext);
        }
    }


    private boolean isBelongOrderState(final ProgramNoticeInfo programNoticeInfo) {
        long now = DateUtil.getCurrentServerTime();
        // Notice times are in seconds and server time is in milliseconds, hence the * 1000L. The
        // window includes the start-pre time and excludes the start time, and a null notice gives
        // false. For example, startPreTime 100 and startTime 160 give true for now from 100000 up
        // to 159999.
        return programNoticeInfo != null && (now >= programNoticeInfo.getStartPreTime() * 1000L && now < programNoticeInfo.getStartTime() * 1000L);
    }

    private boolean isPipMode() {
        // The picture-in-picture query exists from Android O. Earlier versions always report
        // false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return isInPictureInPictureMode();
        }
        return false;
    }

    private void loadContent(ChannelEntity channelEntity, ContentEntity contentEntity) {
        LogUtil.debug(TAG, "VideoDetailPageDataManager-->loadChannels--->  start");
        // The data manager is fetched again if the field was set to null.
        if (videoDetailPageDataManager == null) {
            videoDetailPageDataManager = VideoDetailDataManager.getInstance();
        }
        videoDetailPageDataManager.loadVideoDetail(channelEntity, contentEntity, new VideoDetailDataManager.VideoDetailLoadListener() {
            @Override
            public void onSuccess(VideoDetailDataManager.VideoDetailResult result) {

                try {
                    // The new channel is applied only when a player exists, and only if the result
                    // carries one.
                    if (mVideoManager != null) {
                        if (result.channel != null) {
                            ChannelEntity channelEntity = result.channel;
                            onChannelChanged(channelEntity);
                            mVideoManager.setChannel2(channelEntity);
                        }
                    }
                    if (mTanGramEngine == null) {
                        initTanGram();
                    }
                    // The view cache size equals the item count, so 12 items keep 12 cached views.
                    mVideoContentRv.setItemViewCacheSize(result.items.length());
                    mTanGramEngine.G(result.items);

                    /**
                     * Return content recyclerView to top
                     */
                    backRecyclerViewToTop();

                    /**
                     load Operate data
                     */

                    boolean flag = false;
                    // loadOperate runs from finally, so a JSON error after an "operateCard" match
                    // has been seen still loads operate data. Without a match it never loads.
                    try {
                        for (int i = 0, len = result.items.length(); i < len; i++) {
                            JSONObject item = result.items.getJSONObject(i);
                            if (item.has("id") && TextUtils.equals(item.getString("id"), "operateCard")) {
                                flag = true;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    } finally {
                        if (flag) {
                            loadOperate();
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                LogUtil.i(ex);
                LogUtil.debug(TAG, "VideoDetailPageDataManager-->loadChannels--->  onFailure:" + Log.getStackTraceString(ex));
            }
        });

        // These run right after the request is issued, not after onSuccess. loadOperateFrameData
        // reads this.entity, which only onChannelChanged inside onSuccess updates.
        if (this.mVideoDetailMoreController != null) {
            mVideoDetailMoreController.refreshPlayBackFlag(channelEntity);
        }
        loadOperateFrameData();
        // The VIP record is reported once, on the first load of a channel other than the recorded
        // one, and then dropped. worthWatch is elapsed milliseconds, so a start of 1000000 and now
        // of 1090000 gives 90000.
        if (fromVipRecord != null && fromVipRecord.getChannelId() != null && !fromVipRecord.getChannelId().equals(channelEntity.channelId)) {
            long worthWatch = System.currentTimeMillis() - fromVipRecord.getStartTime();
            ChannelEventReporter.reportChannelEffectivePlay(fromVipRecord.getTitle(), fromVipRecord.getChannelName(), worthWatch);
            fromVipRecord = null;
        }
    }

    private void loadOperate() {
        OperateManager2.getInstance().loadMaterials(2, listenerO);
    }

    private void loadOperateFrameData() {
        String channelId = entity == null ? null : entity.getChannelId();
        // The click flag is reset on every new frame load.
        isUserClickOperateFrame = false;
        OperateManager2.getInstance().loadOperateCard2(channelId,
                new OperateManager2.OperateCardListener() {
                    @Override
                    public void loadOperateCard(ShowMaterial showMaterial, ProgramNoticeInfo programNoticeInfo) {
                        try {
                            // A program notice takes precedence over a material. When neither is
                            // present, the frame is hidden.
                            if (programNoticeInfo != null) {
                                VideoDetailActivity.this.programNoticeInfo = programNoticeInfo;
                                showProgramNoticeUI(programNoticeInfo);
                            } else if (showMaterial != null) {
                                // Only the first material is used. An empty list, or any throw in
                                // this branch, ends in the catch, which clears the frame resources
                                // and hides it.
                                mConfigMaterial = (Material) showMaterial.getMaterials().get(0);
                                handleOperateFrameCardUI(mConfigMaterial, false, false);
                                int jumpCode = mConfigMaterial.getJumpType();
                                String label;
                                // Jump types 24 and 15 get their own labels, and every other type
                                // reports the default label.
                                switch (jumpCode) {
                                    case 24:
                                        label = "体育赛事";
                                        break;

                                    case 15:
                                        label = "直播预告";

                                        break;
                                    default:
                                        label = "引导下载";
                                }
                                String channelId = entity.getChannelId();
                                String channelName = entity.getName();
                                TeaReporter reporter = new TeaReporter("Operational_framework");
                                reporter.addParam("type", label);
                                // Empty or null IDs and names are reported as "None".
                                reporter.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
                                reporter.addParam("Channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
                                reporter.send();
                            } else {
                                ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                            }
                        } catch (Throwable e) {
                            clearOperateFrameRes();
                            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                        }
                    }

                    @Override
                    public void loadError(Throwable e) {
                        clearOperateFrameRes();
                        ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    }
                });
    }

    /**
     * 拉取直播页广告数据
     */
    private void loadPlayerPageAdData() {
        // The shorter screen side is used, so the width is the same in both orientations. For
        // example, 1080x2340 gives 1080 plus 2dp in pixels.
        int width = Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        DsjAdManager.getInstance().bindAdData(mContext, 6, false, mLlRecommendVipOperate, width + DisplayUtil.dpToPx(2f));
    }

    /**
     * Load player page vip doc ad data
     */
    private void loadPlayerPageVIPDocAdData() {
        DsjAdManager.getInstance().getAdByType(7, dsjAdBeans -> {

            // Runs before posting to the UI thread. Once the activity is destroyed or finishing,
            // the ads are ignored and no views are touched.
            if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
                return;
            }
            runOnUiThread(() -> {

                // A null or empty ad array hides the VIP doc ad.
                if (dsjAdBeans != null && dsjAdBeans.length > 0) {
                    ArrayList dsjAdBeanList = new ArrayList<>();
                    Collections.addAll(dsjAdBeanList, dsjAdBeans);
                    showVipDocAd(dsjAdBeanList);
                } else {
                    hideVipDocAd();
                }
            });
        });
    }

    private void lookBackFail(long duration, long remain) {
        lookBackFail(duration, remain, "分析回看失败，切回直播中");
    }

    private boolean minimize(final boolean simpleToast) {
        VideoDetailPlayer mVideoManager = this.mVideoManager;
        // Acts only while mCastState is still -1, a player exists, it cannot play in the
        // background, and the channel is not PPTV. Otherwise nothing changes and false is
        // returned.
        if (this.mCastState == -1 && mVideoManager != null && !mVideoManager.canBackgroundPlay() && (this.entity == null || !this.entity.isPPTV())) {
            if (GlobalApplication.pipEnabled) {
                // When opened from a web page, PiP is never entered.
                if (isFromWebPage) return false;

                if (PipManager.getInstance().isSupportPipMode) {
                    LogUtil.debug("PiP", "pip  minimize is called ...");
                    // A third-party ad that is still loading is abandoned before PiP. Playback
                    // starts at once instead of waiting for prepare, and the ad is cleared.
                    if (mTpUtil != null && mTpUtil.isLoadingAd()) {
                        mTpUtil.setLoading(false);
                        if (this.mVideoManager != null) {
                            this.mVideoManager.setPlayOnPrepared(false);
                            this.mVideoManager.startPlayback();
                        }
                        clearTpAd();
                    }
                    this.mVideoManager.stopAdBanner();
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // The flag is cleared before the toast and before entering PiP, so the
                            // hint appears at most once, even if entering PiP then throws.
                            if (PreferenceStore.getInstance().getBooleanOr("KEY_FIRST_ENTER_PIP", true)) {
                                //如果用户是第一次进入小窗模式，在小窗模式下方提示用户“小窗模式可在设置内关闭”
                                PreferenceStore.getInstance().setBooleanFlag("KEY_FIRST_ENTER_PIP", false);
                                ToastUtil.show("小窗模式可在设置内关闭");
                            }
                            this.mVideoManager.dismissTrialPopup();
                            PipManager.getInstance().enterPipMode(mContext, this.mVideoManager.getPlaySource());
                            // This is the only path that returns true. Below Android O it only
                            // logs and falls through to false.
                            return true;
                        } else {
                            LogUtil.debug("PiP", "pip  minimize enterPictureInPictureMode ...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug("PiP", "pip  minimize error: " + Log.getStackTraceString(e));
                    }
                } else {
                    if (simpleToast) {
                        ToastUtil.show("设备暂不支持画中画");
                    }
                }
            } else {
                // With PiP turned off app-wide, the switch is only marked as user-initiated, and
                // false is still returned.
                this.mVideoManager.setSwitchedByUser(true);
            }
        }
        return false;
    }

    private void onChannelChanged(ChannelEntity entity) {
        this.entity = entity;
        if (this.mVideoDetailMoreController != null) {
            this.mVideoDetailMoreController.setChannel(entity);
            if (this.mVideoDetailMoreController.isShowing()) {
                this.mVideoDetailMoreController.startHideAnim();
            }
        }
    }

    private void onShowBackToTopView() {
        // The back-to-top view shows once the scroll passes two screen widths. For example, a
        // width of 1080 needs tempDy above 2160.
        if (tempDy > (GlobalApplication.getInstance().getScreenWidth()) * 2) {
            ViewUtils.showViews(mClickTopLayout);
        } else {
            ViewUtils.hideViews(mClickTopLayout);
        }
    }


}
