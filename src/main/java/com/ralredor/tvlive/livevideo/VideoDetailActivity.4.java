package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.base.ResultCallback;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.HideDetailOperateEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.ChannelSwitchListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.AllProgramActivity;
import com.ralredor.tvlive.ui.popupwindow.ActivityPopupWindow;
import com.ralredor.tvlive.ui.tools.TangramClickHandler;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.AlwaysConsumeFrameLayout;
import com.ralredor.tvlive.widget.LivePreviewTangram;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;
import com.ralredor.tvlive.widget.share.shot.ActionCallback;
import com.ralredor.tvlive.widget.share.shot.capture.ScreenShotHelper;
import com.ralredor.tvlive.widget.share.shot.capture.ScreenShotListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.tmall.wireless.tangram.dataparser.concrete.e_2;

import e.e.a.a.g;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";

    private final ArrayList<NavItemData> mNavItemDataList = new ArrayList<>();
    private boolean isLandScape = false;
    /**
     * This is read once, when the activity object is created.
     */
    private final int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];

    @BindView(R.id.operate_frame_layout)
    ConstraintLayout mOperateFrameLayout;
    @BindView(R.id.more_layout)
    ConstraintLayout mMoreLayout;

    private VideoDetailPlayer mVideoManager;

    private ChannelEntity entity;
    private boolean mStartSure = false;
    @BindView(R.id.frame_order_group)
    Group mFrameOrderGroup;
    @BindView(R.id.operate_frame_unfold_layout)
    RelativeLayout mOperateFrameUnfoldLayout;
    @BindView(R.id.frame_order_title_tv)
    MarqueeTextView mFrameOrderTitleTv;
    @BindView(R.id.frame_order_tv)
    TextView mFrameOrderTv;
    @BindView(R.id.detail_operate_content_frame_layout)
    AlwaysConsumeFrameLayout mOperateFrameContentFrameLayout;

    @BindView(R.id.detail_operate_content_layout)
    ConstraintLayout mOperateFrameContentLayout;

    private TextView mTvOpenVip;
    private ActivityPopupWindow mBackPopu = null;
    private boolean mBackPopuShowing = false;

    private Map<String, List<SportData.SportEntity>> mConfigSportListData;
    private ContentEntity mConfigSportEventsHitEpg;
    ContentEntity curEpg;
    /**
     * pageFrom changes on a channel switch and is passed to the player as the play reason.
     */
    private String pageFrom = "\u64ad\u653e\u8be6\u60c5\u9875";

    private int mCurrentDayIndex = 0;

    /**
     * 更多页回看失败时记录的点击view，回看成功时据此决定是否上报
     */
    private View lastMoreControllerPlaybackView = null;

    private BrightnessHelper mBrightnessHelper;
    @BindView(R.id.click_top_layout)
    LinearLayout mClickTopLayout;
    @BindView(R.id.content_layout)
    PageSwitchLayout mContentLayout;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    private g mTanGramEngine;
    @BindView(R.id.video_content_rv)
    RecyclerView mVideoContentRv;
    private VideoDetailMoreController mVideoDetailMoreController;
    @BindView(R.id.video_detail_page_tab_rv)
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    @BindView(R.id.video_player_container)
    FrameLayout mVideoPlayerContainer;
    private int tempDy;
    private ScreenShotListener mScreenShotListener = ScreenShotListener.getInstance(GlobalApplication.appContext);

    /**
     * 处理扫码进直播间的逻辑
     */
    private void handleQrScanIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("qr_data");
        // The channel switches only when the bundle carries a non-empty cid that is found in the
        // database; otherwise the intent is ignored.
        if (bundle != null) {
            String entityId = bundle.getString("cid");
            if (!TextUtils.isEmpty(entityId)) {
                ChannelEntity entity = DbManager.getInstance().queryChannelEntityById(entityId);
                if (entity != null) {
                    onChannelChanged(entity);
                }
            }
        }
    }

    /**
     * 直播间区域处理配置的体育赛事
     *
     * @param showFrame           是否显示运营位
     * @param hideBigPlayByEvent  是否发送隐藏详情运营位事件
     */
    private void handleSportEventFrameData(Map<String, List<SportData.SportEntity>> configSportListData, boolean showFrame, boolean hideBigPlayByEvent) {
        // The map must not be null. An empty map hides the frame and its content.
        if (configSportListData.isEmpty()) {
            // 直播间隐藏运营位
            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
        } else {
            SportData.SportEntity sportEntity = null;
            long curTime = DateUtil.getCurrentServerTime();
            // 找出未开始且配置了频道的比赛
            for (String key : configSportListData.keySet()) {
                List<SportData.SportEntity> sportEntityList = configSportListData.get(key);
                if (sportEntityList != null && !sportEntityList.isEmpty()) {
                    for (SportData.SportEntity curSportEntity : sportEntityList) {
                        String startTime = curSportEntity.getStartTime();
                        String channelId = curSportEntity.getChannelId();
                        long startMillis = DateUtil.parseDateTime(startTime);
                        // A match needs a channel id and a start strictly after now. One starting
                        // this very millisecond, or already running, is skipped.
                        if (!TextUtils.isEmpty(channelId) && startMillis > curTime) {
                            sportEntity = curSportEntity;
                            break;
                        }
                    }
                }
            }
            // 展现运营位
            ViewUtils.showViews(mOperateFrameLayout);
            ViewUtils.showViews(mFrameOrderGroup, mOperateFrameUnfoldLayout);
            ViewUtils.showViews(mFrameOrderTv);
            if (sportEntity != null && !TextUtils.isEmpty(sportEntity.getMatchDesc())) {
                // The stored map is replaced only when a match with a description is found;
                // otherwise the previous one stays.
                mConfigSportListData = configSportListData;
                // 配置的赛事
                mConfigSportEventsHitEpg = getSportEventsOrderData(sportEntity);
                mFrameOrderTitleTv.setText(sportEntity.getMatchDesc());
                refreshOperateFrameOrderTextView(mConfigSportEventsHitEpg.isOrder());
                if (showFrame) {
                    ViewUtils.showViews(mOperateFrameContentLayout);
                    ViewUtils.showViews(mOperateFrameContentFrameLayout);
                    // The event is posted only when the frame content is actually shown.
                    if (hideBigPlayByEvent) {
                        EventBus.getDefault().post(new HideDetailOperateEvent());
                    }
                }else{
                    ViewUtils.hideViews(mOperateFrameContentLayout);
                }
            } else {
                // 直播间隐藏运营位
                ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
            }
        }
    }

    /**
     * 这是对URL进行判断是否需要外部处理的回调
     *
     * @param url WebView页面跳转loading加载的url
     * @return 是否已被拦截处理
     */
    private boolean hanlderRefHeader(String url) {
        LogUtil.debug(TAG, "shouldOverrideUrlLoading, url: " + url);
        // Pay links leave picture-in-picture before the external app is started, and then count as
        // handled.
        if (url.startsWith("weixin://wap/pay?")) {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }

        if (WebJsExecutor.handleUrl(mContext, url)) {
            return true;
        }
        // This is reached only when neither the pay link nor WebJsExecutor took the URL. Any
        // scheme not beginning with "http" is reported as handled so the WebView does not load it.
        // Http and https links return false and load in place.
        return !(url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 隐藏退出弹框
     */
    private void hideBackPopu() {
        // Both flags are cleared even when no popup exists. The reference is dropped whether or
        // not the popup was still showing.
        mBackPopuShowing = false;
        mStartSure = false;
        if (mBackPopu != null) {
            if (mBackPopu.isShowing()) {
                mBackPopu.dismiss();
            }
            mBackPopu = null;
        }
    }

    /**
     * 隐藏小窗播放
     */
    private void hideSmallWindowVideo() {
        PipManager.getInstance().isPipModuExist = false;
        PipManager.getInstance().exitPipPage();
    }

    private void hideVipDocAd() {
        // Each tab takes half the screen width; for example, 1080 gives 540.
        mVideoDetailPageTabRv.setTabNavItemWidth((int) (screenWidth / 2f));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        mTvOpenVip.setVisibility(View.GONE);
        mTvOpenVip.setOnClickListener(null);
    }

    private void initLoadChannel() {
        if (entity != null) {
            try {
                // Playback is stopped right after construction, before any listener is attached.
                // Any exception in this setup is logged and swallowed, which can leave
                // mVideoManager assigned but only partly configured.
                mVideoManager = new VideoDetailPlayer(this, mVideoPlayerContainer, mBrightnessHelper);
                mVideoManager.showCastDevice(getCastUiCallBack());
                mVideoManager.stopPlayback();
                mVideoManager.setPlayerActionListener(this);
                mVideoManager.setPlaybackListener(this);
                mVideoManager.setChannelSwitchListener(new ChannelSwitchListener() {
                    @Override
                    public void switchChannel(ChannelEntity entity) {
                        // pageFrom is set before setPlayReason so the reason sent reflects this
                        // switch.
                        pageFrom = "\u5168\u5c4f\u64ad\u653e\u6362\u53f0";
                        if (mVideoManager != null) {
                            mVideoManager.setPlayReason(pageFrom);
                        }
                        // With a null entity curEpg keeps its previous value, yet the switch still
                        // goes ahead with null.
                        if (entity != null) {
                            curEpg = entity.getCurrentEpgItem();
                        }
                        onChannelChanged(entity);
                        loadContent(entity, curEpg);
                        VideoDetailDataManager.getInstance().loadPopupData(entity);
                    }

                    @Override
                    public void switchStream(String protocol) {
                    }
                });
                mVideoManager.setNeedTvBusChannelSet(true);
                bindEvent();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    private void initOrientationSetting() {
        ContentResolver resolver = getContentResolver();
        // ACCELEROMETER_ROTATION is 0 when auto-rotate is off. A missing setting defaults to 0 and
        // so counts as locked.
        boolean rotationLocked = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        AppConstants.pendingFlag.set(rotationLocked);
        LogUtil.debug(TAG, "initOrientationSetting setting:" + rotationLocked);
        // Sensor orientation is requested only when the user allows auto-rotate. A failure here is
        // ignored and the declared orientation stays.
        if (!AppConstants.pendingFlag.get()) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } catch (Throwable e) {
            }
        }
    }

    private void initScreenShotListener() {
        // 获取截屏管理器，设置监听，分享时使用
        mScreenShotListener.setListener(new ScreenShotListener.OnShotListener() {
            @Override
            public void onShot(String imagePath) {
                // The share flow runs only in portrait, but the screenshot is reported in either
                // orientation, with "None" when no channel id is known.
                if (!isLandScape) {
                    ScreenShotHelper.handleShot(imagePath, VideoDetailActivity.this);
                }
                TeaUtil.reportScreenShot(entity != null && !TextUtils.isEmpty(entity.getId()) ? entity.getId() : "None");
            }
        });
    }

    private void initTanGram() {
        e.e.a.a.f.a(this, new e.e.a.a.k.b() {
            //使用ImageLoader来加载网络图片url
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                ImageLoader2.getInstance().load(view, new ImageOptions.ImageOptionsBuilder().setUrl(url).build());
            }
        }, ImageView.class);

        e.e.a.a.f.b builder = e.e.a.a.f.e(this);
        // The cell name strings here are also written as "type" values when the load-more JSON is
        // built below.
        builder.b("TitleInfoHeaderCell", VideoDetailHeaderInfoView.class);
        builder.b("OperateCardCell", VideoDetailOperateView.class);
        builder.b("LivePreviewCardCell", LivePreviewTangram.class);
        builder.b("AdCardCell", VideoDetailAdView.class);
        builder.b("SegmentTitleCell", VideoDetailSegmentTitleView.class);
        builder.b("VideoItemCell", VideoDetailCoverView.class);
        builder.b("VideoItemCellHorizontal", VideoDetailHorizontalCoverView.class);
        builder.b("VideoItemCellVertical", VideoDetailVerticalCoverView.class);
        builder.b("PlaybillCell", VideoDetailPlayBillView.class);
        builder.b("SegmentMoreCell", VideoDetailSegLoadMoreView.class);
        builder.b("BottomMoreCell", VideoDetailBottomLoadMoreView.class);
        mTanGramEngine = builder.a();
        TangramClickHandler clickHandler = new TangramClickHandler();
        clickHandler.setClickListener(clickListener);
        mTanGramEngine.y(clickHandler);

        //自定义曝光事件
        mTanGramEngine.x(new VideoDetailPageExposureSupport());

        mTanGramEngine.w(new com.tmall.wireless.tangram.support.i.c_2(new com.tmall.wireless.tangram.support.i.a() {
            @Override
            public void loadData(final e_2 card, @NonNull com.tmall.wireless.tangram.support.i.a.a_2 callback) {
                // 不加载首屏卡片数据
            }
        }, new com.tmall.wireless.tangram.support.i.b() {
            @Override
            public void loadData(int page, @NonNull final e_2 card, @NonNull final com.tmall.wireless.tangram.support.i.b.a callback) {

                VideoDetailDataManager.getInstance().setVideoDetailCallback(new VideoDetailDataManager.VideoDetailCallback() {

                    public void onLoadMore(String curChannelId, List<ShortVideo> videoList) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (ShortVideo shortVideo : videoList) {
                                JSONObject jsonObject = new JSONObject();
                                // Type 1 maps to the horizontal cell and every other type to the
                                // vertical one. These strings are the same ones paired with the
                                // cover views above.
                                jsonObject.put("type", shortVideo.getType() == 1 ? "VideoItemCellHorizontal" : "VideoItemCellVertical");
                                jsonObject.put("shortVideo", shortVideo);
                                jsonArray.put(jsonObject);
                            }
                            List baseCellList = mTanGramEngine.n(jsonArray);
                            card.k(baseCellList);
                            // The flag is true when the batch holds at least 10 videos. A batch of
                            // 10 gives true; a batch of 9 gives false.
                            callback.a(videoList.size() >= 10);
                            card.y();

                            // Videos are cached only after the card has been updated. Any
                            // exception before this point is logged and the cache is skipped.
                            ShortVideoCache.getInstance().addVideos(curChannelId, videoList);

                        } catch (Throwable t) {
                            LogUtil.logException(t);
                        }
                    }
                });


            }
        }));

        mTanGramEngine.z(true);

        mTanGramEngine.H(2);

        mTanGramEngine.d(mVideoContentRv);


        mVideoContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // tempDy keeps a running sum of vertical scroll, and upward scrolls subtract from
                // it.
                tempDy = tempDy + dy;
                onShowBackToTopView();
                if (mTanGramEngine != null) {
                    mTanGramEngine.D();
                }
            }
        });
        mClickTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backRecyclerViewToTop();
            }
        });

    }


    private void initVideoDetailMoreController() {
        // The controller is built once. The channel is set only at creation, so later calls do not
        // update it.
        if (mVideoDetailMoreController == null) {
            mVideoDetailMoreController=new VideoDetailMoreController(mContext, mMoreLayout);
            mVideoDetailMoreController.setChannel(entity);
            mVideoDetailMoreController.setItemClickListener(new VideoDetailMoreController.ClickListener() {
                @Override
                public void onClick(BaseRecyclerViewHolder holder, Object object2) {
                    if (object2 instanceof ChannelEntity) {
                        ChannelEntity entity = (ChannelEntity) object2;
                        onChannelChanged(entity);
                        // Content is reloaded only when a player exists; the ad call runs either
                        // way.
                        if (mVideoManager != null) {
                            mVideoManager.playChannel(entity);
                            loadContent(entity, curEpg);
                        }
                        showTpAd();
                    }
                }

                @Override
                public void onOrderClick(BaseRecyclerViewHolder holder, Object object) {
                    // Ordering requires login. When the user is not logged in, only the dialog is
                    // shown and no order is placed.
                    ContentEntity epgContent = (ContentEntity) object;
                    int position = holder.getAdapterPosition();
                    setOrderFrom("\u76f4\u64ad\u8be6\u60c5\u9875");
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        DsjLoginMgr.getInstance().showLoginDialog(10000, null);
                        return;
                    }
                    epgOrderOp(epgContent, mCurrentDayIndex, false, position);
                }

                @Override
                public void onPlaybackClick(View view, BaseRecyclerViewHolder holder, Object object) {
                    ContentEntity contentEntity= (ContentEntity) object;
                    int position = holder.getAdapterPosition();
                    // Tapping the item that is already checked does nothing.
                    if (contentEntity.isChecked()) {
                        return;
                    }
                    playContentEntity(contentEntity, new ResultCallback<Integer>() {
                        @Override
                        public void onFail(Integer reason) {
                            lastMoreControllerPlaybackView = view;
                            DsjLoginMgr.getInstance().showLoginDialog(50001, null);
                            ReviewH5EventReporter.reportReviewClick(contentEntity, 1);
                        }

                        @Override
                        public void onSuccess(Integer errorCode) {
                            // Code 2 also makes the item the current programme. Code 0 refreshes
                            // the button without changing curEpg. Any other code does nothing.
                            switch (errorCode) {
                                case 1:
                                    MessageUtil.send(3);
                                    // A click that failed first was already reported in onFail. A
                                    // later success then only clears the marker, so the same click
                                    // is not reported twice.
                                    if (lastMoreControllerPlaybackView == null) {
                                        ReviewH5EventReporter.reportReviewClick(contentEntity, 1);
                                    }else {
                                        lastMoreControllerPlaybackView = null;
                                    }
                                    break;

                                case 2:
                                    curEpg = contentEntity;

                                    if (mVideoDetailMoreController != null) {
                                        // getAdapterPosition gives -1 when the holder is no longer
                                        // bound, so the refresh is skipped.
                                        if (position > -1)
                                            mVideoDetailMoreController.refreshPlayBillBtnState(position,true);
                                    }

                                    break;

                                case 0:
                                    if (mVideoDetailMoreController != null) {
                                        if (position > -1)
                                            mVideoDetailMoreController.refreshPlayBillBtnState(position,true);
                                    }
                                    break;

                            }
                        }
                    });
                }

                @Override
                public void onProgramCheckClick(BaseRecyclerViewHolder holder, Object object) {
                    ContentEntity contentEntity= (ContentEntity) object;
                    String programId = contentEntity == null ? null : contentEntity.getProgramId();
                    // Without a program id, including when the item is null, the full program list
                    // opens instead of a single play bill.
                    if (TextUtils.isEmpty(programId)) {
                        Intent intent = new Intent(mContext, AllProgramActivity.class);
                        intent.putExtra("isHasProgramId",false);
                        IntentHelper.goPage(mContext, intent);
                    } else {
                        IntentHelper.goPlayBillAct(mContext, programId,"节目单");
                    }
                }
            });
            mVideoDetailMoreController.setOnMorePageLifeCallback(new VideoDetailMoreController.OnMorePageLifeCallback(){

                @Override
                public void onHide() {
                    // Interception is off while the more page shows and back on once it hides. On
                    // hide, the play bill re-syncs its checked item to curEpg and focuses by the
                    // returned value.
                    mContentLayout.setShouldIntercept(true);

                    if (mPlayBillRv != null && mPlayBillRv.getAdapter() != null) {
                        // The adapter must be a VideoDetailPlaybillAdapter, or this cast throws.
                        int width= ((VideoDetailPlaybillAdapter)mPlayBillRv.getAdapter()).updateCheckState(curEpg);
                        mPlayBillRv.focusPos(width);
                    }
                }

                @Override
                public void onShow() {
                    mContentLayout.setShouldIntercept(false);
                }
            });
        }
    }

}
