package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AppStatusChangedObservable;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.LivePreviewProgramOrderEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.NetChangeEvent;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.ServerConfigManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.video.listener.CastCallbackListener;
import com.ralredor.tvlive.video.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.ui.tools.PortraitSharePopup;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.umeng.analytics.MobclickAgent;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, com.ralredor.tvlive.widget.panel.action.ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";

    @BindView(R.id.mContentLayout)
    PageSwitchLayout mContentLayout;
    @BindView(R.id.mVideoDetailPageTabRv)
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    /**
     * is full screen mode
     */
    private boolean isLandScape = false;
    private int mCastState = -1;
    private LivePreviewResponse.LivePreviewInfo mLivePreviewProgramOrder;
    VideoDetailPlaybillAdapter sAdapter;
    @BindView(R.id.mPasterAdLayout)
    FrameLayout mPasterAdLayout;
    ContentEntity curEpg;
    private boolean forbidShowSmallWindow;
    private boolean nextBackCanExit;

    private ChannelEntity entity;

    private ChannelEntity collectChannel;

    private ContentEntity lastPlaybackEpg;
    private VideoDetailPlayer mVideoManager;
    private com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader mTpUtil;
    private VideoDetailMoreController mVideoDetailMoreController;
    private PortraitSharePopup mVdSharePortraitController;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup rootView;

    private Runnable mHideWindowStatusBarTask = new Runnable() {
        @Override
        public void run() {
            if (!PipManager.getInstance().isPipPageEnabled()) {
                DeviceInfoUtil.setFullScreenImmersive(getWindow());
            }
        }
    };

    private int lastClickPos = -1;
    private ChannelEntity mHotClickItem = null;
    private ChannelEntity mLivePreviewClickChannel = null;

    private View lastMoreControllerPlaybackView = null;
    private int lastRequestCode = -1;
    private ContentEntity lastRefreshOperateFrameworkEpg;



    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order: a locked player swallows the press, then open
        // panels are closed, then the exit gate is applied, then the paster ad is closed, then the
        // small window is tried, and only then does the page finish.
        if (mVideoManager != null && mVideoManager.isLocked()) {
            return;
        }

        if (mVideoDetailMoreController != null && mVideoDetailMoreController.isShowing()) {
            mVideoDetailMoreController.startHideAnim();
            return;
        }

        if (mVdSharePortraitController != null && mVdSharePortraitController.isShowing()) {
            mVdSharePortraitController.dismiss();
            return;
        }

        // The first back press for which addExitPlayDetailCount returns true is swallowed, and
        // nextBackCanExit is set so that the next press goes on to exit. Any press that reaches
        // the else branch clears the flag, so a later visit can be gated again. With no current
        // channel there is no gate.
        if (!nextBackCanExit && getCurChannel() != null && DsjContentOperateManager.getInstance().addExitPlayDetailCount(getCurChannel().getChannelId())) {
            nextBackCanExit = true;
            return;
        } else {
            nextBackCanExit = false;
        }

        if (DsjAdManager.getInstance().isShowedDsjPaster()) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);

            // An empty channel id is reported when no channel is current.
            String channelId = getCurChannel() != null ? getCurChannel().channelId : "";
            // paster type 21 is the mid paster, 2 the front paster
            ChannelEventReporter.reportInsertAdWatch(DsjAdManager.getInstance().currentPasterType == 21 ? "中贴" : (DsjAdManager.getInstance().currentPasterType == 2 ? "前贴" : null), DsjAdManager.getInstance().currentShowTime, channelId);
        }

        // The small window is offered only when both preference switches are on (each defaults to
        // true), it is not forbidden, and the device is not a tablet. It is also skipped while the
        // third-party ad loader is busy.
        if (PreferenceStore.getInstance().getBooleanOr("KEY_SMALL_WINDOW_FLAG", true) && !forbidShowSmallWindow && !DeviceInfoUtil.isTablet(this) && PreferenceStore.getInstance().getBooleanOr("SWITCH_SMALL_WINDOW", true)) {
            if (mTpUtil == null || !mTpUtil.isLoadingAd()) {
                if (PreferenceStore.getInstance().getBooleanOr("KEY_SMALL_WINDOW_FIRST_HINT", false)) {
                    PreferenceStore.getInstance().setBooleanFlag("KEY_SMALL_WINDOW_FIRST_HINT", true);
                    ToastUtil.show("小窗模式可在设置内关闭”");
                }
                PipManager.getInstance().setEnterType("退出播放详情");
                // Only a successful minimize keeps the activity alive. On failure, the code falls
                // through to the close event and super.onBackPressed().
                boolean success = minimize(false);
                if (success) {
                    moveToFront();
                    DsjContentOperateManager.getInstance().dismissAll();
                    return;
                }
            }
        }
        AnalyticsUtils.onEventWithParam("EVEVT_VIDEOPLAY_CLOSE", "EVEVT_OPEN_VIDEOWINDOW", "关闭页面");
        super.onBackPressed();
    }

    @Override
    public void onBackground() {
        LogUtil.b("WY", "onBackground");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        LogUtil.b(TAG, "onConfigurationChanged is called...");

        // Anything other than portrait counts as landscape, including undefined orientations.
        isLandScape = newConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT;
        LogUtil.b("PipBug", "onConfigurationChanged is called...   isLandScape:" + isLandScape);
        // The application is told the new orientation before the early return, so it stays in step
        // even in the background or in picture-in-picture, where the window changes below are
        // skipped.
        GlobalApplication.getInstance().onConfigurationChanged(mContext, isLandScape);
        if (DeviceInfoUtil.isAppInBackground(GlobalApplication.appContext) || PipManager.getInstance().isPictureInPictureMode(mContext)) {
            return;
        }

        final Window window = mContext.getWindow();
        if (!isLandScape) {
            DeviceInfoUtil.clearSystemUiFlags(getWindow());
            VoiceFloatManager.getInstance().showVoice();
            resizeFull(false);
            if (mVideoManager != null) {
                mVideoManager.updateLayoutForOrientation(true);
                mVideoManager.dismissAllPopups();
                mVideoManager.dismissMenu();
                mVideoManager.refreshGuideMask();
                mVideoManager.refreshControls();
            }

            // Popups listening for this action close themselves when the page returns to portrait.
            Intent intent = new Intent();
            intent.setAction("ACTION_CLOSE_POPU_DIALOG");
            sendBroadcast(intent);

            setStatusBar();

            // This undoes FLAG_FULLSCREEN and the no-limits flag set in the landscape branch
            // before ImmersionBar reapplies the portrait bars.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            ImmersionBar.with(mContext).init();

            if (getCurChannel() != null) {
                DsjContentOperateManager.getInstance().addExitFullscreenCount(mContext, getCurChannel().getChannelId());
            }
        } else {
            resetStatusBar();
            DeviceInfoUtil.setFullScreenImmersive(getWindow());
            VoiceFloatManager.getInstance().hideVoice();
            if (getWindow() != null) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Hide the status bar again a while after it has become visible.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            // The task is posted 2000 ms later on mHandler. It does nothing while
                            // the picture-in-picture page is enabled. onKeyDown cancels it on back
                            // in fullscreen.
                            HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                        }
                    }

                });
            }

            resizeFull(true);
            if (mVideoManager != null) {
                mVideoManager.updateLayoutForOrientation(false);
                mVideoManager.refreshPanel();
            }
            // The window is made fullscreen only after the player has been resized and laid out
            // for landscape.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DsjContentOperateManager.getInstance().dismissAll();
        }
        if (mVideoManager != null) {
            // A value of -1 means no cast state. Otherwise the device sheet is shown again with
            // the new orientation. State 0 gets no ad link listener.
            if (mCastState != -1) {
                ConfigGuideAdData.Action.Data adData = ServerConfigManager.getGuideAdConfigData();
                // The ad text is shown only when the server switch is exactly "1"; the last
                // argument passes the inverse. Without config, the link URL is empty.
                boolean isCastAdSwitchState = adData != null && TextUtils.equals("1", adData.getCastAdSwitch());
                String castAdUrl;
                castAdUrl = adData != null ? adData.getCastAdUrlLink() : "";
                mVideoManager.showDeviceListSheet(mCastState, isLandScape, mCastState == 0 ? null : new ClickableTextHelper.OnLinkClickListener() {
                    @Override
                    public void click(View view) {
                        Map<String, String> mapEvent = getEventMap();
                        if (isLandScape) {
                            mapEvent.put("portrait_screen_miracast_ad_statistics", "投屏横屏引流广告文字展示");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "portrait_screen_miracast_ad", mapEvent);
                        } else {
                            mapEvent.put("landscape_miracast_ad_statistics", "投屏竖屏引流广告文字展示");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "landscape_miracast_ad", mapEvent);
                        }
                        IntentHelper.goWebActivity(mContext, castAdUrl, "示例应用", false);
                    }
                }, !isCastAdSwitchState);
                getCastUiCallBack();
            }
            mVideoManager.showCastDevice(getCastUiCallBack());
        }

        if (mVideoManager != null) {
            mVideoManager.setNavigationState();
        }
        if (mTpUtil != null) {
            mTpUtil.updateAdSize();
        }

    }

    @Override
    public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
        LogUtil.b("CastMonitor", "cast onConnect:" + i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            rootView = (ViewGroup) findViewById(android.R.id.content);
            if (rootView == null) {
                finish();
                return;
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        AppStatusChangedObservable.register(this);
        // Immersive flags are reapplied on every focus change, based on the current resource
        // orientation. In landscape, sticky immersive hides both the status and navigation bars.
        // In portrait, View.VISIBLE is 0, so every system UI flag is cleared before ImmersionBar
        // restyles the bars.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mContext.getWindow().getDecorView().setSystemUiVisibility(flag);
            } else {
                mContext.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                ImmersionBar.with(mContext).init();
            }

        });

        // A true value maps to tab 0 and false to tab 1. A switch toward the tab already selected
        // is ignored; any tab other than 0 is treated as tab 1 here.
        mContentLayout.setOnPageSwitchCallback(itemViewIndex -> {
            if (mVideoDetailPageTabRv.getSelectedPosition() == 0) {
                if (itemViewIndex) {
                    return;
                }

                selectTab(1);
            } else {
                if (!itemViewIndex) {
                    return;
                }

                selectTab(0);
            }
        });

        // The speed config is reset before init, so each new page starts from the initial
        // configuration.
        ChannelDataManager.getInstance().resetPlayerSpeedConfig();
        ChannelDataManager.getInstance().initPlayerSpeedConfig();
    }


    @Override
    public void onDestroy() {

        // Resources are released before the superclass teardown. The status observer registered in
        // onCreate is removed last.
        clearRes();

        super.onDestroy();
        AppStatusChangedObservable.unregister(this);
    }


    @Override
    public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
        LogUtil.b("CastMonitor", "cast onDisconnect:what:" + what + ",extra:" + extra);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and not passed to the superclass. Leaving fullscreen first
        // cancels the pending status-bar hide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoManager != null) {
                if (mVideoManager.isFullscreen()) {
                    HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
                }
                mVideoManager.exitPlayer();

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            LogUtil.b("WY", "点击菜单键即转入后台");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        LogUtil.b("PlayBillBug", "onLoginSuccess, requestCode: " + requestCode);
        // Each request code resumes the action that was interrupted by the login dialog. Branches
        // that use a pending field clear it afterwards, so a later login does not replay the
        // action.
        if (requestCode == 10000) {
            try {
                // Any throw, including from a missing controller, is logged rather than aborting
                // the login callback.
                mVideoDetailMoreController.refreshData(2);
            } catch (Throwable e) {
                LogUtil.i(e);
            }
        } else if (requestCode == 10001) {
            if (sAdapter != null) {
                sAdapter.updateListFromLoginStatusChange();
            }
            handleVdPlaybillClickEvent(lastClickPos, true);
        } else if (requestCode == 30020) {
            IntentHelper.startPayShopWithSource(mContext, "贴片广告");
        } else if (requestCode == 30021) {
            clickTopOperate();
        } else if (requestCode == 30022) {
            GlobalApplication.getInstance().clickMarketMaterial();
        } else if (requestCode == 30023) {
            if (mHotClickItem != null) {
                switchChannelById(mHotClickItem.getChannelId());
                mHotClickItem = null;
            }
        } else if (requestCode == 30024) {
            if (mLivePreviewClickChannel != null) {
                // The ad is cleared before the channel switch and shown again after playback and
                // content are set up for the new channel.
                clearTpAd();
                onChannelChanged(mLivePreviewClickChannel);
                if (mVideoManager != null) {
                    mVideoManager.playChannel(mLivePreviewClickChannel);
                    loadContent(mLivePreviewClickChannel, curEpg);
                }
                showTpAd();
                mLivePreviewClickChannel = null;
            }
        } else if (requestCode == 30025) {
            String channelId = OperateManager2.getInstance().getChannel();
            Material material = OperateManager2.getInstance().takeMaterial(channelId);
            if (material != null && !TextUtils.isEmpty(channelId)) {
                MaterialJumper.doJump(this, channelId, material, null);
            }
        } else if (requestCode == 30026) {
            GlobalApplication.getInstance().clickMarketMaterial();
        } else if (requestCode == 20003) {
            collect(collectChannel);
            collectChannel = null;
        } else if (requestCode == 50000) {
            startVideoPlayback(lastPlaybackEpg, sAdapter);
            if (sAdapter != null) {
                sAdapter.notifyDataSetChanged();
            }
            lastPlaybackEpg = null;
        } else if (requestCode == 30008) {
            if (mVideoManager != null && mVideoManager.isPlayingBack) {
                if (curEpg != null) {
                    startVideoPlayback(curEpg, sAdapter);
                }
            }
        } else if (requestCode == 30034) {
            // After 800 ms, the current entity and curEpg are read when the task runs, not when it
            // is posted.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoManager != null) {
                        mVideoManager.playChannel(entity);
                        loadContent(entity, curEpg);
                    }
                }
            }, 800L);

        } else if (requestCode == 50001) {
            if (lastMoreControllerPlaybackView != null) {
                lastMoreControllerPlaybackView.performClick();
            }
            if (mPlayBillRv.getAdapter() != null) {
                ((VideoDetailPlaybillAdapter) mPlayBillRv.getAdapter()).notifyDataSetChanged();
            }
            if (sAdapter != null) {
                sAdapter.notifyDataSetChanged();
            }
        }

        // This runs for every request code, including ones not matched above.
        refreshChanelLoginState();
        if (mVideoDetailMoreController != null) {
            mVideoDetailMoreController.refreshUI();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramOrderEvent event) {
        if (event == null || event.getEntity() == null) {
            return;
        }
        // Only order events raised from the detail page are handled here.
        if (!event.isDetail()) {
            return;
        }

        mLivePreviewProgramOrder = event.getEntity();
        // Reset so that later login or refresh handling does not act on a request or programme
        // left over from before this order.
        lastRequestCode = -1;
        lastRefreshOperateFrameworkEpg = null;
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            // When logged out, the order is not sent here; the dialog is opened with request code
            // 10007.
            DsjLoginMgr.getInstance().showLoginDialog(10007, null);
        } else {
            sendServerOrderAction(false);
        }
    }

    /**
     * As a sticky subscriber, this also receives the last network event on registration. Removing
     * the sticky event stops it from being delivered again to later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetworkChangeEvent(NetChangeEvent event) {
        if (event == null) {
            return;
        }
        NetChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(NetChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Losing connectivity while casting stops the cast, resets the state to -1, and resumes
        // local playback.
        if (!event.isInternetConnect()) {
            int curCastStatus = mCastState;
            if (curCastStatus != -1) {
                stopCast();
                mCastState = -1;
                if (mVideoManager != null) {
                    mVideoManager.resetOverlay();
                    mVideoManager.startPlayback();
                }
            }
        } else if (mVideoManager != null) {

            // On mobile data the player checks whether that mode is accepted. On other networks
            // the mobile hint is hidden and the channel resumes.
            if (event.isMobileNetwork()) {
                mVideoManager.ensureThModeAccepted();
            } else {
                mVideoManager.hideMobileHint();
                boolean isBackgroundRestDenied = mVideoManager.canBackgroundPlay();
                mVideoManager.resumeChannelPlay(isBackgroundRestDenied);
            }
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // This keeps later getIntent() calls returning the newest intent rather than the one that
        // first started the page.
        setIntent(newIntent);
        LogUtil.b(TAG, "VideoDetailActivity onNewIntent is called...");

    }

}
