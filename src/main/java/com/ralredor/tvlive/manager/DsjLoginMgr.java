/*
 * Shows a login prompt dialog over the current activity and passes login and logout results on to
 * registered listeners. A caller passes a request code to showLoginDialog. The code picks the
 * prompt text and is passed into the WeChat login call. The request-code constants fall into
 * numeric bands, and the bands, not the individual values, decide the dialog text. One shared
 * instance holds both listener registries, so registration and notification must both go through
 * getInstance().
 */
package com.ralredor.tvlive.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ListenerRegistry;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.theme.LoginUserManager;

/**
 * 登录模块，提供可以唤起登录弹框的方法
 **/
public class DsjLoginMgr {

    /**
     * Listeners registered here receive both success and failure events. Logout listeners are kept
     * in a separate registry, so an object that wants both kinds of event must register twice.
     */
    private final ListenerRegistry<OnLoginListener> mLoginListenerMgr = new ListenerRegistry<>();
    private final ListenerRegistry<OnLogoutListener> mLogoutListenerMgr = new ListenerRegistry<>();

    /**
     * Codes from 40000 to 49999 make showLoginDialog show the watch-history prompt, so this value
     * and its neighbours must stay inside that band.
     */
    public static final int HISTORY_USER_CENTER_TAB_LOGIN = 40003;

    //点击登录成功，我的->点播记录高亮
    public static final int HISTORY_HOME_TAB_LOGIN = 40001;
    //点击登录成功，新闻->点播记录高亮
    public static final int HISTORY_NEWS_TAB_LOGIN = 40002;

    /**
     * showLoginDialog also uses this value as the lower bound of the history band, so changing it
     * moves the boundary for every code near 40000.
     */
    public static final int HISTORY_LOGIN = 40000;
    //直播回放
    public static final int VIDEO_PAGE_PLAYBACK_LOGIN = 50000;
    //更多模块回放
    public static final int VIDEO_PAGE_MORE_CONTROLLER_PLAYBACK_LOGIN = 50001;

    /**
     * showLoginDialog also uses this value as the lower bound of the favourites band. Codes from
     * 20000 to 29999 get the favourites prompt.
     */
    public static final int COLLECT_ACTIVITY_PAGE_LOGIN = 20000;
    public static final int COLLECT_FRAGMENT_PAGE_LOGIN = 20001;
    public static final int COLLECT_USER_CENTER_LOGIN = 20002;
    public static final int VIDEO_PAGE_COLLECT_LOGIN = 20003;
    public static final int VIDEO_PAGE_FULLSCREEN_COLLECT_LOGIN = 20004;

    public static final int SV_LOVE_LOGIN = 30014;

    public static final int VOD_VIDEO_LOVE_LOGIN = 30009;
    public static final int TY_VIP_DIALOG_UN_LOGIN = 30006;
    public static final int TY_VIP_RETAIN_BOTTOM_VIEW_UN_LOGIN = 30007;
    public static final int TY_VIP_TAB = 30004;
    public static final int TY_VIP_TAB_GET = 30005;
    public static final int WS_CHANNEL_VIDEO_LIST = 30001;
    public static final int TY_CHANNEL_LIST = 30002;
    /**
     * showLoginDialog also uses this value as the upper bound of the favourites band. Codes from
     * here to 39999 get the generic prompt text.
     */
    public static final int CCTV_CHANNEL_VIDEO_LIST = 30000;
    public static final int TY_CHANNEL_GOODS_EPISODE_DETAIL_PAGE_VIP = 30003;
    /**
     * Codes below 20000, including the reservation codes that start here, make showLoginDialog
     * show the reservations prompt.
     */
    public static final int VIDEO_DETAIL_ACTIVITY_PLAYBILL_MORE_ORDER = 10000;
    public static final int VIDEO_DETAIL_ACTIVITY_PLAYBILL_ORDER = 10001;
    public static final int LIVE_CHANNEL_PROGRAM_PLAYBILL_ORDER = 10002;
    //直播频道框架活动，直播预告列表预约
    public static final int VP_ACTIVITY_OPERATE_FRAMEWORK_LIVE_NOTICE_LIST_ORDER = 10003;
    //直播预告频道框架活动，直播标题预约
    public static final int VP_ACTIVITY_OPERATE_FRAMEWORK_LIVE_NOTICE_TITLE_ORDER_V2 = 10004;

    //直播频道框架活动，游戏类型直播预告预约
    public static final int VP_ACTIVITY_OPERATE_FRAMEWORK_GAME_ORDER = 10005;
    //直播频道框架活动，直播标题预约
    public static final int VP_ACTIVITY_OPERATE_FRAMEWORK_LIVE_NOTICE_TITLE_ORDER = 10006;
    //直播卡片详情页面，直播卡片预约
    public static final int VP_ACTIVITY__LIVE_NOTICE_CARD_ORDER = 10007;


