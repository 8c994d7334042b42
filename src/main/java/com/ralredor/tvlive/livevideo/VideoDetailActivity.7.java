package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.LivePreviewRefreshEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.RecyclerViewPopupInitDataSource;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.manager.PayManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.popupwindow.ActivityPopupWindow;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.FeatureGate;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.thirdparty.AdHost;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.utils.event_report.AppointmentEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.panel.callback.ActionCallback;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback,
        IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {


    private final ArrayList<NavItemData> mNavItemDataList = new ArrayList<>();
    private CastManager mCastManager;
    private boolean isLandScape = false;

    /**
     * Computed once when the instance is built, from the screenWidth value at that moment, with
     * integer division. Example: 1080 / 30 = 36.
     */
    private final int mTouchUnit = screenWidth / 30;
    private ActivityPopupWindow mBackPopu = null;
    private boolean mBackPopuShowing = false;

    private boolean isAudioServiceBind = false;

    @BindView(R.id.iv_operate_frame_logo_card)
    ImageView mOperateCardView;    //运营框架折叠卡片
    @BindView(R.id.iv_operate_frame_logo_card_toggle)
    ImageView mOperateCardViewToggle;  //运营框架折叠控件
    @BindView(R.id.cl_operate_layout)
    ConstraintLayout mOperateFrameLayout;    // 运营框架普通状态布局
    @BindView(R.id.cl_operate_frame_content_layout)
    ConstraintLayout mOperateFrameContentLayout; //运营框架展开状态布局
    @BindView(R.id.ll_operate_frame_unfold_layout)
    RelativeLayout mOperateFrameUnfoldLayout; //运营框架仅图片状态布局
    @BindView(R.id.tv_operate_frame_order_title)
    MarqueeTextView mFrameOrderTitleTv; //运营框架节目预约标题文本
    @BindView(R.id.group_operate_frame_order)
    Group mFrameOrderGroup; //运营框架节目预约控件组
    private LivePreviewResponse.LivePreviewInfo mLivePreviewProgramOrder;

    VideoDetailPlaybillAdapter sAdapter;

    @BindView(R.id.switch_channel_layout)
    ConstraintLayout mSwitchChannelLayout;
    @BindView(R.id.left_channel_group_rv)
    RecyclerView mLeftChannelGroupRv;
    @BindView(R.id.right_channel_rv)
    RecyclerView mRightChannelRv;
    @BindView(R.id.vol_layout)
    ConstraintLayout mVoiceLayer;

    private LiveChannelGroupAdapter liveChannelGroupAdapter;
    private LiveChannelAdapter liveChannelAdapter;
    @BindView(R.id.video_detail_page_content_layout)
    LinearLayout mVideoDetailPageContentLayout;
    @BindView(R.id.video_detail_page_tab_rv)
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    @BindView(R.id.fl_paster_layout) //广告视频放置容器
    FrameLayout mPasterAdLayout; //暂停显示广告布局
    private TextView mTvOpenVip;
    private VideoDetailPlayer mVideoManager;
    private TpAdLoader mTpUtil;  //第三方广告
    private List<ContentEntity> contentList;
    ContentEntity curEpg;
    private ChannelEntity entity;
    private VideoDetailMoreController mVideoDetailMoreController;
    /**
     * Shows the VIP button for the first usable ad in adList. Null entries and ads that have used
     * up their show count are removed from the caller's list itself. The method then tries the
     * next ad; an empty or null list hides the button.
     */
    private void showVipDocAd(List<DsjAdBean> adList) {
        if (adList == null || adList.size() == 0) {
            hideVipDocAd();
            return;
        }
        DsjAdBean adBean = adList.get(0);
        if (adBean == null) {
            // The entry at index 0 is null, so removing null drops that first element.
            adList.remove(adBean);
            hideVipDocAd();
            return;
        }
        // A showTimes of 0 means there is no limit. Otherwise the ad is skipped once showedCount
        // reaches showTimes. Example: 3 allowed and 3 shown means skip.
        if (adBean.getShowTimes() != 0 && (adBean.getShowedCount() >= adBean.getShowTimes())) {
            hideVipDocAd();
            adList.remove(adBean);
            showVipDocAd(adList);
            return;
        }

        String adFrom = "未知";
        if (adBean.getJumpType() == 1 && !TextUtils.isEmpty(adBean.getJumpValue().getH5Url())) {
            HashMap<String, String> params = new HashMap<>();
            TextHelper.splitUrlParams(params, adBean.getJumpValue().getH5Url());
            // This is null when the H5 URL has no "source" parameter, and "未知" stays only for
            // other jump types or an empty URL.
            adFrom = params.get("source");
        }

        mVideoDetailPageTabRv.setTabNavItemWidth(DisplayUtil.dpToPx(80.0F));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        mTvOpenVip.setVisibility(View.VISIBLE);
        mTvOpenVip.setText(adBean.getButtonDocs());
        String finalAdFrom = adFrom;
        mTvOpenVip.setOnClickListener(v -> {
            MiscEventReporter.reportTypedStatusEvent("ad_play_vipbtn_click2", adBean.getButtonDocs(), adBean.getJumpType(), "1", finalAdFrom);
            // This callback is one-shot: it unregisters itself on its first call. It lives in a
            // field so the lambda can refer to itself. Each click replaces it with a new one.
            baseCallback = b -> {
                PayManager.getInstance().removeListener(baseCallback);
                if (b) {
                    hideVipDocAd();
                }
            };
            PayManager.getInstance().addListener(baseCallback);
            if (adBean.isCheckLogin() == 1 && !LoginUserManager.getInstance().isLoggedIn()) {
                // The previous login listener is dropped so repeated clicks do not stack several
                // ad jumps onto one login success.
                if (loginListener != null) {
                    DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                    loginListener = null;
                }
                loginListener = new DsjLoginMgr.OnLoginListener() {
                    @Override
                    public void onLoginStart() {

                    }

                    @Override
                    public void onLoginSucceed() {
                        // The jump happens only after a login succeeds; a failed login leaves the
                        // button doing nothing further.
                        IntentHelper.adJump(mContext, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), baseCallback);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                };
                DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
            } else {
                IntentHelper.adJump(mContext, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), baseCallback);
            }
        });
        // A show record is saved each time the button is bound, not when it is clicked.
        DsjAdManager.getInstance().saveAdRecord(7, adBean.getId());
        MiscEventReporter.reportTypedStatusEvent("ad_play_vipbtn_show2", adBean.getButtonDocs(), adBean.getJumpType(), "1", adFrom);
    }

    BaseCallback<Boolean> baseCallback;

    /**
     * Position 0 fades the page content in and the channel switch panel out. Any other position
     * does the reverse and reloads the channel lists. Any exception is only logged, so the tab
     * focus may then stay unchanged.
     */
    private void selectTab(int position) {
        try {
            mSwitchChannelLayout.clearAnimation();
            if (position == 0) {
                ViewCompat.animate(mVideoDetailPageContentLayout).setDuration(500)
                        .alpha(1).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        ViewUtils.showViews(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
                ViewCompat.animate(mSwitchChannelLayout).setDuration(500)
                        .alpha(0).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // The volume layer is hidden as soon as the panel starts fading out.
                        ViewUtils.hideViews(mVoiceLayer);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewUtils.hideViews(view);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
            } else {
                ViewCompat.animate(mVideoDetailPageContentLayout).setDuration(500)
                        .alpha(0).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewUtils.hideViews(view);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
                ViewCompat.animate(mSwitchChannelLayout).setDuration(500)
                        .alpha(1).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        ViewUtils.showViews(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The volume layer appears only after the panel has fully faded in. A
                        // cancelled fade-in leaves it hidden.
                        ViewUtils.showViews(mVoiceLayer);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
                // The listener is replaced on every switch to a non-zero tab, so only the latest
                // load fills the adapters.
                VideoDetailDataManager.getInstance().setPopupLoadListener(new VideoDetailDataManager.PopupLoadListener() {
                    @Override
                    public void onLoadSuccess(RecyclerViewPopupInitDataSource recyclerViewPopupInitDataSource) {

                        List<ChannelType> allChannelCatList = recyclerViewPopupInitDataSource.getAllChannelCatList();
                        liveChannelGroupAdapter.setData(allChannelCatList);
                        int catIndex = recyclerViewPopupInitDataSource.getChannelCateIndex();
                        liveChannelGroupAdapter.refreshCurrentChannelCatCheckState(catIndex);
                        mLeftChannelGroupRv.scrollToPosition(catIndex);


                        List<ChannelEntity> channelList = recyclerViewPopupInitDataSource.getCurrentChannels();
                        liveChannelAdapter.setData(channelList);
                        // Despite the name, this is the channel's index inside the current group,
                        // not the group index.
                        int cateIndex = recyclerViewPopupInitDataSource.getChannelIndex();
                        liveChannelAdapter.refreshCurrentChannelCheckState(cateIndex);
                        mRightChannelRv.scrollToPosition(cateIndex);
                    }

                    @Override
                    public void onLoadFailure() {

                    }
                });
                VideoDetailDataManager.getInstance().loadPopupData(entity);
            }
            mVideoDetailPageTabRv.setFocusItem(position, null);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    private void sendServerOrderAction(boolean isOrder) {
        // This does nothing unless a preview program is pending. Success, failure and completion
        // all clear it, so one pending order is sent only once.
        if (mLivePreviewProgramOrder != null) {
            ContentEntity entity = mLivePreviewProgramOrder.getEntity();
            ProgramAndOrderManager.getInstance().sendOrderRequest(mContext, entity, isOrder, new ProgramAndOrderManager.OrderCallback() {
                @Override
                public void onOrderPermissionRequest() {
                }

                @Override
                public void onOrderSuccess(boolean isOrder) {
                    ToastUtil.show(isOrder ? "预约成功" : "取消成功");
                    EventBus.getDefault().post(new LivePreviewRefreshEvent());
                    // The database lookups run off the calling thread. A channel or group missing
                    // from the database ends in a logged exception, and no report is sent.
                    GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Here "entity" in this callback is the program from the preview.
                                // The channel comes from the activity's field.
                                ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(VideoDetailActivity.this.entity.getChannelId());
                                ChannelType channelType = DbManager.getInstance().getChannelTypeById(channelEntity.getParentItemId());
                                String channelName = channelEntity.getName();
                                String channelId = channelEntity.getChannelId();
                                String channelGroupId = channelType.getId();
                                String channelCatName = channelType.getChineseName();
                                String sourceLocation = "播放详情预约板块";
                                String programName = entity.getTitle();
                                AppointmentEventReporter.reportAppointment(channelName, channelId, channelCatName, channelGroupId, sourceLocation, programName);
                            } catch (Throwable e) {
                                LogUtil.i(e);
                            }

                        }
                    });
                    mLivePreviewProgramOrder = null;
                }

                @Override
                public void onOrderFailure(boolean isOrder, Throwable e) {
                    ToastUtil.show(e.getMessage());
                    mLivePreviewProgramOrder = null;
                }

                @Override
                public void onOrderComplete() {
                    mLivePreviewProgramOrder = null;
                }
            });
        }
    }
    private void setStatusBar(){
        ImmersionBar.with(mContext)
                .statusBarColor("#000000") //状体栏颜色
                .fitsSystemWindows(true) //解决内容和状体栏重叠问题
                .statusBarDarkFont(false)
                .init();
    }
    /**
     * The order list is loaded lazily. An epg is marked ordered only when its title, start and end
     * times all match an entry. The flag is never cleared here.
     */
    private void setTimes(ContentEntity epg){
        if(contentList==null || contentList.isEmpty()){
            contentList = OrderManager.getEpgContentList();
        }
        if(contentList==null || contentList.isEmpty())
            return;
        for(ContentEntity contentEntity : contentList){
            if(TextUtils.equals(contentEntity.getTitle(),epg.getTitle()) &&
                    contentEntity.getStartTime()==epg.getStartTime() &&
                    contentEntity.getEndTime()==epg.getEndTime()){
                epg.setOrder(true);
            }
        }
    }
