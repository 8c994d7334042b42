/*
 * Static navigation helpers that turn a target page, channel, program, ad jump or mini-program
 * path into a started Activity, a broadcast or an EventBus event. Most entry points first call
 * PipManager.exitPipPage. They then choose task flags by whether the Context is an Activity.
 * Several gate on login: when the user is logged out and the target needs login, the intent gets
 * action "ACTION_MAIN_LOGIN" and sign_type 36 and goes to Utils.sendBroadcast instead of
 * startActivity. Channel and program jumps load a ChannelEntity from DbManager inside an
 * Observable composed with RxSchedulers.ioToMain, then start VideoDetailActivity. Short-video
 * playback fetches a list over HTTP, fills ShortVideoCache under key "10000", then opens
 * SvPlayActivity.
 */
package com.ralredor.tvlive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.EmptyCallback;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.event.AutoSwitchTabEvent;
import com.ralredor.tvlive.entity.event.MainTabChangeEvent;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.livevideo.LiveChannelProgramActivity;
import com.ralredor.tvlive.livevideo.LiveChannelProgramDetailActivity;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.callback.ShortVideoCallback;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.shortvideo.SvCompilationsPlayActivity;
import com.ralredor.tvlive.shortvideo.SvPlayActivity;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.ui.activity.AllProgramActivity;
import com.ralredor.tvlive.ui.activity.BenefitsForBeginnersActivity;
import com.ralredor.tvlive.ui.activity.CastActivity;
import com.ralredor.tvlive.ui.activity.ChannelGroupFilterActivity;
import com.ralredor.tvlive.ui.activity.CoinCarveActivity;
import com.ralredor.tvlive.ui.activity.ExchangeVipActivity;
import com.ralredor.tvlive.ui.activity.GoodEpisodeSubjectDetailActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.IvttActivity;
import com.ralredor.tvlive.ui.activity.LiveGuideActivity;
import com.ralredor.tvlive.ui.activity.PayShopActivity;
import com.ralredor.tvlive.ui.activity.PayShopBindPhoneActivity;
import com.ralredor.tvlive.ui.activity.PayShopConfirmOrderActivity;
import com.ralredor.tvlive.ui.activity.PayshopOrderListActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.activity.ShippingAddressActivity;
import com.ralredor.tvlive.ui.activity.SleepActvity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.ui.activity.SportEventsDetailActivity;
import com.ralredor.tvlive.ui.activity.SportListActivity;
import com.ralredor.tvlive.ui.activity.StepActivity;
import com.ralredor.tvlive.ui.activity.TagChannelListActivity;
import com.ralredor.tvlive.ui.activity.VoiceCtrlDescActivity;
import com.ralredor.tvlive.ui.activity.WebTaskActivity;
import com.ralredor.tvlive.ui.activity.WlanP2pDeviceActivity;
import com.ralredor.tvlive.ui.activity.WlanRemoteAppListActivity;
import com.ralredor.tvlive.ui.activity.WriteOffActivity;
import com.ralredor.tvlive.ui.fragment.NewsHomeFragment;
import com.ralredor.tvlive.utils.config.PayToggleConfig;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Only static methods plus one static field, loginListener, which is shared by every loginInterupt
 * call.
 */
