package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.callback.VideoStateListener;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.service.AudioPlayProxyService;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.tools.PortraitSharePopup;
import com.ralredor.tvlive.ui.tools.TangramClickHandler;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ProgramBookingUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.screenshot.capture.ActionCallback;
import com.ralredor.tvlive.widget.screenshot.capture.observer.ScreenShotListener;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.umeng.analytics.MobclickAgent;

import e.e.a.a.g;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity
        implements CastCallbackListener, PlayerEventListener,
        ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener,
        IAppStatusChangeListener {

    ContentEntity curEpg;
    private ChannelEntity entity;
    private ContentEntity lastRefreshOperateFrameworkEpg;
    private ContentEntity lastSelectedEpg;
    private ContentEntity mConfigLiveNoticeHitEpg;
    private Material mConfigMaterial;
    private ContentEntity mConfigSportEventsHitEpg;
    private Map<String, List<SportData.SportEntity>> mConfigSportListData;
    @BindView(2163) ImageView mOperateCardViewToggle;
    @BindView(2415) ConstraintLayout mOperateFrameContentLayout;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    private g mTanGramEngine;
    private TpAdLoader mTpUtil;
    private PortraitSharePopup mVdSharePortraitController;
    @BindView(R.id.video_content_rv) RecyclerView mVideoContentRv;
    private VideoDetailMoreController mVideoDetailMoreController;
    private VideoDetailPlayer mVideoManager;
    private ProgramNoticeInfo programNoticeInfo;
    private ViewGroup rootView;
    VideoDetailPlaybillAdapter sAdapter;
    private int tempDy;
    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();
    private int mCurrentDayIndex = 0;
    private VideoDetailPageEventUploader mEventUploader = new VideoDetailPageEventUploader();
    private final TangramClickHandler.ClickListener clickListener
            = new TangramClickHandler.ClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void handleClick(View view, e.e.a.a.j.a event, int pos) {
            switch (view.getId()) {
                case 2131298730:
                    collect(VideoDetailActivity.this.entity);
                    break;

                case 2131298731:
                    if (mVdSharePortraitController == null) {
                        mVdSharePortraitController = new PortraitSharePopup(
                                VideoDetailActivity.this.mContext, rootView
                        );
                    }

                    if (entity != null) {
                        entity.setAboutChannels(
                                VideoDetailDataManager.getInstance().getAboutChannels()
                        );
                    }

                    mVdSharePortraitController.show(entity);
                    ShowEventReporter.reportShare("");
                    break;

                case 2131296791:
                    boolean isShortVideo = event.o("isShortVideo");

                    VideoDetailActivity.this.initVideoDetailMoreController();
                    VideoDetailActivity.this.mVideoDetailMoreController.startShowAnim(
                            isShortVideo ? 1 : 0
                    );
                    if (isShortVideo) {
                        VideoDetailActivity.this.mEventUploader.clickMoreShortVideoCount();
                    } else {
                        VideoDetailActivity.this.mEventUploader.clickMoreChannelCount();
                    }
                    break;

                case 2131296792:
                    boolean isShortVideo2 = event.o("isShortVideo");

                    // swap the card before the clicked cell for a freshly built one
                    if (mTanGramEngine != null) {
                        int cardPos = mTanGramEngine.f(event);
                        try {
                            if (isShortVideo2) {
                                Card card = (Card) mTanGramEngine.j().p().get(cardPos - 1);
                                Card card2 = (Card) mTanGramEngine.o(
                                        videoDetailPageDataManager.getShortVideoCardData()
                                );
                                if (card != null && card2 != null) {
                                    mTanGramEngine.F(card, card2);
                                    mTanGramEngine.refresh();
                                }
                                VideoDetailActivity.this.mEventUploader.switchShortVideoCount();
                            } else {
                                Card card = (Card) mTanGramEngine.j().p().get(cardPos - 1);
                                Card card2 = (Card) mTanGramEngine.o(
                                        videoDetailPageDataManager.getChannelCardData(VideoDetailActivity.this.getCurChannel())
                                );
                                if (card != null && card2 != null) {
                                    mTanGramEngine.F(card, card2);
                                    mTanGramEngine.refresh();
                                }
                                VideoDetailActivity.this.mEventUploader.switchChannelCount();
                            }
                        } catch (Throwable t) {
                            LogUtil.i(t);
                        }
                    }
                    break;

                case 2131299561:
                    try {
                        VideoDetailActivity.this.initVideoDetailMoreController();
                        VideoDetailActivity.this.mVideoDetailMoreController.setChannel(VideoDetailActivity.this.entity);
                        VideoDetailActivity.this.mVideoDetailMoreController.setCurEpg(VideoDetailActivity.this.curEpg);
                        VideoDetailActivity.this.mVideoDetailMoreController.startShowAnimWidthTitle(2, VideoDetailActivity.this.getCurChannelTitle());
                        VideoDetailActivity.this.mEventUploader.clickMorePlaybillCount();
                    } catch (Throwable t) {
                        LogUtil.i(t);
                    }

                    String programType = null;
                    if (VideoDetailActivity.this.entity != null && VideoDetailActivity.this.entity.getCurrentEpgItem() != null) {
                        programType = VideoDetailActivity.this.entity.getCurrentEpgItem().getTitle();
                    }
                    if (!TextUtils.isEmpty(programType)) {
                        try {
                            String channelId = TextUtils.isEmpty(VideoDetailActivity.this.entity.getId()) ? "None" : VideoDetailActivity.this.entity.getId();
                            String channelName = TextUtils.isEmpty(VideoDetailActivity.this.entity.getName()) ? "None" : VideoDetailActivity.this.entity.getName();
                            TeaReporter t = new TeaReporter("Program_information_Click");
                            t.addParam("Program_type", programType);
                            t.addParam("entrance", "");
                            t.addParam("ChannelID", channelId);
                            t.addParam("Channel_name", channelName);
                            t.report();
                        } catch (Throwable t) {
                            LogUtil.i(t);
                        }
                    }
                    ShowEventReporter.reportProgram("");
                    break;

                case 2131296785:
                    if (event.m("channel")) {
                        ChannelEntity channelBean = (ChannelEntity) event.u("channel");
                        VideoDetailActivity.this.onChannelChanged(channelBean);
                        if (VideoDetailActivity.this.mVideoManager != null && channelBean != null) {
                            VideoDetailActivity.this.mVideoManager.setPlaySource("\u9891\u9053\u8be6\u60c5-\u76f8\u5173");
                            VideoDetailActivity.this.curEpg = channelBean.getCurrentEpgItem();
                            VideoDetailActivity.this.mVideoManager.playChannel(channelBean);
                            VideoDetailActivity.this.loadContent(channelBean, VideoDetailActivity.this.curEpg);
                            DsjContentOperateManager.getInstance().dismissAll();
                        }
                        showTpAd();
                    }
                    break;

                case 2131296786:
                case 2131296787:
                    // open the short video detail page
                    if (event.m("shortVideo")) {
                        ShortVideo svideo = (ShortVideo) event.u("shortVideo");
                        if (TextUtils.isEmpty(getCurChannelGroupId())) {
                            return;
                        }
                        IntentHelper.goShortVideoDetail(mContext, getCurChannelGroupId(), svideo, false);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    private int lastClickPos = -1;
    private ChannelEntity mHotClickItem = null;
    private ChannelEntity mLivePreviewClickChannel = null;
    private View lastMoreControllerPlaybackView = null;
    private Runnable mOperateFrameHideTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(mOperateFrameContentLayout);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setPlaceholder(2131231426);
            builder.setSize(25 * dp1, 25 * dp1);
            builder.setCircleCrop(true);
            imageLoader.displayImage(mOperateCardViewToggle, builder.build());
        }
    };
    private NormalDialog mTrailerDialog = null;
    private AtomicBoolean mQueryChannel = new AtomicBoolean(false);
    private int mOrderType = -1;
    private int lastRequestCode = -1;
    private final MaterialListener listenerO = new MaterialListener() {
        @Override
        public void loadLogin(Material item) {
            String channel = OperateManager2.getInstance().getChannel();
            OperateManager2.getInstance()
                    .cacheMaterial(channel, item);
            DsjLoginMgr.getInstance().showLoginDialog(30025, null);
        }

        @Override
        public void loadMaterial(List<Material> items) {
            if (items == null || items.isEmpty()) {
                return;
            }

            try {
                Card card = mTanGramEngine.h("operateCard");
                Card card2 = (Card) mTanGramEngine.o(
                        videoDetailPageDataManager.getOperateCardData(items)
                );
                card2.N.put("listener", this);
                mTanGramEngine.F(card, card2);
                mTanGramEngine.refresh();
            } catch (Throwable t) {
                LogUtil.i(t);
            }
        }

        @Override
        public void loadHomeIcon(List<Material> items) {

        }
    };
    private ScreenShotListener mScreenShotListener = ScreenShotListener.create(GlobalApplication.appContext);
    private String orderFrom = "";

    private void backRecyclerViewToTop() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoContentRv.scrollBy(0, (-tempDy));
            }
        }, 500L);
    }

    private void bindAudioBackgroundService() {
        this.stopAudioProxyService();
        if (GlobalApplication.getInstance().isNotificationEnabled()) {
            this.bindService(
                    new Intent(mContext, AudioPlayProxyService.class),
                    this.mAudioServiceProxyCon, BIND_AUTO_CREATE
            );
        }
    }

    private void bindEvent() {
        this.mVideoManager.showCastDevice(this.getCastUiCallBack());
        this.mVideoManager.stopPlayback();
        this.mVideoManager.setPlayerActionListener(this);
        this.mVideoManager.setPlaybackListener(this);
        this.mVideoManager.setPanelVisible(true);
    }

    private void bindPipCallback() {
        if (this.mVideoManager != null &&
                this.mVideoManager.getStateListener() == null) {
            this.mVideoManager.setVideoStateListener(new VideoStateListener() {
                @Override
                public void onVideoStarted() {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    if (isPipMode()) {
                        PipManager.getInstance().puaseOrPlay(mContext, true);
                    }
                }

                @Override
                public void onVideoStopped() {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    if (isPipMode()) {
                        PipManager.getInstance().puaseOrPlay(mContext, false);
                    }
                }

                @Override
                public void onVideoMinimized() {
                }
            });
        }
    }

    private void checkIsThMode() {
        if (PreferenceStore.getInstance().getBooleanOr("mode_th_1701", true)) {
            VideoDetailPlayer videoDetailPlayer = this.mVideoManager;
            if (videoDetailPlayer != null) {
                videoDetailPlayer.hideLoadingOverlay();
            }
        }
    }

    private void clearBackgroundNotification() {
        if (this.mVideoManager != null) {
            if (DeviceInfoUtil.isAppInBackground(GlobalApplication.getAppInstance())) {
                this.mVideoManager.stopPlayer();
                this.mVideoManager.setBgPlayAllowed(false);
            } else {
                this.mVideoManager.playChannelWithOptions(this.entity, null, false);
            }
        }
        this.stopAudioProxyService();
    }

    private void clearOperateFrameRes() {
        this.mConfigMaterial = null;
        if (this.mConfigSportListData != null) {
            for (String cKey : this.mConfigSportListData.keySet()) {
                List<SportData.SportEntity> cItems = this.mConfigSportListData.get(cKey);
                if (cItems != null && !cItems.isEmpty()) {
                    cItems.clear();
                }
            }

            this.mConfigSportListData = null;
        }

        this.mConfigLiveNoticeHitEpg = null;
        this.mConfigSportEventsHitEpg = null;
        this.programNoticeInfo = null;
    }

    private void clearTpAd() {
        TpAdLoader tpAdLoader = this.mTpUtil;
        if (tpAdLoader != null) {
            tpAdLoader.hideAd();
        }
    }

    private void clickTopOperate() {
        if (this.mConfigMaterial == null) {
            return;
        }

        if (!LoginUserManager.getInstance().isLoggedIn() &&
                this.mConfigMaterial.isNeedLogin()) {
            DsjLoginMgr.getInstance().showLoginDialog(30021, null);
            return;
        }

        MaterialJumper.doJump(this.mContext, "", this.mConfigMaterial, null);
    }

    private void dimissTrailerDialog() {
        if (this.mTrailerDialog != null && this.mTrailerDialog.isShowing()) {
            this.mTrailerDialog.dismiss();
        }

        this.mTrailerDialog = null;
    }

    private void epgOrderOp(final ContentEntity epg, final int dateIndex,
                            final boolean isOrder, final int snum) {
        if (epg == null) {
            return;
        }

        if (this.mCurrentDayIndex != dateIndex) {
            return;
        }

        lastRequestCode = -1;
        lastRefreshOperateFrameworkEpg = null;
        ProgramAndOrderManager.getInstance().sendOrderRequest(
                mContext, epg, isOrder, new ProgramAndOrderManager.OrderCallback() {
                    @Override
                    public void onOrderPermissionRequest() {
                        lastSelectedEpg = epg;
                    }

                    @Override
                    public void onOrderSuccess(boolean isOrder) {
                        if (isOrder) {
                            ToastUtil.show("");
                            Map<String, String> map = getEventMap();
                            map.put("channel_play_program_list", "");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
                            ProgramBookingUtil.recordBooking(epg, orderFrom);
                        } else {
                            ToastUtil.show("");
                            Map<String, String> map = getEventMap();
                            map.put("channel_play_program_list", "");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
                        }
                        epg.setOrder(isOrder);
                        sAdapter.updateCheckState(epg);
                        if (mVideoDetailMoreController != null && snum > -1) {
                            mVideoDetailMoreController.refreshPlayBillBtnState(snum, isOrder);
                        }
                        lastSelectedEpg = null;
                        ShowEventReporter.reportProgram(!isOrder ? "" : "");
                    }

                    @Override
                    public void onOrderFailure(boolean isOrder, Throwable error) {
                        ToastUtil.show(error.getMessage());
                        lastSelectedEpg = null;
                    }

                    @Override
                    public void onOrderComplete() {
                        lastSelectedEpg = null;
                    }
                }
        );
    }

    private void focusCurrentProgramsInBillList() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    if (mPlayBillRv != null && mPlayBillRv.getRvAdapter() != null) {
                        int checkedPos = mPlayBillRv.getRvAdapter().updateCheckState(null);
                        if (checkedPos >= 0) {
                            mPlayBillRv.focusPos(checkedPos);
                        }
                    }
                }
            }
        }, 1000L);
    }
}
