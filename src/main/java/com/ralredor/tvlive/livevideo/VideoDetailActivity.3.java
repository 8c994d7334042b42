package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.HideDetailOperateEvent;
import com.ralredor.tvlive.entity.notice.LiveNotice;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.media.cast.CastControls;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.ui.fragment.SportListFragment;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.ProgramBookingUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LiveNoticeManager;
import com.ralredor.tvlive.widget.AlwaysConsumeFrameLayout;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.popup.action.ActionCallback;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    @BindView(R.id.alwayseFrameLayout)
    AlwaysConsumeFrameLayout mOperateFrameContentFrameLayout;
    @BindView(R.id.clRoot)
    ConstraintLayout mOperateFrameContentLayout;

    @BindView(R.id.adRecyclerView)
    RecyclerView mOperateFrameRv;

    @BindView(R.id.ivClosed)
    ImageView mOperateCardView;
    @BindView(R.id.ivToggle)
    ImageView mOperateCardViewToggle;

    @BindView(R.id.rlToggle)
    RelativeLayout mOperateFrameUnfoldLayout;

    @BindView(R.id.clAdFrame)
    ConstraintLayout mOperateFrameLayout;

    @BindView(R.id.flLoadingView)
    DSJGifLoadingView mOperateFrameContentLoadingView;

    @BindView(R.id.gOrder)
    Group mFrameOrderGroup;

    @BindView(R.id.tvTitle)
    MarqueeTextView mFrameOrderTitleTv;

    @BindView(R.id.tvOrder)
    TextView mFrameOrderTv;


    @BindView(R.id.webView)
    DsjWebView mOperateFrameWebView;

    ContentEntity curEpg;

    private ChannelEntity mLastEntity = null;
    @BindView(R.id.top_ad_view)
    AppCompatImageView mTopOperateImage;
    private boolean isLandScape = false;
    private boolean isCastPaused = false;
    private int mCastState = -1;
    private ChannelEntity entity;

    private List<ChannelEntity> channelEntityList = new ArrayList<>();

    private ChannelInfoDao dao;

    private boolean isWebShowLoading = false;

    private CastControls mCastDeviceUiCallback;

    private VideoDetailPlayer mVideoManager;

    private CastManager mCastManager;

    private Map<String, String> eventMap = new HashMap<>(1);
    private String orderId;
    /**
     * -1 means no post-login action is pending.
     */
    private int autoLoginType = -1;

    /**
     * Passed with each booking report as its source.
     */
    private String orderFrom = "直播详情页";


    /**
     * Created once and reused. Every action checks for a null manager, so callbacks that arrive
     * before setup or after teardown do nothing.
     */
    private CastControls getCastUiCallBack() {
        if (mCastDeviceUiCallback == null) {
            mCastDeviceUiCallback = new CastControls() {
                @Override
                public void change() {
                    if (mVideoManager != null) {
                        mVideoManager.showCastDeviceList();
                    }
                }

                @Override
                public void exit() {
                    stopCast();
                    if (mVideoManager != null) {
                        mVideoManager.hideCastView();
                        mVideoManager.resumeLocalPlay();
                    }
                }

                @Override
                public void exitCast() {
                    if (mVideoManager != null) {
                        mVideoManager.exitCastMode();
                    }
                }

                @Override
                public void fullscreen() {
                    if (mVideoManager != null) {
                        mVideoManager.toggleFullscreen();
                    }
                }

                @Override
                public void playOrPause() {
                    // The paused flag flips only when a cast manager exists. The player UI is then
                    // set from that flag, so the two always agree.
                    if (isCastPaused) {
                        if (mCastManager != null) {
                            mCastManager.resume();
                            isCastPaused = false;
                        }
                    } else if (mCastManager != null) {
                        mCastManager.pause();
                        isCastPaused = true;
                    }
                    if (mVideoManager != null) {
                        mVideoManager.setCastPlaying(!isCastPaused);
                    }
                }

                @Override
                public void retry() {
                    // Reconnects to the last chosen device and restarts casting. The state field
                    // and the player UI both get 0 so they stay in step.
                    if (mLatestDeviceInfo != null && mCastManager != null) {
                        mCastManager.connect(mLatestDeviceInfo);
                        mCastManager.startCast(mLatestDeviceInfo);
                        if (mVideoManager != null) {
                            mVideoManager.showCastLoading();
                            mCastState = 0;
                            mVideoManager.updateCastState(0, isLandScape, null, false);
                        }
                    }
                }

                public void seek(int position) {
                    if (mCastManager != null) {
                        mCastManager.seekTo(position);
                    }
                }

                @Override
                public void volumeDown() {
                    if (mCastManager != null) {
                        mCastManager.volumeDown();
                    }
                }

                @Override
                public void volumeUp() {
                    if (mCastManager != null) {
                        mCastManager.volumeUp();
                    }
                }
            };
        }
        return mCastDeviceUiCallback;
    }

    /**
     * One shared map is cleared and returned on each call. A caller must finish with it before the
     * next call.
     */
    private Map<String, String> getEventMap() {
        if (eventMap == null) {
            eventMap = new HashMap<>(1);
        } else {
            eventMap.clear();
        }
        return eventMap;
    }

    private String getCurChannelGroupId() {
        String curId = "";
        if (entity != null) {
            curId = entity.getParentItemId();
        }
        return curId;
    }

    private List<ChannelEntity> getCurTypeChannels() {
        return channelEntityList;
    }

    /**
     * Produces "channel·program", for example "A" and "B" give "A·B". The program title prefers
     * curEpg and falls back to the channel's current EPG item. If neither exists, only the channel
     * name is returned.
     */
    private String getCurChannelTitle() {
        String curTitle = "";
        if (entity != null) {
            curTitle = entity.getName();
        }
        String epgTitle = null;
        try {

            if (curEpg != null) {
                epgTitle = curEpg.getTitle();
            }
            if (epgTitle == null && entity != null && entity.getCurrentEpgItem() != null) {
                epgTitle = entity.getCurrentEpgItem().getTitle();
            }



        } catch (Throwable e) {
            LogUtil.i(e);
        } finally {
            // Sits in finally so a title found before an exception is still appended.
            if (!TextUtils.isEmpty(epgTitle)) {
                curTitle += "·" + epgTitle;
            }
        }

        return curTitle;
    }



    private ChannelEntity mLastChannel;

    private LelinkServiceInfo mLatestDeviceInfo;


    /**
     * Returns true when a pending post-login action was run. Type 1 reloads the current channel.
     * Type 3 replays mLastEntity and loads mLastChannel. Each type resets to -1 so it runs only
     * once, and -1 or any other value returns false.
     */
    private boolean handleAutoLoginPostLogic() {
        boolean isLoginFlow = true;
        switch (autoLoginType) {
            case 1:
                loadContent(entity, curEpg);
                autoLoginType = -1;
                break;
            case 3:
                if (mLastEntity != null && mVideoManager != null) {
                    onChannelChanged(mLastEntity);
                    mVideoManager.playChannel(mLastEntity);
                }
                // Runs even when mLastEntity or the player is null.
                loadContent(mLastChannel, curEpg);
                autoLoginType = -1;
                break;
            default:
                isLoginFlow = false;
                break;
        }
        return isLoginFlow;
    }



    private LiveNoticeManager mLiveNoticePageUtil;



    private ContentEntity mConfigLiveNoticeHitEpg;
    private LiveNotice mConfigLiveNoticeData;
    private Map<String, List<SportData.SportEntity>> mConfigSportListData;

    /**
     * Shows the first program, in list order, whose start has not passed. If the notice has no
     * data, or no such program has a non-empty title, the whole frame is hidden.
     * mLiveNoticePageUtil must already exist when a program is found.
     */
    private void handleLiveNoticeFrameData(LiveNotice liveNotice, boolean isShowContent, boolean isSendHideEvent) {
        if (liveNotice.getData() == null || liveNotice.getData().isEmpty()) {
            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
            return;
        }
        ViewUtils.showViews(mOperateFrameLayout);
        ViewUtils.hideViews(mOperateCardView, mOperateCardViewToggle);
        ViewUtils.showViews(mFrameOrderGroup, mOperateFrameUnfoldLayout);
        ViewUtils.showViews(mFrameOrderTv);
        List<GuideEntity> data = liveNotice.getData();
        long serverTime = DateUtil.getCurrentServerTime();
        // first program that has not started yet
        GuideChannel liveNoticeChannel = null;
        for (GuideEntity guideEntity : data) {
            List<GuideChannel> advanceInfos = guideEntity.getAdvanceInfos();
            int advanceInfosCount = advanceInfos == null ? 0 : advanceInfos.size();
            for (int i = 0; i < advanceInfosCount; i++) {
                GuideChannel guideChannel = advanceInfos.get(i);
                // Start times are in seconds and server time is in milliseconds. The 1000L makes
                // the product a long, so large second counts don't overflow int (2,000,000,000 s
                // becomes 2,000,000,000,000 ms). A program starting exactly now still counts as
                // upcoming.
                if (guideChannel.getStartTime() * 1000L >= serverTime) {
                    liveNoticeChannel = guideChannel;
                    break;
                }
            }
            if (liveNoticeChannel != null) {
                break;
            }
        }
        // Data is cached only when a showable program is found. Only then can a later expand reuse
        // it instead of reloading.
        if (liveNoticeChannel != null && !TextUtils.isEmpty(liveNoticeChannel.getShowTitle())) {
            mConfigLiveNoticeHitEpg = mLiveNoticePageUtil.toContent(liveNoticeChannel);
            mConfigLiveNoticeData = liveNotice;
            mFrameOrderTitleTv.setText(liveNoticeChannel.getShowTitle());
            refreshOperateFrameOrderTextView(mConfigLiveNoticeHitEpg.isOrder());
            if (isShowContent) {
                ViewUtils.showViews(mOperateFrameContentLayout);
                if (isSendHideEvent) {
                    EventBus.getDefault().post(new HideDetailOperateEvent());
                }
                ViewUtils.showViews(mOperateFrameRv);
            } else {
                ViewUtils.hideViews(mOperateFrameContentLayout);
            }
        } else {
            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
        }
    }

    /**
     * Builds an orderable entry for a match. The channel name comes from the local database. It
     * falls back to the match description when the channel is missing, has no name, or the query
     * throws.
     */
    private ContentEntity getSportEventsOrderData(SportData.SportEntity sportEntity) {
        // The DAO is created on first use and then reused.
        if (dao == null) {
            dao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
        }
        ContentEntity contentEntity = new ContentEntity();
        contentEntity.setChannelId(sportEntity.getChannelId());
        contentEntity.setTitle(sportEntity.getProgram_name());
        try {
            ChannelEntity channel = dao.queryChannelById(sportEntity.getChannelId());
            if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                contentEntity.setChannelName(channel.getName());
            } else {
                contentEntity.setChannelName(sportEntity.getMatchDesc());
            }
        } catch (Exception e) {
            contentEntity.setChannelName(sportEntity.getMatchDesc());
        }
        contentEntity.setDesc(sportEntity.getMatchDesc());
        // Seconds to milliseconds, with the same long arithmetic as the live-notice start times.
        contentEntity.setStartTime(sportEntity.getP_start_time() * 1000L);
        contentEntity.setEndTime(sportEntity.getP_end_time() * 1000L);
        setTimes(contentEntity);
        return contentEntity;
    }

    /**
     * Only jump types 1, 15 and 24 change the frame; other types and a null material leave the
     * views untouched.
     */
    private void handleOperateFrameCardUI(Material material, boolean isShowContent, boolean isSendHideEvent) {
        if (material == null) {
            return;
        }
        switch (material.getJumpType()) {
            // web page card
            case 1:
                ViewUtils.hideViews(mOperateFrameRv, mOperateFrameContentFrameLayout, mTopOperateImage);
                String jumpPackage = material.getmExtra() != null ? material.getmExtra().getAdPackage() : null;
                String jumpUrl = material.getJumpValue();
                String imgUrl = material.getPicUrl();
                // No card is shown when the target package is already installed or when the link
                // or image is missing.
                if (DeviceInfoUtil.isPackageInstalled(GlobalApplication.appContext, jumpPackage) || TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(imgUrl)) {
                    ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    return;
                }
                ViewUtils.showViews(mOperateFrameLayout);
                ViewUtils.showViews(mOperateCardView, mOperateCardViewToggle);
                ViewUtils.hideViews(mFrameOrderGroup, mOperateFrameUnfoldLayout);
                // The height keeps a 414:54 ratio to the screen width. Multiplying before dividing
                // truncates only once: a width of 1080 gives 1080 * 54 / 414 = 140.
                ImageLoader2.getInstance().loadImage(mOperateCardView, new ImageOptions.ImageOptionsBuilder().setUrl(imgUrl).setSize(GlobalApplication.getInstance().getScreenWidth(), GlobalApplication.getInstance().getScreenWidth() * 54 / 414).setCenterCrop(true).build());
                // The arrow icon matches whether the content starts expanded.
                ImageLoader2.getInstance().loadImage(mOperateCardViewToggle, new ImageOptions.ImageOptionsBuilder().setResId(isShowContent ? R.drawable.img_web_arrow_down_close : R.drawable.img_web_arrow_down_open).setSize(this.dp1 * 25, this.dp1 * 25).setCenterCrop(true).build());
                // Records whether the content was expanded when this load began.
                isWebShowLoading = isShowContent;
                // The page loads even when the content stays collapsed.
                mOperateFrameWebView.loadUrl(jumpUrl);
                if (isShowContent) {
                    ViewUtils.showViews(mOperateFrameContentLayout);
                    ViewUtils.showViews(mOperateFrameWebView);
                    if (isSendHideEvent) {
                        EventBus.getDefault().post(new HideDetailOperateEvent());
                        return;
                    }
                    return;
                }
                ViewUtils.hideViews(mOperateFrameContentLayout);
                return;
            // live notice list
            case 15:
                ViewUtils.hideViews(mOperateFrameWebView, mOperateFrameContentFrameLayout, mOperateFrameContentLoadingView, mTopOperateImage);
                if (mLiveNoticePageUtil == null) {
                    mLiveNoticePageUtil = new LiveNoticeManager(mOperateFrameRv, false);
                }
                // When expanding, cached notice data is reused instead of being fetched again.
                if (isShowContent && mConfigLiveNoticeData != null) {
                    handleLiveNoticeFrameData(mConfigLiveNoticeData, true, isSendHideEvent);
                    return;
                } else {
                    mLiveNoticePageUtil.loadLiveNotice(new LiveNoticeManager.LiveNoticeCallback() {
                        @Override
                        public void loadSuc(LiveNotice t) {
                            handleLiveNoticeFrameData(t, isShowContent, isSendHideEvent);
                        }

                        @Override
                        public void loadFail() {
                            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                        }

                        @Override
                        public void expandAppbar() {

                        }
                    });
                    return;
                }
            // sport events list
            case 24:
                ViewUtils.hideViews(mOperateFrameWebView, mOperateFrameRv, mOperateFrameContentLoadingView, mTopOperateImage);
                Fragment mSportListFragment = getSupportFragmentManager().findFragmentByTag("SportListFragment");
                // Reuse needs both the existing fragment and non-empty cached data. Otherwise a
                // new fragment replaces it under the same tag.
                if (isShowContent && mSportListFragment != null && mConfigSportListData != null && !mConfigSportListData.isEmpty()) {
                    handleSportEventFrameData(mConfigSportListData, true, isSendHideEvent);
                    if (mSportListFragment instanceof SportListFragment) {
                        ((SportListFragment) mSportListFragment).setResultListener(null);
                        return;
                    }
                    return;
                }
                SportListFragment mSportListFragmentTemp = SportListFragment.newInstance();
                mSportListFragmentTemp.setResultListener(new SportListFragment.OnSportResultListener() {
                    @Override
                    public void onResult(Map<String, List<SportData.SportEntity>> data) {
                        handleSportEventFrameData(data, isShowContent, isSendHideEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    }
                });
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.operate_frameLayout, mSportListFragmentTemp, "SportListFragment");
                // This allows committing after the state is saved, but the change may be lost if
                // the activity is later restored.
                beginTransaction.commitAllowingStateLoss();
                return;
            default:
                return;
        }
    }

    /**
     * requestCode 10003 updates the dialog and 10004 updates the live-notice order text. Any other
     * code updates the frame title, and 1 marks it as a sport event. The order flag on the passed
     * entity changes only in onOrderSuccess. The three other callbacks leave all state as it was.
     */
    private synchronized void handleOperateFrameworkOrderLogic(final int requestCode, final ContentEntity entity, final boolean more) {
        final boolean isSportEvent = requestCode == 1;
        ProgramAndOrderManager.getInstance().sendOrderRequest(this.mContext, entity, more, new ProgramAndOrderManager.OrderCallback() {
            @Override
            public void onOrderSuccess(boolean result) {
                if (result) {
                    if (requestCode == 10003) {
                        updateDialog(true);
                    } else if (requestCode == 10004) {
                        entity.setOrder(true);
                        refreshOperateFrameOrderTextView(true);
                    } else {
                        entity.setOrder(true);
                        refreshOperateFrameTitleOrderState(isSportEvent, true, entity.copy());
                    }
                    Map<String, String> map = getEventMap();
                    map.put("channel_play_program_list", "预约");
                    MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
                    ProgramBookingUtil.reportBooking(entity, orderFrom);
                } else {
                    if (requestCode == 10003) {
                        updateDialog(false);
                    } else if (requestCode == 10004) {
                        entity.setOrder(false);
                        refreshOperateFrameOrderTextView(false);
                    } else {
                        entity.setOrder(false);
                        refreshOperateFrameTitleOrderState(isSportEvent, false, entity.copy());
                    }
                }
            }

            @Override
            public void onOrderFailure(boolean cancel, Throwable th) {
            }

            @Override
            public void onOrderComplete() {
            }

            @Override
            public void onOrderPermissionRequest() {
            }
        });
        // This runs as soon as the request is sent, not inside the callback, so it does not wait
        // for the order result.
        if (requestCode == 10003 && mLiveNoticePageUtil != null) {
            if (!TextUtils.isEmpty(orderId)) {
                mLiveNoticePageUtil.updateChannelContent(orderId);
            }
        }
    }
}