public class IntentHelper {
    /**
     * Opens the player for a channel id from the content flow; the page_from label "内容框架" is
     * passed along, and it does not trigger the extra task flags that the ad-flow label gets in
     * goPlayActivityReal.
     */
    public static void skipChannel(Context context, String channelId) {
        // The current player is finished before the lookup even starts, so a channel id that is
        // not found leaves the user on the screen beneath it with nothing new opened.
        if (context instanceof VideoDetailActivity) {
            ((VideoDetailActivity) context).finish();
        }
        DisposableObserver<ChannelEntity> disposableObserver = new DisposableObserver<ChannelEntity>() {

            @Override
            public void onNext(ChannelEntity value) {
                // An empty channel id marks the placeholder entity emitted for a miss or a failed
                // query, so those cases end here silently.
                if (TextUtils.isEmpty(value.getChannelId())) {
                    return;
                }
                // The entity is flagged with setAbleInput(true) before it travels to the player in
                // the "info" extra.
                value.setAbleInput(true);
                goPlayActivityReal(context, value, "内容框架");
            }

            // The source lambda catches query exceptions itself, so errors reaching here can only
            // come from the chain, and they are dropped.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
        // The database query runs inside Observable.create, so it executes on subscription under
        // whatever schedulers RxSchedulers.ioToMain applies, and onNext then starts the Activity.
        Observable.create((ObservableOnSubscribe<ChannelEntity>) emitter -> {
            ChannelEntity channelEntity = null;
            try {
                channelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
            // RxJava 2 rejects null items, so a missing row becomes an empty ChannelEntity, which
            // onNext recognises by its empty channel id.
            emitter.onNext(channelEntity == null ? new ChannelEntity() : channelEntity);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
    }

    /**
     * Dispatches using the jump type already stored in jumpValue, with no result callback.
     */
    public static void adJump(Context context, AdJumpValue jumpValue) {
        adJump(context, jumpValue, null);
    }

    /**
     * Sets the given type with ad id 0 and no callback before dispatching.
     */
    public static void adJump(Context context, int jumpType, AdJumpValue jumpValue) {
        adJump(context, jumpType, jumpValue, 0, null);
    }

    /**
     * This mutates the caller's AdJumpValue: its jump type and ad id are overwritten, so an object
     * shared between jumps keeps the last values written.
     */
    public static void adJump(Context context, int jumpType, AdJumpValue jumpValue, final long adId, BaseCallback<Boolean> callback) {
        if (jumpValue == null) {
            // A fresh value is created so the type and ad id can still be set; payload-dependent
            // cases then run with empty fields.
            jumpValue = new AdJumpValue();
        }
        jumpValue.setJumpType(jumpType);

        jumpValue.setAdId(adId);
        adJump(context, jumpValue, callback);
    }

    /**
     * Central ad-jump dispatcher: JumpType.valueToType maps the stored number to a case, and
     * unmatched types reach default and do nothing. The callback is forwarded only on the web,
     * channel, program and VIP-draw paths; the others never receive it.
     */
    public static void adJump(Context context, AdJumpValue jumpValue, BaseCallback<Boolean> callback) {
        if (jumpValue == null) {
            return;
        }
        // Only the topic case fills code. In the all-drama case it is still empty, so a null
        // channel code gives an empty group code and that case opens nothing.
        String code = "";
        switch (JumpType.valueToType(jumpValue.getJumpType())) {
            case JUMP_TYPE_H5:
                try {
                    // A URL containing "activity/payPage" is treated as the pay page: login is
                    // required first, a page view is reported with the URL's own "source" query
                    // value, then the web page opens. A null URL throws here, and the empty catch
                    // means nothing opens.
                    if (jumpValue.getH5Url().contains("activity/payPage")) {
                        // loginInterupt runs the lambda immediately when logged in, otherwise only
                        // after a later successful login; a newer pending action replaces this
                        // one.
                        loginInterupt(() -> {
                            NewsAdReporter.reportPayPageView(Uri.parse(jumpValue.getH5Url()).getQueryParameter("source"), "新ad框架");
                            X5WebActivity.startAct(context, jumpValue.getH5Url(), callback);
                        });
                    } else {
                        X5WebActivity.startAct(context, jumpValue.getH5Url(), callback);
                    }
                } catch (Throwable e) {
                }
                break;
            case JUMP_TYPE_MINI:
                // The mini-program path is launched through WxMiniUtil only once the user is
                // logged in.
                loginInterupt(() -> WxMiniUtil.goMiniFromPath(jumpValue.getMiniPath()));
                break;
            case JUMP_TYPE_CHANNEL:
                // The channel code is used as the channel id; this overload tags playback with the
                // ad-flow label "广告框架".
                skipChannel(context, jumpValue.getChannelCode(), callback);
                break;
            case JUMP_TYPE_CHANNEL_GROUP:
                // No Activity is started; the channel group code is posted as an
                // AutoSwitchTabEvent for whatever subscriber switches tabs.
                EventBus.getDefault().post(new AutoSwitchTabEvent(jumpValue.getChannelGroupCode()));
                break;
            case JUMP_TYPE_PROGRAM:
                skipProgram(context, jumpValue, callback);
                break;
            case JUMP_TYPE_TOPIC: {
                if (jumpValue.getTopicId() != null) {
                    // Concatenation turns the numeric topic id into text, for example 42 becomes
                    // "42"; a null topic id leaves code empty and the method returns below.
                    code = "" + jumpValue.getTopicId();
                }
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                AutoSwitchTabEvent event = new AutoSwitchTabEvent(code);
                // The whole jump value rides along on the event, so subscribers can read fields
                // beyond the topic code.
                event.setJumpValue(jumpValue);
                EventBus.getDefault().post(event);
                break;
            }
            // VIP draw for a logged-out user registers a listener directly rather than through
            // loginInterupt, so it is not replaced by other pending actions; the draw happens only
            // if login succeeds.
            case JUMP_TYPE_DRAW_VIP:
                if (!LoginUserManager.getInstance().isLogin()) {
                    DsjLoginMgr.getInstance().registerLoginListener(new DsjLoginMgr.OnLoginListener() {
                        @Override
                        public void onLoginSuccess(int type) {
                            // The ad id is read from jumpValue when login completes, which is the
                            // value the five-argument overload wrote.
                            DrawVipHelper.drawVip(context, jumpValue, jumpValue.getAdId(), callback);
                        }

                        @Override
                        public void onLoginFailure(Throwable e) {
                        }
                    });
                    LoginUserManager.getInstance().login(GlobalApplication.appContext, 0);
                    return;
                }
                DrawVipHelper.drawVip(context, jumpValue, jumpValue.getAdId(), callback);
                break;
            // Builds {"snCode": value} as the "arg" extra. If HomeActivity is in front, the news
            // tab is switched in place; otherwise the app is entered through SplashHomeActivity
            // with app_start_source "3" and the target page name.
            case JUMP_TYPE_NEWS: {
                JsonObject arg = new JsonObject();
                arg.addProperty("snCode", jumpValue.getSnCode());
                if (ActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) ActivityTracker.getInstance().getCurrentActivity();
                    // Writing "arg" onto the running HomeActivity's own Intent makes the value
                    // available from that intent when the tab switch happens, without starting a
                    // new Activity.
                    homeActivity.getIntent().putExtra("arg", arg.toString());
                    homeActivity.switchTabByTag(NewsHomeFragment.class.getSimpleName());
                    // The break leaves the switch early, so the Splash path below is taken only
                    // when HomeActivity is not the current Activity.
                    break;
                }
                Intent intent = new Intent(context, SplashHomeActivity.class);
                intent.putExtra("app_start_source", "3");
                intent.putExtra("pageName", NewsHomeFragment.class.getSimpleName());
                intent.putExtra("arg", arg.toString());
                // goPage sets flags by context type and applies the login gate before starting
                // SplashHomeActivity.
                goPage(context, intent);
                break;
            }
            case JUMP_TYPE_WECHAT_SHARE:
                // Sharing needs an Activity; from any other context this case does nothing. Title,
                // description and image resource are fixed; only the link comes from the jump
                // value.
                if (context instanceof Activity) {
                    ShareManager shareManager = ShareManager.getInstance();
                    shareManager.setShareHandler(new WeChatShareHandler());
                    shareManager.shareWebPage(SharePlatform.WX, (Activity) context, "你有10天会员待领取",
                            "我开通了星光会员，送你10天！快和我一起看电视！",
                            jumpValue.getH5Url(), 2131231741, null);
                }
                break;
            // Same two-path pattern as the news case, but carrying only the main tab name and no
            // "arg" extra.
            case JUMP_TYPE_HOME_TAB: {
                if (ActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity) {
                    ((HomeActivity) ActivityTracker.getInstance().getCurrentActivity()).switchTabByTag(jumpValue.getMainTabName());
                    break;
                }
                Intent intent = new Intent(context, SplashHomeActivity.class);
                intent.putExtra("app_start_source", "3");
                intent.putExtra("pageName", jumpValue.getMainTabName());
                goPage(context, intent);
                break;
            }
            // Opens the channel-group filter page with the ChannelType's old id, and only when
            // both the group code is non-empty and DbManager finds a type for the channel code.
            case JUMP_TYPE_ALL_DRAMA: {
                String channelCode = jumpValue.getChannelCode();
                String groupCode = channelCode != null ? channelCode : code;
                ChannelType channelType = DbManager.getInstance().getChannelTypeById(jumpValue.getChannelCode());
                if (!TextUtils.isEmpty(groupCode) && channelType != null) {
                    ChannelGroupFilterActivity.startAct(context, channelType.getOldId());
                }
                break;
            }
            // Unlike the H5 case, this opens the URL with no pay-page login check and no callback.
            case JUMP_TYPE_SPECIAL_H5:
                X5WebActivity.startAct(context, jumpValue.getH5Url());
                break;
            default:
                break;
        }
    }

    /**
     * Every player launch in this class builds its Intent here, so changing the target player
     * class changes all of them.
     */
    public static Intent getVideoDetailActivityIntent(Context context) {
        return new Intent(context, VideoDetailActivity.class);
    }

    /**
     * Starts the page with no extras.
     */
    public static void goPage(Context context, Class clazz) {
        goPage(context, clazz, null);
    }

    /**
     * Bundle values are copied as top-level extras, unlike goPageAndClearForResult, which nests
     * them under "data". No task flags or login gate are applied, and any failure is swallowed.
     */
    public static void goPage(Context context, Class clazz, Bundle bundle) {
        if (context == null || clazz == null) {
            return;
        }
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent(context, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Android needs FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, so
            // such a call throws and lands in the empty catch.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Starts a caller-built Intent with the shared flag rule and login gate; a null intent is
     * ignored.
     */
    public static void goPage(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            PipManager.getInstance().exitPipPage();
            if (context instanceof Activity) {
                // setFlags replaces any flags the caller already put on the intent; only the
                // Activity-or-not choice here survives.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Login gate: isShouldLogin checks the target class against the configured list. When
            // it matches and the user is logged out, the intent becomes an "ACTION_MAIN_LOGIN"
            // broadcast with sign_type 36 and the Activity is not started.
            if (isShouldLogin(intent) && !LoginUserManager.getInstance().isLogin()) {
                intent.putExtra("sign_type", 36);
                intent.setAction("ACTION_MAIN_LOGIN");
                Utils.sendBroadcast(intent);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Starts the page with the shared flag rule, login gate and no extras.
     */
    public static void goPageAndClear(Context context, Class clazz) {
        goPageAndClear(context, clazz, null);
    }

    public static void goPageAndClear(Context context, Class clazz, Bundle bundle) {
        // A request code of -1 makes goPageAndClearForResult use plain startActivity.
        goPageAndClearForResult(context, clazz, bundle, -1);
    }

    /**
     * Starts clazz with the shared flags and login gate. It uses startActivityForResult only when
     * requestCode is 0 or more and the context is an Activity: requestCode 0 from an Activity
     * returns a result, while -1, or any code from a Service, does not.
     */
    public static void goPageAndClearForResult(Context context, Class clazz, Bundle bundle, int requestCode) {
        if (context == null || clazz == null) {
            return;
        }
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent(context, clazz);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (bundle != null) {
                // The bundle is nested under the single key "data", so the target reads
                // getBundleExtra("data") rather than top-level extras.
                intent.putExtra("data", bundle);
            }
            if (isShouldLogin(intent) && !LoginUserManager.getInstance().isLogin()) {
                intent.putExtra("sign_type", 36);
                intent.setAction("ACTION_MAIN_LOGIN");
                Utils.sendBroadcast(intent);
                // When the login broadcast is sent the method returns, so no page starts until the
                // login flow handles the broadcast.
                return;
            }
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void goPageClearTop(Context context, Intent intent) {
        // Defaults to clearTop true: PiP exit, flags by context type, and the transition animation
        // for Activity contexts.
        goPageClearTop(context, intent, true);
    }

    /**
     * Both branches set CLEAR_TOP. With clearTop false the method skips the PiP exit, always adds
     * NEW_TASK and starts from the application context, which also skips the transition animation
     * below.
     */
    public static void goPageClearTop(Context context, Intent intent, boolean clearTop) {
        try {
            if (clearTop) {
                PipManager.getInstance().exitPipPage();
                if (context instanceof Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            if (isShouldLogin(intent) && !LoginUserManager.getInstance().isLogin()) {
                intent.putExtra("sign_type", 36);
                intent.setAction("ACTION_MAIN_LOGIN");
                Utils.sendBroadcast(intent);
            } else {
                if (!clearTop) {
                    // The application context is not an Activity, which is why NEW_TASK is always
                    // set in the false branch above.
                    context = context.getApplicationContext();
                }
                context.startActivity(intent);
                // The two resource ids are passed as the enter and exit animations for this
                // transition.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(2130771982, 2130771983);
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Needs an Activity for startActivityForResult. Caller flags are left untouched here, and the
     * login gate can turn the call into a broadcast, in which case no result ever arrives.
     */
    public static void goPageForResult(Activity context, Intent intent, int requestCode) {
        try {
            PipManager.getInstance().exitPipPage();
            if (isShouldLogin(intent) && !LoginUserManager.getInstance().isLogin()) {
                intent.putExtra("sign_type", 36);
                intent.setAction("ACTION_MAIN_LOGIN");
                Utils.sendBroadcast(intent);
            } else {
                context.startActivityForResult(intent, requestCode);
                context.overridePendingTransition(2130771982, 2130771983);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * No login gate and no context check; NEW_TASK|CLEAR_TOP is always set, whatever the context.
     */
    public static void goPageSingleTask(Context context, Class clazz) {

        try {
            PipManager.getInstance().exitPipPage();

            Intent intent = new Intent(context, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    // 目标页面类名是否在配置的需登录列表中（以#分隔）
    private static boolean isShouldLogin(Intent intent) {
        if (null == intent) {
            return false;
        }
        try {
            // An implicit intent has no component, so getComponent() is null; the exception is
            // caught and logged, and false is returned.
            String intentClz = intent.getComponent().getClassName();
            String loginClz = PreferenceStore.getInstance().getString("KEY_SHOULD_LOGIN_CLZ");
            if (TextUtils.isEmpty(intentClz) || TextUtils.isEmpty(loginClz)) {
                return false;
            }
            // Matches by equality or case-insensitive substring: a list "PayShop#Sleep" matches a
            // class ending in "PayShopActivity". An empty segment, as in "a##b", is contained in
            // every name and so matches every class.
            String[] clzs = loginClz.split("#");
            for (String clz : clzs) {
                if (TextUtils.equals(intentClz, clz) || intentClz.toLowerCase().contains(clz.toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return false;
    }

    /**
     * Starts intent with NEW_TASK unless the context's class is exactly HomeActivity; a subclass
     * of it still starts the intent. The sticky MainTabChangeEvent is always posted, so a
     * subscriber that registers after this call still receives the category code.
     */
    public static void goChannelType(Context context, Intent intent, String categoryCode) {
        if (context == null || intent == null || TextUtils.isEmpty(categoryCode)) {
            return;
        }
        if (!context.getClass().getName().equals(HomeActivity.class.getName())) {
            PipManager.getInstance().exitPipPage();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        MainTabChangeEvent event = new MainTabChangeEvent();
        event.setTabCategoryCode(categoryCode);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Delegates with no page_from label.
     */
    public static void goPlayActivity(Context context, ChannelEntity channelInfo) {
        goPlayActivityReal(context, channelInfo);
    }

    public static void goPlayActivityReal(Context context, ChannelEntity channelInfo) {
        // With a null pageFrom no page_from extra is added and no extra task flags are set.
        goPlayActivityReal(context, channelInfo, null);
    }

    /**
     * Playback launch with EPG index, times and entity. There is no null check: a null channel
     * still starts the player, then reading channelInfo.name throws and the catch logs it after
     * the start.
     */
    public static void goPlayActivityReal(Context context, ChannelEntity channelInfo, int backEpgIndex, long backEpgStartTime, long backEpgEndTime, ContentEntity contentEntity) {
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = getVideoDetailActivityIntent(context);
            intent.putExtra("info", channelInfo);
            intent.putExtra("backEpgIndex", backEpgIndex);
            intent.putExtra("backEpgStartTime", backEpgStartTime);
            intent.putExtra("backEpgEndTime", backEpgEndTime);
            intent.putExtra("epg", contentEntity);
            context.startActivity(intent);
            // The MobclickAgent event "channel_classify_click" records the channel name after each
            // successful start; the play methods below repeat this step.
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * A null channel shows a toast and stops. The page_from extra is added only when the label is
     * non-empty, and the transition animation is applied only for Activity contexts.
     */
    public static void goPlayActivityReal(Context context, ChannelEntity channelInfo, String pageFrom) {
        try {
            if (channelInfo == null) {
                ToastUtil.show("未查询到该频道.");
                return;
            }

            LogUtil.log("goPlayActivity_");

            PipManager.getInstance().exitPipPage();

            Intent intent = getVideoDetailActivityIntent(context);

            if (!TextUtils.isEmpty(pageFrom))
                intent.putExtra("page_from", pageFrom);
            // Only the exact ad-flow label gets NEW_TASK|CLEAR_TOP, which the ad paths rely on
            // since they may run from non-Activity contexts; other labels start without flags.
            if (pageFrom != null && pageFrom.equals("广告框架")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra("info", channelInfo);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(2130771982, 2130771983);
            }
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Same as the pageFrom variant, but without the ad-label flags or the animation.
     * ableSmallWindow is inverted: passing true stores forbidShowSmallWindow=false.
     */
    public static void goPlayActivityReal(Context context, ChannelEntity channelInfo, String pageFrom, boolean ableSmallWindow) {
        try {
            if (channelInfo == null) {
                ToastUtil.show("未查询到该频道.");
                return;
            }

            LogUtil.log("goPlayActivity_");

            PipManager.getInstance().exitPipPage();

            Intent intent = getVideoDetailActivityIntent(context);

            if (!TextUtils.isEmpty(pageFrom))
                intent.putExtra("page_from", pageFrom);

            intent.putExtra("forbidShowSmallWindow", !ableSmallWindow);

            intent.putExtra("info", channelInfo);
            context.startActivity(intent);

            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Adds clickIndex to the player intent. There is no null check on channelInfo, so a null only
     * fails at channelInfo.name, after the start, and is logged.
     */
    public static void goPlayActivityWithIndex(Context context, ChannelEntity channelInfo, int clickIndex, String pageFrom) {
        try {
            LogUtil.log("goPlayActivity_");

            PipManager.getInstance().exitPipPage();

            Intent intent = getVideoDetailActivityIntent(context);

            if (!TextUtils.isEmpty(pageFrom))
                intent.putExtra("page_from", pageFrom);
            intent.putExtra("info", channelInfo);
            intent.putExtra("clickIndex", clickIndex);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(2130771982, 2130771983);
            }
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Same as goPlayActivityReal with pageFrom, but with no task flags and no transition
     * animation.
     */
    public static void goPlayActivitySignTop(Context context, ChannelEntity channelInfo, String pageFrom) {
        try {
            if (channelInfo == null) {
                ToastUtil.show("未查询到该频道.");
                return;
            }

            LogUtil.log("goPlayActivity_");

            PipManager.getInstance().exitPipPage();

            Intent intent = getVideoDetailActivityIntent(context);

            if (!TextUtils.isEmpty(pageFrom))
                intent.putExtra("page_from", pageFrom);

            intent.putExtra("info", channelInfo);
            context.startActivity(intent);
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Sends one extra of a caller-chosen type. A String, Integer or Boolean value is stored with
     * its own type, for example Integer 5 goes through "5" and is stored as int 5. Any other type,
     * or null, is skipped while info and clickIndex are still sent.
     */
    public static void goPlayActivityWithObj(Context context, ChannelEntity channelInfo, int clickIndex, String key, Object value, String pageFrom) {
        try {
            LogUtil.log("goPlayActivity_");
            PipManager.getInstance().exitPipPage();
            Intent intent = getVideoDetailActivityIntent(context);
            if (!TextUtils.isEmpty(pageFrom))
                intent.putExtra("page_from", pageFrom);
            intent.putExtra("info", channelInfo);
            intent.putExtra("clickIndex", clickIndex);
            if (value instanceof String) {
                intent.putExtra(key, value.toString());
            } else if (value instanceof Integer) {
                intent.putExtra(key, Integer.parseInt(value.toString()));
            } else if (value instanceof Boolean) {
                intent.putExtra(key, Boolean.parseBoolean(value.toString()));
            }
            context.startActivity(intent);
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void goPlayPageWithPlayBack(Context context, ChannelEntity channelInfo, ContentEntity contentEntity, String pageFrom) {
        // Defaults to allowing the small window.
        goPlayPageWithPlayBack(context, channelInfo, contentEntity, pageFrom, true);
    }

    /**
     * Opens recorded playback: the program goes in "live_playback_epg". page_from is always put,
     * even when null. Flags follow the shared rule: CLEAR_TOP for an Activity, plus NEW_TASK
     * otherwise.
     */
    public static void goPlayPageWithPlayBack(Context context, ChannelEntity channelInfo, ContentEntity contentEntity, String pageFrom, boolean ableSmallWindow) {
        try {
            if (channelInfo == null) {
                ToastUtil.show("未查询到该频道.");
                return;
            }

            LogUtil.log("goPlayActivity_");

            PipManager.getInstance().exitPipPage();

            Intent intent = getVideoDetailActivityIntent(context);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra("info", channelInfo);
            intent.putExtra("live_playback_epg", contentEntity);
            intent.putExtra("page_from", pageFrom);
            intent.putExtra("forbidShowSmallWindow", !ableSmallWindow);
            context.startActivity(intent);
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_click", channelInfo.name);
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", map);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void goAllProgram(Context context) {
        // Empty type and category names are passed as extras.
        goAllProgram(context, "", "");
    }

    /**
     * CLEAR_TOP is always added, but NEW_TASK only for an Application instance; other non-Activity
     * contexts get no NEW_TASK. There is no try block, so a failed start propagates to the caller.
     */
    public static void goAllProgram(Context context, String typeName, String cateName) {
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, AllProgramActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeName", typeName);
        intent.putExtra("cateName", cateName);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Routes through goPage, so the configured login gate and flag rule apply to the program page.
     */
    public static void goPlayBillAct(Context context, String programId, String accessSource) {

        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent(context, LiveChannelProgramActivity.class);
        intent.putExtra("programId", programId);
        intent.putExtra("accessSource", accessSource);
        goPage(context, intent);
    }

    /**
     * @param programId 节目id，形如"id/集数"时跳转到对应剧集详情
     */
    public static void goProgramDetail(Context context, String programId, String site) {
        // A programId such as "123/4" opens episode detail with id "123" and zero-based
        // curEpisodeIndex 3. "123/x" throws NumberFormatException and "123/" leaves no second
        // part, so indexing it throws; both are caught and logged and nothing opens. Any text
        // after a second slash is ignored.
        if (context == null || TextUtils.isEmpty(programId)) {
            return;
        }
        try {
            if (programId.contains("/")) {
                String[] parts = programId.split("/");
                String id = parts[0];
                int episodeIndex = Integer.parseInt(parts[1]) - 1;
                Intent intent = new Intent();
                intent.setClass(context, LiveChannelProgramDetailActivity.class);
                intent.putExtra("programId", id);
                intent.putExtra("curEpisodeIndex", episodeIndex);
                intent.putExtra("isFromPush", false);
                intent.putExtra("site", site);
                goPage(context, intent);
            } else {
                goPlayBillAct(context, programId, site);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void goWebActivity(Context context, String url, String title, boolean offline) {
        // Defaults to not auto-completing a task and an empty task code, so no taskCode extra is
        // added.
        goWebActivity(context, url, title, offline, false, "");
    }

    /**
     * hideShare mirrors offline, so offline pages also hide sharing. taskCode is added only when
     * non-empty, and NEW_TASK|CLEAR_TOP lets this work from any context.
     */
    public static void goWebActivity(Context context, String url, String title, boolean offline, boolean isAutoCompleteH5Task, String taskCode) {
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", title);
            intent.putExtra("offline", offline);
            intent.putExtra("hideShare", offline);
            intent.putExtra("refresh", true);
            intent.putExtra("isAutoCompleteH5Task", isAutoCompleteH5Task);
            if (!TextUtils.isEmpty(taskCode)) {
                intent.putExtra("taskCode", taskCode);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Same extras as the taskCode variant, but carries a SignTaskPageUseData object under "task",
     * added only when non-null.
     */
    public static void goWebActivity(Context context, String url, String title, boolean offline, boolean isAutoCompleteH5Task, SignTaskPageUseData task) {
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", title);
            intent.putExtra("offline", offline);
            intent.putExtra("hideShare", offline);
            intent.putExtra("refresh", true);
            intent.putExtra("isAutoCompleteH5Task", isAutoCompleteH5Task);
            if (task != null) {
                intent.putExtra("task", task);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Has no title extra, and "task" is put even when null.
     */
    public static void goWebActivity(Context context, String url, boolean offline, boolean isAutoCompleteH5Task, SignTaskPageUseData task) {
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("offline", offline);
            intent.putExtra("hideShare", offline);
            intent.putExtra("refresh", true);
            intent.putExtra("isAutoCompleteH5Task", isAutoCompleteH5Task);
            intent.putExtra("task", task);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Opens the URL with the pay callback directly; no login check or PiP exit happens here.
     */
    public static void jumpToPayWithCallback(Context context, String url, BaseCallback<Boolean> callback) {
        X5WebActivity.startAct(context, url, callback);
    }

    /**
     * 签到中心
     */
    public static void goSignTab(Context context) {
        // The start is skipped only when the context is exactly HomeActivity. The sticky
        // PageToSignTabEvent("h5") is always posted, so a HomeActivity created by this start still
        // receives it when it subscribes.
        if (!context.getClass().getName().equals(HomeActivity.class.getName())) {
            PipManager.getInstance().exitPipPage();

            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        EventBus.getDefault().postSticky(new PageToSignTabEvent("h5"));
    }

    /**
     * 邀请页面
     */
    public static void goInvitePage(Context context) {
        Intent intent = new Intent();
        // The back-to-tab flag is set only when called from an Activity other than HomeActivity or
        // X5WebActivity.
        if (context instanceof Activity && !(context.getClass().getName().equals(HomeActivity.class.getName())) && !(context.getClass().getName().equals(X5WebActivity.class.getName()))) {
            intent.putExtra("KEY_BACK_TO_TABZHUANZHUAN", true);
        }
        intent.setClass(context, IvttActivity.class);
        // The action is set before the login check, so on the logged-in path the started intent
        // also carries it; its explicit component still decides the target.
        intent.setAction("ACTION_MAIN_LOGIN");

        // When logged out the intent is broadcast with sign_type 36 and PiP is not exited.
        if (!LoginUserManager.getInstance().isLogin()) {
            intent.putExtra("sign_type", 36);

            Utils.sendBroadcast(intent);
        } else {
            PipManager.getInstance().exitPipPage();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void goBenefitsForBeginnersPage(Context context, String signType) {
        Intent intent = new Intent(context, BenefitsForBeginnersActivity.class);
        // signType "0" selects one title; any other value, including null, selects the other.
        String suffix = "0".equals(signType) ? "新手专区" : "新手福利";
        intent.putExtra("task_list_title", suffix);
        goPageClearTop(context, intent);
    }

    /**
     * No login gate; NEW_TASK|CLEAR_TOP allows any context.
     */
    public static void goCastPage(Context context) {
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent(context, CastActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goTvInstallPage() {
        // The mini path comes from the "common_config_v3" action object. A missing object, or an
        // empty "tv_install_video_mini_path", falls back to the fixed path below.
        JSONObject commonConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        String miniPath = null;
        if (commonConfig != null) {
            miniPath = commonConfig.optString("tv_install_video_mini_path", "");
        }
        if (TextUtils.isEmpty(miniPath)) {
            miniPath = "YOUR_TV_INSTALL_MINI_USERNAME?pages/index/index";
        }
        WxMiniUtil.goMiniFromPath(miniPath);
    }

    public static void goLiveNotice(Context context) {
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, LiveGuideActivity.class);
        // Only an Application context gets NEW_TASK here.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void wakeWeixinApp(Context context) {
        try {
            PipManager.getInstance().exitPipPage();
            // getLaunchIntentForPackage returns null when the package is not installed; the
            // following start then throws, and the empty catch ignores it.
            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(mIntent);
        } catch (Exception localException) {

        }
    }

    /**
     * 兑换VIP
     */
    public static void goExchangeVip(Context context) {
        // No task flags and no catch, so a non-Activity context makes the start fail in the
        // caller.
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, ExchangeVipActivity.class);
        context.startActivity(intent);

    }

    public static void goWriteOff(Context context) {
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        // Same pattern as goExchangeVip: no flags or login gate, and exceptions reach the caller.
        intent.setClass(context, WriteOffActivity.class);
        context.startActivity(intent);
    }

    /**
     * 计步页面
     */
    public static void goWalkPage(Context context) {
        // PiP is exited before the login check, so it closes even when only the login broadcast is
        // sent; goSleepPage exits only on the start path.
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, StepActivity.class);
        intent.setAction("ACTION_MAIN_LOGIN");
        if (!LoginUserManager.getInstance().isLogin()) {

            intent.putExtra("sign_type", 36);

            Utils.sendBroadcast(intent);
        } else {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 睡眠检测
     */
    public static void goSleepPage(Context context) {
        // Logged-out users get the login broadcast carrying the target component; logged-in users
        // start the page with NEW_TASK|CLEAR_TOP.
        Intent intent = new Intent();
        intent.setClass(context, SleepActvity.class);
        intent.setAction("ACTION_MAIN_LOGIN");

        if (!LoginUserManager.getInstance().isLogin()) {
            intent.putExtra("sign_type", 36);

            Utils.sendBroadcast(intent);
        } else {
            PipManager.getInstance().exitPipPage();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void goBelleH5Page(Context context, SignTaskPageUseData task) {
        Intent intent = new Intent(context, WebTaskActivity.class);
        intent.putExtra("task", task);
        // isTimer is always true here; the intent goes through goPageClearTop, so the configured
        // login gate applies.
        intent.putExtra("isTimer", true);
        goPageClearTop(context, intent);
    }

    /**
     * 好剧专题
     */
    public static void goGoodEpisodeSubjectDetailPage(Context context, String code) {
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, GoodEpisodeSubjectDetailActivity.class);
        intent.putExtra("code", code);
        // Only an Application context gets NEW_TASK; no login check happens here.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gpPayshopList(Context context) {
        // A null context is ignored. No flags are set, so callers pass an Activity.
        if (context == null) return;
        PipManager.getInstance().exitPipPage();
        context.startActivity(new Intent(context, PayshopOrderListActivity.class));
    }

    /**
     * 去到支付页面
     *
     * @param context
     * @param from    来源
     */
    public static void startPayShopWithSource(Context context, String from) {
        // Delegates with no pay-result callback.
        startPayShopWithSource(context, from, null);
    }

    /**
     * Chooses between the native PayShopActivity and an H5 pay page from the "toggle_pay" JSON.
     * Any parse failure, such as a null config string where Gson returns null and the field read
     * throws, is logged and keeps the native page.
     */
    public static void startPayShopWithSource(Context context, String from, BaseCallback<Boolean> callback) {
        boolean openH5Pay = false;
        String h5PayUrl = "http://share.example/activity/payPage";
        try {
            String toggleConfig = CopyWritingManager.getInstance().getActionString("toggle_pay", false);
            PayToggleConfig config = GsonUtil.getInstance().fromJson(toggleConfig, PayToggleConfig.class);
            boolean h5PayEnabled = config.getOpenH5Pay() > 0;
            // 仅在配置了H5支付地址时才启用H5支付
            if (!TextUtils.isEmpty(config.getH5PayUrl())) {
                h5PayUrl = config.getH5PayUrl();
                openH5Pay = h5PayEnabled;
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        if (!openH5Pay) {
            Intent intent = new Intent();
            intent.setClass(context, PayShopActivity.class);
            intent.putExtra("from", from);
            // The callback is attached through IntentWrapper under
            // X5WebActivity.EXTRA_PAY_RESULT_CALLBACK; both branches do this, so either page can
            // report the result.
            IntentWrapper.putExtra(intent, X5WebActivity.EXTRA_PAY_RESULT_CALLBACK, callback);
            goPage(context, intent);
        } else {
            Intent intent = new Intent(context, X5WebActivity.class);
            String uid = LoginUserManager.getInstance().getUid();
            String source = "";
            try {
                source = Uri.parse(h5PayUrl).getQueryParameter("source");
            } catch (Throwable e) {
            }
            // If the pay URL has no "source" parameter, the caller's from value becomes it: from
            // "home" and uid "42" give "source=home&uid=42". If it has one, only "&uid=42" is
            // added and the URL's own source is also stored as "urlSource".
            String append = TextUtils.isEmpty(source) ? "source=" + from + "&uid=" + uid : "&uid=" + uid;
            intent.putExtra("from", from);
            intent.putExtra("urlSource", TextUtils.isEmpty(source) ? "" : source);
            intent.putExtra("URL", DeviceInfoUtil.appendParam(h5PayUrl, append));
            intent.putExtra("title", "星光VIP");
            intent.putExtra("refresh", true);
            intent.putExtra("openH5Pay", true);
            IntentWrapper.putExtra(intent, X5WebActivity.EXTRA_PAY_RESULT_CALLBACK, callback);
            goPageClearTop(context, intent);
            // The page view is reported with the URL's source first and the caller's from second;
            // source may be empty or null here.
            NewsAdReporter.reportPayPageView(source, from);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void goRemoteCtrlDescPage(Activity context, boolean isRCV) {
        // A null or finishing Activity is ignored, since starting with scene-transition options
        // needs a live Activity.
        if (context == null || context.isFinishing()) {
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, VoiceCtrlDescActivity.class);
        intent.putExtra("remote", isRCV);
        // From Lollipop on, the start uses scene-transition options built from the Activity; older
        // versions start plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(context).toBundle());
        } else {
            context.startActivity(intent);
        }

    }

    public static void goRemoteAppListPage(Activity activity, P2PNeighbor neighbor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A device is required; without one a toast is shown and nothing starts.
        if (neighbor == null) {
            ToastUtil.show("请先选择推送的设备");
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(activity, WlanRemoteAppListActivity.class);
        Bundle bundle = new Bundle();
        // The neighbor is wrapped as a Serializable inside a Bundle that travels as the "device"
        // extra under key "neighbor".
        bundle.putSerializable("neighbor", neighbor);
        intent.putExtra("device", bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void goP2pDevicePage(Activity activity, P2PNeighbor neighbor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(activity, WlanP2pDeviceActivity.class);
        // The neighbor is optional here, and when present it is stored under "neighhor", not the
        // "neighbor" key used by goRemoteAppListPage; readers of this extra must use this exact
        // key.
        if (neighbor != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("neighhor", neighbor);
            intent.putExtra("device", bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Holds the single pending post-login action from loginInterupt. Each logged-out call
     * unregisters the previous listener before adding its own, so only the latest action runs
     * after login; this code clears it only on that replacement.
     */
    private static DsjLoginMgr.OnLoginListener loginListener;

    // 未登录时先拉起登录，登录成功后再执行回调
    private static void loginInterupt(EmptyCallback callback) {
        // A null callback is allowed: logged out, it still starts login; logged in, it does
        // nothing.
        if (!LoginUserManager.getInstance().isLogin()) {
            if (loginListener != null) {
                DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                loginListener = null;
            }
            loginListener = new DsjLoginMgr.OnLoginListener() {
                @Override
                public void onLoginSuccess(int type) {
                    if (callback != null) {
                        callback.call();
                    }
                }

                @Override
                public void onLoginFailure(Throwable e) {
                }
            };
            DsjLoginMgr.getInstance().registerLoginListener(loginListener);
            // Login is started from the application context with argument 0; the callback runs
            // later from onLoginSuccess.
            LoginUserManager.getInstance().login(GlobalApplication.appContext, 0);
            return;
        }
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * 绑定手机号
     */
    public static void goPayShopBind(Context context, ProductData productData, String deductType, String ticketId, String priceStr) {
        // A null context or product returns early. The ticket id is sent under "couponId", and no
        // task flags are set.
        if (context == null || productData == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PayShopBindPhoneActivity.class);
        intent.putExtra("data", productData);
        intent.putExtra("deductType", deductType);
        intent.putExtra("couponId", ticketId);
        intent.putExtra("priceStr", priceStr);
        PipManager.getInstance().exitPipPage();
        context.startActivity(intent);
    }

    /**
     * A null context or product returns early; the ticket is optional and added only when
     * non-null, and cashChecked is always sent.
     */
    public static void confirmOrder(Context context, ProductData productData, boolean cashChecked, PayTicket ticket) {
        if (context == null || productData == null) {
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(context, PayShopConfirmOrderActivity.class);
        intent.putExtra("data", productData);
        intent.putExtra("cashChecked", cashChecked);
        if (ticket != null) {
            intent.putExtra("ticket", ticket);
        }
        context.startActivity(intent);
    }

    public static void goShippingAddress(Activity activity) {
        // A null Activity is ignored; otherwise the page starts with no extras.
        if (activity == null) {
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(activity, ShippingAddressActivity.class);
        activity.startActivity(intent);
    }

    public static void goSystemSetPush(Activity activity) {
        // A null or finishing Activity is ignored. A failed settings lookup or start is printed,
        // not rethrown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            String packageName = GlobalApplication.getInstance().getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android 5.0-7.1
                ApplicationInfo appInfo = GlobalApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0x80);
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                // On these versions the screen is identified by both package name and uid, so the
                // package info is looked up first; a missing package throws into the catch.
                intent.putExtra("app_uid", appInfo.uid);
            } else {
                // Older versions get the app-details screen, which takes the package as a
                // "package:" URI instead of extras.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, null));
            }
            // NEW_TASK is added because the settings screen belongs to another app's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the channel descriptor stored in ShortVideoCache: name "10000" matches the cache key
     * used by goPlayShortFullVideo, type holds the second argument and category the first, and all
     * three listener callbacks are empty. goPlayShortFullVideo passes the video id first and the
     * last item's ts second.
     */
    public static ShortVideoChannel createRequest(String cateId, String timeStampAndLastVideo) {
        ShortVideoChannel shortVideoChannel = new ShortVideoChannel();
        shortVideoChannel.setName("10000");
        shortVideoChannel.setType(timeStampAndLastVideo);
        shortVideoChannel.setCategory(cateId);
        shortVideoChannel.setPosition(1);
        ShortVideoCallback callback = new ShortVideoCallback() {
            @Override
            public void onVideoDispatched(ShortVideo shortVideo) {

            }

            @Override
            public void onVideoListLoaded(List<ShortVideo> list) {

            }

            @Override
            public void onVideoSelected(ShortVideo shortVideo) {

            }
        };
        shortVideoChannel.setListener(callback);
        return shortVideoChannel;
    }

    /**
     * 去播放短视频
     */
    public static void goPlayShortFullVideo(Activity activity, String videoId) {
        // Requests one page of short videos for category "10000" starting after videoId. The
        // response is turned into a single emission: parse failures and null data both become an
        // empty list, which onNext then ignores.
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ShortVideo>> emitter) throws Exception {
                String url = ApiUrls.buildUrl("/api/v2/shortvideo/homepage/catevideo");
                Request request = new Request.Builder()
                        .url(HttpUrl.parse(url).newBuilder()
                                .addQueryParameter("cateId", "10000")
                                .addQueryParameter("ts", "0")
                                .addQueryParameter("lastVideoId", TextUtils.isEmpty(videoId) ? "" : videoId)
                                .addQueryParameter("page_num", String.valueOf(1))
                                .build())
                        .get()
                        .build();

                // The emitter is completed inside the network callback, so the subscriber sees
                // exactly one list per response.
                ApiRequester.enqueue(request, json -> {
                    try {
                        List<ShortVideo> videos = GsonUtil.getInstance().fromJson(json, ShortVideoListResponse.class).getData();
                        emitter.onNext(videos == null ? new ArrayList<>() : videos);
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                }, false);
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<List<ShortVideo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<ShortVideo> shortVideos) {
                        // The response may arrive after the Activity is gone or with no videos;
                        // either way nothing opens.
                        if (activity == null || activity.isFinishing() || shortVideos == null || shortVideos.isEmpty()) {
                            return;
                        }
                        // The last item's ts is kept for the next page: for three videos whose
                        // last ts is 900, the stored type is "900".
                        String ts = String.valueOf(shortVideos.get(shortVideos.size() - 1).getTs());

                        // The cache is filled under key "10000" before the player starts, and the
                        // same key is passed as cacheDataKey so both refer to one entry.
                        ShortVideoCache.getInstance().replaceVideos("10000", shortVideos);
                        ShortVideoCache.getInstance().putChannel("10000", createRequest(videoId, ts));
                        goShortVideoDetail(activity, "10000", shortVideos.get(0), false);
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
     * 短视频详情页
     *
     * @param shortVideo 需要播放的短视频
     */
    public static void goShortVideoDetail(Context context, String cateId, ShortVideo shortVideo, boolean isInitialCate) {
        // A video without an id is ignored. NEW_TASK is always present: with a null context it is
        // added and the application context is used, otherwise NEW_TASK|CLEAR_TOP replaces the
        // flags. There is no login gate.
        if (shortVideo == null || TextUtils.isEmpty(shortVideo.getVideoId())) {
            return;
        }
        try {
            Intent intent = new Intent(GlobalApplication.appContext, SvPlayActivity.class);
            intent.putExtra("video", shortVideo);
            intent.putExtra("fromLocal", isInitialCate);
            if (!TextUtils.isEmpty(cateId)) {
                intent.putExtra("cacheDataKey", cateId);
            }
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context = GlobalApplication.appContext;
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PipManager.getInstance().exitPipPage();
            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * 短视频详情页
     *
     * @param shortVideo 需要播放的短视频
     */
    public static void goShortVideoDetail(Context context, String cateId, ShortVideo shortVideo, boolean isInitialCate, boolean isFromSplash) {
        // Same as the four-argument version, plus the isFromSplash extra for the player.
        if (shortVideo == null || TextUtils.isEmpty(shortVideo.getVideoId())) {
            return;
        }
        try {
            Intent intent = new Intent(GlobalApplication.appContext, SvPlayActivity.class);
            intent.putExtra("video", shortVideo);
            intent.putExtra("fromLocal", isInitialCate);
            intent.putExtra("isFromSplash", isFromSplash);
            if (!TextUtils.isEmpty(cateId)) {
                intent.putExtra("cacheDataKey", cateId);
            }
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context = GlobalApplication.appContext;
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PipManager.getInstance().exitPipPage();
            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void openSvCompilationPage(Context context, String collectionId, String pageSource) {
        openSvCompilationPage(context, collectionId, pageSource, null);
    }

    public static void openSvCompilationPage(Context context, String collectionId, String pageSource, SvCollectionData collectionData) {
        // At least one of the id or the collection data is needed; otherwise a toast is shown.
        if (TextUtils.isEmpty(collectionId) && collectionData == null) {
            ToastUtil.show("数据出错啦～");
            return;
        }
        // The collection data goes through a static setter, not the intent, and is set before the
        // start; passing null overwrites whatever was set before.
        SvCompilationsPlayActivity.setCollectionData(collectionData);
        Bundle bundle = new Bundle();
        bundle.putString("sv_collection_id", collectionId);
        bundle.putString("page_source", pageSource);
        goPage(context, SvCompilationsPlayActivity.class, bundle);
    }

    public static void goSportList(Context context, String mid, String from) {
        // A non-empty mid skips the list and opens the detail page with an entity holding only
        // that mid; otherwise the list opens with the empty mid as an extra and no flags.
        if (!TextUtils.isEmpty(mid)) {
            SportData.SportEntity entity = new SportData.SportEntity();
            entity.setMid(mid);
            goSportDetail(context, entity, from);
        } else {
            PipManager.getInstance().exitPipPage();
            Intent intent = new Intent();
            intent.setClass(context, SportListActivity.class);
            intent.putExtra("mid", mid);
            context.startActivity(intent);
        }
    }

    public static void goSportDetail(Context context, SportData.SportEntity event, String from) {
        if (context == null || event == null) {
            return;
        }
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.putExtra("event", event);
        intent.putExtra("source", from);

        intent.setClass(context, SportEventsDetailActivity.class);
        // Only an Application context gets NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void goSearch(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        // An empty keyword opens search with no prefilled key; the start goes through
        // goPageClearTop's login gate.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("key", keyword);
        }
        goPageClearTop(context, intent);
    }

    /**
     * 跳转至分类标签频道页
     */
    public static void goTagChannelListPage(Context context, String tagName, ChannelEntity channel, boolean isClearTop) {
        Intent intent = new Intent(context, TagChannelListActivity.class);
        if (!TextUtils.isEmpty(tagName)) intent.putExtra("tag", tagName);
        if (channel != null) intent.putExtra("fromChannelInfo", channel);
        // isClearTop is forwarded: false starts from the application context with no PiP exit or
        // animation.
        goPageClearTop(context, intent, isClearTop);
    }

    /**
     * Launches the fixed mini program, joining extras onto the path as "?k=v" pairs separated by
     * commas: path "pages/a" with {id=7, t=2} gives "pages/a?id=7,t=2" in map iteration order.
     * Extras are dropped when path is empty, and req.path is then left unset.
     */
    public static void goGh_V2(String path, Map<String, String> extra) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_USERNAME";
        StringBuilder pathExtra = new StringBuilder();
        if (!TextUtils.isEmpty(path)) {
            pathExtra.append(path);
        }
        if (!TextUtils.isEmpty(path) && (extra != null && !extra.keySet().isEmpty())) {
            pathExtra.append("?");
            for (String key : extra.keySet()) {
                pathExtra.append(key).append("=").append(extra.get(key)).append(",");
            }
            // Removes the trailing comma the loop appended after the last pair.
            pathExtra.delete(pathExtra.length() - 1, pathExtra.length());
        }
        String path_extra = pathExtra.toString();
        if (!TextUtils.isEmpty(path_extra)) {
            req.path = pathExtra.toString();
        }
        req.miniprogramType = 0;
        ShareManager.getInstance().launchMiniProgram(req);
    }

    public static void goMiniWithPath(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // An empty user name falls back to the fixed program; an empty path falls back to
        // "pages/index/main".
        if (TextUtils.isEmpty(userName)) {
            req.userName = "YOUR_MINI_PROGRAM_USERNAME";
        } else {
            req.userName = userName;
        }
        if (TextUtils.isEmpty(path)) {
            req.path = "pages/index/main";
        } else {
            req.path = path;
        }
        req.miniprogramType = 0;
        ShareManager.getInstance().launchMiniProgram(req);
    }

    public static void goWxMini(String ghId, String path) {
        // When logged out, a broadcast with no component carries the id and path under sign_GH_ID
        // and sign_GH_path; no mini program launches from here.
        if (!LoginUserManager.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.setAction("ACTION_MAIN_LOGIN");
            intent.putExtra("sign_type", 36);
            intent.putExtra("sign_GH_ID", ghId);
            intent.putExtra("sign_GH_path", path);
            Utils.sendBroadcast(intent);
        } else {
            goMiniWithPath(ghId, path);
        }
    }

    public static void goCoinCarvePage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CoinCarveActivity.class);
        intent.setAction("ACTION_MAIN_LOGIN");
        // Logged-out users get the login broadcast carrying the target component; logged-in users
        // exit PiP and start the page with NEW_TASK|CLEAR_TOP.
        if (!LoginUserManager.getInstance().isLogin()) {
            intent.putExtra("sign_type", 36);
            Utils.sendBroadcast(intent);
        } else {
            PipManager.getInstance().exitPipPage();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Same lookup and launch as the two-argument skipChannel, but with the ad-flow label, which
     * makes goPlayActivityReal add NEW_TASK|CLEAR_TOP.
     */
    public static void skipChannel(Context context, String channelId, BaseCallback<Boolean> callback) {
        if (context instanceof VideoDetailActivity) {
            ((VideoDetailActivity) context).finish();
        }
        DisposableObserver<ChannelEntity> disposableObserver = new DisposableObserver<ChannelEntity>() {

            @Override
            public void onNext(ChannelEntity value) {
                if (TextUtils.isEmpty(value.getChannelId())) {
                    return;
                }
                value.setAbleInput(true);
                goPlayActivityReal(context, value, "广告框架");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create((ObservableOnSubscribe<ChannelEntity>) emitter -> {
            ChannelEntity channelEntity = null;
            try {
                channelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
            emitter.onNext(channelEntity == null ? new ChannelEntity() : channelEntity);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
    }

    /**
     * 跳转节目
     */
    public static void skipProgram(final Context context, final AdJumpValue jumpValue, BaseCallback<Boolean> callback) {
        // The program's channel is looked up by jumpValue's channel code, then the entity's id and
        // channelId are overwritten with that same code before playback.
        DisposableObserver<ChannelEntity> disposableObserver = new DisposableObserver<ChannelEntity>() {
            @Override
            public void onNext(ChannelEntity value) {
                if (TextUtils.isEmpty(value.getChannelId())) {
                    return;
                }
                value.setId(jumpValue.getChannelCode());
                value.setChannelId(jumpValue.getChannelCode());
                ContentEntity contentEntity = new ContentEntity();
                contentEntity.setChannelId(jumpValue.getChannelCode());
                Long startTime = jumpValue.getStartTime();
                Long endTime = jumpValue.getEndTime();
                // Times are converted from seconds to milliseconds only when both are present:
                // start 1200 becomes 1200000. If either is missing, neither is set.
                if (startTime != null && endTime != null) {
                    contentEntity.setStartTime(startTime * 1000L);
                    contentEntity.setEndTime(endTime * 1000L);
                }
                if (!TextUtils.isEmpty(jumpValue.getVId())) {
                    try {
                        // A non-numeric vid is logged and left unset, and playback still proceeds.
                        contentEntity.setVid(Integer.parseInt(jumpValue.getVId()));
                    } catch (Exception e) {
                        LogUtil.logThrowable(e);
                    }
                }
                // A live player Activity switches to the recording in place; any other context, or
                // a finishing or destroyed player, opens a new playback page with the small window
                // allowed.
                if (context instanceof VideoDetailActivity && !((Activity) context).isFinishing()
                        && !((Activity) context).isDestroyed()) {
                    ((VideoDetailActivity) context).redirectPlayBack(value, contentEntity, "广告框架");
                } else {
                    IntentHelper.goPlayPageWithPlayBack(context, value, contentEntity, "广告框架");
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create((ObservableOnSubscribe<ChannelEntity>) emitter -> {
            ChannelEntity channelEntity = null;
            try {
                channelEntity = DbManager.getInstance().queryChannelEntityById(jumpValue.getChannelCode());
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
            emitter.onNext(channelEntity == null ? new ChannelEntity() : channelEntity);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
    }

    /**
     * Opens the URL with ACTION_VIEW and always NEW_TASK. A finishing Activity is skipped, and a
     * URL no app can handle throws, which is logged.
     */
    public static void wakeUp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) return;
                activity.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public static void goIReader(Context context) {
    }

    public static void goTvAlbumHomePage() {
        String miniProgramPath = "";
        String json = CopyWritingManager.getInstance().getActionString("family_album", false);
        try {
            // An empty config string returns before parsing; getString throws when
            // "mini_program_path" is absent, which the catch logs.
            if (TextUtils.isEmpty(json)) return;
            JSONObject jsonObject = new JSONObject(json);
            miniProgramPath = jsonObject.getString("mini_program_path");
            String userName = "";
            String path = "";
            // 配置格式为"小程序原始id?页面路径"
            if (miniProgramPath.contains("?") && !miniProgramPath.startsWith("?")) {
                int index = miniProgramPath.indexOf("?");
                userName = miniProgramPath.substring(0, index);
                path = miniProgramPath.substring(index + 1);
            } else {
                userName = miniProgramPath;
            }
            goMiniWithPath(userName, path);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }
}
