/*
 * Hosts the app's home screen: when the launch intent asks for it, a welcome fragment is shown
 * first, and then a HomeFragment is added to R.id.sub_content to receive all tab requests. Startup
 * runs either directly from initViews or after the splash via onSplashFinish and onCoinTabFocus
 * into registerReceivers, which opens the database, shows home, registers two local receivers and
 * replays the launch intent. Intents and broadcasts are routed by their extras through
 * dispatchLaunchSource and handleThirdPartTask, and finished logins through handleLoginComplete.
 * Fields carry shared state: currentFragment, the pending task, pendingIntent and pendingChannel.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.LoginStateChangeEvent;
import com.ralredor.tvlive.entity.QrScanResult;
import com.ralredor.tvlive.entity.TabPageBean;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CollectLoginCompleteMsgEvent;
import com.ralredor.tvlive.entity.event.ExpandEvent;
import com.ralredor.tvlive.entity.event.GlobalFontChangeEvent;
import com.ralredor.tvlive.entity.event.LoginVodEvent;
import com.ralredor.tvlive.entity.event.MineCoinPageShouldLoginEvent;
import com.ralredor.tvlive.entity.event.NewlyRewardEvent;
import com.ralredor.tvlive.entity.event.ShortVideoLoginSuccessEvent;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.livevideo.LiveChannelProgramActivity;
import com.ralredor.tvlive.livevideo.LiveChannelProgramDetailActivity;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.AutoGetUserChannelsManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.dialog.WatchTaskDialogHelper;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.ui.fragment.WelcomeFragment;
import com.ralredor.tvlive.ui.tools.ActivityCallback;
import com.ralredor.tvlive.ui.tools.FocusListener;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.GlobalImageNotifier;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.PlayerFlags;
import com.ralredor.tvlive.utils.QrScanHandler;
import com.ralredor.tvlive.utils.RewardFormatUtil;
import com.ralredor.tvlive.utils.DisplayCutoutUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.adutil.MainDialogAdHelper;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.dialog.DynamicDiagMarket;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.tg.brick.utils.systemstatusbar.HomePageStatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ActivityCallback and FocusListener bring the splash-end and coin-tab callbacks into this
 * activity, and the activity passes itself to HomeFragment as its focus listener. The login
 * listener is registered only on the splash path, and its two callbacks do nothing.
 */
public class HomeActivity extends BaseActivity implements ActivityCallback, FocusListener, DsjLoginMgr.OnLoginListener {

    /**
     * Holds either welcomeFragment or homeFragment. The checks compare identity, so tab, page and
     * back handling stay inactive until showHomeOnSplashEnd points this at homeFragment.
     */
    private Fragment currentFragment;
    private WelcomeFragment welcomeFragment;
    private HomeFragment homeFragment;
    private FragmentManager fragmentManager;
    /**
     * Static handle set in onCreate. It is cleared in onDestroy only when it still refers to that
     * activity, so getInstance can return null before creation and after destruction.
     */
    private static HomeActivity instance;
    /**
     * Records the key from the last onKeyDown and is reset to 0 by every onKeyUp. A back release
     * therefore triggers onBackPressed only when the matching press also went through this
     * activity.
     */
    private int lastKeyCode = 0;
    /**
     * Set from the splash-click broadcast. handleSplashExpand acts only on values above 0, so -1
     * means no pending expand.
     */
    private int expandType = -1;
    private String expandValue = null;
    private BroadcastReceiver actionReceiver;
    /**
     * Filled in handleIntent from the launch intent. Only the value "1" combined with a qr_data
     * bundle can open the short-video detail page there.
     */
    private String appStartSource = "0";
    /**
     * Copied into HomeFragment's arguments when addHomeFragment creates it, so the value matters
     * only before the fragment exists.
     */
    private boolean focusCoinTab = false;
    private Bundle qrDataBundle;

    /**
     * Replaced on each handleLaunchIntent call, and set to null when the intent has no qr_data.
     * handlePageExtra and handleQrTask read it afterwards.
     */
    private Bundle qrBundle;
    /**
     * Last start source that was accepted. Playback in task branch 8 uses it to pick the source
     * label, one label for "2" and another for anything else.
     */
    private String startSource = "0";

    private DynamicDiagMarket marketDialog;