    public static final int VP_PAGE_PLAYBILL_ORDER = 10008;

    //推荐电台频道列表，直播卡片预约
    public static final int RECOMMEND_FM__LIVE_NOTICE_CARD_ORDER = 10009;

    public static final int SV_PROGRAM_PLAYBILL_ORDER = 10010;

    // 直播导视页面 直播预约登录
    public static final int LIVE_GUIDE_PAGE_ORDER_LOGIN = 10011;
    // 直播导视页面 5分钟前直播提醒登录
    public static final int LIVE_GUIDE_PAGE_ORDER_LOGIN2= 10012;
    //我的中心，我的预约登录
    public static final int USER_CENTER_ORDER_LOGIN= 10013;

    public static final int HOME_PAGE_LOAD_LOGIN = 30013;

    public static final int HOME_OPERATE_CARD_LOGIN = 30015;

    public static final int HOME_OPERATE_CARD_LOGIN2 = 30016;

    public static final int HOME_OPERATE_CARD_LOGIN3 = 30017;

    public static final int HOME_OPERATE_CARD_LOGIN4 = 30018;

    public static final int HOME_OPERATE_CARD_LOGIN5 = 30019;

    //视频播放器顶部，运营模块登录
    public static final int VIDEO_PAGE_TOP_OPERATE_LOGIN = 30021;

    public static final int VIDEO_PAGE_MARKET_OPERATE_LOGIN = 30022;

    public static final int VIDEO_PAGE_HOT_VIP_LOGIN = 30023;

    //视频播放器，正在直播预览登录
    public static final int VIDEO_PAGE_LIVE_PREVIEW_LOGIN = 30024;
    //视频播放器，推荐列表运营卡片登录
    public static final int VIDEO_PAGE_OPERATE_CARD_LOGIN = 30025;
    public static final int VIDEO_PAGE_OPERATE_CARD_LOGIN2 = 30026;
    //视频播放器，关闭广告运营卡片登录
    public static final int VIDEO_PAGE_CLOSE_AD_LOGIN = 30020;

    public static final int WEB_PAGE_LOGIN = 30028;
    //推荐页Banner
    public static final int RECOMMEND_BANNER_LOGIN = 30029;
    //体育频道页Banner
    public static final int SPORTS_BANNER_LOGIN = 30030;
    public static final int VIDEO_PAGE_TAG_LOGIN = 30031;
    public static final int VIDEO_PAGE_FULLSCREEN_SWITCH_CHANNEL_LOGIN = 30032;
    public static final int VIDEO_PAGE_FULLSCREEN_SWITCH_CHANNEL_LOGIN2 = 30033;
    public static final int VD_USER_LOGIN_INTERCEPT = 30008;
    public static final int VD_USER_LOGIN_INTERCEPT2 = 30034;

    //热门频道列表登录
    public static final int RECOMMEND_PAGE_HOT_LOGIN = 30012;
    //电竞列表页登录
    public static final int SPORT_LIST_PAGE_LOGIN = 30010;
    //短视频首页登录
    public static final int SHORT_VIDEO_HOME_PAGE_LOGIN = 30011;


