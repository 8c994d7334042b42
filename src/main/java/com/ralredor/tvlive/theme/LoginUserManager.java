package com.ralredor.tvlive.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ralredor.analytics.Moneyball;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.entity.coin.CoinStateRefreshEvent;
import com.ralredor.tvlive.entity.event.CommonProgramOrderStateSyncEvent;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.MainPageUserRefreshEvent;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.entity.user.ResumeUserInfoEvent;
import com.ralredor.tvlive.entity.user.UserInfo;
import com.ralredor.tvlive.entity.user.UserInfoResponse;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.WXApiManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.WeChatShareHelper;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.UserPropertyReporter;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The program's record of who is signed in. It holds the server's login answer (the token, the
 * login time and the user) and keeps it in the preferences, so that it survives a restart. The
 * user's fields, and with them every VIP and ad-free state, come only from the server's answers:
 * the login answer and the user-info refreshes.
 * <p>
 * A WeChat sign-in runs in three steps: {@link #loginWithWechat} asks WeChat for an authorisation,
 * the WeChat callback activity fetches the WeChat user and broadcasts
 * {@code android.intent.action.SIGH_IN_SUCCESS} (or {@code SIGH_IN_FAILED}); then this class logs
 * that user in to the program's server and tells the login listeners, the screens (EventBus) and
 * the home screen (a local broadcast) the result.
 */
public class LoginUserManager {

    private static final String TAG = "LoginUserManager";

    static final String PATH_LOGIN = "/api/user/login";
    static final String PATH_USER_INFO = "/api/user/info";

    private static final String ACTION_SIGN_IN_SUCCESS = "android.intent.action.SIGH_IN_SUCCESS";
    private static final String ACTION_SIGN_IN_FAILED = "android.intent.action.SIGH_IN_FAILED";

    private static final String KEY_USER_ID = "KEY_LOGIN_USER_ID";
    private static final String KEY_USER_TOKEN = "KEY_LOGIN_USER_TOKEN";
    private static final String KEY_LOGIN_DAY = "KEY_LOGIN_DAY";
    private static final String KEY_LOGIN_CONTINUE_DAY = "KEY_LOGIN_CONTINUE_DAY";
    private static final String KEY_CLOSE_AD_OVER_TIME = "KEY_CLOSE_AD_OVER_TIME";
    private static final String KEY_WX_OPEN_ID = "KEY_LOGIN_WX_OPEN_ID";
    private static final String KEY_WX_UNION_ID = "KEY_LOGIN_WX_UNION_ID";
    private static final String KEY_WX_RESERVED_STR = "KEY_WX_RESERVED_STR";
    /** The server config action that names the WeChat subscribe-message template. */
    private static final String ACTION_WX_SUBSCRIBE_TEMPLATE = "wx_subscribe_template_id";

    /** The WeChat user that the callback activity saved (WeChatShareHelper's store). */
    private static final String WX_USER_PREFS = "USER_INFO";

    private static volatile LoginUserManager instance;

    private final Gson gson = new Gson();
    private volatile LoginResponse record;
    /** The request code of the login in progress; read by the screens once it has completed. */
    private volatile int vipClickSource = -1;
    private BroadcastReceiver wxSignInReceiver;

    public static LoginUserManager getInstance() {
        if (instance == null) {
            synchronized (LoginUserManager.class) {
                if (instance == null) {
                    instance = new LoginUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the record again from the preferences and makes the new instance the shared one.
     */
    public static LoginUserManager newInstance() {
        synchronized (LoginUserManager.class) {
            LoginUserManager old = instance;
            instance = new LoginUserManager();
            if (old != null) {
                instance.vipClickSource = old.vipClickSource;
                instance.wxSignInReceiver = old.wxSignInReceiver;
            }
            return instance;
        }
    }

    private LoginUserManager() {
        record = PreferenceStore.getInstance().getLoginResponse();
    }

    // ---------------------------------------------------------------- state

    private UserInfo user() {
        LoginResponse r = record;
        return r != null && r.data != null ? r.data.userInfo : null;
    }

    public boolean isLoggedIn() {
        UserInfo u = user();
        return u != null && !TextUtils.isEmpty(u.userid);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Logged in, and the server's token is there to send with the user's requests. */
    public boolean isLoggedInWithAuth() {
        return isLoggedIn() && !TextUtils.isEmpty(getAuthToken());
    }

    public boolean hasUserInfo() {
        UserInfo u = user();
        return isLoggedIn() && (!TextUtils.isEmpty(u.nickname) || !TextUtils.isEmpty(u.headImgUrl));
    }

    private static long now() {
        return DateUtil.getCurrentServerTime();
    }

    /** A paying member: the server's membership expiry lies ahead. */
    public boolean isVip() {
        UserInfo u = user();
        return isLoggedIn() && u.equityTime > now();
    }

    public boolean isVipUser() {
        return isVip();
    }

    /** A member of a family account whose membership the server says is running. */
    public boolean isFamilyVip() {
        UserInfo u = user();
        return isLoggedIn() && u.familyVipEndTime > now();
    }

    /** May watch VIP channels: an own or a family membership. */
    public boolean isVipAllowed() {
        return isVip() || isFamilyVip();
    }

    /** The server has tagged the user (tag 1) for the ad-free treatment. */
    public boolean isVipUserTag() {
        UserInfo u = user();
        return isLoggedIn() && u.userTag == 1;
    }

    /** The ad-free privilege (bought, earned or given) that the server granted is running. */
    public boolean isAdEnabled() {
        return getAdFreeRemainingTime() > 0;
    }

    public boolean isAdFreeUser() {
        return isAdEnabled();
    }

    /** Milliseconds of the ad-free privilege left, 0 when none. */
    public long getAdFreeRemainingTime() {
        UserInfo u = user();
        if (!isLoggedIn()) {
            return 0L;
        }
        return Math.max(0L, u.adEquityTime - now());
    }

    /** Uses the program from more than one kind of device. */
    public boolean isStraddleEnd() {
        UserInfo u = user();
        return isLoggedIn() && u.isMultiplePorts;
    }

    public boolean isBindWxOfficialAccount() {
        UserInfo u = user();
        return isLoggedIn() && u.isBindWxOfficialAccount;
    }

    public String getUserId() {
        UserInfo u = user();
        return u != null && u.userid != null ? u.userid : "";
    }

    public String getUid() {
        return getUserId();
    }

    public String getAuthToken() {
        LoginResponse r = record;
        return r != null && r.data != null && r.data.authorization != null ? r.data.authorization : "";
    }

    /** The server time of the login, -1 when nobody is logged in. */
    public long getLoginTime() {
        LoginResponse r = record;
        return isLoggedIn() ? r.data.loginTime : -1L;
    }

    public String getNickname() {
        UserInfo u = user();
        return isLoggedIn() && u.nickname != null ? u.nickname : "";
    }

    public String getNickName() {
        return getNickname();
    }

    public String getDisplayName() {
        return getNickname();
    }

    public String getHeadImgUrl() {
        UserInfo u = user();
        return isLoggedIn() && u.headImgUrl != null ? u.headImgUrl : "";
    }

    public String getAvatarUrl() {
        return getHeadImgUrl();
    }

    /** The file, in the cache folder, that holds the last avatar shown for this user. */
    public String getAvatarFileName() {
        return "avatar_" + getUserId() + ".jpg";
    }

    /** "男", "女" or "未知", from the server's sex code 1 or 2. */
    public String getSex() {
        UserInfo u = user();
        int sex = isLoggedIn() ? u.sex : 0;
        return sex == 1 ? "男" : sex == 2 ? "女" : "未知";
    }

    public int getUserTag() {
        UserInfo u = user();
        return isLoggedIn() ? u.userTag : 0;
    }

    public int getLoginDays() {
        UserInfo u = user();
        return isLoggedIn() ? u.loginDays : 0;
    }

    public String getLoginDaysText() {
        return isLoggedIn() ? String.valueOf(user().loginDays) : "None";
    }

    public String getContinuousLoginDaysText() {
        return isLoggedIn() ? String.valueOf(user().continuousLoginDays) : "None";
    }

    public String getMultiplePortsText() {
        return isLoggedIn() ? String.valueOf(user().isMultiplePorts) : "None";
    }

    public long getLastUpdateTime() {
        UserInfo u = user();
        return isLoggedIn() ? u.lastUpdateTime : 0L;
    }

    public String getUserLevel() {
        return isLoggedIn() ? String.valueOf(user().level) : "";
    }

    public int getUserLevelScore() {
        return isLoggedIn() ? user().exp : 0;
    }

    public String getLevelName() {
        UserInfo u = user();
        return isLoggedIn() && u.nowLevelName != null ? u.nowLevelName : "";
    }

    public int getTotalCoin() {
        return isLoggedIn() ? user().totalCoin : 0;
    }

    public int getUseCoin() {
        return isLoggedIn() ? user().useCoin : 0;
    }

    public int getAcquiredCoin() {
        return isLoggedIn() ? user().getCoin : 0;
    }

    public int getEarnedCoins() {
        return getAcquiredCoin();
    }

    public int getConsumedCoins() {
        return getUseCoin();
    }

    public int getHoldCoins() {
        return getTotalCoin();
    }

    public int getVipClickSource() {
        return vipClickSource;
    }

    public void setVipClickSource(int vipClickSource) {
        this.vipClickSource = vipClickSource;
    }

    public String getWxOpenId() {
        return PreferenceStore.getInstance().getStringOr(KEY_WX_OPEN_ID, "");
    }

    public void setWxOpenId(String wxOpenId) {
        PreferenceStore.getInstance().putString(KEY_WX_OPEN_ID, wxOpenId);
    }

    public String getWxUnionId() {
        return PreferenceStore.getInstance().getStringOr(KEY_WX_UNION_ID, "");
    }

    public void setWxUnionId(String wxUnionId) {
        PreferenceStore.getInstance().putString(KEY_WX_UNION_ID, wxUnionId);
    }

    // ---------------------------------------------------------------- keeping the record

    /** Keeps a successful login answer, in memory and in the preferences. */
    synchronized boolean saveLogin(LoginResponse response) {
        if (response == null || response.errCode != 0 || response.data == null
                || response.data.userInfo == null || TextUtils.isEmpty(response.data.userInfo.userid)) {
            return false;
        }
        record = response;
        persist();
        Moneyball.setUID(response.data.userInfo.userid);
        return true;
    }

    /** Takes the fields of a user-info answer into the record of the same user. */
    synchronized boolean mergeUserInfo(UserInfoResponse response) {
        UserInfo u = user();
        if (response == null || response.errCode != 0 || response.getData() == null || u == null) {
            return false;
        }
        UserInfoResponse.UserInfoData d = response.getData();
        if (!TextUtils.isEmpty(d.getUserId()) && !TextUtils.equals(d.getUserId(), u.userid)) {
            return false;
        }
        u.nickname = d.getNickName();
        u.headImgUrl = d.getHeadImgUrl();
        u.sex = d.getSex();
        u.activeProduct = d.getActiveProduct();
        u.activeTime = d.getActiveTime();
        u.equityTime = d.getEquityTime();
        u.adEquityTime = d.getAdEquityTime();
        u.familyVipEndTime = d.getFamilyAdEquityTime();
        u.pActiveTime = d.getpActiveTime();
        u.continuousLoginDays = d.getContinuousLoginDays();
        u.inviteType = d.getInviteType();
        u.getCoin = d.getGetCoin();
        u.bindAlipay = d.isBindAlipay();
        u.bindPhoneNumber = d.isBindPhoneNumber();
        u.createTime = d.getCreateTime();
        u.loginDays = d.getLoginDays();
        u.userTag = d.getMobileUserTag();
        u.isTopLevel = d.isTopLevel();
        u.level = d.getLevel();
        u.exp = d.getExp();
        u.nextExp = d.getNextExp();
        u.nowLevelName = d.getNowLevelName();
        u.nextLevelName = d.getNextLevelName();
        u.isBindWxOfficialAccount = d.isBindWxOfficialAccount();
        u.isMultiplePorts = d.isMultiplePorts();
        u.lastUpdateTime = now();
        persist();
        return true;
    }

    private void persist() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.saveLoginResponse(record);
        UserInfo u = user();
        store.putString(KEY_USER_ID, u.userid);
        store.putString(KEY_USER_TOKEN, getAuthToken());
        store.putInt(KEY_LOGIN_DAY, u.loginDays);
        store.putInt(KEY_LOGIN_CONTINUE_DAY, u.continuousLoginDays);
        store.putLong(KEY_CLOSE_AD_OVER_TIME, u.adEquityTime);
        store.putBoolean("STATE_ALIPAY_BIND", u.bindAlipay);
    }

    /** Forgets the user, here and in the preferences. */
    public synchronized void clearLoginState() {
        record = null;
        PreferenceStore store = PreferenceStore.getInstance();
        store.clearLoginResponse();
        store.putString(KEY_USER_ID, "");
        store.putString(KEY_USER_TOKEN, "");
        store.putLong(KEY_CLOSE_AD_OVER_TIME, 0L);
        Moneyball.setUID("");
    }

    // ---------------------------------------------------------------- signing in

    public void login(Context context, int requestCode) {
        loginWithWechat(context, requestCode);
    }

    public void startLogin(Context context, int requestCode) {
        loginWithWechat(context, requestCode);
    }

    /**
     * Asks WeChat to authorise the sign-in, through the same WeChat link (WeChatShareHelper's) whose
     * answer WXEntryActivity reads; requestCode is handed to the login listeners with the result
     * and kept as the click source for the screens.
     */
    public void loginWithWechat(Context context, int requestCode) {
        vipClickSource = requestCode;
        Context appContext = context != null ? context.getApplicationContext() : GlobalApplication.appContext;
        WeChatShareHelper weChat = WeChatShareHelper.getInstance();
        if (weChat.getApi() == null) {
            weChat.init(appContext);
        }
        if (!weChat.getApi().isWXAppInstalled()) {
            Toast.makeText(appContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            DsjLoginMgr.getInstance().notifyLoginFailureEvent(new IllegalStateException("WeChat is not installed"));
            return;
        }
        registerWxSignInReceiver(appContext, requestCode);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + requestCode;
        if (!weChat.getApi().sendReq(req)) {
            DsjLoginMgr.getInstance().notifyLoginFailureEvent(new IllegalStateException("WeChat refused the request"));
        }
    }

    private synchronized void registerWxSignInReceiver(Context context, final int requestCode) {
        if (wxSignInReceiver != null) {
            try {
                context.unregisterReceiver(wxSignInReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        wxSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    c.getApplicationContext().unregisterReceiver(this);
                } catch (IllegalArgumentException ignored) {
                }
                synchronized (LoginUserManager.this) {
                    if (wxSignInReceiver == this) {
                        wxSignInReceiver = null;
                    }
                }
                if (ACTION_SIGN_IN_SUCCESS.equals(intent.getAction())) {
                    getInstance().loginToServer(c.getApplicationContext(), requestCode);
                } else {
                    onLoginFailed(c.getApplicationContext(), new IOException("WeChat sign-in failed"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SIGN_IN_SUCCESS);
        filter.addAction(ACTION_SIGN_IN_FAILED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(wxSignInReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wxSignInReceiver, filter);
        }
    }

    /** Logs the WeChat user that the callback activity saved in to the program's server. */
    private void loginToServer(final Context context, final int requestCode) {
        PrefsHelper wxUser = new PrefsHelper(context, WX_USER_PREFS);
        String openId = wxUser.getString("open_id", "");
        if (TextUtils.isEmpty(openId)) {
            onLoginFailed(context, new IllegalStateException("no WeChat user"));
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("openid", openId)
                .add("nickname", wxUser.getString("nick_name", ""))
                .add("headimgurl", wxUser.getString("head_img_url", ""))
                .build();
        Request request = new Request.Builder().url(ApiUrls.buildUrl(PATH_LOGIN)).post(body).build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onLoginFailed(context, e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                LoginResponse answer = null;
                if (response.isSuccessful() && response.body() != null) {
                    answer = gson.fromJson(response.body().string(), LoginResponse.class);
                }
                if (saveLogin(answer)) {
                    setWxOpenId(openId);
                    onLoginSucceeded(context, requestCode);
                } else {
                    onLoginFailed(context, new IOException(answer != null ? answer.msg : "login answer " + response.code()));
                }
            }
        });
    }

    private void onLoginSucceeded(Context context, int requestCode) {
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        EventBus.getDefault().postSticky(new MainPageUserRefreshEvent());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SIGN_IN_SUCCESS));
        DsjLoginMgr.getInstance().notifyLoginSuccessEvent(requestCode);
    }

    private void onLoginFailed(Context context, Throwable e) {
        LogUtil.i(e);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SIGN_IN_FAILED));
        DsjLoginMgr.getInstance().notifyLoginFailureEvent(e);
    }

    // ---------------------------------------------------------------- refreshing the user

    private Request userInfoRequest(int type) {
        HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl(PATH_USER_INFO)).newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .build();
        return new Request.Builder().url(url).header("Authorization", getAuthToken()).get().build();
    }

    private boolean takeUserInfo(Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        UserInfoResponse answer = gson.fromJson(response.body().string(), UserInfoResponse.class);
        if (mergeUserInfo(answer)) {
            EventBus.getDefault().post(new ResumeUserInfoEvent());
            return true;
        }
        return false;
    }

    public void refreshUserInfo() {
        refreshUserInfoWithType(0);
    }

    /** Fetches the user again; type tells the server which screen asks (0 none). */
    public void refreshUserInfoWithType(int type) {
        if (!isLoggedInWithAuth()) {
            return;
        }
        HttpClientHelper.enqueue(userInfoRequest(type), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                takeUserInfo(response);
            }
        });
    }

    /** Refreshes the user when logged in; false when nobody is. */
    public boolean refreshUserState(int type) {
        if (!isLoggedIn()) {
            return false;
        }
        refreshUserInfoWithType(type);
        return true;
    }

    /** Fetches the user on the calling thread (a worker thread). */
    public void syncUserInfo() {
        if (!isLoggedInWithAuth()) {
            return;
        }
        try (Response response = HttpClientHelper.executeSync(userInfoRequest(0))) {
            takeUserInfo(response);
        } catch (IOException e) {
            LogUtil.i(e);
        }
    }

    /** After a login: fetches the user, then has the coin views reload. */
    public void syncUserInfoWithCoin() {
        if (!isLoggedInWithAuth()) {
            return;
        }
        HttpClientHelper.enqueue(userInfoRequest(0), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                if (takeUserInfo(response)) {
                    EventBus.getDefault().postSticky(new CoinStateRefreshEvent());
                }
            }
        });
    }

    /** Hands the user's state to the analytics user properties. */
    public void syncUserState() {
        UserPropertyReporter.reportUserProperties();
    }

    /** The ad configs cached per user state are worked out again on their next read. */
    public void refreshAdConfigs() {
        AdSwitchUtil.getInstance().resetCacheAdConfigCache();
    }

    /** The screens that show reservation states draw them again. */
    public void refreshProgramOrders() {
        EventBus.getDefault().postSticky(new CommonProgramOrderStateSyncEvent());
    }

    /**
     * Asks WeChat for the one-off permission to send the user a message; the answer comes back as
     * a WxSubscribeResultEvent, checked against the reserved text kept here.
     */
    public void subscribeWxMessage() {
        Context context = GlobalApplication.appContext;
        String templateId = CopyWritingManager.getInstance().getActionString(ACTION_WX_SUBSCRIBE_TEMPLATE, false);
        IWXAPI api = WXApiManager.getInstance().getWxApi();
        if (TextUtils.isEmpty(templateId) || api == null || !api.isWXAppInstalled()) {
            Toast.makeText(context, "订阅失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String reserved = UUID.randomUUID().toString().replace("-", "");
        PreferenceStore.getInstance().putString(KEY_WX_RESERVED_STR, reserved);
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 1;
        req.templateID = templateId;
        req.reserved = reserved;
        api.sendReq(req);
    }
}