private void showBackPopu(float offsetX, int statusBarHeight) {
    // Set on every call. Only the first call while hidden shows the window; later calls only
    // change its opacity.
    mBackPopuShowing = true;
    if (mBackPopu == null) {
        mBackPopu = new ActivityPopupWindow(mContext);
    }

    if (!mBackPopu.isShowing()) {
        // The popup is pushed down by however much the caller's status bar height exceeds the
        // device's own. Example: 60 passed and 24 measured gives y = 36. If the caller's height is
        // equal or smaller, y is 0.
        int popuYPosition = DisplayUtil.getStatusBarHeight(mContext);
        if (popuYPosition < statusBarHeight) {
            popuYPosition = statusBarHeight - popuYPosition;
        } else {
            popuYPosition = 0;
        }

        View decorView = mContext.getWindow().getDecorView();
        mBackPopu.showAtLocation(decorView, Gravity.START | Gravity.TOP, 0, popuYPosition);
    } else {
        View popuView = mBackPopu.getContentView();
        if (popuView != null) {
            // Opacity grows with the swipe distance over ten touch units. Example: with mTouchUnit
            // 36, an offsetX of 180 gives 0.5, and 360 gives full opacity. The value is not
            // clamped, so a longer swipe yields more than 1.
            popuView.setAlpha(offsetX / (mTouchUnit * 10) * 1.0f);
        }
    }

}


    private void stopCast() {
        if (mCastManager == null) {
            return;
        }
        // A stop is sent only when at least one device is connected; a null manager or no devices
        // makes this a no-op.
        List<LelinkServiceInfo> infoList = mCastManager.getConnectedDevices();
        if (infoList != null && !infoList.isEmpty()) {
            mCastManager.stopPlay2();
        }
    }

    private void stopAudioProxyService() {
        // The flag is cleared before unbinding so a failing unbind is not retried. The
        // notification helper is released whether or not a bind existed.
        if (isAudioServiceBind) {
            isAudioServiceBind = false;
            try {
                unbindService(mAudioServiceProxyCon);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        GlobalApplication.getInstance().getNotificationHelper().release();
    }


    private void showProgramNoticeUI(ProgramNoticeInfo programNoticeInfo) {
        // A null or invalid notice hides the whole frame; otherwise only the order group inside
        // the frame is shown.
        if (programNoticeInfo == null || !programNoticeInfo.isValid()) {
            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
            return;
        }
        ViewUtils.showViews(mOperateFrameLayout);
        ViewUtils.hideViews(mOperateCardView, mOperateCardViewToggle, mOperateFrameContentLayout,
                mOperateFrameUnfoldLayout);
        ViewUtils.showViews(mFrameOrderGroup);
        if (mFrameOrderTitleTv != null) {
            mFrameOrderTitleTv.setText(programNoticeInfo.getProgramName());
        }
        refreshOperateFrameOrderTextViewV2(programNoticeInfo);
        String channelId;
        String channelName;
        // Without a channel entity, both values are empty and are reported as "None".
        if (entity == null) {
            channelId = "";
        } else {
            channelId = entity.getChannelId();
        }
        if (entity == null) {
            channelName = "";
        } else {
            channelName = entity.getName();
        }
        try {
            TeaReporter reporter = new TeaReporter("Operational_framework");
            reporter.addParam("type", "运营框架V2");
            reporter.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
            reporter.addParam("Channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
            reporter.send();
        } catch (Throwable e) {
            LogUtil.i(e);
            // If building or sending the first report fails, a second report is sent with both
            // channel fields as "None".
            TeaReporter reporter = new TeaReporter("Operational_framework");
            reporter.addParam("type", "运营框架V2");
            reporter.addParam("channelID", "None");
            reporter.addParam("Channel_name", "None");
            reporter.send();
        }
    }

    /**
     * 加载第三方广告
     */
    private void showTpAd() {
        if (mPasterAdLayout == null || mVideoManager == null) {
            return;
        }

        // In portrait the ad container is forced to full width (-1 is MATCH_PARENT) and the video
        // height. Landscape keeps whatever size it already has.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mPasterAdLayout.getLayoutParams().width = -1;
            mPasterAdLayout.getLayoutParams().height = DeviceInfoUtil.getVideoHeight();
        }


        // The loader is created once. Its host reads the fields on each call, so later changes to
        // entity, orientation or player are seen.
        if (mTpUtil == null) {
            mTpUtil = new TpAdLoader(new AdHost() {
                @Override
                public FrameLayout getAdContainerLayout() {
                    return mPasterAdLayout;
                }

                @Override
                public VideoDetailPlayer getVideomanager() {
                    return mVideoManager;
                }

                @Override
                public Activity getContext() {
                    return mContext;
                }

                @Override
                public boolean isLandScape() {
                    return isLandScape;
                }

                @Override
                public ChannelEntity getEntity() {
                    return entity;
                }
            });
        }

        DsjAdManager.getInstance().bindPasterAdData(mContext, 2, mPasterAdLayout, mVideoManager, loaded -> {
            // The third-party ad is skipped when the test gate is on or the own paster ad loaded.
            // On a mobile network with the preference off, the callback returns before the
            // container host is set. Otherwise a fill event is reported and a load starts unless
            // one is already running.
            if (FeatureGate.INSTANCE.isTestEnabled() || loaded) {
            } else if (NetworkUtils.isMobileNetworkConnected(mContext) && !PreferenceStore.getInstance().getBooleanOr("mode_th_1701", true)) {
                return;
            } else {
                AdEventReporter.reportEvent("ad_fill_event", "tp_ad_fill","logic");
                if (!mTpUtil.isLoadingAd()) {
                    mTpUtil.loadAd2("tp",getCurChannel());
                }
            }

            mVideoManager.setContainerHost(new VideoDetailPlayer.ContainerHost() {
                @Override
                public ViewGroup getContainerLayout() {
                    return mPasterAdLayout;
                }

                @Override
                public TpAdLoader getTpAdUtil() {
                    return mTpUtil;
                }
            });

        });


    }

    DsjLoginMgr.OnLoginListener loginListener;
    /**
     * @param content 节目信息
     * @param adapter 节目单适配器
     */

    private void startVideoPlayback(ContentEntity content, VideoDetailPlaybillAdapter adapter) {
        ShowEventReporter.reportPlaypageProgramClick("回看");
        MessageUtil.setPlayMode(2);
        // The current program, playbill check state and more-panel refresh happen only when
        // playback start reports success.
        startVideoPlayback(entity, content, aBoolean -> {
            if (aBoolean) {
                curEpg = content;
                if (sAdapter != null)
                    sAdapter.updateCheckState(curEpg);
                if (mVideoDetailMoreController != null) {
                    mVideoDetailMoreController.setCurEpg(curEpg);
                    mVideoDetailMoreController.refreshUI();
                }
            }
        });
    }

}
