package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.PlaybackCompleteEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.playback.callback.CastCallbackListener;
import com.ralredor.tvlive.playback.callback.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.WatchHistoryUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.widget.ColorLineView;
import com.ralredor.tvlive.widget.screenshot.core.ActionCallback;
import com.ralredor.tvlive.widget.screenshot.core.listener.ScreenShotListenManager;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.hpplay.sdk.source.api.IConnectListener;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener,
        PlayerEventListener, ActionCallback,
        IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    ContentEntity curEpg;

    private VideoDetailPlayer mVideoManager;

    private boolean isLandScape = false;
    private boolean isFirstEnterPage = false;
    private boolean isOnPaused = false;
    private boolean isLockScreen = false;
    private String pageFrom = "";
    private int mCurrentDayIndex = 0;
    private boolean isUserClickOperateFrame = false;
    private Map<String, String> eventMap = new HashMap<>(1);

    private ProgramNoticeInfo programNoticeInfo;

    @BindView
    ConstraintLayout mOperateFrameLayout;
    @BindView
    ConstraintLayout mOperateFrameContentLayout;
    @BindView
    ImageView mOperateCardViewToggle;
    @BindView
    ColorLineView mVideoPlayerColorLineView;
    private Material mConfigMaterial;
    private ContentEntity mConfigLiveNoticeHitEpg;
    private ContentEntity mConfigSportEventsHitEpg;
    private ContentEntity lastSelectedEpg;
    private ContentEntity lastRefreshOperateFrameworkEpg;
    private int lastRequestCode = -1;
    private VideoDetailMoreController mVideoDetailMoreController;
    private ChannelEntity entity;
    @BindView
    ConstraintLayout mVoiceLayer;

    private boolean isFisrtLoadColor = true;

    // 非画中画页面时重新隐藏状态栏
    private Runnable mHideWindowStatusBarTask = new Runnable() {
        @Override
        public void run() {
            if (!PipManager.getInstance().isPipPageEnabled()) {
                DeviceInfoUtil.setFullScreenImmersive(VideoDetailActivity.this.getWindow());
            }
        }
    };

    private ScreenShotListenManager mScreenShotListener = ScreenShotListenManager.newInstance(GlobalApplication.appContext);

    @OnClick(value = {R.id.qr_icon, R.id.vertical_operate_card_layout, R.id.vertical_operate_card_toggle_view, R.id.vertical_operate_card_jump_body, R.id.vertical_search_layout})
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.qr_icon:
                clickTopOperate();
                break;
            case R.id.vertical_operate_card_jump_body:
                VideoDetailPlayer videoDetailPlayer = mVideoManager;
                if (videoDetailPlayer != null) {
                    videoDetailPlayer.setPlayReason("");
                }
                if (programNoticeInfo != null) {
                    if (isBelongOrderState(programNoticeInfo)) {
                        if (mConfigLiveNoticeHitEpg != null) {
                            refreshOperateFrameOrderState(10004, mConfigLiveNoticeHitEpg);
                        }
                    } else {
                        switchChannelById(programNoticeInfo.getChannelId());
                        ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    }
                } else {
                    if (mConfigMaterial != null) {
                        if (mConfigMaterial.getJumpType() == 15) {
                            if (mConfigLiveNoticeHitEpg != null) {
                                refreshOperateFrameOrderState(10006, mConfigLiveNoticeHitEpg);
                            }
                        } else {
                            if (mConfigSportEventsHitEpg != null) {
                                refreshOperateFrameOrderState(10005, mConfigSportEventsHitEpg);
                            }
                        }
                    }
                }
                break;
            case R.id.vertical_operate_card_layout:
            case R.id.vertical_operate_card_toggle_view:
                isUserClickOperateFrame = true;
                HandlerUtils.removeCallbacks(mOperateFrameHideTask);
                if (View.GONE == mOperateFrameContentLayout.getVisibility()) {
                    handleOperateFrameCardUI(mConfigMaterial, true, false);
                } else {
                    ViewUtils.hideViews(mOperateFrameContentLayout);
                    if (view.getId() == R.id.vertical_operate_card_toggle_view) {
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setResId(R.drawable.x_ic_up_indicator);
                        builder.setSize(25 * dp1, 25 * dp1);
                        builder.setCenterCrop(true);
                        ImageLoader2.getInstance().displayImage(mOperateCardViewToggle, builder.build());
                    }
                }
                break;
            case R.id.vertical_search_layout:
                SearchActivity.launchSearch(mContext, mVoiceLayer);
                finish();
                MiscEventReporter2.reportSearchBoxClick("");
                break;
            default:
                break;
        }
    }

    //----------------------------生命周期方法的回调-------------------------------

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.b("", "onPause is called...");
        if (PipManager.getInstance().isSupportPipMode && isInPictureInPictureMode()) {
            isOnPaused = true;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.b("", "onPictureInPictureModeChanged is called...   isInPictureInPictureMode:" + isInPictureInPictureMode);
        if (mVideoManager == null) {
            return;
        }
        if (isInPictureInPictureMode) {
            resetStatusBar();
            mVideoManager.dismissTrialPopup();
            mVideoManager.updateLayoutForOrientation(false);
            mVideoManager.setUltraClearTrialVisible(true);
            resizeFull(true);
            DeviceInfoUtil.setFullScreenImmersive(getWindow());
            VoiceFloatManager.getInstance().hideVoice();
            if (getWindow() != null) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                    }
                });
            }
            PipManager.getInstance().setPipPage(mContext, entity, curEpg);
            LogUtil.b("", "first set Pip page ..");
            PipManager.getInstance().uploadExitAndEnterEvent(false, PipManager.getInstance().getEnterType(), getCurChannel(), curEpg);
        } else {
            if (PipManager.getInstance().isPipPageEnabled() && !PipManager.getInstance().isBackToScreen) {
                PipManager.getInstance().isBackToScreen = true;
                return;
            }
            mVideoManager.hideAllOverlays();
            mVideoManager.setUltraClearTrialVisible(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resetStatusBar();
                resizeFull(true);
                mVideoManager.updateLayoutForOrientation(false);
                mVideoManager.refreshPanel();
                DeviceInfoUtil.setFullScreenImmersive(getWindow());
                VoiceFloatManager.getInstance().hideVoice();
                if (getWindow() != null) {
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                        }
                    });
                }
            } else {
                resizeFull(false);
                mVideoManager.updateLayoutForOrientation(true);
                mVideoManager.refreshControls();
                HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
                DeviceInfoUtil.clearSystemUiFlags(getWindow());
                VoiceFloatManager.getInstance().showVoice();
                setStatusBar();
                DsjContentOperateManager.getInstance().reduceRecord(false, "exit_full_screen", null, null);
            }
            HandlerUtils.postDelayed(() -> {
                PipManager.getInstance().uploadExitAndEnterEvent(true, PipManager.getInstance().isInPipMode ? "" : "点击小窗放大按钮", getCurChannel(), curEpg);
            }, 1000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1088 && hasAllPermissionsGranted(grantResults)) {
            IntentHelper.goPageAndClear(mContext, QrScanActivity.class);
        } else if (requestCode == 2025) {
            if (lastSelectedEpg != null) {
                epgOrderOp(lastSelectedEpg, mCurrentDayIndex, true, -1);
            } else {
                if (lastRequestCode != -1 && lastRefreshOperateFrameworkEpg != null) {
                    handleOperateFrameworkOrderLogic(lastRequestCode, lastRefreshOperateFrameworkEpg, true);
                } else {
                    sendServerOrderAction(true);
                }
            }
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.b("", "onRestart is called...");
        if (isPipMode()) {
            if (mVideoManager != null && !mVideoManager.isPlayerPlaying()) {
                mVideoManager.resumeChannelPlay(false);
                mVideoManager.dismissTrialPopup();
                LogUtil.b(TAG, "onRestart is called.,resumeLatestChannelPlay:hideControls");
                if (isLandScape) {
                    mVideoManager.refreshPanel();
                } else {
                    mVideoManager.refreshControls();
                }
            }
        }
        refreshTpAdState();
        DsjAdManager.getInstance().setPlayerPause(false);
        PipManager.getInstance().setInteruptPip(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.b("", "onResume is called ... ");
        PipManager.getInstance().isBackToScreen = true;
        if (PipManager.getInstance().isPipPageEnabled()) {
            HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
        }
        mScreenShotListener.startListen();
        checkIsThMode();
        if (ShareState.isSharePending()) {
            boolean success = ShareState.checkShareReady();
            if (success) {
                ShareDialogManager.getInstance().showShareResult(mContext, true);
                uploadUm(ShareState.getShareSource());
                // 分享成功解锁当前频道
                String channelId = "";
                if (entity != null) {
                    channelId = entity.getChannelId();
                }
                if (VideoHintManager.getInstance().isNeedShareUnlock(channelId)) {
                    VideoHintManager.getInstance().setShareUnlocked(channelId);
                }
            } else {
                ShareDialogManager.getInstance().showShareResult(mContext, false);
                uploadUm("");
            }
            ShareState.clearShare();
        }
        if (mVideoManager != null) {
            mVideoManager.setPlayReason(pageFrom);
        }
        if (isFirstEnterPage) {
            isFirstEnterPage = false;
            if (mVideoManager != null && entity != null) {
                if (curEpg != null) {
                    curEpg.setPageFrom(pageFrom);
                    MessageUtil.setPlayType(1);
                    startVideoPlayback(getCurChannel(), curEpg, success -> {
                        if (success) {
                            if (mVideoDetailMoreController != null) {
                                mVideoDetailMoreController.setChannel(entity);
                                mVideoDetailMoreController.setCurEpg(curEpg);
                            }
                        } else {
                            focusCurrentProgramsInBillList();
                        }
                    });
                } else {
                    mVideoManager.playChannel(entity);
                }
                bindPipCallback();
            }
        } else if (isOnPaused) {
            isOnPaused = false;
        } else {
            if (isLockScreen) {
                isLockScreen = false;
                if (mVideoManager != null && !mVideoManager.isPlayerPlaying()) {
                    mVideoManager.resumeTrial();
                }
            } else {
                boolean bindFlag = GlobalApplication.getInstance().getTaskManager().shouldResumePlayback();
                if (mVideoManager != null && bindFlag) {
                    if (mVideoManager.isScrollBlocked()) return;
                    if (mVideoManager.canBackgroundPlay()) {
                        bindAudioBackgroundService();
                    } else {
                        restoreWindowSystemUi();
                        mVideoManager.resumeChannelPlay(false);
                        bindPipCallback();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.k(TAG, "onStart..");
        LogUtil.b("RecommendPageOrderBug", "onStart..");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LogUtil.b("", "onStop is called...");
        EventBus.getDefault().unregister(this);
        super.onStop();
        mScreenShotListener.stopListen();
        VoiceFloatManager.getInstance().onPageStop();
        LogUtil.b("ShortVideoDetailPage", "onPause is called...");
        if (mVideoManager == null) {
            return;
        }
        if (PipManager.getInstance().isPictureInPictureMode(mContext)) {
            //进入PIP模式不用释放
            isLockScreen = true;
            if (mVideoManager.isPlayerPlaying()) {
                mVideoManager.resumeTrial();
            }
            return;
        }
        if (mVideoManager.canBackgroundPlay()) {
            if (DeviceInfoUtil.isAppInBackground(this)) {
                bindAudioBackgroundService();
            }
        } else {
            //如果正在回放，先暂停
            if (mVideoManager.isPlayingBack) {
                mVideoManager.pausePlayback();
            } else {
                mVideoManager.hideAllOverlays();
                mVideoManager.stopPlayer();
            }
        }
        DsjAdManager.getInstance().setPlayerPause(true);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil.b("", "onUserLeaveHint");
        if (!PipManager.getInstance().interuptPip(this)) {
            PipManager.getInstance().setEnterType("");
            minimize(false);
        }
    }
    //------------------------------------------------------------------------------

    @Override
    public void pauseOrPlay(boolean isPause) {
        String playSceneParam = isPause ? "" : "";
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", playSceneParam);
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
    }

    @Override
    public void pip() {
        PipManager.getInstance().setEnterType("手动点击进入");
        if (minimize(true)) {
            DsjContentOperateManager.getInstance().dismissAll();
        }
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public void playChannelInfo(String playReason, ChannelEntity entity) {
        loadOperate();
        if (entity != null) onChannelChanged(entity);
        if (!isFisrtLoadColor) mVideoPlayerColorLineView.release();
        if (isFisrtLoadColor) isFisrtLoadColor = false;
        clearTpAd();
        showTpAd();
        if (null != mVideoManager) {
            stopCast();
            if (!TextUtils.isEmpty(playReason)) {
                pageFrom = playReason;
            }
            mVideoManager.setPlayReason(pageFrom);
            mVideoManager.playChannelWithOptions(entity, null, mVideoManager.canBackgroundPlay());
        }
        switchEpgPagesData(entity);
        loadContent(entity, curEpg);
    }

    @Override
    public void playing(String url) {
        GlobalApplication.isVideoPlaying = true;
        LogUtil.k(TAG, "playing  successVideoUrl:" + url);
        if (isLandScape || isPipMode()) {
            VoiceFloatManager.getInstance().hideVoice();
        }
        if (null != mVideoManager) {
            ChannelEntity channelEntity = mVideoManager.getCurrentChannel();
            WatchHistoryUtils.addHistory(channelEntity.getChannelId(), channelEntity.getName(), channelEntity.getTagCode());
        }
    }

    @Override
    public void playComplete() {
        LogUtil.b(TAG, "回看播放结束了");
        if (null != mVideoManager && mVideoManager.isPlayingBack) {
            EventBus.getDefault().post(new PlaybackCompleteEvent());
        }
    }

    @Override
    public void playError(String error) {
        GlobalApplication.isVideoPlaying = false;
        LogUtil.b(TAG, "playError:" + error);
        if (mVideoManager != null && mVideoManager.isPlaying2() && !mVideoManager.isPausedState()) {
            LogUtil.j(TAG + "playError send (ACTION_VIDEO_PLAYBACK_ERROR):" + error);
            Utils.sendBroadcast("playback_error");
        }
    }

    @Override
    public void preparing() {
        LogUtil.k(TAG, "preparing......");
        if (isLandScape || isPipMode()) {
            VoiceFloatManager.getInstance().hideVoice();
        }
    }

}
