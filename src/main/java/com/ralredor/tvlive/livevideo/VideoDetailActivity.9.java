package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.FromVipRecord;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.AdExposeEvent;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.manager.UserCoinTaskManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.receiver.ScreenBroadcastReceiver;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.utils.IntentWrapper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.widget.popup.action.ActionCallback;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.preference.AppConstants;
import com.hpplay.sdk.source.api.IConnectListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情页面
 */
@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity
        implements
        CastCallbackListener,
        PlayerEventListener,
        ActionCallback,
        IConnectListener,
        DsjLoginMgr.OnLoginListener,
        IAppStatusChangeListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";
    private ChannelEntity entity;
    private boolean forbidShowSmallWindow;
    private FromVipRecord fromVipRecord;

    private VideoDetailPlayer mVideoManager;
    @BindView(R.id.rv_live_channel_group)
    RecyclerView mLeftChannelGroupRv;
    @BindView(R.id.rv_live_channel)
    RecyclerView mRightChannelRv;
    @BindView(R.id.wv_operate_frame)
    DsjWebView mOperateFrameWebView;
    @BindView(R.id.video_detail_switch_tab)
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    private VideoDetailMoreController mVideoDetailMoreController;
    private final ArrayList<NavItemData> mNavItemDataList = new ArrayList<>();
    VideoDetailPlaybillAdapter sAdapter;
    private LiveChannelGroupAdapter liveChannelGroupAdapter;
    private LiveChannelAdapter liveChannelAdapter;

    private ScreenBroadcastReceiver mScreenBroadcastReceiver;
    /**
     * 是否处于横屏模式
     */
    private boolean isLandScape = false;
    /**
     * 屏幕宽度
     */
    private final int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];

    /**
     * 是否第一次进入页面
     */
    private boolean isFirstEnterPage = false;

    private TpAdLoader mTpUtil;

    private BrightnessHelper mBrightnessHelper;

    private boolean isFisrtLoadColor = true;
    /**
     * 是否点击H5跳转到的 详情页
     */
    private boolean isFromWebPage = false;

    /**
     * 这个值来自参数 前一个页面的来源
     */
    private String pageFrom = "播放详情页";
    private ServiceCmHandler mServiceCmHandler;

    private CastManager mCastManager;

    private ChannelType curChannelType;

    /**
     * A one-slot array rather than a plain field, so completePlayTask can place its subscription
     * in slot 0 while this reference stays fixed.
     */
    private Disposable[] playTaskDisposable = new Disposable[1];

    /**
     * The day index passed along when booking a program.
     */
    private int mCurrentDayIndex = 0;

    private RecyclerNav.NavItemClickListener tabClickListener = new RecyclerNav.NavItemClickListener() {
        @Override
        public void onNavItemClick(int position, NavItemData data, View view) {
            selectTab(position);
        }
    };

    /**
     * -1 means no playbill item has been clicked on the current channel.
     */
    private int lastClickPos = -1;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        entity = (ChannelEntity) intent.getSerializableExtra("info");
        handleQrScanIntent(intent);
        // getStringExtra gives null when the extra is absent, replacing the default; the equality
        // checks below accept null.
        pageFrom = intent.getStringExtra("page_from");
        forbidShowSmallWindow = intent.getBooleanExtra("forbidShowSmallWindow", false);
        // The VIP record is read only for that source and is stamped with the time the intent was
        // handled.
        if ("Vip专区".equals(pageFrom)) {
            fromVipRecord = (FromVipRecord) IntentWrapper.getExtra(intent, "fromVipRecord");
            if (fromVipRecord != null) {
                fromVipRecord.setStartTime(System.currentTimeMillis());
            }
        }
        if (intent.hasExtra("live_playback_epg")) {
            curEpg = (ContentEntity) intent.getSerializableExtra("live_playback_epg");
        } else {
            // Cleared explicitly, so an intent without a catch-up program does not keep one left
            // from an earlier intent.
            curEpg = null;
        }
        isFromWebPage = TextUtils.equals("h5", pageFrom);
    }

    /**
     * 当前选中的节目单
     */
    ContentEntity curEpg;
    private ContentEntity lastPlaybackEpg;     //因登录而切换的节目单

    /**
     * Dispatches a playbill click by the item's time window: airing now returns to the live
     * channel, not yet started books it, already ended opens catch-up playback. Clicking an item
     * that is already checked does nothing. Any exception, such as a bad position, is logged and
     * swallowed.
     */
    public void handleVdPlaybillClickEvent(int lastClickPos, boolean skipReport) {
        // Stored before the adapter check, so the position is kept even when the click cannot be
        // handled.
        this.lastClickPos = lastClickPos;
        if (sAdapter == null) {
            LogUtil.d(TAG, "sAdapter == null 详情节目状态更新会失败的");
            return;
        }
        try {
            ContentEntity item = (ContentEntity) sAdapter.getItem(lastClickPos);
            if (!item.isChecked()) {
                long startTime = item.getStartTime();
                long endTime = item.getEndTime();
                long currentTime = DateUtil.getCurrentTime();
                LogUtil.verbose("JKL",
                        lastClickPos + "[" + startTime + "," + endTime + "],curT=" + currentTime + "," + item.getTitle());
                // Both bounds are inclusive. With start 1000 and end 2000, a current time of 2000
                // still counts as live, and 2001 goes to catch-up.
                if (startTime <= currentTime && currentTime <= endTime) {
                    //正在播出的节目，切回直播
                    if (mVideoManager != null) {
                        mVideoManager.playChannel(entity);
                        sAdapter.updateCheckState(item);
                    }
                    curEpg = item;
                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.clearData();
                    }
                } else if (startTime > currentTime) {
                    //未开始的节目，执行预约
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        DsjLoginMgr.getInstance().showLoginDialog(10001, null);
                        return;
                    }
                    setOrderFrom("直播详情页");
                    epgOrderOp(item, mCurrentDayIndex, false, -1);
                } else {
                    //已结束的节目，进入回看
                    if (!sAdapter.isSupportPlayback()) {
                        return;
                    }
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        // Kept so the chosen ended program is known once login completes; the
                        // report below is sent even though playback has not started.
                        lastPlaybackEpg = item;
                        DsjLoginMgr.getInstance().showLoginDialog(50000, null);
                        ReviewH5EventReporter.report(item, 0);
                        return;
                    }
                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.clearData();
                    }
                    startVideoPlayback(item, sAdapter);
                    // skipReport only affects this logged-in path; the not-logged-in path above
                    // always reports.
                    if (!skipReport) {
                        ReviewH5EventReporter.report(item, 0);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        clearTpAd();
        // Without a channel the page cannot play anything, so it closes before any listener or
        // receiver is registered.
        if (entity == null) {
            finish();
            return;
        }
        ShareState.reset(); // 重置分享状态
        hideSmallWindowVideo();
        PipManager.getInstance().initPictureInPictureSupportConfig(mContext);
        // Stays true for everything run during initViews and is cleared once orientation setup is
        // done.
        isFisrtLoadColor = true;
        mServiceCmHandler = new ServiceCmHandler(this);

        isFirstEnterPage = true; //标记视频详情页是首次加载

        this.mCastManager = GlobalApplication.getInstance().getOrInitCastManager();
        this.mCastManager.setConnectListener2(this);

        mBrightnessHelper = new BrightnessHelper(this);

        initScreenShotListener();

        GlobalApplication.sessionFlag = false;

        initLoadChannel();  //加载频道

        showTpAd();

        // Created and registered only once per instance; a failure while creating or registering
        // is swallowed.
        if (mScreenBroadcastReceiver == null) {
            try {
                mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
                mScreenBroadcastReceiver.registerReceiver(VideoDetailActivity.this);

            } catch (Throwable t) {

            }
        }
        mScreenBroadcastReceiver.setListener(new ScreenBroadcastReceiver.ScreenListener() {
            @Override
            public void screenOff() {
                if (mVideoManager != null) {
                    // Acts 800 ms after screen off and checks the player again, since it may have
                    // been released in the meantime.
                    mVideoManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoManager == null) {
                                return;
                            }

                            // In picture-in-picture mode, locking the screen leaves playback
                            // untouched.
                            if (PipManager.getInstance().isPictureInPictureMode(mContext)) {
                                //不处理  画中画模式下 锁屏并不处理
                                return;
                            }
                            //如果支持后台播放
                            if (mVideoManager.canBackgroundPlay()) {
                                bindAudioBackgroundService();
                            } else {
                                // Catch-up is paused so its position is kept; live is stopped
                                // because there is nothing to resume from.
                                if (mVideoManager.isPlayingBack) {
                                    //如果是回看，则暂停
                                    mVideoManager.pausePlayback();
                                } else {
                                    //如果是直播，则停止
                                    mVideoManager.stopPlayer();
                                }
                            }
                        }
                    }, 800);

                }
            }

            @Override
            public void screenOn() {
                if (mVideoManager != null) {
                    mVideoManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.trace(TAG, "mVideoManager call");
                            if (mVideoManager != null) {
                                // On screen on, playback restarts only if it was not allowed to
                                // continue in the background and is not already playing.
                                if (!mVideoManager.canBackgroundPlay() && !mVideoManager.isPlaying()) {
                                    mVideoManager.startPlayback();
                                }
                            }

                        }
                    }, 800);
                }

            }
        });

        IntentFilter intent = new IntentFilter();
        intent.addAction("update_channel_program");
        intent.addAction("video_play_retry");
        intent.addAction("user_should_login_event");
        intent.addAction("video_detail_page_login_success");
        intent.addAction("SIGH_SAVE_CHENNEL_BY_ID");
        intent.addAction("SWITCH_VIP_LOGIN_SUC_PLAY");
        intent.addAction("ACTION_SWITCH_CHANNEL_REFRESH_TPAD");
        intent.addAction("ACTION_CHECK_TTAD_STATU");
        intent.addAction("ACTION_GO_SHOW_TPAD_OPEN");
        intent.addAction("ACTION_GO_FLOOR_AD_LOGIN");
        intent.addAction("ACTION_GO_FLOOR_AD_GOFLOOR");

        intent.addAction("ACTION_GO_SHOW_LOGIN_EXPAND");
        intent.addAction("silent_auto_login");

        intent.addAction("video_detail_page_login");
        // LocalBroadcastManager delivers only broadcasts sent inside this process to mReceiver.
        LocalBroadcastManager.getInstance(VideoDetailActivity.this).registerReceiver(mReceiver, intent);

        initOrientationSetting();
        isFisrtLoadColor = false;

        // 进入播放详情页增加任务次数
        UserCoinTaskManager.getInstance().completePlayTask(playTaskDisposable);

        // 初始化视频播放详情页更多控制器
        initVideoDetailMoreController();

        initTanGram();
        //初始化操作框
        initWebViewAndroid(mOperateFrameWebView);
        keepCurrentScreenOn();

        // Loaded with the program carried in the intent, or null when the intent had none.
        loadContent(entity, curEpg);

        //初始化tab栏
        mNavItemDataList.clear();
        NavItemData fristTab = new NavItemData();
        fristTab.viewType = 0;
        fristTab.innerData = "节目详情";
        mNavItemDataList.add(fristTab);
        NavItemData otherTab = new NavItemData();
        otherTab.viewType = 0;
        otherTab.innerData = "换台";
        mNavItemDataList.add(otherTab);
        mVideoDetailPageTabRv.setOnNavItemClickListener(tabClickListener);
        // There are exactly two tabs, so each takes half of screenWidth; a width of 1080 gives 540
        // per tab.
        mVideoDetailPageTabRv.setTabNavItemWidth((int) (screenWidth / 2f));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        // Index 0 is the program-details tab.
        mVideoDetailPageTabRv.setFocusItem(0, null);

        //初始化频道列表
        if (liveChannelGroupAdapter == null) {
            liveChannelGroupAdapter = new LiveChannelGroupAdapter();
        }

        if (liveChannelAdapter == null) {
            liveChannelAdapter = new LiveChannelAdapter();
        }

        mLeftChannelGroupRv.setItemAnimator(null);
        mLeftChannelGroupRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mLeftChannelGroupRv.setHasFixedSize(true);
        mLeftChannelGroupRv.setAdapter(liveChannelGroupAdapter);
        liveChannelGroupAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                // The selection highlight moves before validation, so a group with no id is still
                // shown as selected.
                liveChannelGroupAdapter.refreshCurrentChannelCatCheckState(position);
                ChannelType channelType = (ChannelType) liveChannelGroupAdapter.getItem(position);
                if (channelType == null) {
                    return;
                }
                String cid = channelType.getId();
                if (TextUtils.isEmpty(cid)) {
                    return;
                }
                // Re-tapping the current group is ignored; curChannelType is updated only after
                // the id checks pass.
                if (channelType.equals(curChannelType)) {
                    return;
                }
                curChannelType = channelType;

                DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {
                    @Override
                    public void onNext(List<ChannelEntity> result) {
                        checkRemoveAds(result);
                        liveChannelAdapter.setData(result);
                        // Finds the playing channel in the new list using ChannelEntity.equals; -1
                        // clears the highlight.
                        int currentEntityIndex = entity == null ? -1 : result.indexOf(entity);

                        if (currentEntityIndex != -1) {
                            liveChannelAdapter.refreshCurrentChannelCheckState(currentEntityIndex);
                        } else {
                            liveChannelAdapter.resetCurrentChannelCheckState();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load empties the channel list.
                        liveChannelAdapter.setData(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                };

                // "-4" loads the favourite channels. The group at channelGroupIds[2] loads nothing
                // here, so the right list keeps its previous content.
                if ("-4".equals(cid)) {
                    VideoDetailDataManager.getInstance().loadCollectChannels().subscribeWith(observer);
                } else if (!AppConstants.channelGroupIds[2].equals(cid)) {
                    Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<ChannelEntity>> e) {
                            List<ChannelEntity> list;
                            if (TextUtils.equals(AppConstants.channelGroupIds[0], cid)) {
                                // The recommendation group uses the cache when present and
                                // otherwise falls back to a blocking fetch, which is why this runs
                                // on the io scheduler.
                                if (VideoDetailDataManager.getInstance().hasRecommendCache()) {
                                    list = VideoDetailDataManager.getInstance().getRecommendChannels();
                                } else {
                                    list = RecommendPageDataManager.getHotChannelsBlocking();
                                }

                            } else {
                                list = DbManager.getInstance().getChannelByParentId(cid);
                            }
                            // A null or empty result emits nothing but completion, so the right
                            // list is not cleared.
                            if (list != null && list.size() > 0) {
                                e.onNext(list);
                            }
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
                }

            }
        });

        mRightChannelRv.setItemAnimator(null);
        mRightChannelRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRightChannelRv.setAdapter(liveChannelAdapter);
        // When there is no player, only the highlight and entity change; nothing is played and no
        // content is loaded.
        liveChannelAdapter.setListener(holder -> {
            int position = holder.getAdapterPosition();
            liveChannelAdapter.refreshCurrentChannelCheckState(position);
            entity = liveChannelAdapter.getItem(position);
            onChannelChanged(entity);
            if (mVideoManager != null) {
                Utils.sendBroadcast("ACTION_SWITCH_CHANNEL_REFRESH_TPAD");
                mVideoManager.setPlayReason("频道详情竖屏换台");
                mVideoManager.playChannel(entity);
                // Records the new channel on the intent under "channel"; handleIntent reads
                // "info", not this key.
                getIntent().putExtra("channel", entity);
                // The new channel's current program replaces the old one before content is
                // reloaded.
                curEpg = entity.getCurrentEpgItem();
                loadContent(entity, curEpg);
                DsjContentOperateManager.getInstance().dismissAll(); //切台时关闭弹出的弹窗
                if (mVideoDetailMoreController != null) {
                    mVideoDetailMoreController.clearData();
                }
                // The old playbill position belongs to the previous channel, so it is reset to
                // "nothing clicked".
                lastClickPos = -1;
            }
        });

        VideoDetailDataManager.getInstance().notifyNoNewUser(new VideoDetailDataManager.NewUserListener() {
            public void onNewUser(int configSeconds) {
                if (mVideoManager != null) {
                    // A positive configSeconds passes that duration and clears the user-activity
                    // flag; zero or less sets the flag and passes 0.
                    if (configSeconds > 0) {
                        mVideoManager.setUserActivityFlag(false);
                        mVideoManager.updateOperatorState(true, false, configSeconds);
                    } else {
                        mVideoManager.setUserActivityFlag(true);
                        mVideoManager.updateOperatorState(true, true, 0);
                    }
                }
                // A failed report is only logged and does not affect the player state set above.
                try {
                    TeaReporter teaReporter = new TeaReporter("Activate_display");
                    teaReporter.addParam("channel_name", entity.getName());
                    teaReporter.send();
                } catch (Throwable ignore) {
                    LogUtil.i(ignore);
                }
            }

            @Override
            public void onNoNewUser() {
                if (mVideoManager != null) {
                    mVideoManager.setUserActivityFlag(true);
                    mVideoManager.updateOperatorState(false, true, 0);
                }
            }
        });

        setStatusBar();

        DsjLoginMgr.getInstance().registerLoginListener(this);

        initVipAdViewAndData();
    }

    public boolean isAdLoading() {
        if (mTpUtil != null) {
            return mTpUtil.isLoadingAd();
        }
        return false;
    }

    @Override
    public boolean isLandspace() {
        return isLandScape;
    }

    /**
     * Reports true when there is no player.
     */
    public synchronized boolean mediaPlaying() {
        if (mVideoManager == null) {
            return true;
        }
        return mVideoManager.isPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdExposeEvent(AdExposeEvent event) {
        if (mVideoManager != null) {
            // While an ad is shown, playback is paused and play-on-prepared is set; hiding the ad
            // clears that flag and restarts playback.
            if (event.isShow()) {
                LogUtil.verbose(TAG, "-->show ad");
                mVideoManager.setPlayOnPrepared(true);
                mVideoManager.pausePlayback();
            } else {
                LogUtil.verbose(TAG, "-->hide ad");
                mVideoManager.setPlayOnPrepared(false);
                mVideoManager.startPlayback();
            }
        }
    }
}