    /**
     * Builds and shows the dialog only when the tracked current activity is a FragmentActivity
     * that is not finishing. Otherwise it returns without showing anything or touching the
     * callback. The tag embeds the request code, for example LoginDialog_10001.
     */
    public void showLoginDialog(int requestCode, OnLoginDialogCallback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            OxDialog.Builder builder = new OxDialog.Builder((FragmentActivity) activity);
            builder.setTag("LoginDialog_" + requestCode);
            builder.setLayoutRes(R.layout.dialog_tip_login);
            // bindView repeats the same 0.69 factor against the screen width to size the
            // background image, so the two values should change together.
            builder.setWidthRatio(0.69f);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            builder.addClickId(R.id.iv_wx_login);
            builder.setViewBinder(new DialogViewBinder() {

                @Override
                public void bindView(DialogViewHolder holder) {
                    ImageView mIvBg = holder.getView(R.id.iv_bg);
                    TextView mTvContent = holder.getView(R.id.tv_content);
                    int screenWidth = GlobalApplication.getInstance().getScreenWidth();
                    // The image keeps a 518:191 width-to-height ratio. On a 1080-pixel-wide screen
                    // the width is (int) 745.2 = 745, and the height is 745 * 191 / 518 = 274
                    // after integer division.
                    int imageWidth = (int) (screenWidth * 0.69f);
                    int imageHeigth = imageWidth * 191 / 518;
                    ImageLoader2.getInstance().display(mIvBg, new ImageOptions.ImageOptionsBuilder()
                            .setPlaceholder(R.mipmap.ic_login_bg)
                            .setSize(imageWidth, imageHeigth)
                            .setCircle(false)
                            .build());
                    // The chain tests upper bounds in ascending order, so each branch covers one
                    // band: below 20000 is reservations, 20000-29999 favourites, 30000-39999
                    // generic, 40000-49999 history, and 50000 and up generic again. For example,
                    // 40001 fails the first three tests and gets the history text.
                    if (requestCode < COLLECT_ACTIVITY_PAGE_LOGIN) {
                        mTvContent.setText("登录后可查看我的预约");
                    } else if (requestCode < CCTV_CHANNEL_VIDEO_LIST) {
                        mTvContent.setText("登录后可查看我的收藏");
                    } else if (requestCode < HISTORY_LOGIN) {
                        mTvContent.setText("登录为您提供更多精彩");
                    } else if (requestCode < VIDEO_PAGE_PLAYBACK_LOGIN) {
                        mTvContent.setText("登录后可查看观看历史");
                    } else {
                        mTvContent.setText("登录为您提供更多精彩");
                    }
                }
            });
            builder.setClickListener(new DialogClickListener() {

                @SuppressLint("NonConstantResourceId")
                @Override
                public void click(View view, OxDialog dialog) {
                    int id = view.getId();
                    if (id == R.id.iv_wx_login) {
                        // Starts WeChat login with the application context rather than the
                        // dialog's activity and passes the request code along. callback.onLogin is
                        // invoked as soon as that call returns, and only for this button.
                        LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, requestCode);
                        if (callback != null) {
                            callback.onLogin();
                        }
                    }
                    // Every click reaching this listener closes the dialog. The
                    // allowing-state-loss variant avoids failing when the activity has already
                    // saved its state.
                    dialog.dismissAllowingStateLoss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Adds the listener to the instance-wide registry. Screens that register should unregister
     * with the same object when they go away.
     */
    public void registerLoginListener(OnLoginListener l) {
        mLoginListenerMgr.addListener(l);
    }

    public void unregisterLoginListener(OnLoginListener l) {
        mLoginListenerMgr.removeListener(l);
    }

    public void registerLogoutListener(OnLogoutListener l) {
        mLogoutListenerMgr.addListener(l);
    }

    public void unregisterLogoutListener(OnLogoutListener l) {
        mLogoutListenerMgr.removeListener(l);
    }

    /**
     * Each listener's onLoginSuccess is handed to HandlerUtils.post instead of being called
     * inline. Each call is wrapped, so an exception from one listener is only logged.
     * refreshAdConfigs is called once notifyListeners returns, whether or not any listener is
     * registered.
     */
    public void notifyLoginSuccessEvent(final int requestCode) {
        mLoginListenerMgr.notifyListeners(new ListenerRegistry.Listener<OnLoginListener>() {

            @Override
            public void onNotify(final OnLoginListener listener) {
                HandlerUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (listener != null) {
                                listener.onLoginSuccess(requestCode);
                            }
                        } catch (Throwable ex) {
                            LogUtil.i(ex);
                        }
                    }
                });
            }
        });
        LoginUserManager.getInstance().refreshAdConfigs();
    }

    /**
     * Uses the same posting and per-listener error handling as the login notifications, but
     * nothing is refreshed on logout.
     */
    public void notifyLogoutCompleteEvent() {
        mLogoutListenerMgr.notifyListeners(new ListenerRegistry.Listener<OnLogoutListener>() {

            @Override
            public void onNotify(final OnLogoutListener listener) {
                HandlerUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (listener != null) {
                                listener.onLogoutComplete();
                            }
                        } catch (Throwable ex) {
                            LogUtil.i(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the failure to the same registry as success events, but unlike notifyLoginSuccessEvent
     * it does not refresh ad configs.
     */
    public void notifyLoginFailureEvent(final Throwable throwable) {
        mLoginListenerMgr.notifyListeners(new ListenerRegistry.Listener<OnLoginListener>() {

            @Override
            public void onNotify(final OnLoginListener listener) {
                HandlerUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (listener != null) {
                                listener.onLoginFailure(throwable);
                            }
                        } catch (Throwable ex) {
                            LogUtil.i(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * SingleHolder is initialised on the first call, so the instance is created lazily, and JVM
     * class initialisation guarantees it is created once.
     */
    public static DsjLoginMgr getInstance() {
        return DsjLoginMgr.SingleHolder.INSTANCE;
    }

    private DsjLoginMgr() {
    }

    private static final class SingleHolder {

        private static final DsjLoginMgr INSTANCE = new DsjLoginMgr();
    }


    public interface OnLoginListener {

        /**
         * The login is complete.
         */
        void onLoginSuccess(int requestCode);

        /**
         * login fail
         *
         * @param throwable
         */
        void onLoginFailure(Throwable throwable);
    }

    public interface OnLogoutListener {

        /**
         * The logout is complete.
         */
        void onLogoutComplete();
    }

    /**
     * showLoginDialog calls onLogin after the WeChat button starts login, and it accepts a null
     * callback.
     */
    public interface OnLoginDialogCallback {

        void onLogin();

        void onLoginCancel();
    }


}
