/*
 * Runs the app's main bottom-tab screen. It builds the tab list from configuration, creates one
 * child fragment per tab on first use and swaps tabs with hide/show transactions. It also keeps
 * bar styling, the voice float, analytics and a delayed page-view task in step with the selected
 * tab. Lifecycle callbacks set up the views, the step sensor, the screenshot listener and the
 * EventBus registration. Other screens use sticky EventBus events to ask for tab switches,
 * dialogs, sign-in or unlock requests, and every sticky handler removes its stored event first.
 * Startup dialogs chain from the policy check to loadHomeDialog, then the operation dialog or
 * newly-reward check, then the splash ad; onLoginSuccess resumes actions that needed a login,
 * keyed by the login type code.
 */
package com.ralredor.tvlive.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.AppLog;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AppStatusChangedObservable;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.callback.DownloadProgressListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.DetailPageDismissEvent;
import com.ralredor.tvlive.entity.HomeIndexEntity;
import com.ralredor.tvlive.entity.HomeTabJumpParam;
import com.ralredor.tvlive.entity.MainSwtichTabEvent;
import com.ralredor.tvlive.entity.RecommendLoopClickEvent;
import com.ralredor.tvlive.entity.RecommendLoopEntity;
import com.ralredor.tvlive.entity.RefreshOperate;
import com.ralredor.tvlive.entity.RefreshSignData;
import com.ralredor.tvlive.entity.RefreshUserInfo;
import com.ralredor.tvlive.entity.TabPageBean;
import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.event.AdExchangeSuccessEvent;
import com.ralredor.tvlive.entity.event.AutoSwitchTabEvent;
import com.ralredor.tvlive.entity.event.CitySelectEvent;
import com.ralredor.tvlive.entity.event.CitySelectEvent2;
import com.ralredor.tvlive.entity.event.CitySelectEvent3;
import com.ralredor.tvlive.entity.event.GlobalFontChangeEvent;
import com.ralredor.tvlive.entity.event.HomeTabChangeEvent;
import com.ralredor.tvlive.entity.event.HomeTabSwitchEvent;
import com.ralredor.tvlive.entity.event.MainOperateDialogEvent;
import com.ralredor.tvlive.entity.event.MainPageUserRefreshEvent;
import com.ralredor.tvlive.entity.event.MainTabChangeEvent;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.entity.event.NewlyRewardEvent;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.QrScanRequestEvent;
import com.ralredor.tvlive.entity.event.QvcConnectEvent;
import com.ralredor.tvlive.entity.event.QvcSuccessEvent;
import com.ralredor.tvlive.entity.event.RightUnlockEvent;
import com.ralredor.tvlive.entity.event.ShortVideoPageFullscreenEvent;
import com.ralredor.tvlive.entity.event.SignIntentEvent;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.entity.event.TelephoneChargeExchangeEvent;
import com.ralredor.tvlive.entity.event.ViewingParamEvent;
import com.ralredor.tvlive.entity.event.VodTabEvent;
import com.ralredor.tvlive.entity.event.YdVideoTaskEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.entity.user.RefreshVipUserInfoEvent;
import com.ralredor.tvlive.entity.voice.CloseVoiceFrag;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.loader.WelfareTaskRepository;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.manager.UserCoinTaskManager;
import com.ralredor.tvlive.manager.WatchManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.plugin.OperatePlugin;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareInitializer;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.shortvideo.dragsort.SvDragSortDialog;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.UserCoinActivity;
import com.ralredor.tvlive.ui.dialog.ExitDialog;
import com.ralredor.tvlive.ui.dialog.WatchTaskDialogHelper;
import com.ralredor.tvlive.ui.minipage.FlagHolder;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.ui.tools.FocusListener;
import com.ralredor.tvlive.update.DownloadService;
import com.ralredor.tvlive.update.UpdateAgent;
import com.ralredor.tvlive.utils.AdDialogHelper;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.AppFlags2;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.AppFlags;
import com.ralredor.tvlive.utils.HomeTabConfigManager;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.PermissionUtil;
import com.ralredor.tvlive.utils.PlayControllerCleaner;
import com.ralredor.tvlive.utils.PlayerFlags;
import com.ralredor.tvlive.utils.TaskInitializer;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.DialogAdManager;
import com.ralredor.tvlive.utils.adutil.NativeAdPreloader;
import com.ralredor.tvlive.utils.adutil.adswitch.AdStateUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.base.BaseSplashAd;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.display.ConfigChangeListener;
import com.ralredor.tvlive.utils.event_report.EventReporter2;
import com.ralredor.tvlive.utils.event_report.InteractionReporter;
import com.ralredor.tvlive.utils.event_report.MangoTabReporter;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.TvInstallReporter;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.widget.NewlyRewardDialog;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DynamicDiagMarket;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.monitor.screen.shot.ScreenShotListener;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.ralredor.tvlive.widget.tablayout.OxTabLayout;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.esaysidebar.bean.CitySortModel;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the step-counter listener, the foreground/background listener and a login listener, so
 * sensor readings, return-to-foreground and finished logins all arrive here next to the tab and
 * EventBus handling.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends CommonFragment implements SensorEventListener, IAppStatusChangeListener, DsjLoginMgr.OnLoginListener {
    /**
     * Bound by ButterKnife in onCreateView. These view fields are only usable after that call and
     * are rebound each time the view is created again.
     */
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;
    @BindView(R.id.activity_container)
    FrameLayout mActivityContainer;
    @BindView(R.id.bottom_tab_layout)
    OxTabLayout mBottomTabLayout;
    @BindView(R.id.divider_view)
    View dividerView;
    /**
     * Market dialog; checkWindowMarket dismisses and rebuilds it on every onStart while the
     * feature is on.
     */
    private DynamicDiagMarket dynamicDiagMarket;
    /**
     * Fragment now shown in fragment_container. It is set only after selectTab's transaction has
     * run, and stays null until the first successful selection; most tab checks test its type.
     */
    private Fragment currentFragment;
    /**
     * Material waiting for a login to finish. MaterialLoginEvent and the carousel login path set
     * it, and onLoginSuccess consumes it for login types 30017 and 30018.
     */
    private Material pendingMaterial;
    /**
     * Set by ShortVideoPageFullscreenEvent; handleBackKey reads it to leave fullscreen and clears
     * it when it restores portrait.
     */
    private boolean isFullscreen;
    /**
     * The single home operation dialog. A new one dismisses the old first, and onStop and
     * dismissDialogs close and drop it.
     */
    private NormalDialog normalDialog;
    /**
     * Filled by SignIntentEvent. The first ticket is sent to the scan-login endpoint, the second
     * is handed to the task manager before the coin page opens.
     */
    private String signTicket, signSecondTicket;
    private View rootView;
    private FragmentManager fragmentManager;
    private ScreenShotListener screenShotListener;
    /**
     * True while bound to DownloadService; it guards unbindService so the unbind runs at most
     * once.
     */
    private boolean downloadBound;

    /**
     * Taken from UpdateAgent when a download starts and fed every progress fraction the service
     * reports.
     */
    private DownloadProgressListener downloadProgressListener = null;

    private ExitDialog exitDialog;
    /**
     * Consumed and cleared by showGlobalStartDialog(true) after a login of type 30015.
     */
    Material pendingStartMaterial = null;
    /**
     * Created on the first checkNewlyReward call only; later calls skip straight to the splash ad.
     */
    private NewlyRewardDialog popupDialog = null;
    /**
     * Lets loadHomeDialog request operation materials only once; later calls go to
     * checkNewlyReward instead.
     */
    private boolean loginDialogPending = false;
    /**
     * One-element holders handed to UserCoinTaskManager; onDestroy disposes whatever subscription
     * sits in slot 0 of each.
     */
    private final Disposable[] taskDisposables = new Disposable[1];
    private final Disposable[] shareDisposables = new Disposable[1];
    private final Disposable[] completeTaskDisposables = new Disposable[1];
    /**
     * Posted with a delay while the "-74" tab is selected. selectTab removes it when another tab
     * is chosen and onDestroy removes it for good.
     */
    private Runnable pageViewTaskRunnable = new Runnable() {
        @Override
        public void run() {
            UserCoinTaskManager.getInstance().completeMgTvPageViewTask(taskDisposables);
        }
    };
    /**
     * Seconds before the page-view task completes. -1 means not fetched yet; only a positive
     * chaWatchTime from the server is cached.
     */
    private int cachedWatchTime = -1;

    /**
     * Names used for analytics, indexed by bottom-tab position; only positions 0 to 4 have a name.
     */
    private static final String[] tabNames = new String[]{"看电视", "短视频", "赚赚", "遥控", "我的"};
    /**
     * Step-counter sensor. getDefaultSensor returns null on devices without one, and then onResume
     * and onStop skip registering and unregistering.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private Unbinder unbinder;

    /**
     * Holds subscriptions made here (tab-change posting, welfare status); cleared in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 当前底部Tab下标
     */
    private int currentBottomIndex = 0;
    /**
     * Bar entries rebuilt from tabBeans by bindTabData; not used as a source of truth.
     */
    private ArrayList<OxTabLayout.TabEntity> tabItems = new ArrayList<>();
    /**
     * The tab order. buildTabBeans clears and refills it, and positions in it match bar positions
     * and tabFragments slots.
     */
    private List<TabPageBean> tabBeans = new ArrayList<>();
    /**
     * Lets the market dialog show at most once per fragment instance; onDestroy resets it.
     */
    private boolean marketShown = false;
    /**
     * Child fragments cached by tab position and filled lazily by getOrCreateFragment, so a tab
     * keeps its fragment across switches.
     */
    private Fragment[] tabFragments = new Fragment[6];

    /**
     * Start of the current page-view interval; reportPageView measures stay time from it and then
     * moves it to that report's end time.
     */
    private long pageStartTime = 0L;
    /**
     * Gate for handleSignIntent; set by SignIntentEvent or setPendingSignIn and cleared once the
     * sign flow has started.
     */
    private boolean pendingSignIn = false;

    /**
     * 绑定底部Tab数据
     *
     * @param reLoadData 是否为夜间/VIP样式
     */
    private void bindTabData(boolean reLoadData) {
        // With empty tabBeans nothing changes. Otherwise the entries are rebuilt and the stored
        // selection applied again; the image background and light theme apply only when not
        // restyling and the count is not five (for example four tabs with reLoadData false), and
        // the "-74" tab gets its colors refreshed.
        if (!tabBeans.isEmpty()) {
            tabItems.clear();
            for (TabPageBean bean : tabBeans) {
                OxTabLayout.TabEntity tabEntity = new OxTabLayout.TabEntity();
                tabEntity.title = bean.getTabTitle();
                if (bean.getTabSelectedIcon() == 0 && bean.getTabUnSelectedIcon() == 0) {
                    bean.getTabSelectedIconUrl();
                    bean.getTabUnSelectedIconUrl();
                    bean.getRefreshIcon();
                } else {
                    bean.getTabSelectedIcon();
                    bean.getTabUnSelectedIcon();
                    bean.getRefreshIcon();
                }
                tabEntity.jsonUrl = bean.getJsonUrl();
                tabItems.add(tabEntity);
            }
            // Data must be set before setCurrentTab so the saved index refers to the new entries.
            mBottomTabLayout.setTabData(tabItems);
            mBottomTabLayout.setCurrentTab(currentBottomIndex);

            if (!reLoadData && tabBeans.size() != 5) {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                FragmentActivity activity = getActivity();
                // The image arrives asynchronously, so the callback checks the bound view again
                // before setting the background.
                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (mBottomTabLayout != null) {
                            mBottomTabLayout.setBackground(resource);
                        }
                    }
                };
                ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                optionsBuilder.setCornerRadius(0);
                imageLoader2.loadIntoTarget(activity, target, optionsBuilder.build());
                mBottomTabLayout.setLightTheme();
            }

            if (isMgTvTabSelected()) {
                mBottomTabLayout.refreshTabColors();
            }
        }
    }

    /**
     * Order matters: the listener is attached first, then initTabIconData fills tabBeans, which
     * selectTab needs to find the fragment tag for currentBottomIndex, and only then is the bar
     * bound.
     */
    private void initBottomTab() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mBottomTabLayout.setOnTabSelectListener(new OxTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                LogUtil.debug("HomeFragment_tag", "onTabSelect position:" + position);
                // Position 2 records a manual sign source before selectTab, so anything the switch
                // triggers sees it.
                if (position == 2) {
                    GlobalApplication.getInstance().getTaskManager().setSignSource("手动点击");
                }
                selectTab(position);
                LogUtil.info("HomeFragment_tag", "onTabSelect==" + position);
                try {
                    // A "-71" tab reports its first-ever selection once, guarded by a stored flag;
                    // a "-74" tab reports every click. An index missing from tabBeans is caught
                    // and only logged.
                    if (TextUtils.equals(tabBeans.get(position).getTabType(), "-71")) {
                        if (!PreferenceStore.getInstance().getBooleanOr("KEY_SWITCH_SAME_CITY_TAB", false)) {
                            PreferenceStore.getInstance().putBoolean("KEY_SWITCH_SAME_CITY_TAB", true);
                            String userId = LoginUserManager.getInstance().getUserId();
                            TeaReporter report = new TeaReporter("Short_video_number");
                            report.addParam("user_ID", String.valueOf(TextUtils.isEmpty(userId) ? "None" : userId));
                            report.addParam("region", String.valueOf(LocationRepository.getInstance().getUserCityName("北京")));
                            report.send();
                        }
                    } else if (TextUtils.equals(tabBeans.get(position).getTabType(), "-74")) {
                        MangoTabReporter.reportMangoTabClick();
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
                GlobalApplication.getInstance().refreshHomeFloat();
                if (getCurrentFragment() instanceof NewsHomeFragment) {
                    DsjContentOperateManager.getInstance().addClickTabCount("social_news", null);
                }
            }

            @Override
            public void onTabReselected(int position) {
                LogUtil.debug("GlobalApplication_cost", "onTabReselect==" + position);
                // Reselecting the first tab refreshes the recommend feed, but only when that tab
                // has a refresh icon and the feed allows it; after 800 ms the icons are rebuilt
                // from configuration, which ends the refresh look.
                if (position == 0) {
                    RecommendFragment recommendFragment = getHomeTabFragment() == null ? null : getHomeTabFragment().getRecommendFragment();
                    if (recommendFragment == null) {
                        return;
                    }
                    if (tabBeans.get(0).getRefreshIcon() > 0) {
                        try {
                            if (recommendFragment.canRefresh()) {
                                setRefreshIcon(true);
                                recommendFragment.loadData();
                                HandlerUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initTabIconData();
                                        bindTabData(false);
                                    }
                                }, 800L);
                            }
                        } catch (Throwable throwable) {
                            LogUtil.exception(throwable);
                        }
                    }
                }

                Fragment fragment = getCurrentFragment();
                // Reselecting the news tab is forwarded so the news page can react, and it counts
                // as a tab click.
                if (fragment instanceof NewsHomeFragment) {
                    ((NewsHomeFragment) fragment).onTabReselected();
                    DsjContentOperateManager.getInstance().addClickTabCount("social_news", null);
                }
            }
        });
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_initBna_setOnTabSelectListener");

        // initTabIconData must run before selectTab because selectTab reads the fragment tag from
        // tabBeans.
        initTabIconData();
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_initBna_initTabIconData");
        selectTab(currentBottomIndex);
        bindTabData(false);
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_initBna_bindTabData");

        TaskInitializer.initTasks();
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_TVBusManager_init_after");
        VoiceParserHelper.getInstance().initLocalData();
    }

    /**
     * 初始化截屏监听
     */
    private void initScreenShotListener() {
        // The listener is created once; each call only replaces its callback. onResume and
        // DetailPageDismissEvent start it, and onStop stops it.
        if (screenShotListener == null) {
            screenShotListener = ScreenShotListener.create(GlobalApplication.appContext);
        }
        //设置UI更新回调
        screenShotListener.setCallback(path -> {
            try {
                // A screenshot is reported only while the home tab shows and its playing channel
                // name is not empty; errors are logged and the screenshot is otherwise ignored.
                if (currentFragment instanceof HomeTabFragment) {
                    String channelName = ((HomeTabFragment) currentFragment).getPlayingChannelName();
                    if (!TextUtils.isEmpty(channelName)) {
                        TeaUtil.reportScreenshot(channelName);
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        });
    }

    private void initTabIconData() {
        // Copies the tab colors from configuration and rebuilds tabBeans in the non-VIP style. It
        // does not touch the bar entries, so callers follow it with bindTabData.
        HomeTabConfigManager configManager = HomeTabConfigManager.getInstance();
        mBottomTabLayout.setTextSelectColor(configManager.getSelectColor());
        mBottomTabLayout.setTextUnselectColor(configManager.getUnSelectColor());
        mBottomTabLayout.setMgTvTabTextColor(configManager.getMgTvColor());
        mBottomTabLayout.setNightTextColor(configManager.getNightColor());
        buildTabBeans(configManager, false);
    }

    private void checkNewlyReward() {
        // On the first call the reward dialog decides: the splash ad runs only if that dialog did
        // not show. Later calls show the splash ad directly.
        if (popupDialog == null) {
            popupDialog = new NewlyRewardDialog(getActivity());
            popupDialog.checkAndShow(new NewlyRewardDialog.ResultCallback2() {
                @Override
                public void onResult(boolean isShowing) {
                    if (!isShowing) {
                        showSplashAd();
                    }
                }
            });
        } else {
            showSplashAd();
        }
    }

    private void reportTabSwitch(int currentBottomIndex) {
        String tabName = "";
        // The voice float stays visible only on positions 0, 1 and 3; other positions hide it and
        // post a sticky CloseVoiceFrag for the voice page.
        try {
            tabName = tabNames[currentBottomIndex];
            LogUtil.info("HomeFragment_tag", "index:" + currentBottomIndex);
            if (currentBottomIndex != 1 && currentBottomIndex != 3 && currentBottomIndex != 0) {
                VoiceFloatManager.getInstance().hideVoice();
                EventBus.getDefault().postSticky(new CloseVoiceFrag());
            } else {
                VoiceFloatManager.getInstance().setBlock(false);
                VoiceFloatManager.getInstance().showVoice();
            }
        } catch (Exception ee) {
            // Reached only when the tabNames lookup throws, that is for an index outside 0 to 4.
            // The voice float is then left as it is, positions 0 to 2 get a fallback name and
            // other positions send no analytics event.
            switch (currentBottomIndex) {
                case 0:
                    tabName = "看电视";
                    break;
                case 1:
                    tabName = "看电影";
                    break;
                case 2:
                    tabName = "我的";
                    break;
            }
        }
        if (!TextUtils.isEmpty(tabName)) {
            AnalyticsUtils.onEventWithParam("app_home", "app_home_table", tabName);
        }
        try {
            // A position missing from tabBeans throws here, and the error is swallowed.
            NewsAdReporter.reportTabClick(tabBeans.get(currentBottomIndex).getTabTitle());
        } catch (Throwable e) {
        }
    }

    private void reportShareResult(String testResult) {
        // An empty share source is reported as a failure; otherwise the source itself is the
        // reported value.
        if (TextUtils.isEmpty(testResult)) {
            AnalyticsUtils.onEventWithParam("share", "share_task", "faild");
        } else {
            AnalyticsUtils.onEventWithParam("share", "share_task", testResult);
        }
    }

    private Fragment getOrCreateFragment(int index, String fmTag) {
        // Returns the cached fragment for the slot, or creates one by matching fmTag to a known
        // fragment class's simple name. An unknown tag creates nothing and caches nothing, and an
        // index outside the slot array returns null.
        if (index >= 0 && index < tabFragments.length) {
            Fragment fragment = tabFragments[index];
            if (fragment == null) {
                if (TextUtils.equals(fmTag, HomeTabFragment.class.getSimpleName())) {
                    // Created with no arguments; selectTab sets the arguments just before the
                    // fragment is shown.
                    fragment = Fragment.instantiate(GlobalApplication.appContext, HomeTabFragment.class.getName());
                } else if (TextUtils.equals(fmTag, InteractiveTvTabFragment.class.getSimpleName())) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, InteractiveTvTabFragment.class.getName());
                } else if (TextUtils.equals(fmTag, UserCenterTabFragment.class.getSimpleName())) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, UserCenterTabFragment.class.getName());
                } else if (TextUtils.equals(ShortVideoDetailFragment.class.getSimpleName(), fmTag)) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, ShortVideoDetailFragment.class.getName());
                } else if (TextUtils.equals(ShortVideoHomeFragment.class.getSimpleName(), fmTag)) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, ShortVideoHomeFragment.class.getName());
                } else if (TextUtils.equals(fmTag, VipTabFragment.class.getSimpleName())) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, VipTabFragment.class.getName());
                } else if (TextUtils.equals(fmTag, NewsHomeFragment.class.getSimpleName())) {
                    fragment = Fragment.instantiate(GlobalApplication.appContext, NewsHomeFragment.class.getName());
                }
                if (fragment != null) {
                    if (fragment instanceof CommonFragment) {
                        ((CommonFragment) fragment).setFragmentTag(fmTag);
                    }
                    tabFragments[index] = fragment;
                }
            }
            return fragment;
        }
        return null;
    }

    public void switchTab(int index) {
        try {
            // The index is checked against the bar's own tab count, so -1 from a failed lookup is
            // silently ignored; the bar is moved first, then the fragment is switched.
            int tabCount = mBottomTabLayout.getTabCount();
            if (index < 0 || index >= tabCount) return;
            mBottomTabLayout.setCurrentTab(index);
            selectTab(index);
        } catch (Exception e) {
            LogUtil.debug("HomeFragment_tag", "switch tab error: " + Log.getStackTraceString(e));
        }
    }

    public void switchToGroup(String groupType) {
        // Posted to the main handler so it runs after the current event, including any tab switch
        // that event started. "-66" opens the coin page; any other code first shows the home tab
        // and then picks the inner group by id.
        if (TextUtils.isEmpty(groupType)) {
            return;
        }
        HandlerUtils.post(() -> {
            // 跳转积分中心
            if (TextUtils.equals("-66", groupType)) {
                IntentHelper.goPageAndClear(getActivity(), UserCoinActivity.class);
                return;
            }

            switchToFragmentTag(HomeTabFragment.class.getSimpleName());
            // selectTab runs pending transactions, so after the switch the home tab fragment can
            // already be found by tag; if it is still missing, the inner selection is skipped.
            HomeTabFragment fragment = getHomeTabFragment();
            if (fragment != null) {
                fragment.selectTabById(groupType);
            }
        });
    }

    /**
     * Last style applied by selectTab, so bars are restyled only when the state flips.
     */
    private boolean tabNightMode = false;
    private boolean vipTabNightMode = false;
    private boolean interactiveTabVisible = false;

    private void reportPageView(int currentBottomIndex) {
        // Stay time is whole seconds: a start of 10,000 ms and an end of 75,500 ms gives "65". The
        // name comes from the index passed in, which selectTab sets to the page being left.
        EventFlowBuilder builder = new EventFlowBuilder("page_view");
        long endTime = DateUtil.getCurrentServerTime();
        String stayTime = String.valueOf((endTime - pageStartTime) / 1000L);

        builder.build("page_name", tabNames[currentBottomIndex])
                .build("page_starttime", DateUtil.formatTime(pageStartTime))
                .build("page_endtime", DateUtil.formatTime(endTime))
                .build("page_staytime", stayTime)
                .setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
        pageStartTime = endTime;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private int getSignTabIndex() {
        // Position of the first "-66" tab, or -1 when there is none; switchTab ignores -1.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).getTabType().equals("-66")) {
                return i;
            }
        }
        return -1;
    }

    public Fragment getTabFragment() {
        // The cached fragment at the current position, or null if that tab has not been created
        // yet.
        if (currentBottomIndex < tabFragments.length) {
            return tabFragments[currentBottomIndex];
        }
        return null;
    }

    public HomeTabFragment getHomeTabFragment() {
        // Returns null while the activity is missing, finishing or destroyed. The lookup is by tag
        // in the child manager, so it finds the fragment only after it has been added.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return null;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(HomeTabFragment.class.getSimpleName());
        if (fragment instanceof HomeTabFragment) {
            return (HomeTabFragment) fragment;
        } else {
            return null;
        }
    }

    public Fragment getSelectedFragment() {
        return currentFragment;
    }

    public List<TabPageBean> getTabBeans() {
        return tabBeans;
    }

    public int getSameCityTabIndex() {
        // Position of the first "-71" tab, or -1 when the configuration has none.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).getTabType().equals("-71")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Back handling in order of precedence: the home tab's own back handling, an open share
     * dialog, SvDragSortDialog.getInstance().dismissDialog(), a news sub-tab other than the first, and finally the exit
     * dialog or a return to the first tab. The first step that consumes the key stops the chain.
     */
    public void handleBackPressed() {
        if (getHomeTabFragment() != null && getHomeTabFragment().dismissLoadingDialog()) {
            return;
        }
        if (ShareDialogManager.getInstance().isSharing()) {
            ShareDialogManager.getInstance().dismissDialogs();
            return;
        }
        if (SvDragSortDialog.getInstance().dismissDialog()) {
            return;
        }
        if (getCurrentFragment() instanceof NewsHomeFragment && !((NewsHomeFragment) getCurrentFragment()).isOnFirstTab()) {
            ((NewsHomeFragment) getCurrentFragment()).backToFirstTab();
            return;
        }
        // Any exit dialog still visible is dismissed and dropped before deciding what to show
        // next.
        try {
            if (exitDialog != null && exitDialog.isVisible()) {
                try {
                    exitDialog.dismissAllowingStateLoss();
                } catch (Exception exce) {
                    LogUtil.error("fail diss:" + Log.getStackTraceString(exce));
                }
                exitDialog = null;
            }
            // On the first tab with its recommend page showing (or no home tab fragment), back
            // opens the exit dialog, in portrait only. Anywhere else the home tab is reset to its
            // default inner tab and the bar returns to position 0.
            if (currentBottomIndex == 0 && (getHomeTabFragment() == null || getHomeTabFragment().isRecommendTabShown())) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    exitDialog = new ExitDialog();
                    exitDialog.showDialog(getActivity(), "mExitDialog");
                }
            } else {
                if (getHomeTabFragment() != null) {
                    getHomeTabFragment().selectDefaultTab();
                    getHomeTabFragment().resetToDefaultTab();
                }
                ViewUtils.showViews(dividerView);
                switchTab(0);
            }
        } catch (Exception ee) {
            LogUtil.error("重置首页FAIL" + Log.getStackTraceString(ee));
            // If the normal path throws, this shows an exit dialog that exists but is not visible.
            if (exitDialog != null && !exitDialog.isVisible()) {
                exitDialog.showDialog(getActivity(), "mExitDialog");
            }
        }

    }

    public void handleSignIntent() {
        // Does nothing unless a sign intent is pending. The scan-login request is fire-and-forget
        // and its result is only logged; the coin page opens right away without waiting for it.
        if (!pendingSignIn) return;
        if (!TextUtils.isEmpty(signTicket)) {
            HttpClientHelper.enqueue(
                    new Request.Builder()
                            .url(HttpUrl.parse(ApiUrls.buildUrl("/api/scan/login")).newBuilder()
                                    .addQueryParameter("ticket", signTicket).build()).get().build(),
                    new HttpClientHelper.SafeCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.debug("HomeFragment_tag", "SignIntentEvent received ! tv login failure!");
                        }

                        @Override
                        public void onResponseSafely(Call call, Response response) throws Exception {
                            try {
                                String json = response.body().string();
                                BaseRes baseRes = GsonUtil.getInstance().fromJson(json, BaseRes.class);
                                if (baseRes.errCode == 0) {
                                    LogUtil.debug("HomeFragment_tag", "SignIntentEvent received ! tv login successfully!");
                                } else {
                                    LogUtil.debug("HomeFragment_tag", "SignIntentEvent received ! tv login failure!");
                                }
                            } catch (Exception e) {
                                LogUtil.exception(e);
                                LogUtil.debug("HomeFragment_tag", "SignIntentEvent received ! tv login failure!");
                            }
                        }
                    }
            );
        }
        // Flags the task manager as coming from a sign intent and gives it the second ticket
        // before the coin page opens, so that page can read both.
        GlobalApplication.getInstance().getTaskManager().setFromSign(true);
        GlobalApplication.getInstance().getTaskManager().setSignTicket(signSecondTicket);
        IntentHelper.goPageAndClear(getActivity(), UserCoinActivity.class);
        pendingSignIn = false;
    }

    public void dismissDialogs() {
        // Dismisses and drops the exit dialog and, if it is showing, the operation dialog.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
            normalDialog = null;
        }
    }

    public boolean isLiveTabSelected() {
        // Compares the current position with the first tab of type "0"; without such a tab the
        // index stays -1.
        int index = -1;
        if (tabBeans != null) {
            for (int i = 0; i < tabBeans.size(); i++) {
                if (tabBeans.get(i).getTabType().equals("0")) {
                    index = i;
                    break;
                }
            }
        }
        return currentBottomIndex == index;
    }

    public boolean isMgTvTabSelected() {
        // Same lookup for type "-74". bindTabData and selectTab use it to restyle the bar and to
        // schedule the page-view task.
        int index = -1;
        if (tabBeans != null) {
            for (int i = 0; i < tabBeans.size(); i++) {
                if (tabBeans.get(i).getTabType().equals("-74")) {
                    index = i;
                    break;
                }
            }
        }
        return currentBottomIndex == index;
    }

    public boolean isNewsTabSelected() {
        // Looks at created fragments, not tabBeans, so it is true only once the news fragment
        // exists and is selected.
        int newsIndex = -1;
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] instanceof NewsHomeFragment) {
                newsIndex = i;
                break;
            }
        }
        return currentBottomIndex == newsIndex;
    }

    public boolean isSameCityTabSelected() {
        return currentBottomIndex == getSameCityTabIndex();
    }

    public boolean isFirstTabSelected() {
        return currentBottomIndex == 0;
    }

    public void reportFirstInstall() {
        // A stored flag lets this event be sent only once per install; any failure is swallowed.
        try {
            if (!PreferenceStore.getInstance().getBooleanOr("key_first_install_app_flag_2023_0118", false)) {
                //第一次安装APK
                PreferenceStore.getInstance().putBoolean("key_first_install_app_flag_2023_0118", true);
                AppLog.onEventV3("pre_download_homepage_view");
            }
        } catch (Throwable throwable) {
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen: either the fullscreen event flag on the short video or
        // home tab, or the short video page's own fullscreen state. Either case forces portrait,
        // shows the bar again and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            if (currentFragment != null && (currentFragment instanceof ShortVideoHomeFragment || currentFragment instanceof HomeTabFragment)
                    && isFullscreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewUtils.showViews(mBottomTabLayout);
                isFullscreen = false;
                return true;
            }
            if (currentFragment != null
                    && currentFragment instanceof ShortVideoHomeFragment
                    && ((ShortVideoHomeFragment) currentFragment).isFullscreen()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewUtils.showViews(mBottomTabLayout);
                isFullscreen = false;
                return true;
            }
        }
        return false;
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Only an H5 page nested inside the home tab gets the key; everything else reports it
        // unhandled.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeTabFragment) {
            Fragment fragment = ((HomeTabFragment) getCurrentFragment()).getCurrentFragment();
            if (fragment instanceof TabH5ActivityFragment) {
                return ((TabH5ActivityFragment) fragment).handleBackKey(keyCode, event);
            }
        }
        return false;
    }

    public boolean canShowHomeAd() {
        // True only while the home tab shows its recommend page and the ad rules allow an ad.
        return currentFragment != null
                && currentFragment instanceof HomeTabFragment
                && ((HomeTabFragment) currentFragment).isRecommendTabShown()
                && AdUtil.shouldShowAd();
    }

    private void initView() {
        ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(false).init();
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_ImmersionBar_init");

        // Captured before initBottomTab so selectTab can use it; selectTab also fetches it itself
        // if it is still null.
        fragmentManager = getChildFragmentManager();

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Only looked up here; the listener is registered in onResume and removed in onStop.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        // The exit ad is preloaded only when both the exit property is 1 and the remote switch
        // allows preloading.
        if (AdStateUtil.getInstance().getExitProp() == 1 && GlobalApplication.getInstance().getTaskManager().getSwitchConfig().isExitPreLoad()) {
            NativeAdPreloader.getInstance().preloadAd(getActivity(), null);
        }

        AppStatusChangedObservable.register(this);
        UserCoinTaskManager.getInstance().completeDau20Task();
        PreferenceStore.getInstance().removeKey("key_default_close_app_config");

        // On the first call of a server-reset day this stores the time, turns the follow prompt on
        // and clears its closed flag. Later calls that same day turn the prompt off, so it is
        // offered at most once per day.
        if (!DateUtil.isSameDay(PreferenceStore.getInstance().getLong("KEY_WX_FOLLOW_SHOW_TIME", 0L))) {
            PreferenceStore.getInstance().putLong("KEY_WX_FOLLOW_SHOW_TIME", System.currentTimeMillis());
            PreferenceStore.getInstance().putBoolean("KEY_WX_FOLLOW_SHOW_FLAG", true);
            PreferenceStore.getInstance().putBoolean("KEY_WX_FOLLOW_CLOSE_FLAG", false);
        } else {
            PreferenceStore.getInstance().putBoolean("KEY_WX_FOLLOW_SHOW_FLAG", false);
        }
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_initMainPageLogic_before");

        initBottomTab();
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_initMainPageLogic_after");
        initScreenShotListener();

        // Device activation is reported only when the login-state refresh with code 1 returns
        // false.
        if (!LoginUserManager.getInstance().refreshUserState(1)) {
            EventReporter2.reportDeviceActive();
        }
        EventReporter2.reportStartBase();
        EventReporter2.reportConsumption();

        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_TvHistoryEventUploader");

        ShareInitializer.init();

        AppLog.setHeaderInfo("custom_dsj_sex", LoginUserManager.getInstance().getSex());
        AppLog.setHeaderInfo("custom_dsj_vip", Boolean.valueOf(LoginUserManager.getInstance().isVip()));
        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_AppLog_setHeader");

        // With false this only fetches and caches the watch time; nothing is posted until the
        // "-74" tab is selected.
        scheduleMgTvPageTask(false);

        // The bar height is 50 dp plus the bottom inset. It is applied now and again on every
        // configuration change through the listener registered below.
        ViewUtils.fitBottomInset(mBottomTabLayout, DisplayUtil.getBottomInset(true), DisplayUtil.dpToPx(50.0F));

        DisplayUtil.register(this, new ConfigChangeListener() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration config) {
                ViewUtils.fitBottomInset(mBottomTabLayout, DisplayUtil.getBottomInset(true), DisplayUtil.dpToPx(50.0F));
                if (getHomeTabFragment() != null
                        && getHomeTabFragment().getCurrentFragment() instanceof RecommendFragment) {
                    ((RecommendFragment) getHomeTabFragment().getCurrentFragment()).resetAndRebind();
                }
            }
        });

        LoginUserManager.getInstance().syncUserState();
    }

    private void scheduleMgTvPageTask(boolean canDo) {
        // With no cached time it fetches the task and caches a positive chaWatchTime, posting the
        // runnable only when canDo is set; for example 30 becomes a 30,000 ms delay. Errors are
        // ignored and the cache stays -1, so the next call fetches again.
        int watchTime = cachedWatchTime;
        if (watchTime <= 0) {
            DisposableObserver<TaskResponse.TaskInfo> observer = new DisposableObserver<TaskResponse.TaskInfo>() {
                @Override
                public void onNext(TaskResponse.TaskInfo taskInfo) {
                    int chaWatchTime = taskInfo.getChaWatchTime();
                    if (chaWatchTime > 0) {
                        cachedWatchTime = chaWatchTime;
                        if (canDo) {
                            HandlerUtils.postDelayed(pageViewTaskRunnable, chaWatchTime * 1000L);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            UserCoinDataModel.getInstance().getTask("task_mgtv_page")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(observer);
        } else if (canDo) {
            // Each call while canDo is true posts another runnable. HandlerUtils.remove in
            // selectTab and onDestroy cancels them.
            HandlerUtils.postDelayed(pageViewTaskRunnable, watchTime * 1000L);
        }
    }

    private void loadData() {
        // getExternalFilesDir can return null when storage is unavailable; the exception is caught
        // and the previous paths are kept.
        try {
            AppConstants.filesDir = GlobalApplication.appContext.getExternalFilesDir(null).getAbsolutePath();
            AppConstants.dataDir = GlobalApplication.appContext.getExternalFilesDir("data").getAbsolutePath();
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        //检查更新
        if (PreferenceStore.getInstance().getBooleanOr("open_check_upgrade", true)) {
            checkAppUpdate();
        }
        // Plugin, sce and ad-config refreshes run on the thread manager, off the main thread.
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                TrackFix.getInstance().freshData(getActivity());
                OperatePlugin.getInstance().freshPlugin(getActivity());
                //sce数据加载
                ScePlugin.getInstance().initSce();
                AdSwitchUtil.getInstance().resetCacheAdConfigCache();
            }
        });
    }

    /**
     * 设置底部栏换肤
     *
     * @param isVip
     */
    private void applyVipTabStyle(boolean isVip) {
        // The flag is set before the view check so selectTab's comparison stays correct even if
        // the bar is gone. Passing isVip to bindTabData keeps the image background step from
        // running in VIP style.
        vipTabNightMode = isVip;
        if (mBottomTabLayout == null) return;
        HomeTabConfigManager configManager = HomeTabConfigManager.getInstance();
        buildTabBeans(configManager, isVip);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(isVip ? "#262737" : "#ffffff"));
        if (mBottomTabLayout != null) {
            mBottomTabLayout.setBackground(drawable);
            mBottomTabLayout.setNight(isVip);
            mBottomTabLayout.setTextSelectColor(configManager.getSelectColor());
            mBottomTabLayout.setTextUnselectColor(configManager.getUnSelectColor());
            mBottomTabLayout.setMgTvTabTextColor(configManager.getMgTvColor());
            mBottomTabLayout.setVipTabTextColor(configManager.getVipColor());
            mBottomTabLayout.setNightTextColor(configManager.getNightColor());
        }
        bindTabData(isVip);
    }

    private void buildTabBeans(HomeTabConfigManager configManager, boolean vip) {
        // Tab order is fixed: title 0, title 1 if short video is shown, title 5 if vip_tab_toggle
        // is above 0, then titles 2 and 3 always. A full UI with both options gives five tabs;
        // simple UI gives two.
        tabBeans.clear();
        if (!CopyWritingManager.getInstance().isSimpleUi()) {
            tabBeans.add(configManager.getTabPageBean(HomeTabConfigManager.getTabTitles()[0], vip));
            if (configManager.isSvContentShown()) {
                tabBeans.add(configManager.getTabPageBean(HomeTabConfigManager.getTabTitles()[1], vip));
            }
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
            int vipTabToggle = jsonObject != null ? jsonObject.optInt("vip_tab_toggle", 0) : 0;
            if (vipTabToggle > 0) {
                tabBeans.add(configManager.getTabPageBean(HomeTabConfigManager.getTabTitles()[5], vip));
            }
        }
        tabBeans.add(configManager.getTabPageBean(HomeTabConfigManager.getTabTitles()[2], vip));
        tabBeans.add(configManager.getTabPageBean(HomeTabConfigManager.getTabTitles()[3], vip));
    }

    private void showGlobalStartDialog(boolean afterLogin) {
        // Skipped on the first launch (count 1 or less). After a login it only jumps to the
        // pending start material, if any.
        int count = PreferenceStore.getInstance().getInt("KEY_COUNT_START_APP", 1);
        if (count <= 1) return;
        if (afterLogin) {
            if (pendingStartMaterial != null) {
                MaterialJumper.doJump(getActivity(), "全局启动弹窗", pendingStartMaterial, null);
                pendingStartMaterial = null;
            }
            return;
        }

        // The rest shows the cached startup banner at most once per server day. A missing or bad
        // key, a bad "w:h" img_size or an empty img_url ends the attempt; JSON and number errors
        // are caught below.
        String json = PreferenceStore.getInstance().getStringOr("KEY_URL_OPERATE_GLOBAL_START", "");
        if (TextUtils.isEmpty(json)) return;
        SimpleDateFormat format = DateUtil.getDashDateFormat();
        String day = PreferenceStore.getInstance().getStringOr("CACHE_DAY_OPERATE_GLOBAL_START", "");
        String today = format.format(new Date(DateUtil.getCurrentServerTime()));
        if (TextUtils.equals(day, today)) return;
        try {

            JSONObject jsonObject = new JSONObject(json);

            boolean switch_ = jsonObject.has("switch") && jsonObject.getBoolean("switch");
            if (!switch_) return;

            String imgSize = jsonObject.getString("img_size");
            int[] sizes = new int[2];
            String[] sizeStrs = imgSize.split(":");
            sizes[0] = Integer.parseInt(sizeStrs[0]);
            sizes[1] = Integer.parseInt(sizeStrs[1]);
            String imgUrl = jsonObject.getString("img_url");
            if (TextUtils.isEmpty(imgUrl)) return;
            int operateType = jsonObject.getInt("operate_type");
            String operateValue = jsonObject.getString("operate_value");
            // No banner while the watch task dialog is showing and AppFlags2 is ready.
            if (WatchTaskDialogHelper.isShowing() && AppFlags2.ready) {
                return;
            }
            NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());

            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View view, NormalDialog dialog) {
                    View.OnClickListener listener = v -> {
                        switch (v.getId()) {
                            case R.id.close_panel:
                                dialog.dismiss();
                                break;
                            case R.id.img_panel: {
                                dialog.dismiss();
                                Material material = OperateManager2.getInstance().createDefaultMaterial(operateType, operateValue);
                                TeaUtil.reportOperationBitClick("全局启动弹窗", material);
                                // The login callback lets a material that needs a login come back
                                // to this fragment after the user signs in.
                                MaterialJumper.doJump(getActivity(), "全局启动弹窗", material,
                                        new MaterialLoginCallback(HomeFragment.this));
                                try {
                                    TeaReporter report = new TeaReporter("Home_Click");
                                    report.addParam("type", String.valueOf("运营弹框"));
                                    report.send();
                                } catch (Throwable e) {
                                    LogUtil.exception(e);
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    };
                    View closePanel = view.findViewById(R.id.close_panel);
                    closePanel.setOnClickListener(listener);
                    ImageView imageView = view.findViewById(R.id.img_panel);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    // The image is 4/5 of the screen width, with height from img_size: a 1080 px
                    // screen gives w = 864, and "3:4" gives 4 * 864 / 3 = 1152 px.
                    int w = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext()) * 4 / 5;
                    lp.width = w;
                    lp.height = sizes[1] * w / sizes[0];
                    imageView.setLayoutParams(lp);
                    imageView.setOnClickListener(listener);
                    ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                    ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                    optionsBuilder.setUrl(imgUrl);
                    optionsBuilder.setPlaceholder(R.drawable.glide_default_screen);
                    optionsBuilder.setSize(w, sizes[1] * w / sizes[0]);
                    imageLoader2.loadIntoView(imageView, optionsBuilder.build());

                    // The day is recorded when the dialog view is bound, so merely showing the
                    // banner uses up today's showing.
                    PreferenceStore.getInstance().putString("CACHE_DAY_OPERATE_GLOBAL_START", today);
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.create(R.layout.app_operate_panel, true, false).show();
            try {
                TeaReporter report = new TeaReporter("Home_page_display");
                report.addParam("type", String.valueOf("运营弹框"));
                report.send();
            } catch (Throwable e) {
                LogUtil.exception(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        // Only when HomeActivity is on top. A loaded ad is shown once and then cleared from the
        // task manager, so it is not shown again.
        if (!TextUtils.equals(HomeActivity.class.getName(), DeviceInfoUtil.getTopActivityName())) {
            return;
        }
        BaseSplashAd splashAd = GlobalApplication.getInstance().getTaskManager().getAdInfo();
        if (splashAd != null && splashAd.loaded) {
            splashAd.show(getActivity());
            GlobalApplication.getInstance().getTaskManager().clearAdInfo();
        }
    }

    private void showPolicyDialog(String uuid) {
        NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View view, NormalDialog dialog) {
                TextView protocolText = view.findViewById(R.id.dialog_msg);
                // The two link spans below are placed by counting back from the end of the
                // rendered text, so any change to the message's last characters moves the links.
                SpannableStringBuilder protocolContent = new SpannableStringBuilder(Html.fromHtml("请认真阅读《隐私协议和用户政策》,你同意后方可使用电视家的完整服务。<br/> 1.电视家隐私协议和用户政策有更新,为了让你安全、放心地使用APP,建议你仔细阅读此二政策<br/>请阅读完整版《隐私协议和用户政策》<br/>你可以阅读完整版《隐私协议和用户政策》"));
                // The first link starts 11 characters before the end and covers 5 characters; the
                // second starts 5 before the end and covers the last 5.
                int protocolIndexStart = protocolContent.length() - 11;
                ClickableSpan protocolSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PipManager.getInstance().exitPipPage();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), X5WebActivity.class);
                        intent.putExtra("URL", ApiUrls.buildUrl(AppCacheUtil.getChannelBaseUrl()));
                        intent.putExtra("title", "隐私协议");
                        intent.putExtra("hideShare", true);
                        intent.putExtra("isReadWebTitle", false);
                        // New-task and clear-top flags are set because the page may open while
                        // picture-in-picture is being left.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                };

                protocolContent.setSpan(protocolSpan, protocolIndexStart, protocolIndexStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                protocolContent.setSpan(new ForegroundColorSpan(GlobalApplication.getAppContext().getResources().getColor(R.color.blue_protocol)), protocolIndexStart, protocolIndexStart + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int protocolIndexEnd = protocolContent.length() - 5;

                ClickableSpan privacySpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PipManager.getInstance().exitPipPage();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), X5WebActivity.class);
                        intent.putExtra("URL", ApiUrls.buildUrl(ApiUrls.Path.USER_POLICY));
                        intent.putExtra("title", "用户政策");
                        intent.putExtra("hideShare", true);
                        intent.putExtra("isReadWebTitle", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                };

                protocolContent.setSpan(privacySpan, protocolIndexEnd, protocolIndexEnd + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                protocolContent.setSpan(new ForegroundColorSpan(GlobalApplication.getAppContext().getResources().getColor(R.color.blue_protocol)), protocolIndexEnd, protocolIndexEnd + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                protocolText.setText(protocolContent);
                protocolText.setMovementMethod(LinkMovementMethod.getInstance());

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                // Agreement is stored per policy start value, so a new policy
                                // window asks again; the startup dialog chain then continues.
                                PreferenceStore.getInstance().putBoolean("USER_IS_AGREE_HOME" + uuid, true);
                                loadHomeDialog();
                                break;
                            case R.id.btn_close:
                                // Closing without agreeing ends the whole process.
                                System.exit(0);
                                break;
                        }
                    }
                };
                view.findViewById(R.id.btn_ok).setOnClickListener(listener);
                view.findViewById(R.id.btn_close).setOnClickListener(listener);
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.app_protocol_panel, false, true).show();
    }

    private synchronized void loadHomeDialog() {
        // Runs only while the home tab shows its recommend page. The first call requests site 13
        // materials into loginOperateListener; later calls go to checkNewlyReward. selectTab calls
        // this on every switch.
        if (currentFragment != null
                && currentFragment instanceof HomeTabFragment
                && ((HomeTabFragment) currentFragment).isRecommendTabShown()
        ) {
            if (loginDialogPending) {
                checkNewlyReward();
                return;
            }
            loginDialogPending = true;
            OperateManager2.getInstance().loadMaterials(13, loginOperateListener);
        }
    }

    private void checkPermissionHint() {
        // Posted to the main handler. For one specific app channel the hint is skipped unless the
        // remote switch is "true"; a missing config throws, the error is ignored and the checks go
        // on.
        HandlerUtils.post(() -> {
            try {
                String permissionSwitch = CopyWritingManager.getInstance().getActionObject("common_config_v3", false).optString("xiaomi_get_permission_switch");
                if ("xiaomi_mobile_oy".equals(GlobalApplication.appChannel) && !"true".equals(permissionSwitch)) {
                    LogUtil.debug("WY", "小米不获取权限啦");
                    return;
                }
            } catch (Throwable ignore) {
            }
            if (CopyWritingManager.getInstance().isSimpleUi()) {
                return;
            }
            // Shown only on API 23 or later, when the stored granted flag is set and phone-state
            // or storage permission is still needed.
            if (PreferenceStore.getInstance().getBooleanOr("USER_PERMISSION_GRANTED", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionHelper.needsPermission(Manifest.permission.READ_PHONE_STATE)
                        && !PermissionHelper.needsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                PrivateProtocolDialogManager.getInstance()
                        .showPermissionHintDialog(getActivity(), new PermissionDialogListener(HomeFragment.this), getString(R.string.permission_hint));
            }
        });
    }

    /**
     * 延迟打开首页推荐中的短视频
     */
    private void openShortVideo(String shortVideoId, long delayMillis) {
        // Delayed so a tab switch made by the same event settles first; MainSwtichTabEvent passes
        // 200 ms. PlayerFlags is set before opening and cleared again if opening throws.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getHomeTabFragment() != null) {
                        PlayerFlags.enabled = true;
                        getHomeTabFragment().selectDefaultTab();
                        getHomeTabFragment().resetToDefaultTab();
                        if (getHomeTabFragment().getRecommendFragment() != null) {
                            getHomeTabFragment().getRecommendFragment().openShortVideo(shortVideoId, null);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.exception(e);
                    PlayerFlags.enabled = false;
                }
            }
        }, delayMillis);
    }

    private void switchToFragmentTag(String fmTag) {
        // Finds the first tab whose fragment tag matches; no match passes -1, which switchTab
        // ignores.
        int size = tabBeans == null ? 0 : tabBeans.size();
        if (size > 0) {
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(tabBeans.get(i).getFmTag(), fmTag)) {
                    index = i;
                    break;
                }
            }
            switchTab(index);
        }
    }

    private void switchByTabCode(String tabType) {
        // An empty code returns to the first tab; any other code goes through switchToGroup.
        if (TextUtils.isEmpty(tabType)) {
            switchTab(0);
        } else {
            switchToGroup(tabType);
        }
    }

    private void selectTab(int index) {
        // currentBottomIndex is updated even when the index is out of range; then no fragment is
        // swapped but the later steps still run.
        int lastIndex = currentBottomIndex;
        boolean changed = lastIndex != index;
        if (changed) {
            GlobalApplication.currentHomeTab = index;
        }
        currentBottomIndex = index;
        int size = tabBeans == null ? 0 : tabBeans.size();
        if (index >= 0 && index < size) {
            try {
                String fmTag = tabBeans.get(index).getFmTag();
                if (isAdded()) {
                    // Creates the fragment for this tab or reuses the cached one.
                    Fragment fragment = getOrCreateFragment(index, fmTag);
                    if (fragment != null) {
                        if (fragmentManager == null) {
                            fragmentManager = getChildFragmentManager();
                        }
                        // The activity's "arg" extra goes to this tab in a new bundle and is then
                        // cleared, so only one tab receives it.
                        String stringExtra = getActivity().getIntent().getStringExtra("arg");
                        Bundle bundle = new Bundle();
                        bundle.putString("arg", stringExtra);
                        fragment.setArguments(bundle);
                        getActivity().getIntent().putExtra("arg", "");
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The old fragment is hidden and told it is no longer visible; hidden
                        // fragments get no lifecycle callbacks, so onPause is called by hand.
                        if (currentFragment != null) {
                            currentFragment.setUserVisibleHint(false);
                            currentFragment.onPause();
                            transaction.hide(currentFragment);
                        }
                        // A fragment not yet in the manager is added; one already there is shown
                        // with a manual onResume, matching the manual onPause.
                        if (fragmentManager.findFragmentByTag(fmTag) == null) {
                            LogUtil.info("HomeFragment_tag", "do_add==" + fmTag);
                            transaction.add(R.id.fragment_container, fragment, fmTag);
                        } else {
                            LogUtil.info("HomeFragment_tag", "do_Resume==" + fragment.getClass().getSimpleName());
                            fragment.setUserVisibleHint(true);
                            fragment.onResume();
                            transaction.show(fragment);
                        }
                        transaction.commitAllowingStateLoss();
                        LogUtil.info("HomeFragment_tag",
                                "do_commitAllowingStateLoss==" + fragment.getClass().getSimpleName());
                        // Running the transaction now lets getHomeTabFragment find the new
                        // fragment by tag at once, which switchToGroup depends on.
                        fragmentManager.executePendingTransactions();
                        currentFragment = fragment;
                        LogUtil.info("HomeFragment_tag", "do_executePendingTransactions==" + currentFragment.getClass().getSimpleName());
                        // Also reaches this fragment's own HomeTabSwitchEvent handler, which tells
                        // the recommend page it was selected on position 0.
                        EventBus.getDefault().post(new HomeTabSwitchEvent(index));
                        loadHomeDialog();
                    } else {
                        LogUtil.info("HomeFragment_tag", "fragment is null==" + fmTag);
                    }
                } else {
                    LogUtil.warn("HomeFragment_tag", "fragment host is destroyed.");
                }
            } catch (Throwable e) {
                // Any failure while switching is logged and reported, and a sticky font-change
                // event with isReCreate asks for the page to be rebuilt.
                String stackTraceString = Log.getStackTraceString(e);
                LogUtil.debug("AppBlackBug", "tab switch error: " + stackTraceString + ", send GlobalFontChangeEvent");
                LogUtil.info("HomeFragment_tag", "tab error==" + stackTraceString);
                // 切换失败时通知页面重建
                GlobalFontChangeEvent event = new GlobalFontChangeEvent();
                event.isReCreate = true;
                EventBus.getDefault().postSticky(event);
                AnalyticsUtils.onEventWithParam("event_tab_error", "event_tab_error", Build.BRAND + "_" + Build.MODEL);
                AnalyticsUtils.reportThrowable(e);
            }
        }
        if (changed) {
            // The night style follows whether the shown fragment is the home tab with a dark
            // status bar, and it is applied only when that differs from the last state.
            if (tabNightMode != (currentFragment instanceof HomeTabFragment && !((HomeTabFragment) currentFragment).isLightStatusBar())) {
                applyNightStyle(currentFragment instanceof HomeTabFragment && !((HomeTabFragment) currentFragment).isLightStatusBar());
            }
            // The VIP tab switches the bar to the dark VIP style and hides the divider; leaving it
            // reverses that.
            boolean isVip = currentFragment instanceof VipTabFragment;
            if (vipTabNightMode != isVip) {
                applyVipTabStyle(isVip);
                if (isVip) {
                    ViewUtils.hideViews(dividerView);
                } else {
                    ViewUtils.showViews(dividerView);
                }
                TvInstallReporter.reportMemberZoneShow();
            }
            DeviceInfoUtil.removePref("KEY_RETAIN_USER_VIEW_CLOSE_VIP_TAB");
            boolean isInteractive = currentFragment instanceof InteractiveTvTabFragment;
            if (interactiveTabVisible != isInteractive) {
                interactiveTabVisible = isInteractive;
                TvInstallReporter.reportInstallShow();
            }
        }
        // Status bar icons are dark on the user center and short video pages, light on the VIP tab
        // with a transparent bar, and light everywhere else.
        if (currentFragment != null && ImmersionBar.isSupportStatusBarDarkFont()) {
            Fragment fragment = currentFragment;
            if (!(fragment instanceof UserCenterTabFragment) && !(fragment instanceof ShortVideoHomeFragment)) {
                if (fragment instanceof VipTabFragment) {
                    ImmersionBar.with(this).transparentBar().statusBarDarkFont(false, 0.4F).init();
                } else {
                    ImmersionBar.with(this).statusBarDarkFont(false).init();
                }
            } else {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.4F).init();
            }
        }
        try {
            // On a real change the new tab's switch is reported and the page-view interval of the
            // tab being left is closed.
            if (lastIndex != index) {
                reportTabSwitch(index);
                reportPageView(lastIndex);
                if (currentFragment != null && currentFragment instanceof InteractiveTvTabFragment) {
                    InteractionReporter.reportTvInstallClick();
                }
            }
            if (index > 0) {
                GlobalApplication.releaseMemory();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            AnalyticsUtils.reportThrowable(e);
        }
        try {
            // A pending "-74" jump is consumed once the selection lands on the first tab,
            // resetting its inner tab to the default.
            if (currentBottomIndex == 0 && pendingTaskTab) {
                pendingTaskTab = false;
                if (getHomeTabFragment() != null) {
                    getHomeTabFragment().selectDefaultTab();
                    getHomeTabFragment().resetToDefaultTab();
                }
            }
        } catch (Throwable e) {
            LogUtil.exception(e);
        }
        // The page-view task counts only while the "-74" tab is selected; leaving it cancels any
        // pending run.
        if (isMgTvTabSelected()) {
            try {
                scheduleMgTvPageTask(true);
            } catch (Throwable e) {
                LogUtil.exception(e);
            }
        } else {
            HandlerUtils.removeCallbacks(pageViewTaskRunnable);
        }
    }

    public void checkPolicyUpdate() {
        // Reads policy_start and policy_end from the same cached config. A missing key or bad JSON
        // throws, and the flow falls through to loadHomeDialog.
        String json = PreferenceStore.getInstance().getStringOr("KEY_URL_OPERATE_GLOBAL_START", "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String policyStart = jsonObject.getString("policy_start");
            String policyEnd = jsonObject.getString("policy_end");
            // Asked only after the first launch and only if this policy start value has not been
            // agreed to.
            if (!PreferenceStore.getInstance().getBooleanOr("USER_IS_AGREE_HOME" + policyStart, false)
                    && PreferenceStore.getInstance().getInt("KEY_COUNT_START_APP", 1) > 1) {
                // The window runs from 00:00 on the start day up to, but not including, 23:59 on
                // the end day. Inside it the policy dialog replaces loadHomeDialog, and agreeing
                // continues the chain.
                long startTime = DateUtil.getDashDateTimeFormat().parse(policyStart + " 00:00").getTime();
                long endTime = DateUtil.getDashDateTimeFormat().parse(policyEnd + " 23:59").getTime();
                long now = DateUtil.getCurrentServerTime();
                if (now >= startTime && now < endTime) {
                    showPolicyDialog(policyStart);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadHomeDialog();
    }

    public void removeAllChildFragments() {
        try {
            // All child fragments are removed in one transaction that may run after state is
            // saved; errors are only printed.
            List<Fragment> childFragments = getChildFragmentManager().getFragments();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fm : childFragments) {
                transaction.remove(fm);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    public void setRefreshIcon(boolean startAnim) {
        // Only the first tab changes. true puts the refresh drawable on it if it has none, false
        // reloads the icons from configuration if it has one; either case rebinds the bar, and
        // when nothing changes the method returns early.
        if (!tabBeans.isEmpty()) {
            TabPageBean tabPageBean = tabBeans.get(0);
            if (startAnim) {
                if (tabPageBean.getRefreshIcon() <= 0) {
                    tabPageBean.setRefreshIcon(R.drawable.selector_icon_home_refresh);
                    tabBeans.set(0, tabPageBean);
                } else {
                    return;
                }
            } else {
                if (tabPageBean.getRefreshIcon() > 0) {
                    initTabIconData();
                } else {
                    return;
                }
            }
            bindTabData(false);
        }
    }

    public void applyNightStyle(boolean vip) {
        // The flag is set before the view check for the same reason as in applyVipTabStyle. Any
        // tab count other than five gets the dark background and an explicit dark or light theme;
        // exactly five gets the white background without a theme call.
        tabNightMode = vip;
        if (mBottomTabLayout == null) return;
        HomeTabConfigManager configManager = HomeTabConfigManager.getInstance();
        buildTabBeans(configManager, vip);
        boolean combileOnly = tabBeans.size() != 5;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(combileOnly ? "#333333" : "#ffffff"));
        if (mBottomTabLayout != null) {
            mBottomTabLayout.setBackground(drawable);
            mBottomTabLayout.setNight(vip);
            mBottomTabLayout.setTextSelectColor(configManager.getSelectColor());
            mBottomTabLayout.setTextUnselectColor(configManager.getUnSelectColor());
            mBottomTabLayout.setMgTvTabTextColor(configManager.getMgTvColor());
            mBottomTabLayout.setNightTextColor(configManager.getNightColor());
            if (combileOnly) {
                if (vip) {
                    mBottomTabLayout.setDarkTheme();
                } else {
                    mBottomTabLayout.setLightTheme();
                }
            }
        }
        bindTabData(vip);
    }

    public void setPendingSignIn(boolean pending) {
        // Lets a caller arm handleSignIntent without going through SignIntentEvent.
        pendingSignIn = pending;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view was bound in onCreateView, so initView can use the bar. loadData follows, then
        // home ads and the permission hint.
        super.onActivityCreated(savedInstanceState);

        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_onCreateView");
        initView();
        loadData();

        DsjTraceMgr.INSTANCE.endTrace("HomeFragment_loadData");
        AdDialogHelper.showHomeAds(getActivity(), false);
        checkPermissionHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 17 to 19 return a chosen city, which is saved and broadcast as three sticky
        // events. Any other code is forwarded to the current tab's fragment, but only when the
        // result is OK.
        switch (requestCode) {
            case 17:
            case 18:
            case 19:
                if (data != null) {
                    try {
                        CitySortModel selected = data.getParcelableExtra("selected");
                        if (selected != null) {
                            LocationRepository.getInstance().saveUserLocation(selected);
                            EventBus.getDefault().postSticky(new CitySelectEvent(selected));
                            EventBus.getDefault().postSticky(new CitySelectEvent2(selected));
                            EventBus.getDefault().postSticky(new CitySelectEvent3(selected));
                        }
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
                break;
            default:
                if (resultCode == Activity.RESULT_OK) {
                    Fragment fm = getTabFragment();
                    if (fm != null) {
                        fm.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Anything but portrait is reported as landscape. The change goes to the DisplayUtil
        // listener from initView, and an open ad dialog is closed.
        super.onConfigurationChanged(newConfig);
        LogUtil.debug("MiniPageBug", "HomeActivity -->onConfigurationChanged ---> config, orientation:" + newConfig.orientation);
        GlobalApplication.getInstance().onConfigurationChanged(getActivity(), newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);
        DisplayUtil.dispatchConfigurationChanged(this, newConfig);
        if (AdDialogHelper.getCurrentDialog() != null && AdDialogHelper.getCurrentDialog().isShowing()) {
            AdDialogHelper.getCurrentDialog().dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept and reused when the view is created again; the old binding is
        // released before binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Registered with each view and unregistered in onDestroyView, so login callbacks arrive
        // only while a view exists.
        DsjLoginMgr.getInstance().registerLoginListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleanup order: task subscriptions and the delayed page-view run first, then the final
        // page-view report for the current tab and a coin summary for logged-in users. After that
        // come shared singletons, casting and all sticky events, with memory released even if any
        // step throws.
        super.onDestroy();
        AppStatusChangedObservable.unregister(this);
        if (taskDisposables != null && taskDisposables.length > 0) {
            Disposable disposable = taskDisposables[0];
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        if (completeTaskDisposables != null && completeTaskDisposables.length > 0) {
            Disposable disposable = completeTaskDisposables[0];
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        HandlerUtils.removeCallbacks(pageViewTaskRunnable);

        reportPageView(currentBottomIndex);
        if (LoginUserManager.getInstance().isLoggedIn()) {
            try {
                TeaReporter reporter = new TeaReporter("Exitattribute_consumption");
                reporter.addParam("getcoin_number", String.valueOf(LoginUserManager.getInstance().getEarnedCoins()));
                reporter.addParam("consumecoin_number", String.valueOf(LoginUserManager.getInstance().getConsumedCoins()));
                reporter.addParam("coinhold_number", String.valueOf(LoginUserManager.getInstance().getHoldCoins()));
                reporter.send();
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        if (shareDisposables != null && shareDisposables.length > 0) {
            Disposable disposable = shareDisposables[0];
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        try {
            marketShown = false;
            SignManager.getInstance().reset();
            TrackFix.monitorService(false);
            ShareManager.getInstance().clearCallbacks();
            AdTimer.getInstance().release();
            XiaoManUtil.getInstance(null).clear();
            HomeTabConfigManager.getInstance().reset();
            LogUtil.info("HomeFragment_tag", "onDestroy:" + System.currentTimeMillis());
            if (disposables != null) {
                disposables.clear();
            }
            ChannelImageCache.getInstance().release();
            UserCoinTaskManager.getInstance().clearRes();
            CastManager castManager = GlobalApplication.getInstance().getCastManager();
            if (castManager != null) {
                castManager.stopPlay2();
                castManager.release();
            }
            PreferenceStore.getInstance().putString("key_first_play_channel_cache_response", null);
            // Removes every sticky event in the app's default bus, not only the ones this fragment
            // handles.
            EventBus.getDefault().removeAllStickyEvents();
            ShareVideoContext.releaseForActivity(getActivity());
        } catch (Throwable e) {
            LogUtil.exception(e);
        } finally {
            GlobalApplication.releaseMemory();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onLoginFailure(Throwable errorCode) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The bar's current tab is saved under "tab_index" and read back in onViewStateRestored.
        super.onSaveInstanceState(outState);
        LogUtil.debug("HomeFragment_tag", "onSaveInstanceState--------------");
        try {
            super.onSaveInstanceState(outState);
            if (mBottomTabLayout != null) {
                int currentTab = mBottomTabLayout.getCurrentTab();
                outState.putInt("tab_index", currentTab);
                LogUtil.debug("HomeFragment_tag", "onSaveInstanceState, currentTabIndex: " + currentTab);
            }
        } catch (Exception ignore) {

        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a running total as a float; it is passed on as an int.
            float step = event.values[0];
            GlobalApplication.getInstance().getTaskManager().setStepCount((int) step);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtil.debug("HomeFragment_tag", "onViewStateRestored--------------");
        if (savedInstanceState != null) {
            // Restores the saved tab position, falling back to 0.
            currentBottomIndex = savedInstanceState.getInt("tab_index", 0);
            LogUtil.debug("HomeFragment_tag", "onRestoreInstanceState, mCurrentBottomIndex: " + currentBottomIndex);
        }
    }

    private void checkWindowMarket() {
        try {
            // Runs on every onStart while the market feature is on. The dialog is rebuilt each
            // time but shown only the first time per fragment instance.
            if (!TrackFix.getInstance().openHomeMarket() || getActivity() == null) return;
            if (dynamicDiagMarket != null) dynamicDiagMarket.dismiss();
            dynamicDiagMarket = new DynamicDiagMarket(getActivity());
            dynamicDiagMarket.initView();
            if (marketShown) return;
            dynamicDiagMarket.show();
            marketShown = true;
        } catch (Exception e) {
            LogUtil.info("HomeFragment_tag", "checkWindowMarket:" + Log.getStackTraceString(e));
        }
    }

    private void checkAppUpdate() {
        // When an update is found, UpdateAgent returns the download URL; binding with
        // BIND_AUTO_CREATE starts the service, and downloadBound records whether the bind worked.
        UpdateAgent updateAgent = new UpdateAgent(getActivity(), false);
        updateAgent.checkAppUpdate(new UpdateAgent.DataListener() {
            @Override
            public void back(String downloadUrl) {
                downloadProgressListener = updateAgent.getLinstener();

                Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
                downloadIntent.putExtra("download_url", downloadUrl);
                downloadBound = getActivity().bindService(downloadIntent, downloadConnection, Context.BIND_AUTO_CREATE);
            }
        });

    }

    /**
     * Completion is signalled by a progress value of exactly 2.0, a failure by -1; either unbinds.
     * downloadBound guards the unbind so it runs only once, and it is also cleared if the service
     * disconnects.
     */
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A binder of another type fails the cast; the error is logged and no progress is
            // received.
            try {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) iBinder;
                DownloadService downloadService = binder.getService();
                //接口回调，下载进度
                downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                    @Override
                    public void onProgress(final float fraction) {
                        LogUtil.log("下载进度：" + fraction);
                        if (downloadProgressListener != null) {
                            downloadProgressListener.onChange(fraction);
                        }
                        if ((fraction == 2.0F || fraction < 0) && downloadBound && getActivity() != null) {
                            getActivity().unbindService(downloadConnection);
                            downloadBound = false;
                            LogUtil.log("=========下载完成！============");
                        }
                    }
                });

            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            downloadBound = false;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The audio-record request is handled elsewhere. Any other result whose list lacks
        // calendar permission opens the rejection dialog, whatever the grant results say.
        if (requestCode == VoiceFloatManager.recordAudioRequestCode) {
            return;
        }
        boolean writeCalendar = false;
        if (permissions.length > 0) {
            for (String permission : permissions) {
                if (TextUtils.equals(Manifest.permission.WRITE_CALENDAR, permission)) {
                    writeCalendar = true;
                    break;
                }
            }
        }
        if (!writeCalendar && getActivity() != null) {
            OxDialog.Builder builder = new OxDialog.Builder(getActivity());
            builder.setLayoutRes(R.layout.dialog_permission_reject);
            builder.setWidthRatio(0.75f);
            builder.setButtons(R.id.btn_cancel, R.id.btn_set);
            builder.setClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    switch (view.getId()) {
                        case R.id.btn_cancel:
                            dialog.dismiss();
                            break;
                        case R.id.btn_set:
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + GlobalApplication.appContext.getPackageName());
                            intent.setData(uri);
                            // The settings page is opened only if some activity can handle the
                            // intent; the dialog closes either way.
                            if (intent.resolveActivity(GlobalApplication.appContext.getPackageManager()) != null) {
                                IntentHelper.goPage(getActivity(), intent);
                            }
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            OxDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onPermissionsRequestResult(Map<String, Boolean> map) {
        super.onPermissionsRequestResult(map);
        // Only camera requests, started by QrScanRequestEvent, are handled. With every permission
        // granted, a logged-in user goes to the scanner and anyone else starts a login with code
        // 22.
        if (map != null && map.containsKey(Manifest.permission.CAMERA)) {
            if (hasAllPermissionsGranted(map)) {
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
                } else {
                    LoginUserManager.getInstance().startLogin(GlobalApplication.appContext, 22);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A share started earlier is settled when the user comes back: a ready share completes the
        // task and shows success, anything else shows failure. Resetting the state keeps it from
        // being handled twice.
        if (ShareState.isSharePending() && getActivity() != null) {
            if (ShareState.checkShareReady()) {
                UserCoinTaskManager.getInstance().completeShareTask(shareDisposables);
                ShareDialogManager.getInstance().showShareResult(getActivity(), true);
                reportShareResult(ShareState.getShareSource());
            } else {
                ShareDialogManager.getInstance().showShareResult(getActivity(), false);
                reportShareResult("");
            }
            ShareState.reset();
        }

        if (screenShotListener != null) screenShotListener.start();

        if (PipManager.getInstance().isPipPageEnabled()) {
            VoiceFloatManager.getInstance().showVoice();
        }

        CopyWritingManager.getInstance().loadCopyWritingSync();
        // Paired with unregisterListener in onStop, so steps are counted only while this screen is
        // started.
        if (this.sensor != null && this.sensorManager != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky events are delivered as soon as registration happens, so events posted while
        // stopped are handled here.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        keepCurrentScreenOn();
        TrackFix.monitorService(true);
        int currentBottomIndex = this.currentBottomIndex;
        // The voice float shows on positions 0, 1 and 3 or while picture-in-picture is on,
        // matching reportTabSwitch; position 0 also unblocks it.
        boolean voiceTab = currentBottomIndex == 1 || currentBottomIndex == 3 || currentBottomIndex == 0;
        if (!PipManager.getInstance().isPipPageEnabled() && !voiceTab) {
            VoiceFloatManager.getInstance().hideVoice();
        } else {
            VoiceFloatManager.getInstance().showVoice();
        }

        checkWindowMarket();
        PermissionUtil.check(getActivity());

        if (this.currentBottomIndex == 0) {
            showVoiceFloat();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Sticky events posted after this point wait until the next onStart registers again.
        EventBus.getDefault().unregister(this);
        if (exitDialog != null) {
            if (exitDialog.isVisible()) {
                exitDialog.dismissAllowingStateLoss();
            }
            exitDialog = null;
        }

        if (screenShotListener != null) screenShotListener.stop();
        if (normalDialog != null) {
            if (normalDialog.isShowing()) {
                normalDialog.dismiss();
            }
            normalDialog = null;
        }

        if (sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        DialogAdManager.getInstance(null, 100).release();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onForeground() {
        // Records the launch time and starts risk checks each time the app returns to the
        // foreground.
        WatchManager.getInstance().recordAppLaunchTime();
        DsjRiskManager.getInstance().init();
    }

    @Override
    public void onBackground() {

    }

    public void switchToLastTab() {
        // With no bar this falls back to the first tab.
        switchTab(mBottomTabLayout == null ? 0 : mBottomTabLayout.getTabCount() - 1);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TelephoneChargeExchangeEvent event) {
        TelephoneChargeExchangeEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(TelephoneChargeExchangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Code 6 is the same login-state refresh onLoginSuccess runs.
        LoginUserManager.getInstance().refreshUserState(6);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshVipUserInfoEvent event) {
        RefreshVipUserInfoEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(RefreshVipUserInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainOperateDialogEvent event) {
        MainOperateDialogEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(MainOperateDialogEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Shows the startup banner, or after a login the pending start material.
        if (event == null) return;
        showGlobalStartDialog(event.isAfterLogin());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PageToSignTabEvent event) {
        String source = event.getFrom();
        // The source is recorded before switching so the sign tab can read it. If the sign tab is
        // already current nothing happens; a missing sign tab gives -1, which switchTab ignores.
        GlobalApplication.getInstance().getTaskManager().setSignSource(source);
        PageToSignTabEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(PageToSignTabEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        int tabIndex = getSignTabIndex();
        if (mBottomTabLayout.getCurrentTab() == tabIndex) return;
        switchTab(tabIndex);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdExchangeSuccessEvent event) {
        AdExchangeSuccessEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(AdExchangeSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        LoginUserManager.getInstance().refreshUserInfo();
    }

    public void setFocusListener(FocusListener focusListener) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YdVideoTaskEvent event) {
        YdVideoTaskEvent stickyEvent = EventBus.getDefault().getStickyEvent(YdVideoTaskEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // The target group id comes from slot 5 of the configured channel group ids.
        switchByTabCode(AppConstants.channelGroupIds[5]);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeIndexEntity homeIndexEntity) {
        LogUtil.info("HomeFragment_tag", "HomeIndexEntity:" + homeIndexEntity.toString());
        HomeIndexEntity cacheData = EventBus.getDefault().getStickyEvent(HomeIndexEntity.class);
        if (cacheData != null) {
            EventBus.getDefault().removeStickyEvent(cacheData);
        }

        if (mBottomTabLayout == null) {
            return;
        }

        // A bottom index of -1 or below leaves the tab alone; a top index is passed on as a sticky
        // event for the channel category page.
        if (homeIndexEntity.tabIndex > -1) {
            switchTab(homeIndexEntity.tabIndex);
        }

        if (homeIndexEntity.getTopIndex() > -1) {
            TargetChannelCategoryTabEvent targetChannelCategoryTabEvent = new TargetChannelCategoryTabEvent(homeIndexEntity.getTopIndex());
            EventBus.getDefault().postSticky(targetChannelCategoryTabEvent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTabJumpParam topTabPageEvent) {
        HomeTabJumpParam stickyEvent = EventBus.getDefault()
                .getStickyEvent(HomeTabJumpParam.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (mBottomTabLayout == null) {
            return;
        }

        // The bottom-tab code wins over the top-tab code. For "-74" the first-tab reset is armed
        // for selectTab, and the extra data, if any, is sent to complete a task.
        if (!TextUtils.isEmpty(topTabPageEvent.getHomeBottomTabCode())) {
            String target = topTabPageEvent.getHomeBottomTabCode();
            switchByTabCode(target);
            if (TextUtils.equals("-74", target)) {
                pendingTaskTab = true;
                if (!TextUtils.isEmpty(topTabPageEvent.getExtraData())) {
                    UserCoinTaskManager.getInstance().completeTask(topTabPageEvent.getExtraData(), completeTaskDisposables);
                }
            }
        } else if (!TextUtils.isEmpty(topTabPageEvent.getHomeTopTabCode())) {
            String target = topTabPageEvent.getHomeTopTabCode();
            switchByTabCode(target);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainSwtichTabEvent event) {
        MainSwtichTabEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(MainSwtichTabEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event == null) return;
        int tabIndex = event.getIndex();
        // A negative index keeps the current tab. A short video id opens 200 ms later, after the
        // switch has settled.
        if (tabIndex >= 0) {
            switchTab(tabIndex);
        }
        String shortVideoId = event.getShortvideoId();
        if (!TextUtils.isEmpty(shortVideoId)) {
            openShortVideo(shortVideoId, 200L);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoSwitchTabEvent event) {
        AutoSwitchTabEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(AutoSwitchTabEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (getHomeTabFragment() == null) return;
        // A topic jump with an H5 URL opens the web page only when the home tab has no channel of
        // that group type; otherwise the group is selected.
        if (event.getJumpValue() != null && event.getJumpValue().getJumpType() == JumpType.JUMP_TYPE_TOPIC.getType() && getHomeTabFragment().indexOfChannelType(event.getGroupType()) == -1 && !TextUtils.isEmpty(event.getJumpValue().getH5Url())) {
            LogUtil.debug("WY", "跳到H5专题页");
            X5WebActivity.startAct(mContext, event.getJumpValue().getH5Url());
            return;
        } else {
            switchToGroup(event.getGroupType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserInfo info) {
        if (info.isRefreshUser()) {
            LoginUserManager.getInstance().refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DetailPageDismissEvent event) {
        if (screenShotListener != null) screenShotListener.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTabSwitchEvent event) {
        // Also receives selectTab's own post, so switching to position 0 tells the recommend page
        // it was selected.
        if (event != null && event.tabSelectTed == 0 && getHomeTabFragment() != null && getHomeTabFragment().getRecommendFragment() != null) {
            getHomeTabFragment().getRecommendFragment().onPageSelected();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QrScanRequestEvent event) {
        List<String> permissions = new ArrayList<>();
        // With camera permission already granted the scanner opens at once; otherwise a hint
        // dialog asks first and the request result arrives in onPermissionsRequestResult.
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (permissions.size() == 0) {
            IntentHelper.goPageAndClear(getActivity(), QrScanActivity.class);
        } else {
            PermissionHelper.showCameraPermissionDialog(getActivity(), "CameraPermissionHintDialog", "相机权限: 用于二维码扫描识别内容", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissionList = new String[permissions.size()];
                    permissions.toArray(permissionList);
                    checkAndRequestPermission(permissionList);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QvcConnectEvent data) {
        QvcConnectEvent stickyEvent = EventBus.getDefault().getStickyEvent(QvcConnectEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (mBottomTabLayout != null) {
            // Switches to the second-to-last tab and passes the connect data on in a sticky
            // success event for that page.
            switchTab(mBottomTabLayout.getTabCount() - 2);
            QvcSuccessEvent event = new QvcSuccessEvent();
            event.data = data;
            EventBus.getDefault().postSticky(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainPageUserRefreshEvent event) {
        MainPageUserRefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(MainPageUserRefreshEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (LoginUserManager.getInstance().isLoggedIn()) {
            // Account activation is reported only for a logged-in user.
            EventReporter2.reportAccountActive();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VodTabEvent event) {
        VodTabEvent stickyEvent = EventBus.getDefault().getStickyEvent(VodTabEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Always switches to position 1, whatever tab sits there.
        switchTab(1);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainTabChangeEvent event) {
        MainTabChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(MainTabChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        String tabCode = event.getTabCategoryCode();
        // Goes to the first tab, then posts the category code after a scheduler hop. just(1, 2)
        // runs the consumer twice and posts the code twice; EventBus keeps one sticky event per
        // class, so a later subscriber sees it once.
        if (mBottomTabLayout.getCurrentTab() != 0) {
            switchTab(0);
        }

        //这里可能还没设置tab
        if (disposables != null) {
            disposables.add(Observable.just(1, 2).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if (!TextUtils.isEmpty(tabCode)) {
                        HomeTabChangeEvent homeTabChangeEvent = new HomeTabChangeEvent();
                        homeTabChangeEvent.setCode(tabCode);
                        EventBus.getDefault().postSticky(homeTabChangeEvent);
                    }
                }
            }));
        }

    }

    /**
     * Set by a "-74" jump and consumed by selectTab when the first tab is selected next.
     */
    private boolean pendingTaskTab = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignIntentEvent event) {
        SignIntentEvent stickyEvent = EventBus.getDefault().getStickyEvent(SignIntentEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event == null) return;
        signTicket = event.getTicket();
        signSecondTicket = event.getSignTicket();
        // Stores both tickets and arms the flag, then runs the sign flow at once.
        pendingSignIn = true;

        handleSignIntent();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewingParamEvent event) {
        ViewingParamEvent stickyEvent = EventBus.getDefault().getStickyEvent(ViewingParamEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        String url = event.getUrl();
        String headerColor = event.getHeaderColor();
        // An empty URL is ignored. The user id is appended as a uid parameter, and a header color
        // is passed on only when one is given.
        if (TextUtils.isEmpty(url)) return;
        String userId = LoginUserManager.getInstance().getUserId();
        Intent intent = new Intent(getActivity(), X5WebActivity.class);
        intent.putExtra("URL", DeviceInfoUtil.appendParam(url, "uid=" + userId));
        intent.putExtra("title", "电视家");
        intent.putExtra("refresh", true);
        if (!TextUtils.isEmpty(headerColor)) {
            intent.putExtra("headerColor", headerColor);
        }
        IntentHelper.goPageClearTop(getActivity(), intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RightUnlockEvent event) {
        RightUnlockEvent stickyEvent = EventBus.getDefault().getStickyEvent(RightUnlockEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event == null) return;
        String ticket = event.getTicket();
        LogUtil.debug("HomeFragment_tag", "RightUnlockEvent ticket received, empty: " + TextUtils.isEmpty(ticket));
        if (TextUtils.isEmpty(ticket)) return;
        // A non-empty ticket is sent with etype 2. Error code 0 shows success, 304 shows already
        // claimed, and anything else, an unreadable body or a null result shows failure.
        HttpClientHelper.enqueue(
                new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.buildUrl("/api/user/equity/acquire")).newBuilder()
                                .addQueryParameter("etype", "2")
                                .addQueryParameter("ticket", ticket)
                                .build()).get().build(),
                new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.debug("HomeFragment_tag", "RightUnlockEvent exp: " + Log.getStackTraceString(e));
                        ToastUtil.show("解锁失败，请在电视端重试");
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) throws Exception {
                        BaseRes baseRes;
                        try {
                            String result = response.body().string();
                            LogUtil.debug("HomeFragment_tag", "RightUnlockEvent result: " + result);
                            baseRes = GsonUtil.getInstance().fromJson(result, BaseRes.class);
                        } catch (Exception e) {
                            LogUtil.exception(e);
                            ToastUtil.show("电视专享权益领取失败");
                            return;
                        } catch (Error error) {
                            ToastUtil.show("电视专享权益领取失败");
                            throw error;
                        }
                        if (baseRes == null) {
                            ToastUtil.show("电视专享权益领取失败");
                            return;
                        }
                        if (baseRes.errCode == 0) {
                            ToastUtil.show("电视专享权益领取成功");
                        } else if (baseRes.errCode == 304) {
                            ToastUtil.show("您的专项权益已经领取过了~");
                        } else {
                            ToastUtil.show("电视专享权益领取失败");
                        }
                    }
                }
        );

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoPageFullscreenEvent event) {
        ShortVideoPageFullscreenEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoPageFullscreenEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Hides or shows the bar and keeps isFullscreen in step, so back can leave fullscreen.
        if (event.isFlag()) {
            isFullscreen = true;
            ViewUtils.hideViews(mBottomTabLayout);
        } else {
            isFullscreen = false;
            ViewUtils.showViews(mBottomTabLayout);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        FlagHolder stickyEvent = EventBus.getDefault()
                .getStickyEvent(FlagHolder.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Hides or shows the bar without touching isFullscreen.
        if (flagHolder.isEnabled()) {
            ViewUtils.hideViews(mBottomTabLayout);
        } else {
            ViewUtils.showViews(mBottomTabLayout);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshOperate operate) {
        RefreshOperate stickyEvent = EventBus.getDefault().getStickyEvent(RefreshOperate.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Asks sign pages to reload and clears the cached sign state.
        EventBus.getDefault().postSticky(new RefreshSignData());
        SignManager.getInstance().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewlyRewardEvent data) {
        if (data == null) return;
        // Subscribed without sticky, but any stored sticky copy of this event is removed.
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Receives the site 13 materials requested by loadHomeDialog and shows the home operation
     * dialog, or moves the chain on to checkNewlyReward.
     */
    private final MaterialListener loginOperateListener = new MaterialListener() {
        @Override
        public void loadMaterial(List<Material> materialList) {
            try {
                // Stops if the home recommend page is no longer showing by the time the materials
                // arrive.
                if (!(currentFragment instanceof HomeTabFragment) || !((HomeTabFragment) currentFragment).isRecommendTabShown())
                    return;
            } catch (Exception e) {
                e.printStackTrace();
            }

            int showCount = PreferenceStore.getInstance().getInt("Key_HomeDialog_ShowCount" + DateUtil.getServerDate(), 0);
            // An empty list, a first material without positive width and height, or a dialog
            // already shown today (counted per server date) skips to the newly-reward check.
            if (materialList == null || materialList.isEmpty() || materialList.get(0).getWidth() <= 0 || materialList.get(0).getHeight() <= 0 || showCount > 0) {
                checkNewlyReward();
                return;
            }
            // The count is raised before the AppFlags.isReady check below, so a return
            // there still uses up today's showing.
            PreferenceStore.getInstance().putInt("Key_HomeDialog_ShowCount" + DateUtil.getServerDate(), showCount + 1);
            Material videoMaterial = null;
            // The first material with a video URL picks the video layout; without one the image
            // banner layout is used.
            for (Material material : materialList) {
                if (!TextUtils.isEmpty(material.getVideoUrl())) {
                    videoMaterial = material;
                    break;
                }
            }
            if (AppFlags.isReady) {
                return;
            }
            if (videoMaterial != null && getActivity() != null) {
                final IjkPlayerController playerController = new IjkPlayerController();
                if (normalDialog != null) {
                    if (normalDialog.isShowing()) {
                        normalDialog.dismiss();
                    }
                    normalDialog = null;
                }
                NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());
                final Material clickedMaterial = videoMaterial;
                builder.setCallback(new NormalDialog.ButtonListener() {
                    @Override
                    public void bind(View view, NormalDialog dialog) {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                switch (v.getId()) {
                                    case R.id.surfaceview:
                                        // Tapping the video opens the album page when logged in.
                                        // Otherwise the material is cached under site key 13 and
                                        // login 30016 is requested, which onLoginSuccess resumes.
                                        if (LoginUserManager.getInstance().isLoggedIn()) {
                                            IntentHelper.goTvAlbumHomePage();
                                        } else {
                                            String key = OperateManager.siteKeys[13];
                                            OperateManager2.getInstance().setChannel(key);
                                            OperateManager2.getInstance().cacheMaterial(key, clickedMaterial);
                                            DsjLoginMgr.getInstance().showLoginDialog(30016, null);
                                        }
                                        break;
                                }
                            }
                        };
                        SurfaceView surfaceView = view.findViewById(R.id.surfaceview);
                        AppCompatImageView coverView = view.findViewById(R.id.cover_view);
                        AppCompatImageView loadingView = view.findViewById(R.id.video_loading);
                        view.findViewById(R.id.bttn_close).setOnClickListener(listener);
                        surfaceView.setOnClickListener(listener);
                        int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext());
                        // Video and cover take the full screen width, with height from the first
                        // material's ratio: 1080 wide and a 600 x 800 material give 800 * 1080 /
                        // 600 = 1440.
                        int screenHeight = materialList.get(0).getHeight() * screenWidth / materialList.get(0).getWidth();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverView.getLayoutParams();
                        lp.width = screenWidth;
                        lp.height = screenHeight;
                        coverView.setLayoutParams(lp);
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) coverView.getLayoutParams();
                        lp2.width = screenWidth;
                        lp2.height = screenHeight;
                        surfaceView.setLayoutParams(lp2);
                        DeviceInfoUtil.loadImage(coverView, new ImageSource(clickedMaterial.getPicUrl()), 0, screenWidth, screenHeight, 0, 0);
                        playerController.setSurfaceView(surfaceView);
                        playerController.setReportId("");
                        playerController.setLooping(true);
                        playerController.play(clickedMaterial.getVideoUrl(), coverView, loadingView);
                        OperateManager2.reportEvent("home_dialog", materialList.get(0).getName());
                        TeaUtil.reportOperationDisplay("首页弹窗", materialList.get(0));
                    }

                    @Override
                    public void clickPositive(NormalDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickNegative(NormalDialog dialog) {
                        dialog.dismiss();
                    }
                });
                NormalDialog dialog = builder.create(R.layout.home_operate_panel, true, true);
                // The player lives only as long as the dialog. Dismissing it in any way releases
                // playback and clears AppFlags.isEnabled.
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppFlags.isEnabled = false;
                        if (playerController != null) {
                            playerController.release();
                        }
                    }
                });
                normalDialog = dialog;
            } else {
                if (normalDialog != null) {
                    if (normalDialog.isShowing()) {
                        normalDialog.dismiss();
                    }
                    normalDialog = null;
                }
                NormalDialog.Builder builder = new NormalDialog.Builder(getActivity());
                builder.setCallback(new NormalDialog.ButtonListener() {
                    @Override
                    public void bind(View view, NormalDialog dialog) {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AppFlags.isEnabled = false;
                            }
                        };
                        view.findViewById(R.id.cover_view).setOnClickListener(listener);
                        view.findViewById(R.id.download).setOnClickListener(listener);
                        view.findViewById(R.id.bttn_close).setOnClickListener(listener);
                        DsjOperateBannerView banner = view.findViewById(R.id.cover_view);

                        Material firstMaterial = materialList.get(0);
                        // The banner fills the screen width if the scaled height fits; otherwise
                        // its width comes from the screen height. On 1080 x 1920 a 600 x 1200
                        // material scales to 2160 high, so the width becomes 1920 * 600 / 1200 =
                        // 960.
                        if (firstMaterial.getWidth() > 0 && firstMaterial.getHeight() > 0) {
                            int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext());
                            int screenHeight = DisplayUtil.getScreenHeight(GlobalApplication.getAppContext());
                            if (screenHeight > (firstMaterial.getHeight() * screenWidth / firstMaterial.getWidth())) {
                                banner.setWidth(screenWidth);
                            } else {
                                // 按屏幕高度等比缩放宽度
                                banner.setWidth(screenHeight * firstMaterial.getWidth() / firstMaterial.getHeight());
                            }
                        } else {
                            banner.setWidth(DisplayUtil.getScreenWidth(GlobalApplication.getAppContext()));
                        }
                        banner.setSiteIndex(13);
                        banner.showMaterials(materialList);
                    }

                    @Override
                    public void clickPositive(NormalDialog dialog) {
                        dialog.dismiss();
                        AppFlags.isEnabled = false;
                    }

                    @Override
                    public void clickNegative(NormalDialog dialog) {
                        dialog.dismiss();
                        AppFlags.isEnabled = false;
                    }
                });
                normalDialog = builder.create(R.layout.home_operate_panel_light, true, true);
            }
            normalDialog.show();
            // Marks a home dialog as showing; the dismiss paths above clear it.
            AppFlags.isEnabled = true;
            try {
                TeaReporter report = new TeaReporter("Home_page_display");
                report.addParam("type", String.valueOf("首页弹窗"));
                report.send();
            } catch (Throwable e) {
                LogUtil.exception(e);
            }
        }

        @Override
        public void loadLogin(Material material) {
            // Closes the dialog, caches the material under the current channel and requests login
            // 30016, which onLoginSuccess resumes by that channel key.
            normalDialog.dismiss();
            normalDialog = null;
            OperateManager2.getInstance().cacheMaterial(OperateManager2.getInstance().getChannel(), material);
            DsjLoginMgr.getInstance().showLoginDialog(30016, null);
        }

        @Override
        public void loadHomeIcon(List<Material> materials) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MaterialLoginEvent event) {
        if (event == null) return;
        // The material is kept for the login types resumed in onLoginSuccess. Types not listed,
        // such as the 70 posted by the carousel handler, only store the material.
        if (event.getMaterial() != null) {
            pendingMaterial = event.getMaterial();
        }
        switch (event.getType()) {
            case -1:
                DsjLoginMgr.getInstance().showLoginDialog(30017, null);
                break;
            case 59:
                DsjLoginMgr.getInstance().showLoginDialog(30018, null);
                break;
            case 61:
                DsjLoginMgr.getInstance().showLoginDialog(30016, null);
                break;
            case 64:
            case 66:
            case 67:
                DsjLoginMgr.getInstance().showLoginDialog(30019, null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendLoopClickEvent clickEvent) {
        if (clickEvent == null || clickEvent.getEntity() == null) return;

        RecommendLoopEntity entity = clickEvent.getEntity();
        //  上报使用
        TeaUtil.reportCustomEvent("shuffling_content_click", "contentTitle", entity.getContent());

        // The text's jump type and content become a default material. If the jump needs a login,
        // the material is kept and a MaterialLoginEvent of type 70 is posted.
        Material material = OperateManager2.getInstance().createDefaultMaterial(entity.getJumpType(), entity.getJumpContent());
        material.setFrom("首页轮播文字");
        MaterialJumper.doJump(getActivity(), "点击首页轮播文字", material, new MaterialListener() {
            @Override
            public void loadMaterial(List<Material> materials) {

            }

            @Override
            public void loadLogin(Material material) {
                pendingMaterial = material;
                MaterialLoginEvent event = new MaterialLoginEvent(material);
                event.setType(70);
                EventBus.getDefault().post(event);
            }

            @Override
            public void loadHomeIcon(List<Material> materials) {

            }
        });

    }

    /**
     * Without a thread mode this runs on the posting thread.
     */
    @Subscribe
    public void onMessageEvent(MainFeedAdClickEvent clickEvent) {
        PipManager.getInstance().exitPipPage();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Play controllers are cleared 5 s after pausing on the thread manager, even if the screen
        // resumes within that time.
        GlobalApplication.getInstance().getThreadManager().scheduleTask(new Runnable() {
            @Override
            public void run() {
                PlayControllerCleaner.clearPlayControllers();
            }
        }, 5000L, TimeUnit.MILLISECONDS);
    }

    private void showVoiceFloat() {
        VoiceFloatManager.getInstance().setBlock(false);
        VoiceFloatManager.getInstance().showVoice();
    }

    @Override
    public void onLoginSuccess(int loginType) {
        // Login types map to the actions that asked for a login. 30016 takes the material cached
        // under the current channel, and 30017 jumps only if the welfare status returns error code
        // 0. The user state is refreshed and synced after every type.
        if (loginType == 30006) {
            AdDialogHelper.showHomeAds(getActivity(), true);
        } else if (loginType == 30007) {
            IntentHelper.startPayShopWithSource(getActivity(), "vip_5");
            TvInstallReporter.reportPayPageShow(5);
        } else if (loginType == 30015) {
            showGlobalStartDialog(true);
        } else if (loginType == 30016) {
            String key = OperateManager2.getInstance().getChannel();
            Material material = OperateManager2.getInstance().takeMaterial(key);
            if (material != null && !TextUtils.isEmpty(key)) {
                MaterialJumper.doJump(getActivity(), key, material, null);
            }

        } else if (loginType == 30017) {

            if (pendingMaterial != null) {
                WelfareTaskRepository.fetchWelfareStatus().compose(RxSchedulers.applySchedulers())
                        .subscribe(new Observer<WelfareStatusResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (d != null && !d.isDisposed() && disposables != null) {
                                    disposables.add(d);
                                }
                            }

                            @Override
                            public void onNext(WelfareStatusResponse response) {
                                // pendingMaterial is cleared on any response; an error leaves it
                                // for a later retry.
                                if (response.errCode == 0) {
                                    MaterialJumper.doJump(getActivity(), null, pendingMaterial, null);
                                }
                                pendingMaterial = null;

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        } else if (loginType == 30018) {
            if (pendingMaterial != null) {
                MaterialJumper.doJump(getActivity(), "点歌台", pendingMaterial, null);
                pendingMaterial = null;
            }
        } else if (loginType == 30019) {
            GlobalApplication.getInstance().clickMarketMaterial();
        }
        LoginUserManager.getInstance().refreshUserState(6);
        LoginUserManager.getInstance().syncUserState();

    }

}