    /**
     * Collects the DisposableObservers created in this activity for coin data, push-task
     * completion, channel lookups and the new-user reward.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registered in registerReceivers for ACTION_CLICK_SPLASH_IMAGE. It turns the broadcast's
     * expand extras into expandType and expandValue and then runs handleSplashExpand.
     */
    private BroadcastReceiver splashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "ACTION_CLICK_SPLASH_IMAGE")) {
                // Without an expandType extra the broadcast is ignored, and the earlier expand
                // fields stay as they were.
                if (intent.hasExtra("expandType")) {
                    try {
                        expandType = intent.getIntExtra("expandType", -1);
                        intent.removeExtra("qr_data");
                        if (intent.hasExtra("expandValue")) {
                            expandValue = intent.getStringExtra("expandValue");
                        } else {
                            expandValue = "";
                        }
                        // Exceptions from reading extras or from the jump are only logged, so a
                        // bad broadcast cannot crash the receiver.
                        handleSplashExpand();
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            }
        }
    };
    /**
     * Marks a task set up by handleQrTask. handleThirdPartTask clears it at the end, but not on
     * branches that return early.
     */
    private boolean pendingThirdPartTask;
    /**
     * Task code and payload shared by handleQrTask, the click_global_image broadcast and
     * handleThirdPartTask. They stay set after handling, so handlePendingTask can read them later.
     */
    private String thirdPartTaskType;
    private String thirdPartTaskContent;
    /**
     * A channel that may already be resolved. Task branches 1 and 8 play it directly when it is
     * non-null and the user is logged in, and set it back to null after use.
     */
    private ChannelEntity pendingChannel;

    /**
     * Counts failed equity requests in this activity. After three failures, requestEquityAcquire
     * returns at once.
     */
    private int retryCount = 0;

    /**
     * The ACTION_MAIN_LOGIN broadcast saved before the login dialog opens. handleLoginComplete
     * reads it for click-source values 30, 36 and 37.
     */
    private Intent pendingIntent = null;

    /**
     * The user page is the home fragment's last tab. The call is ignored while the welcome
     * fragment is current.
     */
    private void showUserPage() {
        if (isHomeFragmentShown()) {
            homeFragment.switchToLastTab();
        }
    }

    /**
     * Skipped while the stored start count is 0 or 1. Otherwise it reports the milliseconds since
     * the task manager's start time; for example, a start time 2500 ms ago reports 2500.
     */
    private void reportAppLaunch() {
        int count = PreferenceStore.getInstance().getInt("KEY_COUNT_START_APP", 0);
        if (count <= 1) {
            return;
        }
        long interval = System.currentTimeMillis() - GlobalApplication.getInstance().getTaskManager().getStartTime();
        TeaUtil.reportAppLaunchTime(interval);
    }

    /**
     * Defaults to showing the splash when the intent has no home_need_splash extra. Any failure
     * while reading the intent skips the splash instead.
     */
    public boolean shouldShowSplash() {
        boolean toSplash = true;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                toSplash = intent.getBooleanExtra("home_need_splash", true);
            }
        } catch (Throwable e) {
            toSplash = false;
        }
        return toSplash;
    }

    @Override
    protected void overrideEnterAnimation() {
        // A zero animation for both enter and exit makes the home screen appear with no
        // transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the channel record cached by openShortVideoDetail. The name "10000" matches the
     * cateId of the request, the category carries the video id that was asked for, and the type
     * carries the ts of the last fetched video as paging state.
     */
    private ShortVideoChannel buildVideoRequest(String category, String ts) {
        ShortVideoChannel channel = new ShortVideoChannel();
        channel.setName("10000");
        channel.setType(ts);
        channel.setCategory(category);
        channel.setPosition(1);
        return channel;
    }

    private HomeTabFragment getHomeTabFragment() {
        // Returns null while the welcome fragment is current, so callers must check the result.
        return isHomeFragmentShown() ? homeFragment.getHomeTabFragment() : null;
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    public boolean isFullScreenPlaying() {
        // True only when home is the current fragment and its first tab is selected.
        if (isHomeFragmentShown() && getHomeFragment() != null) {
            return getHomeFragment().isFirstTabSelected();
        }
        return false;
    }

    /**
     * Claims a benefit with a GET request whose etype is 1. errCode 0 refreshes user info and
     * shows a success toast, and 304 shows an already-claimed toast. Other codes, null results and
     * errors raise retryCount and call again, which gives at most three requests because of the
     * guard. Example: three bad codes run at retryCount 0, 1 and 2, and only the third sets a
     * failure toast before the count reaches 3 and the next call stops.
     */
    private void requestEquityAcquire() {
        if (retryCount > 2) {
            return;
        }
        Observable
                .create((ObservableOnSubscribe<BaseRes>) emitter -> {
                    Request request = new Request.Builder()
                            .get()
                            .url(HttpUrl.parse(ApiUrls.buildUrl("/api/user/equity/acquire"))
                                    .newBuilder()
                                    .addQueryParameter("etype", String.valueOf(1))
                                    .build())
                            .build();
                    // A blocking call inside the Observable's create body. RxSchedulers.ioMain()
                    // is applied below, and the subscriber callbacks run on whatever scheduler it
                    // chooses.
                    Response response = HttpClientHelper.executeSync(request);
                    try {
                        // Reading or parsing failures go to onError and count as a failed attempt
                        // there.
                        String str = response.body().string();
                        emitter.onNext(GsonUtil.getInstance().fromJson(str, BaseRes.class));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                })
                .compose(RxSchedulers.ioMain())
                .subscribe((Observer<BaseRes>) new Observer<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRes baseRes) {
                        // A null parse result is treated like a failure and retried without a
                        // toast.
                        if (baseRes == null) {
                            retryCount++;
                            requestEquityAcquire();
                        } else {
                            String message = null;
                            if (baseRes.errCode == 0) {
                                LoginUserManager.getInstance().refreshUserInfo();
                                message = "免广告权益领取成功";
                            } else if (baseRes.errCode == 304) {
                                message = "已经领取过该权益啦";
                            } else {
                                // Only the attempt made at retryCount 2, the last one allowed,
                                // produces the failure toast in this path.
                                if (retryCount == 2) {
                                    message = "领取失败,请稍后再试";
                                }
                                retryCount++;
                                requestEquityAcquire();
                            }
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Increments before retrying. On the third failure the count becomes 3,
                        // the retry call returns immediately at its guard, and the toast below is
                        // shown.
                        retryCount++;
                        requestEquityAcquire();
                        if (retryCount == 3) {
                            ToastUtil.show("领取失败,请稍后再试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Runs the whole post-splash startup, not only receiver registration. It starts the database,
     * adds and shows HomeFragment, registers the splash receiver, handles the launch intent, and
     * builds and registers the action receiver. initViews calls it when there is no splash, and
     * onCoinTabFocus calls it while actionReceiver is still null, which makes this a one-time
     * step.
     */
    private void registerReceivers() {

        // The offline data of the start (risk list, plugins, hot channels, injected channels).
        DbManager.getInstance().startUp();
        // The fragment must exist before showHomeOnSplashEnd, which makes it the current fragment;
        // isHomeFragmentShown depends on that.
        addHomeFragment();
        showHomeOnSplashEnd();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("ACTION_CLICK_SPLASH_IMAGE");
        LocalBroadcastManager.getInstance(GlobalApplication.appContext)
                .registerReceiver(splashReceiver, intentfilter);
        // Runs after home is current, because switchTab, selectHomeTabByName and showUserPage do
        // nothing until then.
        handleLaunchIntent(getIntent(), true);
        // Creating the receiver once keeps a single instance, and onCoinTabFocus uses its non-null
        // value as the sign that startup already ran.
        if (actionReceiver == null) {
            actionReceiver = new BroadcastReceiver() {
                @SuppressLint("CheckResult")
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if (TextUtils.equals("action_intent_event", intent.getAction())) {
                        // Broadcast intents are handled like a first launch, so any
                        // app_start_source value is accepted, not only "3".
                        handleLaunchIntent(intent, true);
                    } else if (TextUtils.equals("android.intent.action.SIGH_IN_SUCCESS", intent.getAction())) {
                        // Login follow-up runs first, then the VIP broadcast and the
                        // operate-refresh event. The BannerNextEvent is sticky, so subscribers
                        // that register later still get it.
                        handleLoginComplete();
                        Utils.sendBroadcast("SIGH_IN_SUCCESS_PLAY_VIP");
                        EventBus.getDefault().post(new EventOperateRefresh());
                        BannerNextEvent event = new BannerNextEvent();
                        event.setRefresh(true);
                        EventBus.getDefault().postSticky(event);
                    } else if (TextUtils.equals("android.intent.action.SIGH_IN_FAILED", intent.getAction())) {
                        onSignInFailed();
                    } else if (TextUtils.equals("ACTION_LOGOUT_SUCCESS", intent.getAction())) {
                        postLoginStateChanged();
                    } else if (TextUtils.equals("ACTION_GO_FLOOR_AD_LOGIN", intent.getAction())) {
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        // The floor-ad login dialog opens only while this activity is the tracked
                        // current activity and is not finishing.
                        if (activity instanceof HomeActivity && !activity.isFinishing()) {
                            DsjLoginMgr.getInstance().showLoginDialog(30013, null);
                        }
                    } else if (TextUtils.equals("ACTION_MAIN_LOGIN", intent.getAction())) {
                        // Saved before the dialog so handleLoginComplete can reuse its extras
                        // after the login succeeds.
                        pendingIntent = intent;
                        intent.getIntExtra("sign_type", -1);
                        DsjLoginMgr.getInstance().showLoginDialog(30013, null);
                    } else if (TextUtils.equals("user_should_login_event", intent.getAction())) {
                        // Expired session: login state is cleared, a sticky LogoutEvent is posted,
                        // a toast is shown, and the app moves to the user page.
                        LoginUserManager.getInstance().clearLoginState();
                        EventBus.getDefault().postSticky(new LogoutEvent());
                        ToastUtil.show("您登陆过期了，请先登陆吧！");
                        // The two items make the subscriber run showUserPage twice, after the hop
                        // through RxSchedulers.ioMain().
                        Observable
                                .just(1, 2)
                                .compose(RxSchedulers.ioMain())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        showUserPage();
                                    }
                                });
                    } else if (TextUtils.equals("click_global_image", intent.getAction())) {
                        // This local copy shadows the field. The field is overwritten only when
                        // taskType is non-empty, and taskContent keeps its previous value when
                        // that extra is missing.
                        String thirdPartTaskType = null;
                        if (intent.hasExtra("taskType")) {
                            thirdPartTaskType = intent.getStringExtra("taskType");
                        }
                        if (!TextUtils.isEmpty(thirdPartTaskType)) {
                            HomeActivity.this.thirdPartTaskType = thirdPartTaskType;
                            if (intent.hasExtra("taskContent")) {
                                HomeActivity.this.thirdPartTaskContent = intent.getStringExtra("taskContent");
                            }
                            handleThirdPartTask();
                        }
                    }
                }
            };
        }
        // The eight actions here match the branches of actionReceiver one to one.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("android.intent.action.SIGH_IN_SUCCESS");
        intentFilter1.addAction("ACTION_LOGOUT_SUCCESS");
        intentFilter1.addAction("android.intent.action.SIGH_IN_FAILED");
        intentFilter1.addAction("action_intent_event");
        intentFilter1.addAction("click_global_image");
        intentFilter1.addAction("user_should_login_event");
        intentFilter1.addAction("ACTION_MAIN_LOGIN");
        intentFilter1.addAction("ACTION_GO_FLOOR_AD_LOGIN");
        LocalBroadcastManager.getInstance(GlobalApplication.appContext)
                .registerReceiver(actionReceiver, intentFilter1);

    }

    /**
     * Requests page 1 of category 10000 with ts 0, after the given video id. The response list
     * goes into ShortVideoCache under "10000" together with a channel record, and the detail page
     * opens on the first video. Parse failures become an empty list, which opens nothing, and
     * request errors are ignored.
     */
    private void openShortVideoDetail(final String videoId) {
        Observable.create((ObservableOnSubscribe<List<ShortVideo>>) emitter -> {
                    String urlStr = ApiUrls.buildUrl("/api/v2/shortvideo/homepage/catevideo");
                    Request request = new Request.Builder()
                            .url(HttpUrl.parse(urlStr)
                                    .newBuilder()
                                    .addQueryParameter("cateId", "10000")
                                    .addQueryParameter("ts", "0")
                                    .addQueryParameter("lastVideoId", TextUtils.isEmpty(videoId) ? "" : videoId)
                                    .addQueryParameter("page_num", String.valueOf(1))
                                    .build())
                            .get()
                            .build();
                    ApiRequester.fetchWithFallback(request, body -> {
                        try {
                            // Any parse error, including a null response object, is caught below
                            // and emitted as an empty list, so the subscriber never sees onError
                            // from parsing.
                            ShortVideoListResponse homeList = GsonUtil.getInstance().fromJson(body, ShortVideoListResponse.class);
                            List<ShortVideo> list = homeList.getData();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            emitter.onNext(list);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onNext(new ArrayList<>());
                            emitter.onComplete();
                        }
                    }, false);
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new Observer<List<ShortVideo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<ShortVideo> shortVideos) {
                        // Drops the result when the activity is already finishing, so no detail
                        // page starts from a closing home.
                        if (isFinishing()) {
                            return;
                        }
                        if (!shortVideos.isEmpty()) {
                            // The ts of the last video becomes the stored paging state; for
                            // example, videos with ts 10, 20 and 30 store "30".
                            String ts = String.valueOf(shortVideos.get(shortVideos.size() - 1).getTs()) ;
                            ShortVideoCache.getInstance().replaceVideos("10000", shortVideos);
                            ShortVideoCache.getInstance().putChannel("10000", buildVideoRequest(videoId, ts));
                            IntentHelper.goShortVideoDetail(HomeActivity.this, "10000", shortVideos.get(0), false, true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reruns the stored task only when handleQrTask flagged it. handleLoginComplete calls this for
     * click-source values 31, 33 and 34.
     */
    private void handlePendingTask() {
        if (!pendingThirdPartTask) {
            return;
        }
        handleThirdPartTask();
    }

    /**
     * With a qr_data extra, the qrBundle nctype chooses the target: empty gives tab 0, otherwise
     * the named group. Without it, the page extra maps "user" to the last tab, "index" to tab 0
     * and "coin" to tab 2, and other values do nothing.
     */
    private void handlePageExtra(Intent intent) {
        if (intent.hasExtra("qr_data")) {
            if (qrBundle != null) {
                if (TextUtils.isEmpty(qrBundle.getString("nctype"))) {
                    switchTab(0);
                } else {
                    selectHomeTabByName(qrBundle.getString("nctype"));
                }
            }
        } else if (intent.hasExtra("page")) {
            String page = intent.getStringExtra("page");
            if (TextUtils.equals("user", page)) {
                showUserPage();
            } else if (TextUtils.equals("index", page)) {
                switchTab(0);
            } else if (TextUtils.equals("coin", page)) {
                switchTab(2);
            }
        }
    }

    /**
     * Only has an effect while home is current. It marks a pending sign-in on the fragment and
     * asks it to handle that at once.
     */
    private void refreshHomeFragment() {
        if (isHomeFragmentShown()) {
            homeFragment.setPendingSignIn(true);
            homeFragment.handleSignIntent();
        }
    }

    /**
     * Needs both the qr_data extra and a stored qrBundle. Task code and payload are copied into
     * the shared fields first. A non-empty picUrl shows an image dialog that carries the task;
     * otherwise the task is flagged pending and run now.
     */
    private void handleQrTask(Intent intent) {
        if (!intent.hasExtra("qr_data")) {
            return;
        }
        if (qrBundle == null) {
            return;
        }
        thirdPartTaskType = qrBundle.getString("taskType");
        thirdPartTaskContent = qrBundle.getString("taskContent");
        if (qrBundle.containsKey("picUrl") && !TextUtils.isEmpty(qrBundle.getString("picUrl"))) {
            GlobalImageNotifier globalImageNotifier = new GlobalImageNotifier();
            globalImageNotifier.setTaskType(thirdPartTaskType);
            globalImageNotifier.setTaskContent(thirdPartTaskContent);
            if (qrBundle.containsKey("ImageTitle")) {
                String title = qrBundle.getString("ImageTitle");
                globalImageNotifier.setTitle(title);
            }
            globalImageNotifier.showImageDialog(qrBundle.getString("picUrl"));
        } else {
            // The flag is set before running. Branches that return early in handleThirdPartTask
            // leave it set, so handlePendingTask will run the same task again after a later login.
            pendingThirdPartTask = true;
            handleThirdPartTask();
        }
    }

    /**
     * Creates and adds HomeFragment only once. Every caller runs after initViews has set
     * fragmentManager. commitAllowingStateLoss lets the commit go through even after the state has
     * been saved, instead of throwing.
     */
    private void addHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("focus_coin_tab", focusCoinTab);
            homeFragment.setArguments(bundle);
            homeFragment.setFocusListener(this);
            FragmentTransaction transaction = null;
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction == null) {
                return;
            }
            if (homeFragment != null) {
                transaction.add(R.id.sub_content, homeFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Only creates the welcome fragment and passes it the launch extras and this activity.
     * showWelcomeFragment performs the actual add.
     */
    private void addWelcomeFragment() {
        if (welcomeFragment == null) {
            welcomeFragment = new WelcomeFragment();
            if (getIntent() != null) {
                welcomeFragment.setArguments(getIntent().getExtras());
            }
            welcomeFragment.setHomeFragment(this);
        }
    }

    private boolean isWelcomeShowing() {
        return welcomeFragment != null && currentFragment == welcomeFragment;
    }

    public boolean isHomeFragmentShown() {
        return homeFragment != null && currentFragment == homeFragment;
    }

    private void loadCoinDataOnIdle() {
        // The idle handler runs when the main queue first goes idle and returning false removes
        // it, so the coin fetch happens once and does not delay the first frames.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                DisposableObserver<MineCoinResponse> weakDisposable = new DisposableObserver<MineCoinResponse>() {
                    @Override
                    public void onNext(MineCoinResponse mineCoinResponse) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // The observer ignores all results. The call only refreshes the coin data held by
                // UserCoinDataModel.
                UserCoinDataModel.getInstance().getUserCoinData().subscribe(weakDisposable);
                if (disposables != null) {
                    disposables.add(weakDisposable);
                }
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    Request request = new Request.Builder()
                            .url(ApiUrls.buildUrl("/api/v2/cash/info"))
                            .get()
                            .build();
                    // Issued for logged-in users only, with a null callback, so the response is
                    // not handled here.
                    HttpClientHelper.enqueue(request, null);
                }
                return false;
            }
        });
    }

    private void postLoginStateChanged() {
        // A sticky post lets subscribers that register later still see the latest login change.
        EventBus.getDefault().postSticky(new LoginStateChangeEvent());
    }

    /**
     * Initializes SCE, syncs user info and channels, then branches on the click source recorded
     * when the login was requested. Most branches reset it to -1. Values 29, 30, 36 and 37 store
     * the same value again, while 51 and unknown values leave it unchanged. Every path ends with
     * postLoginStateChanged except the three early returns in branch 36.
     */
    private void handleLoginComplete() {
        ScePlugin.getInstance().initSce();

        LoginUserManager.getInstance().syncUserInfoWithCoin();
        AutoGetUserChannelsManager.getUserChannels();

        int vipClickSource = LoginUserManager.getInstance().getVipClickSource();
        if (2 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            EventBus.getDefault().postSticky(new CollectLoginCompleteMsgEvent("user_collect_login_event_complete_vp"));
        } else if (16 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            EventBus.getDefault().post(new MineCoinPageShouldLoginEvent());
        } else if (32 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            this.refreshHomeFragment();
        } else if (22 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            IntentHelper.goPageAndClear(this, QrScanActivity.class);
        } else if (26 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            requestEquityAcquire();
        } else if (29 == vipClickSource) {
            // The same value is written back rather than cleared, so the click source stays 29
            // after this login.
            vipClickSource = 29;
            LoginUserManager.getInstance().setVipClickSource(vipClickSource);
            EventBus.getDefault().post(new LoginVodEvent());
        } else if (30 == vipClickSource) {
            try {
                vipClickSource = 30;
                String userId = LoginUserManager.getInstance().getUserId();
                LogUtil.d(TAG, "userId=" + userId);
                // If pendingIntent is null the exception is swallowed here, and the null check
                // below skips the launch.
                String url = pendingIntent.getStringExtra("URL");
                // Adds the current user id as a query parameter, passing "uid=42" when the id is
                // 42.
                pendingIntent.putExtra("URL", DeviceInfoUtil.appendParam(url, "uid=" + userId));
            } catch (Exception e) {
            }
            LoginUserManager.getInstance().setVipClickSource(vipClickSource);
            if (pendingIntent != null) {
                PipManager.getInstance().exitPipPage();
                // The saved broadcast intent is retargeted at X5WebActivity and keeps all its
                // extras, including the rewritten URL.
                pendingIntent.setClass(this, X5WebActivity.class);
                startActivity(pendingIntent);
            }
        } else if (31 == vipClickSource
                || 33 == vipClickSource
                || 34 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
            this.handlePendingTask();
        } else if (35 == vipClickSource) {
            LoginUserManager.getInstance().setVipClickSource(-1);
        } else if (36 == vipClickSource) {
            try {
                vipClickSource = 36;
                LoginUserManager.getInstance().setVipClickSource(vipClickSource);
                // KEY_TO_TAB absent gives -1, which falls through to the video-tracker,
                // mini-program and plain-relaunch options in that order.
                int tab = pendingIntent.getIntExtra("KEY_TO_TAB", -1);
                if (tab > -1) {
                    // Tab 2 also posts a reward event and enables the task chain before switching.
                    if (tab == 2) {
                        EventBus.getDefault().post(new NewlyRewardEvent());
                        GlobalApplication.getInstance().getTaskManager().setChainEnabled(true);
                    }
                    switchTab(tab);
                    return;
                } else {
                    if (pendingIntent.getBooleanExtra("isFromVideoTracker", false)) {
                        EventBus.getDefault().postSticky(new ShortVideoLoginSuccessEvent());
                        return;
                    } else {
                        String ghId = pendingIntent.getStringExtra("sign_GH_ID");
                        String ghPath = pendingIntent.getStringExtra("sign_GH_path");
                        // Both ids must be non-empty; if either is missing, the saved intent is
                        // started instead.
                        if (!TextUtils.isEmpty(ghId) && !TextUtils.isEmpty(ghPath)) {
                            IntentHelper.goWxMini(ghId, ghPath);
                            return;
                        } else {
                            if (pendingIntent != null) {
                                PipManager.getInstance().exitPipPage();
                                // NEW_TASK plus CLEAR_TOP relaunches the saved intent's target
                                // with activities above it cleared.
                                pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(pendingIntent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (37 == vipClickSource) {
            try {
                vipClickSource = 37;
                LoginUserManager.getInstance().setVipClickSource(vipClickSource);
                int tab = pendingIntent.getIntExtra("KEY_TO_TAB", -1);
                if (tab > -1) {
                    if (tab == 2) {
                        // Differs from branch 36: a reward event with argument 1, and the
                        // reward-ready flag instead of the chain flag.
                        EventBus.getDefault().post(new NewlyRewardEvent(1));
                        GlobalApplication.getInstance().getTaskManager().setRewardReady(true);
                    }
                    switchTab(tab);
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        } else if (51 == vipClickSource) {
            claimNewUserReward();
        }
        // Reached by every branch except the early returns in the 36 case.
        postLoginStateChanged();
    }

    /**
     * Runs only for positive expand types. It builds a default Material from expandType and
     * expandValue, reports the click and jumps. A jump that needs login opens the login dialog,
     * and the icon and material callbacks are ignored.
     */
    private void handleSplashExpand() {
        if (expandType > 0) {
            try {
                Material material = OperateManager2.getInstance().createDefaultMaterial(expandType, expandValue);
                TeaUtil.reportOperationBitClick("开屏打底图", material);
                MaterialJumper.doJump(this, "点击开屏打底图", material, new MaterialListener() {
                    @Override
                    public void loadLogin(Material material) {
                        DsjLoginMgr.getInstance().showLoginDialog(30013, null);
                    }

                    @Override
                    public void loadHomeIcon(List<Material> list) {

                    }

                    @Override
                    public void loadMaterial(List<Material> list) {

                    }
                });
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }

    /**
     * Entry point for launch and new intents. The close flag finishes the app. A qr_data bundle
     * fixes the source at "1". Without one, the first launch takes app_start_source or "0", and
     * later intents keep only "3" and otherwise use "0". For example, a later intent with source
     * "2" dispatches as "0" and leaves startSource unchanged. Push clicks by logged-in users
     * complete a push task before dispatch.
     */
    private void handleLaunchIntent(Intent intent, boolean isFirst) {
        boolean popClick = false;
        if (intent.getBooleanExtra("key_close_whole_app", false)) {
            // Clears the stored close flag so the next launch does not close the app again.
            PreferenceStore.getInstance().removeKey("key_close_whole_app");
            finish();
            GlobalApplication.getAppInstance().onExitApp();
            return;
        }
        Bundle qrBundle = intent.getBundleExtra("qr_data");
        String currentStartSource = "1";
        if (qrBundle != null) {
            this.qrBundle = qrBundle;
            startSource = "1";
        } else {
            this.qrBundle = null;
            if (isFirst) {
                if (intent.hasExtra("app_start_source")) {
                    currentStartSource = intent.getStringExtra("app_start_source");
                    startSource = currentStartSource;
                } else {
                    currentStartSource = "0";
                }
            } else {
                if ("3".equals(intent.getStringExtra("app_start_source"))) {
                    currentStartSource = intent.getStringExtra("app_start_source");
                    startSource = currentStartSource;
                } else {
                    currentStartSource = "0";
                }
            }
        }
        // Saved before dispatch, with the per-intent value rather than startSource, so a later "0"
        // replaces an earlier source.
        PreferenceStore.getInstance().putString("KEY_APP_LAUNCHER_TYPE", currentStartSource);
        if (qrBundle != null) {
            popClick = qrBundle.getBoolean("pushclick", false);
        }
        if (popClick && LoginUserManager.getInstance().isLoggedIn()) {
            // Copied into a final local so the observer can use it.
            final String finalStartSource = currentStartSource;
            DisposableObserver<TaskResult> weakDisposable = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult taskResult) {
                    if (taskResult.errCode == 0) {
                        ToastUtil.show("推送任务已完成，请到领现金页面领取！");
                    }
                    // Dispatch happens whether or not the task succeeded. errCode 0 only adds a
                    // toast.
                    dispatchLaunchSource(finalStartSource, intent);
                }

                @Override
                public void onError(Throwable e) {
                    dispatchLaunchSource(finalStartSource, intent);
                }

                @Override
                public void onComplete() {

                }
            };
            UserCoinDataModel.getInstance().completeTaskV5("push_click")
                    .compose(RxSchedulers.ioMain())
                    .subscribe(weakDisposable);
            disposables.add(weakDisposable);
        } else {
            dispatchLaunchSource(currentStartSource, intent);
        }
    }

    /**
     * Maps start source strings to branch codes: "1" to 0, "2" to 1, "3" to 2 and "0" to 3, with
     * anything else -1. Codes 0 and 1 run the QR task, code 2 switches to the tab whose tag
     * matches the pageName extra, and the rest use the page extra.
     */
    private void dispatchLaunchSource(String startSource, Intent intent) {
        int code = -1;
        switch (startSource) {
            case "1":
                code = 0;
                break;
            case "2":
                code = 1;
                break;
            case "3":
                code = 2;
                break;
            case "0":
                code = 3;
                break;
        }
        switch (code) {
            case 1:
            case 0:
                handleQrTask(intent);
                break;
            case 2:
                String pageName = intent.getStringExtra("pageName");
                // Replaces the activity intent, so later getIntent calls see this intent's extras.
                setIntent(intent);
                switchTabByTag(pageName);
                break;
            default:
                handlePageExtra(intent);
                break;
        }
    }

    /**
     * Turns the string task code into an internal branch number. The mapping is not one-to-one:
     * "10" to "19" become 11 to 20, "20" becomes 10, "24", "26", "27" and "41" become 23 to 26,
     * and "page" becomes 22. Unknown codes stay -1 and are passed to TrackFix in the default
     * branch.
     */
    private void handleThirdPartTask() {
        LogUtil.d("PushManager", "mThirdPartTaskType: " + thirdPartTaskType + ",mThirdPartTaskContent: " + thirdPartTaskContent);
        if (TextUtils.isEmpty(thirdPartTaskType)) {
            return;
        }
        // 将任务类型字符串映射为内部分支编号
        int type = -1;
        if (!TextUtils.isEmpty(thirdPartTaskType)) {
            switch (thirdPartTaskType) {
                case "0":
                    type = 0;
                    break;

                case "1":
                    type = 1;
                    break;

                case "2":
                    type = 2;
                    break;

                case "3":
                    type = 3;
                    break;

                case "4":
                    type = 4;
                    break;

                case "5":
                    type = 5;
                    break;

                case "6":
                    type = 6;
                    break;

                case "7":
                    type = 7;
                    break;

                case "8":
                    type = 8;
                    break;

                case "9":
                    type = 9;
                    break;

                case "10":
                    type = 11;
                    break;

                case "11":
                    type = 12;
                    break;

                case "12":
                    type = 13;
                    break;

                case "13":
                    type = 14;
                    break;

                case "14":
                    type = 15;
                    break;

                case "15":
                    type = 16;
                    break;

                case "16":
                    type = 17;
                    break;

                case "17":
                    type = 18;
                    break;

                case "18":
                    type = 19;
                    break;

                case "19":
                    type = 20;
                    break;

                case "20":
                    type = 10;
                    break;

                case "21":
                    type = 21;
                    break;

                case "24":
                    type = 23;
                    break;

                case "26":
                    type = 24;
                    break;

                case "27":
                    type = 25;
                    break;

                case "41":
                    type = 26;
                    break;

                case "page":
                    type = 22;
                    break;

                default:
                    break;
            }
        }
        switch (type) {
            case 0:
                // Empty content goes to tab 0; otherwise the content is used as a group name.
                String code = thirdPartTaskContent;
                if (TextUtils.isEmpty(code)) {
                    switchTab(0);
                } else {
                    selectHomeTabByName(code);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(thirdPartTaskContent)) {
                    // A channel already resolved by an earlier lookup is played directly. In that
                    // case the content id is not consulted.
                    if (pendingChannel != null && LoginUserManager.getInstance().isLoggedIn()) {
                        pendingChannel.setAbleInput(true);
                        IntentHelper.goPlayActivityReal(this, pendingChannel);
                        pendingChannel = null;
                    } else {
                        DisposableObserver<ChannelEntity> weakDisposable = new DisposableObserver<ChannelEntity>() {
                            @Override
                            public void onNext(ChannelEntity channelEntity) {
                                pendingChannel = channelEntity;
                                channelEntity.setAbleInput(true);
                                IntentHelper.goPlayActivityReal(HomeActivity.this, channelEntity);
                                pendingChannel = null;
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        };
                        // delay uses RxJava's computation scheduler by default, so the database
                        // lookup and onNext run on that thread, 500 ms later. An unknown id ends
                        // in onError, which does nothing, so no player opens.
                        Observable
                                .just(thirdPartTaskContent)
                                .delay(500, TimeUnit.MILLISECONDS)
                                .flatMap((Function<String, ObservableSource<ChannelEntity>>) channelId -> {
                                    try {
                                        ChannelEntity entity = DbManager.getInstance().queryChannelEntityById(channelId);
                                        if (entity != null) {
                                            return Observable.just(entity);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.i(e);
                                    }
                                    return Observable.error(new IllegalStateException("Db query id:" + channelId + " error !"));
                                })
                                .subscribe(weakDisposable);
                        disposables.add(weakDisposable);
                    }
                }
                break;
            case 3:
                //刷新首页
                refreshHomeFragment();
                GlobalApplication.getInstance().getTaskManager().setRefreshSource("推送");
                break;
            case 4:
                if (!TextUtils.isEmpty(thirdPartTaskContent)) {
                    IntentHelper.startPayShopWithSource(this, "推送");
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(thirdPartTaskContent)) {
                    String uid = LoginUserManager.getInstance().getUserId();
                    // Opens the content URL in X5WebActivity with the user id appended, a fixed
                    // title and the refresh flag.
                    Intent webIntent = new Intent(this, X5WebActivity.class);
                    webIntent.putExtra("URL", DeviceInfoUtil.appendParam(thirdPartTaskContent, "uid=" + uid));
                    webIntent.putExtra("title", "星光影院");
                    webIntent.putExtra("refresh", true);
                    IntentHelper.goPageClearTop(this, webIntent);
                }
                break;
            case 6:
                // Returns before reaching the end of the method, so pendingThirdPartTask stays set
                // when the HTML5 API is off.
                if (!TrackFix.getInstance().isOpenHtml5Api()) {
                    return;
                }
                boolean isAttended = PreferenceStore.getInstance().getBooleanOr("key_enter_yyb_activity", false);
                LogUtil.d("MarketDiagTest", "isAttended:" + isAttended);
                // The market dialog is shown only while the stored attended flag is false.
                if (!isAttended) {
                    marketDialog = new DynamicDiagMarket(this);
                    marketDialog.initView();
                    marketDialog.show();
                }
                break;
            // Codes "20", "9" and "2" are recognized but do nothing.
            case 10:
            case 9:
            case 2:
                break;
            case 7:
                LogUtil.d(TAG, "parseThirdPartyContent Qr Vip : " + thirdPartTaskContent);
                if (!TextUtils.isEmpty(thirdPartTaskContent)) {
                    // Hands the payload to QrScanHandler; only whether it was handled gets logged.
                    QrScanResult qrScanResult = QrScanHandler.handleQrContent(this, thirdPartTaskContent);
                    LogUtil.d(TAG, "parseThirdPartyContent Qr Vip result: " + qrScanResult.isHandled());
                }
                break;
            case 8:
                if (TextUtils.isEmpty(thirdPartTaskContent)) {
                    break;
                }
                //频道ID＋#＋开始时间＋#＋结束时间
                String param = thirdPartTaskContent;
                // The payload must be channel#start#end with exactly three parts. For example,
                // "c1#100#200" gives channel c1, start 100 and end 200, while "c1#100" is ignored.
                String[] split = param.split("#");
                if (split.length != 3) {
                    break;
                }
                final String channelId = split[0];
                final String startTime = split[1];
                final String endTime = split[2];
                if (!TextUtils.isEmpty(channelId)) {
                    // The direct path uses pendingChannel's own id and name, not the id parsed
                    // above.
                    if (pendingChannel != null && LoginUserManager.getInstance().isLoggedIn()) {
                        pendingChannel.setAbleInput(true);
                        try {
                            ContentEntity playbackInfo = new ContentEntity();
                            playbackInfo.setChannelId(pendingChannel.getId());
                            // Non-numeric times throw here and are only logged, so no playback
                            // opens, but pendingChannel is still cleared.
                            playbackInfo.setStartTime(Long.parseLong(startTime));
                            playbackInfo.setEndTime(Long.parseLong(endTime));
                            playbackInfo.setChannelName(pendingChannel.getName());
                            String sourceName = TextUtils.equals("2", startSource) ? "应用宝" : "推送";
                            IntentHelper.goPlayPageWithPlayBack(HomeActivity.this, pendingChannel, playbackInfo, sourceName);
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        pendingChannel = null;
                    } else {
                        DisposableObserver<ChannelEntity> weakDisposable = new DisposableObserver<ChannelEntity>() {
                            @Override
                            public void onNext(ChannelEntity channelEntity) {
                                pendingChannel = channelEntity;
                                channelEntity.setAbleInput(true);
                                try {
                                    ContentEntity playbackInfo = new ContentEntity();
                                    playbackInfo.setChannelId(pendingChannel.getId());
                                    playbackInfo.setStartTime(Long.parseLong(startTime));
                                    playbackInfo.setEndTime(Long.parseLong(endTime));
                                    playbackInfo.setChannelName(pendingChannel.getName());
                                    String sourceName = TextUtils.equals("2", startSource) ? "应用宝" : "推送";
                                    IntentHelper.goPlayPageWithPlayBack(HomeActivity.this, pendingChannel, playbackInfo, sourceName);
                                } catch (Exception e) {
                                    LogUtil.i(e);
                                }
                                pendingChannel = null;
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        };
                        // Same delayed lookup as branch 1, keyed by the parsed channel id. The
                        // playback page opens from onNext on the computation thread.
                        Observable
                                .just(channelId)
                                .delay(500, TimeUnit.MILLISECONDS)
                                .flatMap((Function<String, ObservableSource<ChannelEntity>>) id -> {
                                    try {
                                        ChannelEntity entity = DbManager.getInstance().queryChannelEntityById(id);
                                        if (entity != null) {
                                            return Observable.just(entity);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.i(e);
                                    }
                                    return Observable.error(new IllegalStateException("Db query id:" + id + " error !"));
                                })
                                .subscribe(weakDisposable);
                        disposables.add(weakDisposable);
                    }
                }
                break;
            case 11:
                IntentHelper.goPageSingleTask(this, CoinCarveActivity.class);
                break;
            case 12:
                IntentHelper.goPageSingleTask(this, SleepActvity.class);
                break;
            case 13:
                IntentHelper.goPageSingleTask(this, StepActivity.class);
                break;
            case 14:
                IntentHelper.goInvitePage(this);
                break;
            case 15:
                // The content is used as the mini-program path, and empty content is skipped.
                String path = thirdPartTaskContent;
                if (!TextUtils.isEmpty(path)) {
                    WxMiniUtil.goMiniFromPath(path);
                }
                break;
            case 16:
                IntentHelper.goLiveNotice(this);
                break;
            case 17:
                // The subject id is passed through even when empty.
                String subjectId = thirdPartTaskContent;
                IntentHelper.goGoodEpisodeSubjectDetailPage(this, subjectId);
                break;
            case 18:
                IntentHelper.goAllProgram(this);
                break;
            case 19:
                String programId = thirdPartTaskContent;
                // Returning here skips the reset of pendingThirdPartTask at the end of the method.
                if (TextUtils.isEmpty(programId)) {
                    return;
                }
                Intent programIntent = new Intent(this, LiveChannelProgramActivity.class);
                programIntent.putExtra("programId", programId);
                programIntent.putExtra("isFromPush", true);
                programIntent.putExtra("accessSource", "push进入");
                IntentHelper.goPage(this, programIntent);
                break;
            case 20:
                String vipInfo = thirdPartTaskContent;
                if (TextUtils.isEmpty(vipInfo)) {
                    return;
                }
                // Content must be "programId/episode" with a 1-based episode number, which is
                // converted to 0-based. For example, "p9/3" gives index 2; "p9/x" keeps the
                // default 1 and gives 0; "p9/0" is clamped to 0.
                String[] infoArr = vipInfo.split("/");
                if (infoArr.length != 2) {
                    return;
                }
                String id = infoArr[0];
                int curEpisodeIndex = 1;
                try {
                    curEpisodeIndex = Integer.parseInt(infoArr[1]);
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
                Intent detailIntent = new Intent(this, LiveChannelProgramDetailActivity.class);
                detailIntent.putExtra("programId", id);
                detailIntent.putExtra("curEpisodeIndex", Math.max(curEpisodeIndex - 1, 0));
                detailIntent.putExtra("isFromPush", true);
                IntentHelper.goPage(this, detailIntent);
                break;
            case 21:
                final String query = thirdPartTaskContent;
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                // The home activity is brought to the front and cleared above first. The search
                // then runs 450 ms later through openSearchResult.
                IntentHelper.goPageAndClear(GlobalApplication.appContext, HomeActivity.class);
                openSearchResult(query);
                break;
            case 22:
                final String qr = thirdPartTaskContent;
                if (TextUtils.isEmpty(qr)) {
                    return;
                }
                RewardFormatUtil.openQrCode(qr);
                break;
            case 23:
                IntentHelper.goSportList(this, thirdPartTaskContent, "push");
                break;
            case 24:
                IntentHelper.goTvAlbumHomePage();
                break;
            case 25:
                IntentHelper.goIReader(this);
                break;
            case 26:
                AdJumpValue adJumpValue = new AdJumpValue();
                adJumpValue.setSnCode(thirdPartTaskContent);
                // Wraps the content as an SN code and calls adJump with type 8.
                IntentHelper.adJump(mContext, 8, adJumpValue, 0L, null);
                break;

            default:
                if (TrackFix.getInstance() != null) {
                    TrackFix.getInstance().logicPush(thirdPartTaskType);
                }
                break;
        }
        // Reached only by branches that break. The early returns above leave the task marked
        // pending.
        pendingThirdPartTask = false;
    }

    private void removeFragment(Fragment fragment) {
        // A null fragment or a missing manager makes this a no-op, so callers may pass
        // welcomeFragment after it has been cleared.
        if (fragment != null) {
            FragmentTransaction transaction = null;
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction == null) {
                return;
            }
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void onSignInFailed() {

    }

    /**
     * Loads the new-user welfare state. errCode 0 shows the watch-task hint only when the task
     * info is valid and today's completions are below the daily maximum; for example, 2 of 3 shows
     * it and 3 of 3 does not. A non-zero errCode shows a not-eligible toast, and a null status
     * does nothing.
     */
    private void claimNewUserReward() {
        DisposableObserver<VideoDetailDataManager.NewUserWelfare> weakObserver = new DisposableObserver<VideoDetailDataManager.NewUserWelfare>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull VideoDetailDataManager.NewUserWelfare newUserWelfare) {
                if (newUserWelfare.welfareStatus != null) {
                    if (newUserWelfare.welfareStatus.errCode == 0) {
                        boolean showWatchTask = newUserWelfare.taskInfo != null && newUserWelfare.taskInfo.isValid()
                                && newUserWelfare.taskInfo.getDayCompCount() < newUserWelfare.taskInfo.getDayDoCountMax();
                        if (!showWatchTask) {
                            return;
                        }
                        WatchTaskDialogHelper.showWatchTaskHint(HomeActivity.this, null);
                    } else {
                        ToastUtil.show("您已是老用户，暂无法领取奖励");
                    }
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        VideoDetailDataManager.getInstance().loadNewUserWelfare().subscribe(weakObserver);
        disposables.add(weakObserver);
    }

    /**
     * Makes home visible and current. It shows sub_content, hides the splash container, removes
     * and forgets the welcome fragment, reports first install and sets the status bar. Later
     * calls, such as after a second splash, repeat the same switch.
     */
    private void showHomeOnSplashEnd() {
        // Safety: ensure HomeFragment always exists
        if (this.homeFragment == null) {
            addHomeFragment();
        }
        // Both container views must exist in activity_home. findViewById returning null here would
        // throw.
        findViewById(R.id.sub_content).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_splash).setVisibility(View.GONE);
        removeFragment(welcomeFragment);
        welcomeFragment = null;
        currentFragment = homeFragment;

        if (homeFragment != null) {
            homeFragment.reportFirstInstall();
        }

        HomePageStatusBarHelper.transparentStatusBarIfNeed(this, true, false);
    }

    /**
     * Adds the welcome fragment over sub_content. currentFragment becomes the welcome fragment
     * even if nothing was added, which blocks home actions until the splash ends.
     */
    private void showWelcomeFragment() {
        FragmentTransaction transaction = null;
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction != null && welcomeFragment != null) {
            transaction.add(R.id.sub_content, welcomeFragment);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = welcomeFragment;
    }


    private void openSearchResult(String content) {
        // The 450 ms delay gives the HomeActivity relaunch in task branch 21 time to settle before
        // the tab fragment is used.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getHomeTabFragment() != null) {
                        // The player flag is raised before the tabs reset and the short video
                        // opens, and lowered again if any step throws.
                        PlayerFlags.enabled = true;
                        getHomeTabFragment().selectDefaultTab();
                        getHomeTabFragment().resetToDefaultTab();
                        if (getHomeTabFragment().getRecommendFragment() != null) {
                            getHomeTabFragment().getRecommendFragment().openShortVideo(content, null);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                    PlayerFlags.enabled = false;
                }
            }
        }, 450L);
    }

    /**
     * Tab indices follow HomeFragment's order. Requests are dropped while the welcome fragment is
     * current.
     */
    public void switchTab(int index) {
        if (isHomeFragmentShown()) {
            homeFragment.switchTab(index);
        }
    }

    /**
     * Scans the tab list for the first fmTag equal to the tag and switches to that index. A null
     * tag, an empty list or no match does nothing, and switchTab still requires home to be
     * current.
     */
    public void switchTabByTag(String tag) {
        List<TabPageBean> tabPageBeans = null;
        if (homeFragment != null) {
            tabPageBeans = homeFragment.getTabBeans();
        }
        if (tag != null && tabPageBeans != null && tabPageBeans.size() > 0) {
            for (int i = 0; i < tabPageBeans.size(); i++) {
                TabPageBean bean = tabPageBeans.get(i);
                if (bean != null && tag.equals(bean.getFmTag())) {
                    switchTab(i);
                    return;
                }
            }
        }
    }

    public void selectHomeTabByName(String name) {
        if (!isHomeFragmentShown()) {
            return;
        }
        homeFragment.switchToGroup(name);
    }

    /**
     * Adds the welcome fragment again even after startup. onNewIntent uses this for
     * jump_splash_page.
     */
    public void showSplash() {
        addWelcomeFragment();
        showWelcomeFragment();
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * The splash has ended: the home screen is added and shown, on the coin tab when the splash's
     * bottom banner was tapped.
     */
    @Override
    public void onSplashFinish(boolean focusCoinTab) {
        onCoinTabFocus(focusCoinTab);
    }

    /**
     * Does nothing before initViews has set fragmentManager. The first call runs the full startup
     * in registerReceivers; later calls, where actionReceiver already exists, only switch back to
     * home. The new focus value reaches HomeFragment only if the fragment is created after this
     * call.
     */
    @Override
    public void onCoinTabFocus(boolean hasFocus) {
        if (fragmentManager != null) {
            focusCoinTab = hasFocus;
            if (actionReceiver != null) {
                showHomeOnSplashEnd();
            } else {
                registerReceivers();
            }
        }
    }

    /**
     * Reads from getIntent() rather than the parameter. Source "1" with a qr_data bundle whose
     * taskType is "21" and whose content is non-empty opens the short-video detail page, with the
     * content used as the video id.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (getIntent().hasExtra("app_start_source")) {
            appStartSource = getIntent().getStringExtra("app_start_source");
        }
        qrDataBundle = getIntent().getBundleExtra("qr_data");
        if (qrDataBundle != null && TextUtils.equals("1", appStartSource)) {
            String type = qrDataBundle.getString("taskType", "");
            String value = qrDataBundle.getString("taskContent", "");
            if (TextUtils.equals("21", type) && !TextUtils.isEmpty(value)) {
                openShortVideoDetail(value);
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * The splash decision is read before the layout is set. Without a splash, startup runs right
     * away. With a splash, the welcome fragment shows, the coin data loads on idle and the login
     * listener is registered, and startup waits for onSplashFinish.
     */
    @Override
    protected void initViews() {
        super.initViews();
        boolean showSplash = shouldShowSplash();
        setContentView(R.layout.activity_home);
        fragmentManager = getSupportFragmentManager();

        if (!showSplash) {
            registerReceivers();
        } else {
            DsjTraceMgr.INSTANCE.endTrace("HomeActivity_go_splash_before");
            showSplash();
            loadCoinDataOnIdle();
            DsjLoginMgr.getInstance().registerLoginListener(this);
        }
    }

    @Override
    public void onBackPressed() {

        // Home consumes back itself, and the welcome fragment swallows it, so only other states
        // reach the default handling.
        if (isHomeFragmentShown()) {
            homeFragment.handleBackPressed();
            return;
        } else if (isWelcomeShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("DisplayViewModel", "HomeActivity onConfigurationChanged");
    }

    /**
     * A close request ends creation early, before reportAppLaunch runs. If another live instance
     * exists, this one finishes, which keeps a single home activity, and instance is not
     * overwritten.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DsjTraceMgr.INSTANCE.endTrace("HomeActivity_onCreate");

        if (getIntent() != null && getIntent().getBooleanExtra("key_close_whole_app", false)) {
            this.finish();
            return;
        }

        reportAppLaunch();

        DisplayCutoutUtil.setCutoutMode(this, true);

        if (null != instance && !instance.isDestroyed()) {
            finish();
            return;
        }
        instance = this;

        HomePageStatusBarHelper.clearFullScreenFlagAndHandleOPPO(getWindow(), this);
    }

    /**
     * Clears the static handle only if it still points here, so a duplicate instance that finished
     * early does not erase the live one. Both receivers are unregistered and set to null.
     */
    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        if (splashReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalApplication.appContext)
                    .unregisterReceiver(splashReceiver);
            splashReceiver = null;
        }
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalApplication.appContext)
                    .unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    /**
     * MENU is consumed without calling super. Every key, including MENU, is still forwarded to
     * HomeFragment.handleBackKey.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            ret = super.onKeyDown(keyCode, event);
        } else {
            ret = true;
        }

        if (homeFragment != null) {
            homeFragment.handleBackKey(keyCode, event);
        }

        lastKeyCode = keyCode;
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back triggers onBackPressed on release, and returns false, only when the press was also
        // seen here.
        if (keyCode == KeyEvent.KEYCODE_BACK && lastKeyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        if (homeFragment != null) {
            // The fragment receives each key-up through its dispatchKeyDown method.
            homeFragment.dispatchKeyDown(keyCode, event);
        }

        lastKeyCode = 0;
        return ret;
    }

    /**
     * Non-sticky subscriber. A sticky ExpandEvent of type 0 is removed, then the splash expand
     * runs with whatever values the splash broadcast stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpandEvent event) {
        ExpandEvent stickyEvent = EventBus.getDefault().getStickyEvent(
                ExpandEvent.class);
        if (stickyEvent != null) {
            if (stickyEvent.getType() == 0) {
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
        }

        handleSplashExpand();
    }

    /**
     * The sticky event is removed so it is not delivered again after recreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GlobalFontChangeEvent event) {
        GlobalFontChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(
                GlobalFontChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        LogUtil.d("AppBlackBug", "GlobalFontChangeEvent is received. reCreate:" + event.isReCreate);
        // GlobalApplication.counterI allows at most two handled events in total: calls at 0 and 1
        // proceed and raise it, and a third returns here.
        if (GlobalApplication.counterI >= 2) {
            return;
        }
        GlobalApplication.counterI++;

        // With reCreate set, the activity is recreated only if the home page has not yet been
        // shown. Otherwise the font-changed flag is set and the activity is always recreated.
        if (event != null && event.isReCreate) {
            if (!GlobalApplication.homePageShown) {
                LogUtil.d(TAG, "rebuild--fragment序列:");
                needRecreate = true;
                recreate();
            }
        } else {
            GlobalApplication.getInstance().getTaskManager().setFontChanged(true);
            needRecreate = true;
            recreate();
        }
    }

    @Override
    protected void onInflateBefore() {
        super.onInflateBefore();
        DsjTraceMgr.INSTANCE.endTrace("HomeActivity_onInflateBefore");
    }

    @Override
    protected void onInflateAfter() {
        super.onInflateAfter();
        DsjTraceMgr.INSTANCE.endTrace("HomeActivity_onInflateAfter");
    }

    @Override
    protected void onPluginAndReportSdkInitAfter() {
        super.onPluginAndReportSdkInitAfter();
        DsjTraceMgr.INSTANCE.endTrace("HomeActivity_onPluginAndReportSdkInitAfter");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // jump_splash_page shows the splash again. Its end goes through onCoinTabFocus, which
        // finds actionReceiver set and only returns to home. Other new intents are processed as
        // non-first launches.
        if (intent.getBooleanExtra("jump_splash_page", false)) {
            showSplash();
        } else {
            handleLaunchIntent(intent, false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stores when the home window attached, as a timestamp for the task manager.
        GlobalApplication.getInstance().getTaskManager().setHomeAttachedTime(System.currentTimeMillis());
    }

    /**
     * Set by the font-change handler just before recreate, so only those recreations clear child
     * fragments.
     */
    private boolean needRecreate;

    @Override
    public void recreate() {
        // Home's child fragments are removed before recreation, and the flag is reset so other
        // recreates skip this step.
        if (needRecreate) {
            if (isHomeFragmentShown()) {
                homeFragment.removeAllChildFragments();
            }
            needRecreate = false;
        }
        super.recreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty()) {
            // Results go to every fragment in the support manager, and a throwing fragment is
            // logged so the rest still receive the result.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                try {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }
        }
    }

    public boolean canShowAd() {
        return isHomeFragmentShown() && homeFragment.canShowHomeAd();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        TrackFix.monitorService(true);
        // The flag is cleared before checking canShowAd, so a restart at a moment when ads cannot
        // show uses up the request.
        if (GlobalApplication.showAdOnRestart) {
            GlobalApplication.showAdOnRestart = false;
            if (canShowAd()) {
                MainDialogAdHelper mainDialogAdHelper = new MainDialogAdHelper();
                mainDialogAdHelper.checkAndShowDialog(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to PermissionHelper after the default handling.
        PermissionHelper.onPermissionResult(permissions, grantResults);
    }

    /**
     * The two login callbacks do nothing; login follow-up runs through the SIGH_IN_SUCCESS
     * broadcast instead.
     */
    @Override
    public void onLoginSuccess(int type) {

    }

    @Override
    public void onLoginFailure(Throwable t) {

    }
}
