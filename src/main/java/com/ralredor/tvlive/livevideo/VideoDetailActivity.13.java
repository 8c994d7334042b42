package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.entity.CastUpdateEvent;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.DsjShareEvent;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.LivePreviewProgramJumpEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.ProgramPlayBackEvent;
import com.ralredor.tvlive.entity.ads.AdRefreshFeedDetail;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.BackLiveEvent;
import com.ralredor.tvlive.entity.event.CastDeviceEvent;
import com.ralredor.tvlive.entity.event.CollectActionEvent;
import com.ralredor.tvlive.entity.event.CollectActionEvent2;
import com.ralredor.tvlive.entity.event.CollectLoginCompleteMsgEvent;
import com.ralredor.tvlive.entity.event.ExpandEvent;
import com.ralredor.tvlive.entity.event.HideDetailOperateEvent;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.entity.event.NoticeOrderEvent;
import com.ralredor.tvlive.entity.event.OnlineTaskEvent;
import com.ralredor.tvlive.entity.event.ShareAgainEvent;
import com.ralredor.tvlive.entity.event.ShowDetailOperateEvent;
import com.ralredor.tvlive.entity.event.TpUpTeadEvent;
import com.ralredor.tvlive.entity.event.TurnToVideoModeEvent;
import com.ralredor.tvlive.entity.event.VodChannelEpisodesPlayEvent;
import com.ralredor.tvlive.entity.event.VoiceChannelEvent;
import com.ralredor.tvlive.entity.event.VoiceWaveEvent;
import com.ralredor.tvlive.entity.event.WxOpCancelMsgEvent;
import com.ralredor.tvlive.entity.user.RefreshVipUserInfoEvent;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.media.controller.MediaControlActionCallback;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, MediaControlActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";
    private VideoDetailPlayer mVideoManager;
    private CastManager mCastManager;
    private ChannelEntity entity;
    ContentEntity curEpg;
    private String orderId;


    private Messenger mServiceMessenger;

    private TpAdLoader mTpUtil;
    private ImageView sCollectView;
    private VideoDetailMoreController mVideoDetailMoreController;
    private boolean isLandScape = false;
    private LelinkServiceInfo mLatestDeviceInfo;
    /**
     * -1 means no cast attempt yet. A device choice sets it to 0.
     */
    private int mCastState = -1;

    /**
     * 我的后台服务通信者
     */
    private static class ServiceCmHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages for it are still queued,
         * so the handler never keeps it alive.
         */
        private WeakReference<VideoDetailActivity> vpRef;

        ServiceCmHandler(VideoDetailActivity vp) {
            if (vp == null) {
                vpRef = null;
                return;
            }

            vpRef = new WeakReference<>(vp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.debug(TAG, "ServiceCmHandler handleMessage");
            // Messages are dropped when the handler was built with a null activity or the activity
            // is already gone.
            if (vpRef == null || vpRef.get() == null)
                return;

            // The command is read from arg1: 1 goes to the previous item, 2 toggles pause and
            // play, 3 goes to the next item, 4 clears the background notification, and any other
            // value is ignored.
            switch (msg.arg1) {
                case 1:
                    // 上一个
                    vpRef.get().switchBefore();
                    break;
                case 2:
                    // 继续或暂停
                    vpRef.get().pauseOrPlay();
                    break;
                case 3:
                    // 下一个
                    vpRef.get().switchNext();
                    break;
                case 4:
                    vpRef.get().clearBackgroundNotification();
                    break;
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_video_detail;
    }

    public void pauseOrPlay() {
        // Nothing is toggled or reported unless background playback is allowed.
        if (mVideoManager == null || !mVideoManager.canBackgroundPlay())
            return;

        mVideoManager.pausePlayback();

        if (mServiceMessenger != null) {
            Message message = Message.obtain();
            // The state is read after the toggle, so arg2 is 2 when playback is now running and 1
            // when it is paused.
            message.arg2 = mVideoManager.isPlaying() ? 2 : 1;
            try {
                mServiceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramJumpEvent event) {
        if (event == null || event.getEntity() == null || !event.isDetail()) {
            return;
        }
        LivePreviewResponse.LivePreviewInfo entity = event.getEntity();
        if (entity == null) {
            return;
        }
        switchChannelById(entity.getChannelCode(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MaterialLoginEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case -1:
                DsjLoginMgr.getInstance().showLoginDialog(30026, null);
                break;
            case 59:
                DsjLoginMgr.getInstance().showLoginDialog(30025, null);
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShareAgainEvent event) {
        // The sticky copy is removed so a later registration of this subscriber does not receive
        // the same share request again. With no thread mode, this runs on the posting thread.
        ShareAgainEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShareAgainEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (isLandScape) {
            shareInLandscapeCase();
        } else {
            moreInPortraitCase();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdRefreshFeedDetail event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshVipUserInfoEvent event) {
        runOnUiThread(this::loadPlayerPageAdData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgramPlayBackEvent event) {
        MessageUtil.setMessageType(3);
        // Playback needs the controller, a non-negative bill index and a bill. Otherwise the event
        // is ignored after the message type is set to 3.
        if (mVideoDetailMoreController == null || mPlayBackIndex < 0 || mPlayBackBill == null)
            return;

        startVideoPlayback(getCurChannel(), mPlayBackBill, result -> {
            // curEpg and the bill button state change only when playback actually started.
            if (result) {
                curEpg = mPlayBackBill;
                if (mVideoDetailMoreController != null) {
                    mVideoDetailMoreController.refreshPlayBillBtnState(mPlayBackIndex, true);
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        // The sticky copy is removed so this login is handled once and is not replayed on the next
        // registration.
        LoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (mVideoManager != null && mVideoManager.isBusy()) {
            mVideoManager.showOfflineScreen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnlineTaskEvent event) {
        if (event == null) {
            return;
        }
        if (mVideoManager != null) {
            mVideoManager.showMessage(event.getTaskName(), event.getCoin());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectLoginCompleteMsgEvent event) {
        CollectLoginCompleteMsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(CollectLoginCompleteMsgEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event != null && TextUtils.equals("user_collect_login_event_complete_vp", event.message)) {
            if (mVideoManager != null) {
                boolean isLandscape = mVideoManager.canBackgroundPlay();
                mVideoManager.resumeChannelPlay(isLandscape);
            }
        }
    }

    /**
     * A jump type of -1 means no fallback jump is pending. The values are kept until an
     * ExpandEvent uses them.
     */
    private int expandJumpType = -1;
    private String expandJumpValue = null;
    private boolean expandIsland = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DsjShareEvent event) {
        if (isLandScape) {
            shareInLandscapeCase();
        } else {
            moreInPortraitCase();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PipManager.getInstance().onPictureInPictureModeChanged(mContext, isInPictureInPictureMode, newConfig, mVideoManager);
    }

    private Material mConfigMaterial;

    @Subscribe
    public void onMessageEvent(ShowDetailOperateEvent event) {
        // Once the user has clicked the operate frame, show requests are ignored. This runs on the
        // posting thread.
        if (isUserClickOperateFrame) {
            return;
        }
        handleOperateFrameCardUI(mConfigMaterial, true, true);
    }

    @Subscribe
    public void onMessageEvent(HideDetailOperateEvent event) {
        // The stored duration is in seconds, with a default of 10. For example, 10 gives a hide
        // delay of 10 * 1000 = 10000 ms.
        int durationCount = PreferenceStore.getInstance().getInt("KEY_OPERATE_FRAME_SHOW_DURATION_COUNT", 10);
        HandlerUtils.postDelayed(mOperateFrameHideTask, durationCount * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOperateRefresh event) {
        loadOperate();
    }

    @Subscribe
    public void onMessageEvent(NoticeOrderEvent event) {
        if (event == null || event.getChannel() == null || event.getContent() == null) {
            return;
        }
        if (event.isClickPlay()) {
            // A trailer is shown only for a channel with a non-empty source.
            if (TextUtils.isEmpty(event.getChannel().getSource())) {
                return;
            }
            showTrailer(event);
        } else {
            orderId = event.getId();
            ContentEntity content = event.getContent();
            // A program that has not started yet gets order state 10003. One that has already
            // started leads to a channel lookup instead.
            if (content.getStartTime() > DateUtil.getCurrentServerTime()) {
                refreshOperateFrameOrderState(10003, content);
            } else {
                queryChannel(content);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackLiveEvent event) {
        try {
            if(mVideoManager != null){
                // Any exception here is logged rather than thrown, so event dispatch continues.
                // The EPG pages are switched even when there is no player.
                mVideoManager.playChannelWithRiskCheck(entity);
            }
            switchEpgPagesData(entity);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TpUpTeadEvent event) {
        if (event == null) {
            return;
        }
        if (mTpUtil != null) {
            mTpUtil.reportTpAd(event.isClearCache(), event.isClick());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TurnToVideoModeEvent event) {
        stopAudioProxyService();
    }

    @Override
    public void seekControl(int positionSeconds) {}

    @Override
    public void handleBufferingTimeout() {}

    @Override
    public void handleLoadingTimeout() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceWaveEvent event) {
        if (event != null && mVideoManager != null) {
            mVideoManager.setMuted2(event.isBegin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VodChannelEpisodesPlayEvent event) {
        if (mVideoManager != null && event != null) {
            mVideoManager.playEpisodeUrl(event.getUrl(), event.getIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpandEvent event) {
        ExpandEvent stickyEvent = EventBus.getDefault().getStickyEvent(ExpandEvent.class);
        // Only a sticky ExpandEvent of type 2 is cleared. Sticky events of other types stay for
        // later subscribers.
        if (stickyEvent != null && stickyEvent.getType() == 2) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // A type of 0 or below means no jump is pending. The landscape flag picks both the jump
        // label and the report label.
        if (expandJumpType <= 0) {
            return;
        }
        Material material = OperateManager2.getInstance().createDefaultMaterial(expandJumpType, expandJumpValue);
        MaterialJumper.doJump(mContext, expandIsland ? "点击横屏打底图" : "点击竖屏打底图", material, null);
        TeaUtil.reportOperationBitClick(expandIsland ? "横屏打底图" : "竖屏打底图", material);
        // The pending jump is reset so the same material is not opened twice.
        expandJumpType = -1;
        expandJumpValue = null;
    }


    @Override
    public void moreInPortraitCase() {}

    @Override
    public void moreInLandscapeCase() {}

    @Override
    public void lock() {}

    private void onVideoMiniSize() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxOpCancelMsgEvent event) {
        if (event.type == 1) {
            if (mVideoManager != null) {
                mVideoManager.stopPlayback();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceChannelEvent event) {
        ChannelEntity entity = event.getEntity();
        if (event == null || entity == null) {
            return;
        }
        // The sticky copy is removed so the voice channel switch is not replayed on
        // re-registration.
        EventBus.getDefault().removeStickyEvent(event);

        playChannelInfo("语音换台", entity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectActionEvent event) {
        CollectActionEvent stickyEvent = EventBus.getDefault().getStickyEvent(CollectActionEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // The collect list is forwarded as a sticky CollectActionEvent2 before any checks, so
        // listeners get it even when it is null or empty.
        EventBus.getDefault().postSticky(new CollectActionEvent2(event.getCollects()));

        List<ChannelEntity> collects = event.getCollects();
        if (null == collects || collects.isEmpty())
            return;

        ChannelEntity curChannel = mVideoManager == null ? null : mVideoManager.getCurrentChannel();
        if (null == curChannel)
            return;

        // Only the first collect entry whose channel id matches the current channel is applied.
        // The method returns after updating the player, the channel callbacks and the collect
        // icon.
        for (ChannelEntity collect : collects) {
            if (TextUtils.equals(curChannel.getId(), collect.getChannelId())) {
                curChannel.setCollect(collect.isCollect);
                curChannel.favoriteId = collect.favoriteId;
                mVideoManager.setChannel2(curChannel);
                onChannelChanged(curChannel);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                // The placeholder image reflects the new collect state. The icon is drawn as a 20
                // dp by 20 dp circle.
                builder.setPlaceholderRes(curChannel.getIsUserCollect() ? R.drawable.video_collect_normal : R.drawable.video_uncollect_normal);
                builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F), DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F));
                builder.setCircle(true);
                imageLoader.display(sCollectView, builder.build());

                return;
            }
        }
    }

    /**
     * With no thread mode, onUpdate runs on whichever thread posted the cast update.
     */
    @Subscribe
    public void onMessageEvent(CastUpdateEvent event) {
        onUpdate(event.getWhat(), event.getCastMessageDetail());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CastDeviceEvent event) {
        // The sticky device choice is consumed here, so a later registration does not start
        // casting again.
        CastDeviceEvent stickyEvent = EventBus.getDefault().getStickyEvent(CastDeviceEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        LelinkServiceInfo entity = event.getLelinkServiceInfo();
        if (entity == null) {
            return;
        }
        // A cast failure is logged and does not reach the caller. The chosen device is still
        // remembered in mLatestDeviceInfo.
        try {
            mLatestDeviceInfo = entity;
            // Casting starts only when the cast manager has a play path. Local playback is stopped
            // first and the state is reset to 0 before the device sheet is shown.
            if (mCastManager.hasCastPlayPath()) {
                if (mVideoManager != null) {
                    mVideoManager.stopPlayer();
                    mVideoManager.showPortraitUi();
                    mCastState = 0;
                    mVideoManager.showDeviceListSheet(mCastState, isLandScape, null, false);
                    mVideoManager.hideCastOverlay();
                }
                if (mLatestDeviceInfo != null && mVideoManager != null) {
                    mVideoManager.showHint(mLatestDeviceInfo.getName());
                }
                // Device browsing is stopped before the media is sent to the chosen device.
                mCastManager.stopBrowse2();
                mCastManager.playMedia(entity);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    // 运营位
    private boolean isUserClickOperateFrame = false;

    private ContentEntity mPlayBackBill;
    /**
     * -1 means no playback bill is selected. ProgramPlayBackEvent does nothing while it stays
     * negative.
     */
    private int mPlayBackIndex = -1;

    @Override
    public void onLoginFailure(Throwable throwable) {}

    @Override
    public void onForeground() {}

}
