package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.entity.AudioBackgroundModeData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.FromVipRecord;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.PlayTimeManager;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.receiver.ScreenBroadcastReceiver;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.ui.popupwindow.FullScreenLoginPopup;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.panel.action.ActionCallback;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.umeng.analytics.MobclickAgent;

import page.layout.engine.core.CardPageEngine;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";

    private CardPageEngine mTanGramEngine;
    private VideoDetailPlayer mVideoManager;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    private ImageView sCollectView;
    VideoDetailPlaybillAdapter sAdapter;

    @BindView(R.id.fl_paster_ad)
    FrameLayout mPasterAdLayout;
    @BindView(R.id.fl_video_player_container)
    FrameLayout mVideoPlayerContainer;

    ContentEntity curEpg;
    private ChannelEntity entity;
    private ChannelEntity mLastEntity = null;
    private FromVipRecord fromVipRecord;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ScreenBroadcastReceiver mScreenBroadcastReceiver;

    private boolean isLandScape = false;
    private final int mTouchUnit = screenWidth / 30;
    private boolean mStartSure = false;
    private boolean mBackPopuShowing = false;

    private Messenger mServiceMessenger;

    private boolean isAudioServiceBind = false;

    private long lastCollectClickTime;
    private ChannelEntity collectChannel;

    private String pageFrom = "";
    private Disposable[] playTaskDisposable = new Disposable[1];

    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();
    private VideoDetailMoreController mVideoDetailMoreController;

    private Map<String, String> eventMap = new HashMap<>(1);
    private NormalDialog mTrailerDialog = null;

    @Override
    public int getQrCodeCenterX() {
        if (mVideoPlayerContainer == null) {
            return 0;
        }
        return mVideoPlayerContainer.getMeasuredWidth();
    }

    @Override
    public int getQrCodeCenterY() {
        if (mVideoPlayerContainer == null) {
            return 0;
        }

        int[] locationOnScreen = new int[2];
        mVideoPlayerContainer.getLocationOnScreen(locationOnScreen);
        return locationOnScreen[1] + mVideoPlayerContainer.getMeasuredHeight();
    }

    @Override
    public boolean back(ChannelEntity thisEntity, boolean isPortrait) {
        if (!isPortrait) {
            Map<String, String> eventMap = getEventMap();
            eventMap.put("channel_play_portrait_mode", "");
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        }
        if (entity != thisEntity) {
            onChannelChanged(thisEntity);
            if (mVideoManager != null && !mVideoManager.isPlaying2()) {
                Intent intent = new Intent();
                intent.setAction("switch_video_channel");
                intent.putExtra("channel", thisEntity);
                Utils.sendBroadcast(intent);
            }
        }
        return false;
    }

    public void bindCollectView(ImageView collectView) {
        sCollectView = collectView;
    }

    public void bindVdPlaybillRv(VdPlayBillInnerRecyclerView recyclerView) {
        mPlayBillRv = recyclerView;
        sAdapter = mPlayBillRv.getRvAdapter();
    }

    @Override
    public void changeAudioMode() {
        if (mVideoManager != null && !mVideoManager.canBackgroundPlay()) {
            Map<String, String> eventMap = getEventMap();
            eventMap.put("channel_play_portrait_mode", "");
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        }

        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public void checkRemoveAds(List<ChannelEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        List<ChannelEntity> deleteList = new ArrayList<>();
        for (ChannelEntity channelEntity : entityList) {
            if (channelEntity != null && (TextUtils.isEmpty(channelEntity.getName()) || channelEntity.isAdType())) {
                deleteList.add(channelEntity);
            }
        }
        if (!deleteList.isEmpty()) {
            entityList.removeAll(deleteList);
        }
    }

    public void clearRes() {
        if (mTanGramEngine != null) {
            mTanGramEngine.destroy();
        }

        if (mVideoDetailMoreController != null) {
            mVideoDetailMoreController.clearRes();
        }

        DsjLoginMgr.getInstance().unregisterLoginListener(this);

        ChannelDataManager.getInstance().resetPlayerSpeedConfig();

        clearCurrentScreenOn();

        mEventUploader.uploadEvent();

        videoDetailPageDataManager.clearResources();

        LogUtil.logInfo(TAG, "kk..releasePlayer");

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mScreenBroadcastReceiver != null) {
            mScreenBroadcastReceiver.unregisterReceiver(this);
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

        if (playTaskDisposable[0] != null) {
            playTaskDisposable[0].dispose();
        }

        if (isAudioServiceBind) {
            isAudioServiceBind = false;
            try {
                unbindService(mAudioServiceProxyCon);
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            PipManager.getInstance().clear(mContext);
        }

        GlobalApplication.getInstance().getNotificationHelper().cancelNotification();
        LogUtil.logInfo(TAG, "onDestroy..releasePlayer");
        if (mVideoManager != null) {
            mVideoManager.setLiveMode(true);
            mVideoManager.cancelHandler();
            mVideoManager.resetPlayer2();
            mVideoManager.stopUltraClearTrial();
            ShareVideoContext.releaseForActivity(mContext);
        }

        GlobalApplication.stopAllPlayback();

        PlayTimeManager.getInstance().clearPlayTime();

        // 退出时若已展示贴片广告，关闭并上报观看时长
        if (DsjAdManager.getInstance().isShowedDsjPaster()) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);
            String channelId = getCurChannel() != null ? getCurChannel().channelId : "";
            String adType = DsjAdManager.getInstance().currentPasterType == 2 ? "" : null;
            ChannelEventReporter.reportInsertAdWatch(
                    DsjAdManager.getInstance().currentPasterType == 21 ? "" : adType,
                    DsjAdManager.getInstance().currentShowTime, channelId);
        }

        if (fromVipRecord != null) {
            long duration = System.currentTimeMillis() - fromVipRecord.getStartTime();
            ChannelEventReporter.reportChannelEffectivePlay(fromVipRecord.getTitle(), fromVipRecord.getChannelName(), duration);
            fromVipRecord = null;
        }

    }

    public void clickGoToSignPage(String from) {
        PageToSignTabEvent event = new PageToSignTabEvent();
        event.setFrom(from);
        EventBus.getDefault().postSticky(event);
        finish();
    }

    public void closePaster() {
        if (mPasterAdLayout != null && mVideoManager != null) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);
        }
    }

    @Override
    public void collect(ChannelEntity entity) {
        if (entity == null || entity.isPPTV()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        if (curTime - lastCollectClickTime <= 1000) {
            return;
        }
        lastCollectClickTime = curTime;

        if (!entity.isUserChannel() && !LoginUserManager.getInstance().isLoggedIn()) {
            if (isLandScape) {
                FullScreenLoginPopup popup = new FullScreenLoginPopup(mContext);
                popup.setLoginListener(new FullScreenLoginPopup.LoginListener() {
                    @Override
                    public void login() {
                        LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 2);
                        if (mVideoManager != null) {
                            mVideoManager.stopPlayer();
                        }
                    }

                    @Override
                    public void close() {

                    }
                });
                popup.showAtLocation(mVideoPlayerContainer, Gravity.CENTER, 0, 0);
            } else {
                collectChannel = entity;
                DsjLoginMgr.getInstance().showLoginDialog(20003, null);
            }
            return;
        }
        final boolean originalCollectState = entity.isCollect == 1;
        CollectManager.collection(entity, new ResultCallback3<BaseRes>() {
            @Override
            public void resultSuccess(BaseRes result) {
                if (result.errCode == 0) {
                    String landParam = "";
                    String successTips = "";
                    if (!originalCollectState) {
                        TeaUtil.reportChannelCollection(entity);
                        successTips = "";
                        ToastUtil.show(successTips);
                    } else {
                        successTips = "\u53d6\u6d88\u6536\u85cf\u6210\u529f";
                        ToastUtil.show(successTips);
                        landParam = "";
                    }
                    if (mVideoManager != null) {
                        mVideoManager.setChannel2(entity);
                    }
                    Map<String, String> eventMap = getEventMap();
                    eventMap.put("channel_play_portrait_mode", landParam);
                    MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
                } else {
                    if (entity.getIsUserCollect()) {
                        ToastUtil.show("");
                    } else {
                        ToastUtil.show("");
                    }
                }
            }

            @Override
            public void resultSuccess(List<BaseRes> list) {

            }

            @Override
            public void resultFail(Throwable e) {
                if (entity != null && entity.getIsUserCollect()) {
                    ToastUtil.show("");
                } else {
                    ToastUtil.show("");
                }
            }
        });
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    // 竖屏时从屏幕左边缘右滑返回
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isLandScape) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartSure = false;
                if (event.getX() < mTouchUnit) {
                    mStartSure = true;
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (mStartSure) {
                    showBackPopu(event.getX(), (int) event.getY());
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() > (mTouchUnit * 10) && mStartSure) {
                    onBackPressed();
                }
                hideBackPopu();
            }
        }
        return mBackPopuShowing || super.dispatchTouchEvent(event);
    }

    public void exitP2p() {
        if (mVideoManager != null) {
            mVideoManager.stopPlayer();
        }
        finish();
        LogUtil.logDebug("", "exitP2p, page is finished.");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void finish() {
        clearTpAd();
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public void fullscreen() {
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", "");
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public ChannelEntity getCurChannel() {
        return entity;
    }

    private void switchEpgPagesData(ChannelEntity entity) {
        if (entity == null) {
            return;
        }
        onChannelChanged(entity);
    }

    private void switchBtnClick(boolean isPre) {

        List<ChannelEntity> curTypeChannelEntities = getCurTypeChannels();
        if (curTypeChannelEntities == null || curTypeChannelEntities.isEmpty()) {
            return;
        }

        mLastEntity = entity;
        //验证有效性
        int verifyIdx = -1;
        int indexFlag = isPre ? -1 : 1;
        for (int i = 0, size = curTypeChannelEntities.size(); i < size; i++) {
            ChannelEntity itemEntity = curTypeChannelEntities.get(i);

            //验证是否有效
            if (TextUtils.equals(entity.getId(), itemEntity.getId())
                    && TextUtils.equals(entity.getName(), itemEntity.getName())) {
                verifyIdx = i + indexFlag;
                if (verifyIdx >= 0 && verifyIdx < curTypeChannelEntities.size()) {
                    ChannelEntity channelEntity = curTypeChannelEntities.get(verifyIdx);
                    // 跳过占位频道
                    if (TextUtils.equals(String.valueOf(Integer.MAX_VALUE), channelEntity.getChannelId())) {
                        verifyIdx += indexFlag;
                    }
                }
                break;
            }
        }

        if (verifyIdx >= 0 && verifyIdx < curTypeChannelEntities.size()) {
            ChannelEntity changeChannelEntity = curTypeChannelEntities.get(verifyIdx);
            onChannelChanged(changeChannelEntity);
            showTpAd();
            pageFrom = "";
            mVideoManager.setPlayReason("");
            mVideoManager.playChannelWithOptions(entity, null, mVideoManager.canBackgroundPlay());
        }

        if (verifyIdx <= 0) {
            updateServerAudioTitleAndBtnState(1);
        } else if (verifyIdx >= curTypeChannelEntities.size() - 1) {
            updateServerAudioTitleAndBtnState(2);
        } else {
            updateServerAudioTitleAndBtnState(3);
        }

    }

    private void switchByNotice(ChannelEntity entity) {
        long now = DateUtil.getCurrentServerTime();
        if (entity != null && curEpg != null && now > curEpg.getEndTime()) {
            startVideoPlayback(entity, curEpg, data -> {
            });
        } else {
            if (entity != null) {
                mVideoManager.playChannel(entity);
            }
        }
    }

    private void switchChannelById(String channelId) {
        switchChannelById(channelId, false);
    }

    private void updateDialog(boolean isLike) {
        if (mTrailerDialog == null) {
            return;
        }

        final AppCompatTextView tvDialogTag = mTrailerDialog.findViewById(R.id.tv_dialog_tag);
        final AppCompatImageView ivDialogTrailer = mTrailerDialog.findViewById(R.id.iv_trailer);

        final LinearLayout llTrailer = mTrailerDialog.findViewById(R.id.ll_trailer);
        if (llTrailer != null) {
            llTrailer.setTag(2131299067, isLike);
            llTrailer.setBackgroundResource(isLike ? R.drawable.bg_corners_blue_16 : R.drawable.bg_corners_orange_16);
        }

        if (ivDialogTrailer != null) {
            ivDialogTrailer.setVisibility(isLike ? View.GONE : View.VISIBLE);
        }

        if (tvDialogTag != null) {
            tvDialogTag.setText(isLike ? "" : "");
            tvDialogTag.setTextColor(isLike ? 0xFF999999 : 0xFFFFFFFF);
        }
    }

    private void uploadUm(String sharePlatform) {
        if (TextUtils.isEmpty(sharePlatform)) {
            AnalyticsUtils.onEventWithParam("share", "share_detail", "failed");
        } else {
            AnalyticsUtils.onEventWithParam("share", "share_detail", sharePlatform);
        }
    }

    private void updateServerAudioTitleAndBtnState(int buttonState) {
        if (mVideoManager == null || mServiceMessenger == null || entity == null) {
            return;
        }

        String audioTitle = entity.getName();
        if (TextUtils.isEmpty(audioTitle)) {
            return;
        }

        AudioBackgroundModeData data = new AudioBackgroundModeData(audioTitle,
                GlobalApplication.getInstance().getNotificationHelper().getNotificationIcon(mContext));
        Message message = Message.obtain();
        message.obj = data;
        message.arg1 = buttonState;
        try {
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private VideoDetailPageEventUploader mEventUploader = new VideoDetailPageEventUploader();

}
