/*
 * Runs the live-channel detail screen. It combines a player area driven by VideoDetailPlayer, a
 * two-tab page below it (a Tangram-built content list and a channel-switch panel), an operate
 * frame for notices, sports and web cards, paster and VIP-button ads, casting, picture-in-picture
 * and a bound background-audio service. The current channel in entity and the selected program in
 * curEpg are shared state that many paths read, and a channel change normally runs
 * onChannelChanged, then a player call, then loadContent to rebuild the list. handleIntent
 * supplies the entry data, initViews builds views and listeners, and the first onResume starts
 * playback. Actions that need login or a permission store pending fields plus a request code,
 * which onLoginSuccess or onRequestPermissionsResult later resumes.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.entity.AudioBackgroundModeData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.FromVipRecord;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.ShortVideoLoginSuccessEvent;
import com.ralredor.tvlive.entity.notice.LiveNotice;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.media.cast.CastControls;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.receiver.ScreenBroadcastReceiver;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.popupwindow.ActivityPopupWindow;
import com.ralredor.tvlive.ui.tools.PortraitSharePopup;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.LiveNoticeManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.widget.AlwaysConsumeFrameLayout;
import com.ralredor.tvlive.widget.ColorLineView;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.control.callback.ActionCallback;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.OnClick;
import com.gyf.immersionbar.ImmersionBar;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AppStatusChangedObservable;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.ResultCallback;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.callback.VideoStateListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.CastUpdateEvent;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.entity.DsjShareEvent;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.LivePreviewProgramJumpEvent;
import com.ralredor.tvlive.entity.LivePreviewProgramOrderEvent;
import com.ralredor.tvlive.entity.LivePreviewRefreshEvent;
import com.ralredor.tvlive.entity.ProgramPlayBackEvent;
import com.ralredor.tvlive.entity.RecyclerViewPopupInitDataSource;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.ads.AdRefreshFeedDetail;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.AdExposeEvent;
import com.ralredor.tvlive.entity.event.BackLiveEvent;
import com.ralredor.tvlive.entity.event.CastDeviceEvent;
import com.ralredor.tvlive.entity.event.CollectActionEvent2;
import com.ralredor.tvlive.entity.event.CollectActionEvent;
import com.ralredor.tvlive.entity.event.CollectLoginCompleteMsgEvent;
import com.ralredor.tvlive.entity.event.ExpandEvent;
import com.ralredor.tvlive.entity.event.HideDetailOperateEvent;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.entity.event.NetChangeEvent;
import com.ralredor.tvlive.entity.event.NoticeOrderEvent;
import com.ralredor.tvlive.entity.event.OnlineTaskEvent;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.PlaybackCompleteEvent;
import com.ralredor.tvlive.entity.event.ShareAgainEvent;
import com.ralredor.tvlive.entity.event.ShowDetailOperateEvent;
import com.ralredor.tvlive.entity.event.SportOrderRefreshEvent;
import com.ralredor.tvlive.entity.event.TpUpTeadEvent;
import com.ralredor.tvlive.entity.event.TurnToVideoModeEvent;
import com.ralredor.tvlive.entity.event.VodChannelEpisodesPlayEvent;
import com.ralredor.tvlive.entity.event.VoiceChannelEvent;
import com.ralredor.tvlive.entity.event.VoiceWaveEvent;
import com.ralredor.tvlive.entity.event.WxOpCancelMsgEvent;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.entity.user.RefreshVipUserInfoEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.manager.PayManager;
import com.ralredor.tvlive.manager.PlayTimeManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.manager.ServerConfigManager;
import com.ralredor.tvlive.manager.UserCoinTaskManager;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.media.cast.CastMessage;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.entity.ShowMaterial;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.player.listener.ChannelSwitchListener;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.service.MediaPlayerService;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.ui.activity.AllProgramActivity;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.dialog.WatchTaskDialogHelper;
import com.ralredor.tvlive.ui.fragment.SportListFragment;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.ui.popupwindow.FullScreenLoginPopup;
import com.ralredor.tvlive.ui.tools.TangramClickHandler;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.FeatureGate;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.IntentWrapper;
import com.ralredor.tvlive.utils.MessageUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.OrderStateUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.ProgramBookingUtil;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.WatchHistoryUtils;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.thirdparty.AdHost;
import com.ralredor.tvlive.utils.event_report.AppointmentEventReporter;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.LivePreviewTangram;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.monitor.screen.shot.ScreenShotListener;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;
import com.tg.brick.utils.HandlerUtils;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.umeng.analytics.MobclickAgent;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the player, cast, action and login callback interfaces so VideoDetailPlayer,
 * CastManager and DsjLoginMgr report back into this activity. The login listener is registered at
 * the end of initViews and removed in clearRes. The app-status observer is registered in onCreate
 * and removed in onDestroy.
 */
@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity
        implements CastCallbackListener, PlayerEventListener,
        ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so
     * DisplayUtil must already answer at that point. The value taken is index 0 of getSizeMinMax().
     */
    private final int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];
    /**
     * Main-thread handler used only for the delayed status-bar hiding task. clearRes removes every
     * pending callback and message on it, so nothing scheduled here runs after teardown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The BindView fields below are filled from the layout that inflateLayoutId returns. They hold
     * null until view binding has run, so field initializers cannot use them.
     */
    @BindView(R.id.video_view_container)
    FrameLayout mVideoPlayerContainer;
    @BindView(R.id.color_line_view)
    ColorLineView mVideoPlayerColorLineView;
    @BindView(R.id.lo_video_detail_all)
    ConstraintLayout mRootLayout;
    @BindView(R.id.rv_right_channel)
    RecyclerView mRightChannelRv;
    @BindView(R.id.lo_more_with_operate)
    ConstraintLayout mMoreLayout;
    @BindView(R.id.rv_left_channel_group)
    RecyclerView mLeftChannelGroupRv;
    @BindView(R.id.vertical_search_layout)
    ConstraintLayout mVoiceLayer;
    @BindView(R.id.lo_video_detail_switch_channel)
    ConstraintLayout mSwitchChannelLayout;
    @BindView(R.id.tangram_frame_view)
    FrameLayout mPasterAdLayout;
    @BindView(R.id.group_frame_order)
    Group mFrameOrderGroup;
    @BindView(R.id.tv_frame_order_click_area)
    LinearLayout mClickTopLayout;
    @BindView(R.id.webview_operate_frame)
    DsjWebView mOperateFrameWebView;
    @BindView(R.id.lo_operate)
    ConstraintLayout mOperateFrameLayout;
    @BindView(R.id.lo_frame_content)
    ConstraintLayout mOperateFrameContentLayout;
    @BindView(R.id.lo_frame_content_frame)
    AlwaysConsumeFrameLayout mOperateFrameContentFrameLayout;
    @BindView(R.id.img_unfold)
    ImageView mOperateFrameUnfoldBtnView;
    @BindView(R.id.img_unfold_card)
    ImageView mOperateCardView;
    @BindView(R.id.vertical_operate_card_toggle_view)
    ImageView mOperateCardViewToggle;
    @BindView(R.id.vertical_operate_card_layout)
    RelativeLayout mOperateFrameUnfoldLayout;
    @BindView(R.id.gif_loading_operate_content)
    DSJGifLoadingView mOperateFrameContentLoadingView;
    @BindView(R.id.rv_operate_frame_content)
    RecyclerView mOperateFrameRv;
    @BindView(R.id.qr_icon)
    AppCompatImageView mTopOperateImage;
    @BindView(R.id.lo_switch_video)
    PageSwitchLayout mContentLayout;
    @BindView(R.id.lo_video_detail_page_content)
    LinearLayout mVideoDetailPageContentLayout;
    @BindView(R.id.rv_video_list_page_tab)
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    @BindView(R.id.rv_video_content_layout)
    RecyclerView mVideoContentRv;
    @BindView(R.id.tv_frame_order_title)
    MarqueeTextView mFrameOrderTitleTv;
    @BindView(R.id.vertical_operate_card_jump_body)
    TextView mFrameOrderTv;
    /**
     * Adapter position of the last playbill row handled by handleVdPlaybillClickEvent; -1 means
     * none. Channel changes reset it to -1. switchNextPrograms replaces -1 with the playbill
     * list's current position before stepping on, so a current position of 4 leads to handling row
     * 5.
     */
    private int lastClickPos = -1;
    private FrameLayout mLlRecommendVipOperate;
    private LiveChannelAdapter liveChannelAdapter;
    /**
     * Local mirror of whether the cast receiver is paused. playOrPause flips it and hands the
     * inverse to setCastPlaying, while cast messages 20, 21 and 23 overwrite it directly.
     */
    private boolean isCastPaused = false;
    private ViewGroup rootView;
    /**
     * True only while a portrait touch began within mTouchUnit pixels of the left edge. It gates
     * both the back popup on move and the back action on release, and hideBackPopu clears it after
     * each gesture.
     */
    private boolean mStartSure = false;
    private Messenger mActMessenger;
    private ServiceCmHandler mServiceCmHandler;
    /**
     * Jump value saved from an ACTION_GO_SHOW_LOGIN_EXPAND broadcast, together with expandJumpType
     * and expandIsland. The ExpandEvent handler builds a material from the three and then resets
     * the type to -1 and the value to null, so a repeated event does nothing.
     */
    private String expandJumpValue = null;
    private boolean expandIsland = true;
    /**
     * Set in onStop when the page stops while in picture-in-picture. The next onResume that is
     * neither the first entry nor a PiP pause consumes it and resumes the trial instead of running
     * the normal resume path.
     */
    private boolean isLockScreen = false;
    /**
     * Notice id from the last NoticeOrderEvent that asked to order. After a 10003 order request is
     * sent, handleOperateFrameworkOrderLogic passes it to the live-notice manager when it is not
     * empty.
     */
    private String orderId;
    private ContentEntity mOrderEntity;
    // Handles broadcasts for program updates, playback retries, login and ad events
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Registered through LocalBroadcastManager in initViews and unregistered in clearRes,
            // so only in-process local broadcasts with the listed actions arrive. Each action
            // string selects one branch below; an action with no branch has no effect.
            String action = intent.getAction();
            if (TextUtils.equals("update_channel_program", action)) {
                ChannelEntity channelEntity;
                try {
                    channelEntity = (ChannelEntity) intent.getSerializableExtra("channel");
                    // An empty or missing "lists" extra clears curEpg and makes the sent channel
                    // current through switchEpgPagesData. With a non-empty value, only the more
                    // page data and the playbill position are reset.
                    if (TextUtils.isEmpty(intent.getStringExtra("lists"))) {
                        curEpg = null;
                        switchEpgPagesData(channelEntity);
                    }

                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.clearData();
                    }
                    // Resetting the position makes the next automatic step start from the playbill
                    // list's current row, not from a row of the previous program list.
                    lastClickPos = -1;
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            } else if (TextUtils.equals("video_play_retry", action)) {
                ChannelEntity channelEntity;
                try {
                    channelEntity = (ChannelEntity) intent.getSerializableExtra("channel");
                    onChannelChanged(channelEntity);
                    if (null != channelEntity) {
                        // The channel's current program replaces curEpg, and lookBackFail then
                        // replays live on the main thread with the message as a marquee. If
                        // getCurrentEpgItem returns null, the getStartTime call throws and the
                        // catch below only logs, so the more page is not switched back to the live
                        // state.
                        curEpg = channelEntity.getCurrentEpgItem();
                        lookBackFail(curEpg.getStartTime(), curEpg.getEndTime(), "回看失败，切回直播中");
                        if (mVideoDetailMoreController != null && mVideoDetailMoreController.isShowing()) {
                            mVideoDetailMoreController.back2PlayBillLiveState();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            } else if (TextUtils.equals("user_should_login_event", action)) {
                // The stored login is cleared before a sticky LogoutEvent is posted, so
                // subscribers that register later still receive the logout.
                LoginUserManager.getInstance().clearLoginState();
                EventBus.getDefault().postSticky(new LogoutEvent());
                ToastUtil.show("您登陆过期了，请先登陆吧！");
            } else if (TextUtils.equals("video_detail_page_login_success", action)) {
                // After a login from this page the stream index is reset, and the recorded VIP
                // click source picks the follow-up. Source 6 replays the channel saved by
                // SIGH_SAVE_CHENNEL_BY_ID, 28 jumps to the material cached for the operate
                // channel, 36 runs the auto-login follow-up or posts ShortVideoLoginSuccessEvent,
                // and 56 replays mLastChannel through switchByNotice. The update_user_info
                // broadcast is sent in every case except source 36 when handleAutoLoginPostLogic
                // handled it, because that branch returns first.
                mVideoManager.resetStreamIndex();
                int vipType = LoginUserManager.getInstance().getVipClickSource();
                if (6 == vipType && mVipEntity != null) {
                    mVideoManager.playChannel(mVipEntity);
                } else if (28 == vipType) {
                    // Among these branches only source 28 resets the click source to -1, so a
                    // later login is not routed to the material jump a second time.
                    LoginUserManager.getInstance().setVipClickSource(-1);
                    String materialId = OperateManager2.getInstance().getChannel();
                    Material material = OperateManager2.getInstance().takeMaterial(materialId);
                    if (material != null && !TextUtils.isEmpty(materialId)) {
                        MaterialJumper.doJump(mContext, materialId, material, null);
                    }
                } else if (36 == vipType) {
                    // A true result means the pending auto-login action ran, so the short-video
                    // event and the user-info broadcast are skipped.
                    if (handleAutoLoginPostLogic()) return;
                    EventBus.getDefault().post(new ShortVideoLoginSuccessEvent());
                } else if (vipType == 56) {
                    switchByNotice(mLastChannel);
                }
                Utils.sendBroadcast("update_user_info");
            } else if (TextUtils.equals("SIGH_SAVE_CHENNEL_BY_ID", action)) {
                String intentExtraChannelID = intent.getStringExtra("channelID");
                if (TextUtils.isEmpty(intentExtraChannelID)) {
                    return;
                }
                // Resolves the channel synchronously from the channel DAO on the receiving thread
                // and only stores it in mVipEntity; nothing plays yet. Playback happens when a
                // later login reports VIP click source 6. An empty id, an unknown channel or a
                // missing player leaves the previous value.
                ChannelEntity channelEntity = ChannelInfoDao.getInstance(mContext).queryChannelById(intentExtraChannelID);
                if (channelEntity == null || mVideoManager == null) {
                    return;
                }
                mVipEntity = channelEntity;
            } else if (TextUtils.equals("SWITCH_VIP_LOGIN_SUC_PLAY", action)) {
                // Clearing mLastEntity stops autoLoginType 3 from returning to the channel that
                // was current before the last previous or next step. The current channel is then
                // replayed and the header card rebuilt from it.
                mLastEntity = null;
                mVideoManager.playChannel(entity);
                refreshHeader();
            } else if (TextUtils.equals("ACTION_SWITCH_CHANNEL_REFRESH_TPAD", action)) {
                showTpAd();
            } else if (TextUtils.equals("ACTION_CHECK_TTAD_STATU", action)) {
                if (mTpUtil != null) {
                    String statu = intent.getStringExtra("statu");
                    // Passes the status extra to reLoadManagerState, which may clear the
                    // third-party loader's loading flag. Nothing happens while no loader exists.
                    reLoadManagerState(statu);
                }
            } else if (TextUtils.equals("ACTION_GO_SHOW_TPAD_OPEN", action)) {
                showTpAd();
            } else if (TextUtils.equals("ACTION_GO_FLOOR_AD_LOGIN", action)) {
                DsjLoginMgr.getInstance().showLoginDialog(30020, null);
            } else if (TextUtils.equals(action, "ACTION_GO_SHOW_LOGIN_EXPAND")) {
                // Each extra is read only when present, so a broadcast that leaves one out keeps
                // the value from an earlier broadcast. The login dialog with request code 30021
                // opens whether or not any extra was present.
                if (intent.hasExtra("jumpType"))
                    expandJumpType = intent.getIntExtra("jumpType", -1);
                if (intent.hasExtra("jumpValue"))
                    expandJumpValue = intent.getStringExtra("jumpValue");
                if (intent.hasExtra("jumpLand"))
                    expandIsland = intent.getBooleanExtra("jumpLand", true);
                DsjLoginMgr.getInstance().showLoginDialog(30021, null);
            } else if (TextUtils.equals("silent_auto_login", intent.getAction())) {
                LoginUserManager.getInstance().loginWithWechat(mContext, -1);
            } else if (TextUtils.equals("video_detail_page_login", intent.getAction())) {
                // Sign types 64, 66 and 67 share login request code 30022, 10 maps to 30023 and 68
                // to 30024. Any other value, including the -1 default, opens nothing.
                int signType = intent.getIntExtra("sign_type", -1);
                if (signType == 64 || signType == 66 || signType == 67) {
                    DsjLoginMgr.getInstance().showLoginDialog(30022, null);
                } else if (signType == 10) {
                    DsjLoginMgr.getInstance().showLoginDialog(30023, null);
                } else if (signType == 68) {
                    DsjLoginMgr.getInstance().showLoginDialog(30024, null);
                }
            }
        }
    };
    /**
     * Channel waiting for replay after a login with VIP click source 6. Only the
     * SIGH_SAVE_CHENNEL_BY_ID broadcast writes it.
     */
    private ChannelEntity mVipEntity;
    private ActivityPopupWindow mBackPopu = null;

    /**
     * Sports schedule keyed by group. It is kept after handleSportEventFrameData finds a
     * qualifying match, so expanding the frame can reuse it without reloading.
     * clearOperateFrameRes empties each list and drops the map.
     */
    private Map<String, List<SportData.SportEntity>> mConfigSportListData;
    private ContentEntity mConfigSportEventsHitEpg;
    private LiveNotice mConfigLiveNoticeData;
    /**
     * Program whose order request asked for a permission. onRequestPermissionsResult with code
     * 2025 retries it with isOrder true, and each order outcome clears it.
     */
    private ContentEntity lastSelectedEpg;

    /**
     * The current channel. handleIntent fills it from the "info" extra, onChannelChanged replaces
     * it, and initViews finishes the page when it is still null. Many callbacks read this field
     * when they run instead of capturing it, so a channel switch between posting and running
     * changes the channel they act on.
     */
    private ChannelEntity entity;
    /**
     * While true, dispatchTouchEvent returns true for every event, so the page beneath receives no
     * touches during the edge-swipe back gesture.
     */
    private boolean mBackPopuShowing = false;
    /**
     * Re-applies immersive full screen unless the PiP page is enabled. It is posted two seconds
     * after the system bars become visible in landscape or PiP, and cancelled when returning to
     * portrait or pressing back in full screen.
     */
    private Runnable mHideWindowStatusBarTask = new Runnable() {
        @Override
        public void run() {
            if (!PipManager.getInstance().isPipPageEnabled()) {
                DeviceInfoUtil.setFullScreenImmersive(getWindow());
            }
        }
    };
    /**
     * Taken from the "forbidShowSmallWindow" intent extra. When true, onBackPressed skips the
     * small-window attempt and closes the page.
     */
    private boolean forbidShowSmallWindow;
    /**
     * Single-slot array so UserCoinTaskManager can store the play-task subscription into it.
     * clearRes disposes whatever the slot holds.
     */
    private Disposable[] playTaskDisposable = new Disposable[1];
    /**
     * Set by onPause only while in picture-in-picture. The next onResume clears it and skips the
     * other resume branches, so the PiP player is left as it is.
     */
    private boolean isOnPaused = false;
    private ContentEntity mOperateFrameOrderingEpg;
    private TangramEngine mTanGramEngine;
    /**
     * Lets one back press be swallowed when DsjContentOperateManager asks for it. After a
     * swallowed press the flag lets the following press through, and that press resets it to
     * false.
     */
    private boolean nextBackCanExit;
    private ImageView sCollectView;
    private PortraitSharePopup mVdSharePortraitController;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    /**
     * Program that ProgramPlayBackEvent plays back together with mPlayBackIndex. The handler
     * returns while either one is unset.
     */
    private ContentEntity mPlayBackBill = null;
    /**
     * Analytics map shared by every reporting call through getEventMap. Its contents belong to
     * whichever caller fetched it last.
     */
    private Map<String, String> eventMap = new HashMap<>(1);
    private RecyclerNav.NavItemClickListener tabClickListener = new RecyclerNav.NavItemClickListener() {
        @Override
        public void onNavItemClick(int position, NavItemData itemData, View itemView) {
            selectTab(position);
        }
    };
    /**
     * Running sum of the vertical scroll deltas the content list reports, which approximates its
     * scroll offset. It decides whether the back-to-top control shows and how far
     * backRecyclerViewToTop scrolls back.
     */
    private int tempDy;
    /**
     * Built once by initVideoDetailMoreController and reused. Code paths still null-check it
     * before use.
     */
    private VideoDetailMoreController mVideoDetailMoreController;

    /**
     * Binding for the background audio service. On connect it keeps a Messenger to the service and
     * sends a first message carrying the channel name, the notification icon, arg2 of 2 and a
     * replyTo Messenger over ServiceCmHandler. Through that reply channel the service can send
     * back the arg1 commands that ServiceCmHandler dispatches.
     */
    private ServiceConnection mAudioServiceProxyCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(TAG, "AudioServiceProxyCon onServiceConnected");
            // Marking the binding here lets stopAudioProxyService and clearRes each unbind only
            // while it is still marked bound.
            isAudioServiceBind = true;
            mServiceMessenger = new Messenger(service);
            // mServiceCmHandler is created in initViews before any binding, so the reply Messenger
            // has a handler to wrap.
            mActMessenger = new Messenger(mServiceCmHandler);
            try {
                Message stopMsg = Message.obtain();
                stopMsg.obj = new AudioBackgroundModeData(entity.getName(),
                        GlobalApplication.getInstance().getNotificationHelper().getNotificationIcon(mContext));
                // pauseOrPlay later sends the same arg2 field, with 2 while the player is playing
                // and 1 otherwise.
                stopMsg.arg2 = 2;
                stopMsg.replyTo = mActMessenger;
                mServiceMessenger.send(stopMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG, "AudioServiceProxyCon onServiceDisconnected");
            // Only the bound flag is cleared here; mServiceMessenger keeps its last value.
            isAudioServiceBind = false;
        }
    };
    /**
     * Dispatches clicks from Tangram cells by the clicked view's id. Each case handles one cell
     * action, and an unmatched id does nothing.
     */
    private final TangramClickHandler.ClickListener clickListener
            = new TangramClickHandler.ClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void handleClick(View view, BaseCell event, int pos) {
            // The case labels are raw resource ids compared with view.getId(), so they have to
            // equal the ids of views inside the cell classes registered in initTanGram.
            switch (view.getId()) {
                case 2131298730:
                    // Reads the field entity, not the cell's data, so the button acts on the
                    // channel currently shown. collect applies its own one-second debounce.
                    collect(VideoDetailActivity.this.entity);
                    break;

                case 2131298731:
                    // The share popup is built once and then reused. The related channel list is
                    // attached to the channel just before each show.
                    if (mVdSharePortraitController == null) {
                        mVdSharePortraitController = new PortraitSharePopup(
                                VideoDetailActivity.this.mContext, rootView
                        );
                    }

                    if (entity != null) {
                        entity.setAboutChannels(
                                VideoDetailDataManager.getInstance().getRelatedChannels()
                        );
                    }

                    mVdSharePortraitController.show(entity);
                    ShowEventReporter.reportShare("");
                    break;

                case 2131296791:
                    // isShortVideo selects the more page to open (1 for short videos, 0 for
                    // channels) and the click counter to increment.
                    boolean isShortVideo = event.optBoolParam("isShortVideo");

                    VideoDetailActivity.this.initVideoDetailMoreController();
                    VideoDetailActivity.this.mVideoDetailMoreController.startShowAnim(
                            isShortVideo ? 1 : 0
                    );
                    if (isShortVideo) {
                        VideoDetailActivity.this.mEventUploader.clickMoreShortVideoCount();
                    } else {
                        VideoDetailActivity.this.mEventUploader.clickMoreChannelCount();
                    }
                    break;

                case 2131296792:
                    boolean isShortVideo2 = event.optBoolParam("isShortVideo");

                    // swap the card before the clicked cell for a freshly built one
                    if (mTanGramEngine != null) {
                        // The clicked cell's card index minus one selects the card placed before
                        // it, which is replaced by a freshly built short-video or related-channel
                        // card. For example, a cell in card 4 swaps card 3. When the index is 0 or
                        // negative, get(cardPos - 1) throws and the catch below logs it.
                        int cardPos = mTanGramEngine.findCardIdxFor(event);
                        try {
                            if (isShortVideo2) {
                                Card card = (Card) mTanGramEngine.getGroupBasicAdapter().getGroups().get(cardPos - 1);
                                Card newCard = (Card) mTanGramEngine.parseSingleData(
                                        videoDetailPageDataManager.buildRecommendShortVideos()
                                );
                                if (card != null && newCard != null) {
                                    mTanGramEngine.replaceCard(card, newCard);
                                    mTanGramEngine.refresh();
                                }
                                VideoDetailActivity.this.mEventUploader.switchShortVideoCount();
                            } else {
                                Card card = (Card) mTanGramEngine.getGroupBasicAdapter().getGroups().get(cardPos - 1);
                                Card newCard = (Card) mTanGramEngine.parseSingleData(
                                        videoDetailPageDataManager.buildRelatedChannels(VideoDetailActivity.this.getCurChannel())
                                );
                                if (card != null && newCard != null) {
                                    mTanGramEngine.replaceCard(card, newCard);
                                    mTanGramEngine.refresh();
                                }
                                VideoDetailActivity.this.mEventUploader.switchChannelCount();
                            }
                        } catch (Throwable t) {
                            LogUtil.i(t);
                        }
                    }
                    break;

                // Opens the more page on its playbill page (page 2), titled by getCurChannelTitle.
                // A failure here is logged, and the analytics report below still runs.
                case 2131299561:
                    try {
                        VideoDetailActivity.this.initVideoDetailMoreController();
                        VideoDetailActivity.this.mVideoDetailMoreController.setChannel(VideoDetailActivity.this.entity);
                        VideoDetailActivity.this.mVideoDetailMoreController.setCurEpg(VideoDetailActivity.this.curEpg);
                        VideoDetailActivity.this.mVideoDetailMoreController.startShowAnimWidthTitle(2, VideoDetailActivity.this.getCurChannelTitle());
                        VideoDetailActivity.this.mEventUploader.clickMorePlaybillCount();
                    } catch (Throwable t) {
                        LogUtil.i(t);
                    }

                    // The report is sent only when the channel's current program has a non-empty
                    // title. Empty channel ids and names are reported as "None".
                    String programType = null;
                    if (VideoDetailActivity.this.entity != null && VideoDetailActivity.this.entity.getCurrentEpgItem() != null) {
                        programType = VideoDetailActivity.this.entity.getCurrentEpgItem().getTitle();
                    }
                    if (!TextUtils.isEmpty(programType)) {
                        try {
                            String channelId = TextUtils.isEmpty(VideoDetailActivity.this.entity.getId()) ? "None" : VideoDetailActivity.this.entity.getId();
                            String channelName = TextUtils.isEmpty(VideoDetailActivity.this.entity.getName()) ? "None" : VideoDetailActivity.this.entity.getName();
                            TeaReporter t = new TeaReporter("Program_information_Click");
                            t.addParam("Program_type", programType);
                            t.addParam("entrance", "");
                            t.addParam("ChannelID", channelId);
                            t.addParam("Channel_name", channelName);
                            t.send();
                        } catch (Throwable t) {
                            LogUtil.i(t);
                        }
                    }
                    ShowEventReporter.reportProgram("");
                    break;

                // Related-channel cell: the channel becomes current, curEpg moves to that
                // channel's current program, playback and the content list follow, and open
                // operate popups close. showTpAd runs even when the parameter was null and nothing
                // else changed.
                case 2131296785:
                    if (event.hasParam("channel")) {
                        ChannelEntity channelBean = (ChannelEntity) event.optParam("channel");
                        VideoDetailActivity.this.onChannelChanged(channelBean);
                        if (VideoDetailActivity.this.mVideoManager != null && channelBean != null) {
                            VideoDetailActivity.this.mVideoManager.setPlayReason("\u9891\u9053\u8be6\u60c5-\u76f8\u5173");
                            VideoDetailActivity.this.curEpg = channelBean.getCurrentEpgItem();
                            VideoDetailActivity.this.mVideoManager.playChannel(channelBean);
                            VideoDetailActivity.this.loadContent(channelBean, VideoDetailActivity.this.curEpg);
                            DsjContentOperateManager.getInstance().dismissAll();
                        }
                        showTpAd();
                    }
                    break;

                case 2131296786:
                case 2131296787:
                    // open the short video detail page
                    if (event.hasParam("shortVideo")) {
                        ShortVideo svideo = (ShortVideo) event.optParam("shortVideo");
                        // An empty channel group id ends handleClick without opening the
                        // short-video detail page.
                        if (TextUtils.isEmpty(getCurChannelGroupId())) {
                            return;
                        }
                        IntentHelper.goShortVideoDetail(mContext, getCurChannelGroupId(), svideo, false);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Channel to switch to after a login with request code 30023. onLoginSuccess switches by its
     * channel id and then clears it.
     */
    private ChannelEntity mHotClickItem = null;
    /**
     * Channel to play after a login with request code 30024. onLoginSuccess plays it with a fresh
     * paster ad and then clears it.
     */
    private ChannelEntity mLivePreviewClickChannel = null;
    /**
     * Collapses the operate frame content and resets the toggle icon to its placeholder image.
     * HideDetailOperateEvent schedules it after a configured delay, and a user tap on the frame
     * removes any pending run.
     */
    private Runnable mOperateFrameHideTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(mOperateFrameContentLayout);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setPlaceholder(2131231426);
            builder.setSize(25 * dp1, 25 * dp1);
            builder.setCircleCrop(true);
            imageLoader.displayImage(mOperateCardViewToggle, builder.build());
        }
    };
    /**
     * The single trailer dialog. showTrailer calls dimissTrailerDialog before building a new one,
     * and the dismiss listener sets this back to null.
     */
    private NormalDialog mTrailerDialog = null;
    private int mOrderType = -1;
    /**
     * Receives operate materials for this page. loadLogin caches the material under the operate
     * channel key and opens login 30025; onLoginSuccess with 30025 takes it back and jumps.
     * loadMaterial swaps the "operateCard" card for one built from the items.
     */
    private final MaterialListener listenerO = new MaterialListener() {
        @Override
        public void loadLogin(Material item) {
            String channel = OperateManager2.getInstance().getChannel();
            OperateManager2.getInstance()
                    .cacheMaterial(channel, item);
            DsjLoginMgr.getInstance().showLoginDialog(30025, null);
        }

        @Override
        public void loadMaterial(List<Material> items) {
            // A null or empty list keeps the card already shown.
            if (items == null || items.isEmpty()) {
                return;
            }

            try {
                Card card = mTanGramEngine.findCardById("operateCard");
                Card newCard = (Card) mTanGramEngine.parseSingleData(
                        videoDetailPageDataManager.buildOperateCard(items)
                );
                // The listener goes into the new card's params so cells inside it can call
                // loadLogin; replaceCard and refresh then swap it into the list. A missing
                // "operateCard" or a parse failure is caught and logged.
                newCard.getParams().put("listener", this);
                mTanGramEngine.replaceCard(card, newCard);
                mTanGramEngine.refresh();
            } catch (Throwable t) {
                LogUtil.i(t);
            }
        }

        @Override
        public void loadHomeIcon(List<Material> items) {

        }
    };
    /**
     * Created with the application context. onResume starts it and onStop stops it, so screenshots
     * are noticed only while the page is started.
     */
    private ScreenShotListener mScreenShotListener = ScreenShotListener.create(GlobalApplication.appContext);

    /**
     * Scrolls the content list back by the accumulated tempDy 500 ms later; tempDy is read when
     * the runnable runs, not when it is posted. The onScrolled callbacks this causes subtract the
     * same distance: a list 1800 px down scrolls up 1800 px and tempDy returns to about 0.
     */
    private void backRecyclerViewToTop() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoContentRv.scrollBy(0, (-tempDy));
            }
        }, 500L);
    }

    /**
     * Unbinds any existing connection first so the service is not bound twice, then binds only
     * when app notifications are enabled. With notifications off, nothing is bound, and the
     * notification helper has already been released by stopAudioProxyService.
     */
    private void bindAudioBackgroundService() {
        this.stopAudioProxyService();
        if (GlobalApplication.getInstance().isNotificationEnabled()) {
            this.bindService(
                    new Intent(mContext, MediaPlayerService.class),
                    this.mAudioServiceProxyCon, BIND_AUTO_CREATE
            );
        }
    }

    /**
     * Connects the player to this activity: cast controls, stopping other playback, action and
     * playback listeners, and a visible control panel.
     */
    private void bindEvent() {
        this.mVideoManager.showCastDevice(this.getCastUiCallBack());
        this.mVideoManager.stopAllPlayback();
        this.mVideoManager.setPlayerActionListener(this);
        this.mVideoManager.setPlaybackListener(this);
        this.mVideoManager.setPanelVisible(true);
    }

    /**
     * Installs the state listener only when the player has none, so repeated resumes keep the
     * first one. In PiP it mirrors start and stop into the PiP controls, and it ignores callbacks
     * once the activity is finishing.
     */
    private void bindPipCallback() {
        if (this.mVideoManager != null &&
                this.mVideoManager.getStateListener() == null) {
            this.mVideoManager.setStateListener(new VideoStateListener() {
                @Override
                public void onVideoStarted() {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    if (isPipMode()) {
                        PipManager.getInstance().puaseOrPlay(mContext, true);
                    }
                }

                @Override
                public void onVideoStopped() {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    if (isPipMode()) {
                        PipManager.getInstance().puaseOrPlay(mContext, false);
                    }
                }

                @Override
                public void onVideoMinimized() {
                }
            });
        }
    }

    /**
     * The "mode_th_1701" preference defaults to true when unset, so the switch layer is hidden
     * unless the flag was stored as false.
     */
    private void checkIsThMode() {
        if (PreferenceStore.getInstance().getBooleanOr("mode_th_1701", true)) {
            VideoDetailPlayer videoDetailPlayer = this.mVideoManager;
            if (videoDetailPlayer != null) {
                videoDetailPlayer.hideSwitchLayer();
            }
        }
    }

    /**
     * Runs on service command 4. With the app in the background, the player stops and loses
     * background-play permission; in the foreground, the current channel replays without
     * background play. The audio service is unbound in both cases.
     */
    private void clearBackgroundNotification() {
        if (this.mVideoManager != null) {
            if (DeviceInfoUtil.isAppInBackground(GlobalApplication.getAppInstance())) {
                this.mVideoManager.stopPlayer();
                this.mVideoManager.setBgPlayAllowed(false);
            } else {
                this.mVideoManager.playChannelWithOptions(this.entity, null, false);
            }
        }
        this.stopAudioProxyService();
    }

    /**
     * Drops operate-frame state so the next load starts clean. Each sports list is cleared in
     * place first, which empties it for any other holder of the same list object too.
     */
    private void clearOperateFrameRes() {
        this.mConfigMaterial = null;
        if (this.mConfigSportListData != null) {
            for (String cKey : this.mConfigSportListData.keySet()) {
                List<SportData.SportEntity> cItems = this.mConfigSportListData.get(cKey);
                if (cItems != null && !cItems.isEmpty()) {
                    cItems.clear();
                }
            }

            this.mConfigSportListData = null;
        }

        this.mConfigLiveNoticeHitEpg = null;
        this.mConfigSportEventsHitEpg = null;
        this.programNoticeInfo = null;
    }

    /**
     * Hides the third-party ad when a loader exists; the loader itself is kept for the next
     * showTpAd.
     */
    private void clearTpAd() {
        TpAdLoader tpAdLoader = this.mTpUtil;
        if (tpAdLoader != null) {
            tpAdLoader.hideAd();
        }
    }

    /**
     * A material that needs login while the user is logged out opens login 30021. onLoginSuccess
     * with 30021 calls this method again, so the jump happens once login succeeds.
     */
    private void clickTopOperate() {
        if (this.mConfigMaterial == null) {
            return;
        }

        if (!LoginUserManager.getInstance().isLoggedIn() &&
                this.mConfigMaterial.isNeedLogin()) {
            DsjLoginMgr.getInstance().showLoginDialog(30021, null);
            return;
        }

        MaterialJumper.doJump(this.mContext, "", this.mConfigMaterial, null);
    }

    /**
     * Dismisses the dialog only if it is showing, but clears the reference either way.
     */
    private void dimissTrailerDialog() {
        if (this.mTrailerDialog != null && this.mTrailerDialog.isShowing()) {
            this.mTrailerDialog.dismiss();
        }

        this.mTrailerDialog = null;
    }

    /**
     * Sends an order or cancel request for a playbill program, and drops requests for a day other
     * than mCurrentDayIndex. On success it updates the program's order flag, the playbill row and,
     * when snum is zero or more, that row on the more page; an snum of -1 skips the more page.
     */
    private void epgOrderOp(final ContentEntity epg, final int dateIndex,
                            final boolean isOrder, final int snum) {
        if (epg == null) {
            return;
        }

        if (this.mCurrentDayIndex != dateIndex) {
            return;
        }

        // Clearing the operate-frame retry state makes a later permission result 2025 retry
        // lastSelectedEpg instead of an operate-frame order.
        lastRequestCode = -1;
        lastRefreshOperateFrameworkEpg = null;
        ProgramAndOrderManager.getInstance().sendOrderRequest(
                mContext, epg, isOrder, new ProgramAndOrderManager.OrderCallback() {
                    @Override
                    public void onOrderPermissionRequest() {
                        lastSelectedEpg = epg;
                    }

                    @Override
                    public void onOrderSuccess(boolean isOrder) {
                        if (isOrder) {
                            ToastUtil.show("");
                            Map<String, String> map = getEventMap();
                            map.put("channel_play_program_list", "");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
                            ProgramBookingUtil.reportBooking(epg, orderFrom);
                        } else {
                            ToastUtil.show("");
                            Map<String, String> map = getEventMap();
                            map.put("channel_play_program_list", "");
                            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
                        }
                        // The flag is written back to the same ContentEntity the caller passed,
                        // which updateCheckState then uses to redraw that row.
                        epg.setOrder(isOrder);
                        sAdapter.updateCheckState(epg);
                        if (mVideoDetailMoreController != null && snum > -1) {
                            mVideoDetailMoreController.refreshPlayBillBtnState(snum, isOrder);
                        }
                        lastSelectedEpg = null;
                        ShowEventReporter.reportProgram(!isOrder ? "" : "");
                    }

                    @Override
                    public void onOrderFailure(boolean isOrder, Throwable error) {
                        ToastUtil.show(error.getMessage());
                        lastSelectedEpg = null;
                    }

                    @Override
                    public void onOrderComplete() {
                        lastSelectedEpg = null;
                    }
                }
        );
    }

    /**
     * One second later, asks the playbill adapter which row is checked and scrolls it into focus.
     * Nothing happens if the activity is finishing or destroyed, no list is bound, or no row is
     * checked (a negative position).
     */
    private void focusCurrentProgramsInBillList() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    if (mPlayBillRv != null && mPlayBillRv.getRvAdapter() != null) {
                        int checkedPos = mPlayBillRv.getRvAdapter().updateCheckState(null);
                        if (checkedPos >= 0) {
                            mPlayBillRv.focusPos(checkedPos);
                        }
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Channel that was current before the last previous or next step in switchBtnClick.
     * autoLoginType 3 plays it again.
     */
    private ChannelEntity mLastEntity = null;

    private ChannelInfoDao dao;

    /**
     * Copied from isShowContent before each web card load. onPageStarted shows the loading view
     * only when this is true, while page finish or 100 percent progress hides it in every case.
     */
    private boolean isWebShowLoading = false;

    private CastControls mCastDeviceUiCallback;

    private CastManager mCastManager;
    /**
     * Pending follow-up after an automatic login: 1 reloads the content for the current channel, 3
     * returns to mLastEntity, and -1 means none.
     */
    private int autoLoginType = -1;

    /**
     * Source label attached to booking reports; setOrderFrom overwrites it before playbill orders.
     */
    private String orderFrom = "直播详情页";


    /**
     * Builds the cast control callback on the first call and returns the same instance afterwards,
     * so every showCastDevice call shares it and its use of isCastPaused.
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
                        mVideoManager.resumeChannel();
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
                    // isCastPaused flips only when a cast manager exists. The player is then given
                    // the resulting playing state.
                    if (isCastPaused) {
                        if (mCastManager != null) {
                            mCastManager.resume2();
                            isCastPaused = false;
                        }
                    } else if (mCastManager != null) {
                        mCastManager.pause2();
                        isCastPaused = true;
                    }
                    if (mVideoManager != null) {
                        mVideoManager.setCastPlaying(!isCastPaused);
                    }
                }

                @Override
                public void retry() {
                    // Reconnects and replays to the last device chosen through CastDeviceEvent,
                    // then shows loading with cast state 0 until a cast message changes it.
                    if (mLatestDeviceInfo != null && mCastManager != null) {
                        mCastManager.connect2(mLatestDeviceInfo);
                        mCastManager.playMedia(mLatestDeviceInfo);
                        if (mVideoManager != null) {
                            mVideoManager.showCastLoading();
                            mCastState = 0;
                            mVideoManager.updateCastState(0, isLandScape, null, false);
                        }
                    }
                }

                public void seek(int position) {
                    if (mCastManager != null) {
                        mCastManager.seekTo2(position);
                    }
                }

                @Override
                public void volumeDown() {
                    if (mCastManager != null) {
                        mCastManager.subVolume2();
                    }
                }

                @Override
                public void volumeUp() {
                    if (mCastManager != null) {
                        mCastManager.addVolume2();
                    }
                }
            };
        }
        return mCastDeviceUiCallback;
    }

    /**
     * Returns the single shared map after clearing it, so each caller must finish with the map
     * before any other getEventMap call. For example, fullscreen() and pauseOrPlay() both fill
     * this same object.
     */
    private Map<String, String> getEventMap() {
        if (eventMap == null) {
            eventMap = new HashMap<>(1);
        } else {
            eventMap.clear();
        }
        return eventMap;
    }

    /**
     * Returns the current channel's parent item id, or "" when no channel is set. The id itself
     * may still be empty or null, which callers test with TextUtils.isEmpty.
     */
    private String getCurChannelGroupId() {
        String curId = "";
        if (entity != null) {
            curId = entity.getParentItemId();
        }
        return curId;
    }

    private List<ChannelEntity> getCurTypeChannels() {
        return VideoDetailDataManager.getInstance().getChannelList();
    }

    /**
     * Joins the channel name and the program title with "·": a channel "News" whose curEpg title
     * is "Evening" gives "News·Evening". curEpg takes precedence over the channel's current
     * program. With no title only the name is returned, and with no channel but a title the result
     * starts with "·".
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
            if (!TextUtils.isEmpty(epgTitle)) {
                curTitle += "·" + epgTitle;
            }
        }

        return curTitle;
    }



    /**
     * Channel replayed through switchByNotice after a login with VIP source 56, and loaded again
     * by autoLoginType 3.
     */
    private ChannelEntity mLastChannel;

    private LelinkServiceInfo mLatestDeviceInfo;


    /**
     * Returns true when autoLoginType named a follow-up and ran it, resetting the type to -1. It
     * returns false otherwise, so the caller runs its default action.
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
                loadContent(mLastChannel, curEpg);
                autoLoginType = -1;
                break;
            default:
                isLoginFlow = false;
                break;
        }
        return isLoginFlow;
    }



    /**
     * Created on the first live-notice operate card. It renders into mOperateFrameRv and converts
     * notice entries to ContentEntity.
     */
    private LiveNoticeManager mLiveNoticePageUtil;



    /**
     * Program shown by the operate frame's order button in live-notice or program-notice mode. Its
     * isOrder flag decides the button text.
     */
    private ContentEntity mConfigLiveNoticeHitEpg;

    /**
     * Shows the live-notice operate frame for the first program that has not started. Groups and
     * their entries are scanned in list order, and the first match ends both loops. No match, or a
     * match with an empty title, hides the frame.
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
                // Notice start times are in seconds and server time is in milliseconds, so a start
                // of 1000 s becomes 1,000,000 ms. A start exactly at the current time still counts
                // as upcoming.
                if (guideChannel.getStartTime() * 1000L >= serverTime) {
                    liveNoticeChannel = guideChannel;
                    break;
                }
            }
            if (liveNoticeChannel != null) {
                break;
            }
        }
        // The hit program and the whole notice are both kept, so expanding the frame later
        // rebuilds it from them without fetching again.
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
     * Converts a sports match into a ContentEntity for ordering. The channel name comes from the
     * local channel table and falls back to the match description when the channel is missing or
     * the query throws. Start and end are seconds converted to milliseconds, and setTimes marks
     * the entity ordered if the saved EPG order list already holds it.
     */
    private ContentEntity getSportEventsOrderData(SportData.SportEntity sportEntity) {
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
        contentEntity.setStartTime(sportEntity.getP_start_time() * 1000L);
        contentEntity.setEndTime(sportEntity.getP_end_time() * 1000L);
        setTimes(contentEntity);
        return contentEntity;
    }

    /**
     * Shows the operate frame for a material by jump type: 1 is a web card, 15 a live-notice list
     * and 24 a sports list; any other type changes nothing. isShowContent expands the content
     * area, and isSendHideEvent posts HideDetailOperateEvent to schedule the later collapse.
     */
    private void handleOperateFrameCardUI(Material material, boolean isShowContent, boolean isSendHideEvent) {
        if (material == null) {
            return;
        }
        switch (material.getJumpType()) {
            // web page card
            case 1:
                // Web card: the list, the sports container and the top image are hidden first, so
                // only the card image, its toggle and the WebView can show.
                ViewUtils.hideViews(mOperateFrameRv, mOperateFrameContentFrameLayout, mTopOperateImage);
                String jumpPackage = material.getmExtra() != null ? material.getmExtra().getAdPackage() : null;
                String jumpUrl = material.getJumpValue();
                String imgUrl = material.getPicUrl();
                // The card is hidden when the material's package is already installed or when its
                // URL or image is missing.
                if (DeviceInfoUtil.isPackageInstalled(GlobalApplication.appContext, jumpPackage) || TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(imgUrl)) {
                    ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    return;
                }
                ViewUtils.showViews(mOperateFrameLayout);
                ViewUtils.showViews(mOperateCardView, mOperateCardViewToggle);
                ViewUtils.hideViews(mFrameOrderGroup, mOperateFrameUnfoldLayout);
                // The banner spans the screen width with a 54:414 height ratio; on a 1080 px
                // screen that is 1080 * 54 / 414 = 140 px after integer division.
                ImageLoader2.getInstance().loadImage(mOperateCardView, new ImageOptions.ImageOptionsBuilder().setUrl(imgUrl).setSize(GlobalApplication.getInstance().getScreenWidth(), GlobalApplication.getInstance().getScreenWidth() * 54 / 414).setCenterCrop(true).build());
                ImageLoader2.getInstance().loadImage(mOperateCardViewToggle, new ImageOptions.ImageOptionsBuilder().setResId(isShowContent ? R.drawable.img_web_arrow_down_close : R.drawable.img_web_arrow_down_open).setSize(this.dp1 * 25, this.dp1 * 25).setCenterCrop(true).build());
                // The page loads whether or not the content is expanded; only the loading spinner
                // depends on this flag.
                isWebShowLoading = isShowContent;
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
                // Live-notice list: the manager is created on first use and reused for later
                // calls.
                ViewUtils.hideViews(mOperateFrameWebView, mOperateFrameContentFrameLayout, mOperateFrameContentLoadingView, mTopOperateImage);
                if (mLiveNoticePageUtil == null) {
                    mLiveNoticePageUtil = new LiveNoticeManager(mOperateFrameRv, false);
                }
                // When expanding with cached notice data the frame is rebuilt from the cache;
                // otherwise notices are fetched, and the result or failure decides visibility.
                if (isShowContent && mConfigLiveNoticeData != null) {
                    handleLiveNoticeFrameData(mConfigLiveNoticeData, true, isSendHideEvent);
                    return;
                } else {
                    mLiveNoticePageUtil.loadNotices(new LiveNoticeManager.LiveNoticeCallback() {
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
                // Sports list: the web view, the notice list and the top image are hidden, and the
                // schedule renders through SportListFragment in the operate container.
                ViewUtils.hideViews(mOperateFrameWebView, mOperateFrameRv, mOperateFrameContentLoadingView, mTopOperateImage);
                Fragment mSportListFragment = getSupportFragmentManager().findFragmentByTag("SportListFragment");
                // Reuses the cached schedule when the sports fragment already exists, and drops
                // that fragment's result listener. Otherwise a new fragment replaces the one in
                // the container, and its result or error drives the frame.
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
                beginTransaction.commitAllowingStateLoss();
                return;
            default:
                return;
        }
    }

    /**
     * Sends an order request from the operate frame and updates the view that started it, chosen
     * by request code. 10003 updates the trailer dialog, 10004 the frame's order button, and any
     * other code the frame title state; requestCode 1 marks a sports event. more is passed as the
     * isOrder flag, and the permission retry passes true. Failure, completion and permission
     * callbacks change nothing here.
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
        // Runs as soon as the request is sent, not after it succeeds, so the live-notice content
        // for orderId refreshes even when the order fails.
        if (requestCode == 10003 && mLiveNoticePageUtil != null) {
            if (!TextUtils.isEmpty(orderId)) {
                mLiveNoticePageUtil.updateChannelContent(orderId);
            }
        }
    }

    /**
     * 更多页回看失败时记录的点击view，回看成功时据此决定是否上报
     */
    private View lastMoreControllerPlaybackView = null;

    /**
     * Created in initViews before initLoadChannel, which passes it into the new player.
     */
    private BrightnessHelper mBrightnessHelper;

    /**
     * 处理扫码进直播间的逻辑
     */
    private void handleQrScanIntent(Intent intent) {
        // Replaces the channel from the "info" extra when the intent carries a qr_data bundle
        // whose "cid" matches a stored channel. An unknown id keeps the earlier channel.
        Bundle bundle = intent.getBundleExtra("qr_data");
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
        // An empty map hides the frame. Otherwise each group's list is scanned for a match that
        // has a channel id and starts after the current server time. The inner loop stops at the
        // first such match per group but the outer loop continues, so the match kept is the first
        // qualifying one in the last group that has any.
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
                        long startMillis = curSportEntity.getStartTimeInt();
                        // The comparison uses getStartTimeInt directly against server
                        // milliseconds, unlike getSportEventsOrderData, which multiplies the
                        // seconds fields by 1000.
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
            // The map is stored only when a match with a description was found; otherwise the
            // frame is hidden and any earlier map stays.
            if (sportEntity != null && !TextUtils.isEmpty(sportEntity.getMatchDesc())) {
                mConfigSportListData = configSportListData;
                // 配置的赛事
                mConfigSportEventsHitEpg = getSportEventsOrderData(sportEntity);
                mFrameOrderTitleTv.setText(sportEntity.getMatchDesc());
                refreshOperateFrameOrderTextView(mConfigSportEventsHitEpg.isOrder());
                if (showFrame) {
                    ViewUtils.showViews(mOperateFrameContentLayout);
                    ViewUtils.showViews(mOperateFrameContentFrameLayout);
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
        // A WeChat pay link exits the PiP page and opens outside through ACTION_VIEW. Links that
        // the JS executor handles are consumed. Any remaining URL not starting with "http" is
        // consumed too, so only web URLs load inside the WebView.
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
        return !(url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 隐藏退出弹框
     */
    private void hideBackPopu() {
        // Resets both gesture flags and drops the popup, so the next gesture builds a new one.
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
        // Called from initViews, so any small window still open closes when this page opens.
        PipManager.getInstance().isPipModuExist = false;
        PipManager.getInstance().exitPipPage();
    }

    private void hideVipDocAd() {
        // Without the VIP button each of the two tabs takes half the screen width, 540 px on a
        // 1080 px screen.
        mVideoDetailPageTabRv.setTabNavItemWidth((int) (screenWidth / 2f));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        mTvOpenVip.setVisibility(View.GONE);
        mTvOpenVip.setOnClickListener(null);
    }

    private void initLoadChannel() {
        // Builds the player only when a channel is known. A failure is logged and leaves
        // mVideoManager null, which later code checks for.
        if (entity != null) {
            try {
                mVideoManager = new VideoDetailPlayer(this, mVideoPlayerContainer, mBrightnessHelper);
                mVideoManager.showCastDevice(getCastUiCallBack());
                mVideoManager.stopAllPlayback();
                mVideoManager.setPlayerActionListener(this);
                mVideoManager.setPlaybackListener(this);
                // Channel switches made inside the full-screen player report back here to update
                // curEpg, the current channel, the content list and the channel panel data. Stream
                // switches are ignored.
                mVideoManager.setChannelSwitchListener(new ChannelSwitchListener() {
                    @Override
                    public void switchChannel(ChannelEntity entity) {
                        pageFrom = "\u5168\u5c4f\u64ad\u653e\u6362\u53f0";
                        if (mVideoManager != null) {
                            mVideoManager.setPlayReason(pageFrom);
                        }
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
                // Like the other setup calls here, this must run before bindEvent hands the player
                // to this activity's listeners.
                mVideoManager.setNeedTvBusChannelSet(true);
                bindEvent();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    private void initOrientationSetting() {
        ContentResolver resolver = getContentResolver();
        // An ACCELEROMETER_ROTATION value of 0 means auto-rotate is off. The result goes into the
        // shared pendingFlag, and only with auto-rotate on does the page follow the sensor. A
        // failure to set the orientation is swallowed.
        boolean rotationLocked = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        AppConstants.pendingFlag.set(rotationLocked);
        LogUtil.debug(TAG, "initOrientationSetting setting:" + rotationLocked);
        if (!AppConstants.pendingFlag.get()) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } catch (Throwable e) {
            }
        }
    }

    private void initScreenShotListener() {
        // 获取截屏管理器，设置监听，分享时使用
        mScreenShotListener.setCallback(imagePath -> {
            // In portrait a screenshot opens the share popup for the current channel. The
            // screenshot is reported in both orientations, with "None" when the channel id is
            // missing.
            if (!isLandScape) {
                ShareDialogManager.getInstance().showPopup(entity, VideoDetailActivity.this, mRootLayout);
            }
            TeaUtil.reportScreenshot(entity != null && !TextUtils.isEmpty(entity.getId()) ? entity.getId() : "None");
        });
    }

    private void initTanGram() {
        // Sets ImageLoader2 as Tangram's loader for image URLs, then registers the cell classes
        // under the type names used in the JSON that VideoDetailDataManager builds.
        TangramBuilder.init(this, new IInnerImageSetter() {
            //使用ImageLoader来加载网络图片url
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                ImageLoader2.getInstance().load(view, new ImageOptions.ImageOptionsBuilder().setUrl(url).build());
            }
        }, ImageView.class);

        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(this);
        builder.registerCell("TitleInfoHeaderCell", VideoDetailHeaderInfoView.class);
        builder.registerCell("OperateCardCell", VideoDetailOperateView.class);
        builder.registerCell("LivePreviewCardCell", LivePreviewTangram.class);
        builder.registerCell("AdCardCell", VideoDetailAdView.class);
        builder.registerCell("SegmentTitleCell", VideoDetailSegmentTitleView.class);
        builder.registerCell("VideoItemCell", VideoDetailCoverView.class);
        builder.registerCell("VideoItemCellHorizontal", VideoDetailHorizontalCoverView.class);
        builder.registerCell("VideoItemCellVertical", VideoDetailVerticalCoverView.class);
        builder.registerCell("PlaybillCell", VideoDetailPlayBillView.class);
        builder.registerCell("SegmentMoreCell", VideoDetailSegLoadMoreView.class);
        builder.registerCell("BottomMoreCell", VideoDetailBottomLoadMoreView.class);
        mTanGramEngine = builder.build();
        TangramClickHandler clickHandler = new TangramClickHandler();
        clickHandler.setClickListener(clickListener);
        mTanGramEngine.addSimpleClickSupport(clickHandler);

        //自定义曝光事件
        mTanGramEngine.addExposureSupport(new VideoDetailPageExposureSupport());

        // The first-screen card loader does nothing, so those cards must carry their data in the
        // JSON. Only paging is loaded on demand.
        mTanGramEngine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(final Card card, @NonNull AsyncLoader.LoadedCallback callback) {
                // 不加载首屏卡片数据
            }
        }, new AsyncPageLoader() {
            @Override
            public void loadData(int page, @NonNull final Card card, @NonNull final AsyncPageLoader.LoadedCallback callback) {

                // Each page request replaces the data manager's single callback with one bound to
                // this card and loaded callback, so results go to the most recent request.
                VideoDetailDataManager.getInstance().setVideoDetailCallback(new VideoDetailDataManager.VideoDetailCallback() {

                    public void onLoadMore(String curChannelId, List<ShortVideo> videoList) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (ShortVideo shortVideo : videoList) {
                                JSONObject jsonObject = new JSONObject();
                                // Short videos of type 1 use the horizontal cover cell, and all
                                // other types use the vertical one.
                                jsonObject.put("type", shortVideo.getType() == 1 ? "VideoItemCellHorizontal" : "VideoItemCellVertical");
                                jsonObject.put("shortVideo", shortVideo);
                                jsonArray.put(jsonObject);
                            }
                            List baseCellList = mTanGramEngine.parseComponent(jsonArray);
                            card.addCells(baseCellList);
                            // finish(true) after ten or more videos tells Tangram more pages may
                            // follow; a page of 7 videos ends paging.
                            callback.finish(videoList.size() >= 10);
                            card.notifyDataChange();

                            // The loaded videos are also cached under the channel id that came
                            // with them.
                            ShortVideoCache.getInstance().addVideos(curChannelId, videoList);

                        } catch (Throwable t) {
                            LogUtil.logException(t);
                        }
                    }
                });


            }
        }));

        // Auto load more is enabled with a preload number of 2. The engine is bound to the content
        // list only after every support is added.
        mTanGramEngine.enableAutoLoadMore(true);

        mTanGramEngine.setPreLoadNumber(2);

        mTanGramEngine.bindView(mVideoContentRv);


        mVideoContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling up lowers the total. The updated sum decides the
                // back-to-top control, and each scroll is forwarded to the engine.
                tempDy = tempDy + dy;
                onShowBackToTopView();
                if (mTanGramEngine != null) {
                    mTanGramEngine.onScrolled();
                }
            }
        });
        // The top click area scrolls the content list back to the start.
        mClickTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backRecyclerViewToTop();
            }
        });

    }


    private void initVideoDetailMoreController() {
        // Built on the first call; later calls change nothing. The page lives in mMoreLayout and
        // reports channel, order, playback and program clicks through the listener set here.
        if (mVideoDetailMoreController == null) {
            mVideoDetailMoreController=new VideoDetailMoreController(mContext, mMoreLayout);
            mVideoDetailMoreController.setChannel(entity);
            mVideoDetailMoreController.setItemClickListener(new VideoDetailMoreController.ClickListener() {
                @Override
                public void onClick(BaseRecyclerViewHolder holder, Object object) {
                    if (object instanceof ChannelEntity) {
                        ChannelEntity entity = (ChannelEntity) object;
                        onChannelChanged(entity);
                        if (mVideoManager != null) {
                            mVideoManager.playChannel(entity);
                            loadContent(entity, curEpg);
                        }
                        showTpAd();
                    }
                }

                @Override
                public void onOrderClick(BaseRecyclerViewHolder holder, Object object) {
                    // Ordering requires login first (request code 10000, after which
                    // onLoginSuccess refreshes page 2). The row position lets a successful order
                    // update that row's button.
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
                    // A checked row is ignored.
                    if (contentEntity.isChecked()) {
                        return;
                    }
                    playContentEntity(contentEntity, new ResultCallback<Integer>() {
                        @Override
                        public void onFail(Integer reason) {
                            // The clicked view is kept so a login with request code 50001 can
                            // click it again, and the review click is reported now.
                            lastMoreControllerPlaybackView = view;
                            DsjLoginMgr.getInstance().showLoginDialog(50001, null);
                            ReviewH5EventReporter.reportReviewClick(contentEntity, 1);
                        }

                        @Override
                        public void onSuccess(Integer errorCode) {
                            // Result codes from playContentEntity: 0 means live playback of the
                            // channel, 1 means playback was requested, and 2 means playback
                            // started, which makes the program curEpg. Codes 0 and 2 mark the
                            // row's button.
                            switch (errorCode) {
                                case 1:
                                    MessageUtil.send(3);
                                    // When the view came from a failed attempt, onFail already
                                    // reported the click, so the report is skipped this once and
                                    // the view reference is cleared.
                                    if (lastMoreControllerPlaybackView == null) {
                                        ReviewH5EventReporter.reportReviewClick(contentEntity, 1);
                                    }else {
                                        lastMoreControllerPlaybackView = null;
                                    }
                                    break;

                                case 2:
                                    curEpg = contentEntity;

                                    if (mVideoDetailMoreController != null) {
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
                    if (TextUtils.isEmpty(programId)) {
                        Intent intent = new Intent(mContext, AllProgramActivity.class);
                        intent.putExtra("isHasProgramId",false);
                        IntentHelper.goPage(mContext, intent);
                    } else {
                        IntentHelper.goPlayBillAct(mContext, programId,"节目单");
                    }
                }
            });
            // The page switcher stops intercepting swipes while the more page is shown. On hide it
            // intercepts again, and the inner playbill moves focus to the row checked for curEpg.
            mVideoDetailMoreController.setOnMorePageLifeCallback(new VideoDetailMoreController.OnMorePageLifeCallback(){

                @Override
                public void onHide() {
                    mContentLayout.setShouldIntercept(true);

                    if (mPlayBillRv != null && mPlayBillRv.getAdapter() != null) {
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
    /**
     * Cast state as assigned in this class: -1 no cast, 0 while connecting or loading, 1 after a
     * connect failure or play error, and 2 while the receiver plays. minimize refuses the small
     * window unless the state is -1, and configuration changes re-show the device sheet for any
     * other value.
     */
    private int mCastState = -1;

    /**
     * Set when entering from the VIP area. The time since entry is reported once, either when
     * loadContent moves to a different channel or when the page is destroyed, and the record is
     * then cleared.
     */
    private FromVipRecord fromVipRecord;




    private void initVipAdViewAndData() {
        // These views are found by raw resource ids. loadPlayerPageAdData fills the first, and the
        // VIP ad result shows or hides the button.
        this.mLlRecommendVipOperate = findViewById(2131298361);
        this.mTvOpenVip = findViewById(2131299421);
        loadPlayerPageAdData();
        loadPlayerPageVIPDocAdData();
    }

    private void initWebViewAndroid(DsjWebView dsjWebView) {
        if (dsjWebView == null) {
            return;
        }
        // The loading spinner follows isWebShowLoading, URL handling goes through
        // hanlderRefHeader, and the title and file chooser callbacks do nothing.
        dsjWebView.setDsjWebViewClient(new DsjWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url) {
                if (isWebShowLoading) {
                    ViewUtils.showViews(mOperateFrameContentLoadingView);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.hideViews(mOperateFrameContentLoadingView);
            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    ViewUtils.hideViews(mOperateFrameContentLoadingView);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return hanlderRefHeader(url);
            }

            @Override
            public boolean readWebViewTitle() {
                return false;
            }

            @Override
            public void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {

            }
        });
        // The web interface is bound only when the TrackFix singleton exists.
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().bindWebInterface(dsjWebView, mContext);
        }
    }


    private boolean isBelongOrderState(final ProgramNoticeInfo programNoticeInfo) {
        // True only within [startPreTime, startTime), both stored in seconds. With pre 1000 and
        // start 2000, now at 1,500,000 ms is inside and now at 2,000,000 ms is not. A null notice
        // gives false.
        long now = DateUtil.getCurrentServerTime();
        return programNoticeInfo != null && (now >= programNoticeInfo.getStartPreTime() * 1000L && now < programNoticeInfo.getStartTime() * 1000L);
    }

    private boolean isPipMode() {
        // isInPictureInPictureMode exists from API 26, so earlier versions report false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return isInPictureInPictureMode();
        }
        return false;
    }

    private void loadContent(ChannelEntity channelEntity, ContentEntity contentEntity) {
        // Loads the detail list asynchronously; the steps after this call run at once without
        // waiting for the result. On success the returned channel becomes current, the Tangram
        // data is replaced and scrolled to the top, and operate materials load only when the items
        // include a card with id "operateCard".
        LogUtil.debug(TAG, "VideoDetailPageDataManager-->loadChannels--->  start");
        if (videoDetailPageDataManager == null) {
            videoDetailPageDataManager = VideoDetailDataManager.getInstance();
        }
        videoDetailPageDataManager.loadVideoDetail(channelEntity, contentEntity, new VideoDetailDataManager.VideoDetailLoadListener() {
            @Override
            public void onSuccess(VideoDetailDataManager.VideoDetailResult result) {

                try {
                    if (mVideoManager != null) {
                        if (result.channel != null) {
                            ChannelEntity channelEntity = result.channel;
                            onChannelChanged(channelEntity);
                            mVideoManager.setChannel2(channelEntity);
                        }
                    }
                    if (mTanGramEngine == null) {
                        initTanGram();
                    }
                    // The view cache size equals the number of cards, so off-screen card views are
                    // kept rather than rebound.
                    mVideoContentRv.setItemViewCacheSize(result.items.length());
                    mTanGramEngine.setData(result.items);

                    /**
                     * Return content recyclerView to top
                     */
                    backRecyclerViewToTop();

                    /**
                     load Operate data
                     */

                    boolean flag = false;
                    try {
                        // Only whether an "operateCard" id exists matters. A JSON error is logged,
                        // and a match found before the error still triggers the load in finally.
                        for (int i = 0, len = result.items.length(); i < len; i++) {
                            JSONObject item = result.items.getJSONObject(i);
                            if (item.has("id") && TextUtils.equals(item.getString("id"), "operateCard")) {
                                flag = true;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    } finally {
                        if (flag) {
                            loadOperate();
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                LogUtil.i(ex);
                LogUtil.debug(TAG, "VideoDetailPageDataManager-->loadChannels--->  onFailure:" + Log.getStackTraceString(ex));
            }
        });

        // The more page's playback flag follows the requested channel immediately, before the
        // asynchronous result arrives.
        if (this.mVideoDetailMoreController != null) {
            mVideoDetailMoreController.refreshPlayBackFlag(channelEntity);
        }
        // Operate-frame data uses the field entity, not the channelEntity parameter, so callers
        // update the current channel first.
        loadOperateFrameData();
        // Compares the VIP record's channel id with the loaded channel. A different channel ends
        // the VIP viewing and reports its duration; an entry 60 s earlier gives 60,000 ms.
        if (fromVipRecord != null && fromVipRecord.getChannelId() != null && !fromVipRecord.getChannelId().equals(channelEntity.channelId)) {
            long worthWatch = System.currentTimeMillis() - fromVipRecord.getStartTime();
            ChannelEventReporter.reportChannelEffectivePlay(fromVipRecord.getTitle(), fromVipRecord.getChannelName(), worthWatch);
            fromVipRecord = null;
        }
    }

    private void loadOperate() {
        // Results arrive in listenerO, which replaces the operate card or asks for login.
        OperateManager2.getInstance().loadMaterials(2, listenerO);
    }

    private void loadOperateFrameData() {
        // Clearing the user-click flag lets ShowDetailOperateEvent expand the frame again for the
        // new channel.
        String channelId = entity == null ? null : entity.getChannelId();
        isUserClickOperateFrame = false;
        OperateManager2.getInstance().loadOperateCard2(channelId,
                new OperateManager2.OperateCardListener() {
                    @Override
                    public void loadOperateCard(ShowMaterial showMaterial, ProgramNoticeInfo programNoticeInfo) {
                        try {
                            // A program notice takes precedence over materials. Only the first
                            // material is used: it is shown collapsed and reported with a type
                            // label.
                            if (programNoticeInfo != null) {
                                VideoDetailActivity.this.programNoticeInfo = programNoticeInfo;
                                showProgramNoticeUI(programNoticeInfo);
                            } else if (showMaterial != null) {
                                // An empty material list throws here, and the catch below clears
                                // the frame state and hides it.
                                mConfigMaterial = showMaterial.getMaterials().get(0);
                                handleOperateFrameCardUI(mConfigMaterial, false, false);
                                int jumpCode = mConfigMaterial.getJumpType();
                                String label;
                                switch (jumpCode) {
                                    case 24:
                                        label = "体育赛事";
                                        break;

                                    case 15:
                                        label = "直播预告";

                                        break;
                                    default:
                                        label = "引导下载";
                                }
                                String channelId = entity.getChannelId();
                                String channelName = entity.getName();
                                TeaReporter reporter = new TeaReporter("Operational_framework");
                                reporter.addParam("type", label);
                                reporter.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
                                reporter.addParam("Channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
                                reporter.send();
                            } else {
                                ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                            }
                        } catch (Throwable e) {
                            clearOperateFrameRes();
                            ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                        }
                    }

                    @Override
                    public void loadError(Throwable e) {
                        clearOperateFrameRes();
                        ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    }
                });
    }

    /**
     * 拉取直播页广告数据
     */
    private void loadPlayerPageAdData() {
        // The ad width is the shorter screen side plus 2 dp, so the value is the same in either
        // orientation.
        int width = Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        DsjAdManager.getInstance().bindAdData(mContext, 6, false, mLlRecommendVipOperate, width + DisplayUtil.dpToPx(2f));
    }

    /**
     * Load player page vip doc ad data
     */
    private void loadPlayerPageVIPDocAdData() {
        // The callback for ad type 7 may arrive off the main thread. A destroyed or finishing page
        // ignores it, and the view work is posted to the UI thread.
        DsjAdManager.getInstance().getAdByType(7, dsjAdBeans -> {

            if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
                return;
            }
            runOnUiThread(() -> {

                if (dsjAdBeans != null && dsjAdBeans.length > 0) {
                    ArrayList dsjAdBeanList = new ArrayList<>();
                    Collections.addAll(dsjAdBeanList, dsjAdBeans);
                    showVipDocAd(dsjAdBeanList);
                } else {
                    hideVipDocAd();
                }
            });
        });
    }

    private void lookBackFail(long duration, long remain) {
        // Fixed-message overload used by the playback failure paths.
        lookBackFail(duration, remain, "分析回看失败，切回直播中");
    }

    private boolean minimize(final boolean simpleToast) {
        VideoDetailPlayer mVideoManager = this.mVideoManager;
        // The small window is tried only when no cast is active, a player exists, background play
        // is off, and the channel is null or isPPTV is false. The method returns true only after
        // entering PiP.
        if (this.mCastState == -1 && mVideoManager != null && !mVideoManager.canBackgroundPlay() && (this.entity == null || !this.entity.isPPTV())) {
            if (GlobalApplication.pipEnabled) {
                // Pages opened from H5 do not minimize.
                if (isFromWebPage) return false;

                if (PipManager.getInstance().isSupportPipMode) {
                    LogUtil.debug("PiP", "pip  minimize is called ...");
                    // A third-party ad that is still loading is abandoned first: playback starts
                    // without waiting for prepare, and the ad view is hidden.
                    if (mTpUtil != null && mTpUtil.isLoadingAd()) {
                        mTpUtil.setLoading(false);
                        if (this.mVideoManager != null) {
                            this.mVideoManager.setPlayOnPrepared(false);
                            this.mVideoManager.startPlayback();
                        }
                        clearTpAd();
                    }
                    this.mVideoManager.stopAdBanner();
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // The first PiP entry shows a hint and stores the flag as false, so
                            // later entries skip the hint.
                            if (PreferenceStore.getInstance().getBooleanOr("KEY_FIRST_ENTER_PIP", true)) {
                                //如果用户是第一次进入小窗模式，在小窗模式下方提示用户“小窗模式可在设置内关闭”
                                PreferenceStore.getInstance().setBooleanFlag("KEY_FIRST_ENTER_PIP", false);
                                ToastUtil.show("小窗模式可在设置内关闭");
                            }
                            this.mVideoManager.dismissTrialPopup();
                            PipManager.getInstance().enterPipMode(mContext, this.mVideoManager.isPlaying());
                            return true;
                        } else {
                            LogUtil.debug("PiP", "pip  minimize enterPictureInPictureMode ...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug("PiP", "pip  minimize error: " + Log.getStackTraceString(e));
                    }
                } else {
                    if (simpleToast) {
                        ToastUtil.show("设备暂不支持画中画");
                    }
                }
            } else {
                // With PiP disabled app-wide, the player is only told the switch came from the
                // user, and false is returned.
                this.mVideoManager.setSwitchedByUser(true);
            }
        }
        return false;
    }

    private void onChannelChanged(ChannelEntity entity) {
        // Only records the channel and hides an open more page. Playback and content loading are
        // left to the caller.
        this.entity = entity;
        if (this.mVideoDetailMoreController != null) {
            this.mVideoDetailMoreController.setChannel(entity);
            if (this.mVideoDetailMoreController.isShowing()) {
                this.mVideoDetailMoreController.startHideAnim();
            }
        }
    }

    private void onShowBackToTopView() {
        // The back-to-top control appears after scrolling more than two screen widths, past 2160
        // px on a 1080 px wide screen, and hides again below that.
        if (tempDy > (GlobalApplication.getInstance().getScreenWidth()) * 2) {
            ViewUtils.showViews(mClickTopLayout);
        } else {
            ViewUtils.hideViews(mClickTopLayout);
        }
    }



    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";

    /**
     * 播放管理器
     */
    private VideoDetailPlayer mVideoManager;



    //////////////////////投屏监听//////////////////////////
    private void onUpdate(int msgType, final CastMessage msg) {
        LogUtil.debug("VideoDetailActivityMsg", "cast device msg: " + msg.text);
        // Message types are the CastUpdateEvent codes. 12 (connect failure) and 26 (play error)
        // set state 1 and 20 (playing) sets state 2, each re-showing the device sheet. 21 marks
        // the cast paused, 23 (stopped) returns to local playback, and the other codes only log.
        switch (msgType) {
            case 10:
                LogUtil.debug("CastMonitor", "cast device connect success...");
                break;
            case 11:
                LogUtil.debug("CastMonitor", "cast device disconnect success...");
                break;
            case 12:
                LogUtil.debug("CastMonitor", "cast device connect failure...");
                if (mVideoManager != null) {
                    mCastState = 1;
                    // One-element arrays let the anonymous click listener read values computed
                    // here. The last argument to the sheet is true when the server cast-ad switch
                    // is not "1".
                    final boolean[] castAdOn = {false};
                    final String[] url = {""};
                    ConfigGuideAdData.Action.Data configGuideAdDatas = ServerConfigManager.getGuideAdConfigData();
                    castAdOn[0] = configGuideAdDatas != null && TextUtils.equals("1", configGuideAdDatas.getCastAdSwitch());
                    url[0] = configGuideAdDatas != null ? configGuideAdDatas.getCastAdUrlLink() : url[0];

                    mVideoManager.showDeviceListSheet(mCastState, isLandScape, new ClickableTextHelper.OnLinkClickListener() {
                        @Override
                        public void click(View view) {
                            IntentHelper.goWebActivity(mContext, url[0], "示例应用", false);
                        }
                    }, !castAdOn[0]);
                }
                break;
            case 20:
                LogUtil.debug("CastMonitor", "cast device is playing...");
                isCastPaused = false;
                if (mVideoManager != null) {
                    mVideoManager.showCastedUi();
                    mCastState = 2;
                    final boolean[] castAdOn = {false};
                    final String[] url = {""};
                    ConfigGuideAdData.Action.Data configGuideAdDatas = ServerConfigManager.getGuideAdConfigData();
                    castAdOn[0] = configGuideAdDatas != null && TextUtils.equals("1", configGuideAdDatas.getCastAdSwitch());
                    url[0] = configGuideAdDatas != null ? configGuideAdDatas.getCastAdUrlLink() : url[0];

                    mVideoManager.showDeviceListSheet(mCastState, isLandScape, new ClickableTextHelper.OnLinkClickListener() {
                        @Override
                        public void click(View view) {
                            IntentHelper.goWebActivity(mContext, url[0], "示例应用", false);
                        }
                    }, !castAdOn[0]);
                }
                break;
            case 21:
                LogUtil.debug("CastMonitor", "cast device is paused...");
                isCastPaused = true;
                break;
            case 22:
                LogUtil.debug("CastMonitor", "cast play callback completion");
                break;
            case 23:
                LogUtil.debug("VideoDetailActivityMsg", "cast device is stopped... casted url:" + (mCastManager != null ? mCastManager.getCastPlayPath() : "empty"));
                isCastPaused = false;
                if (mVideoManager != null) {
                    mVideoManager.resetOverlay();
                    mVideoManager.resumeChannel();
                }
                break;
            case 25:
                LogUtil.debug("CastMonitor", "cast play callback position update:" + msg.text);
                break;
            case 24:
                LogUtil.debug("CastMonitor", "cast seek完成:" + msg.text);
                break;
            case 26:
                LogUtil.debug("CastMonitor", "cast play callback error:" + msg.text);
                if (mVideoManager != null) {
                    mCastState = 1;
                    final boolean[] castAdOn = {false};
                    final String[] url = {""};
                    ConfigGuideAdData.Action.Data configGuideAdDatas = ServerConfigManager.getGuideAdConfigData();
                    castAdOn[0] = configGuideAdDatas != null && TextUtils.equals("1", configGuideAdDatas.getCastAdSwitch());
                    url[0] = configGuideAdDatas != null ? configGuideAdDatas.getCastAdUrlLink() : url[0];

                    mVideoManager.showDeviceListSheet(mCastState, isLandScape, new ClickableTextHelper.OnLinkClickListener() {
                        @Override
                        public void click(View view) {
                            IntentHelper.goWebActivity(mContext, url[0], "示例应用", false);
                        }
                    }, !castAdOn[0]);
                }
                break;
        }
    }

    private void refreshHeader() {
        // Rebuilds the "header" card from the current channel. A missing card or a parse failure
        // leaves the old header in place.
        try {
            Card item = mTanGramEngine.findCardById("header");
            Card newItem = mTanGramEngine.parseSingleData(videoDetailPageDataManager.buildHeader(entity));
            if (item != null && newItem != null) {
                mTanGramEngine.replaceCard(item, newItem);
                mTanGramEngine.refresh();
            }
        } catch (Throwable e) {
            LogUtil.error( e);
        }
    }

    /**
     * Guards queryChannel so that only one lookup runs at a time.
     */
    private AtomicBoolean mQueryChannel = new AtomicBoolean(false);

    //预约节目信息
    private synchronized void queryChannel(final ContentEntity curEpg) {
        if (curEpg == null) {
            return;
        }
        // A call made while a lookup is pending is dropped, not queued.
        if (mQueryChannel.get()) {
            return;
        }
        mQueryChannel.set(true);
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> emitter) throws Exception {
                if (dao == null) {
                    dao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                }
                // Looks up the channel by id and then by name. Finding neither ends the stream
                // with an error, which onError turns into a toast.
                ChannelEntity entity = dao.queryChannelById(curEpg.getChannelId());
                if (entity == null) {
                    entity = dao.queryChannelByName(curEpg.getChannelName());
                }
                if (entity == null) {
                    emitter.onError(new NullPointerException());
                } else {
                    emitter.onNext(entity);
                }
                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<ChannelEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChannelEntity entity) {
                        if ( entity == null) {
                            ToastUtil.show("查询节目失败,请重启应用后再试!");
                            return;
                        }
                        // curEpg is set before switchByNotice, so an ended program starts playback
                        // and a live one replays the channel. The in-flight flag is released after
                        // loading, and onError releases it on failure.
                        VideoDetailActivity.this.curEpg = curEpg;
                        autoLoginType = -1;
                        if (entity != null && mVideoManager != null) {
                            onChannelChanged(entity);
                            switchByNotice(entity);

                            dimissTrailerDialog();
                        }
                        loadContent(entity, VideoDetailActivity.this.curEpg);
                        mQueryChannel.set(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("查询节目失败,请重启应用后再试!");
                        mQueryChannel.set(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 播放节目：直播中直接播放，已结束则回看
    private void playContentEntity(ContentEntity it, final ResultCallback resultCallback) {
        // Plays a program by its time window. A live program (start and end inclusive) replays the
        // current channel and reports 0. An ended program requires login and reports onFail(0)
        // when logged out. An upcoming program reports nothing.
        long startTime = it.getStartTime();
        long endTime = it.getEndTime();
        long curTime = DateUtil.getCurrentServerTime();
        if (startTime <= curTime && curTime <= endTime) {
            if (mVideoManager != null) {
                mVideoManager.playChannel(entity);
            }
            if (resultCallback != null) {
                resultCallback.onSuccess(0);
            }
        } else if (endTime < curTime) {
            // The live check uses isLogin here, while playbill clicks use isLoggedIn.
            if (!LoginUserManager.getInstance().isLogin()) {
                if (resultCallback != null) {
                    resultCallback.onFail(0);
                }
                return;
            }

            // Playback resolves asynchronously: 1 is reported right after the request and 2 only
            // on success, so callers receive 1 before 2.
            startVideoPlayback(getCurChannel(), it, success -> {
                if (success && resultCallback != null) {
                    resultCallback.onSuccess(2);
                }
            });
            if (resultCallback != null) {
                resultCallback.onSuccess(1);
            }
        }
    }

    private void reLoadManagerState(String type) {
        // An empty status while an ad is loading is ignored. Any status other than "start",
        // including an empty one when nothing is loading, clears the loading flag, and "start"
        // leaves it unchanged.
        if (TextUtils.isEmpty(type) && mTpUtil != null && mTpUtil.isLoadingAd()) {
            return;
        }
        if (!TextUtils.equals("start", type) && mTpUtil != null) {
            mTpUtil.setLoading(false);
        }
    }

    private void refreshChanelLoginState() {
        // After login, a VIP channel is replayed and its content reloaded. Other channels keep
        // playing as they are.
        if (mVideoManager == null) {
            return;
        }
        if (entity != null && entity.isVipChannel()) {
            if (mVideoManager != null) {
                mVideoManager.playChannel(entity);
                loadContent(entity, curEpg);
            }
        }
    }

    /**
     * Request code and program of the last operate-frame order attempt, kept so permission result
     * 2025 can retry it. Order paths outside the frame reset both.
     */
    private int lastRequestCode = -1;

    // 刷新预约框预约文本
    private void refreshOperateFrameOrderState(int requestCode, ContentEntity entity) {
        // Stores the retry state first, then either orders directly or opens login, using the
        // request code itself as the login request code.
        lastRefreshOperateFrameworkEpg = entity;
        lastRequestCode = requestCode;
        if (!LoginUserManager.getInstance().isLogin()) {
            DsjLoginMgr.getInstance().showLoginDialog(requestCode, null);
            return;
        }
        handleOperateFrameworkOrderLogic(requestCode, entity, false);
    }

    private ContentEntity lastRefreshOperateFrameworkEpg;


    // 获取活动的预约按钮文本
    private void refreshOperateFrameOrderTextViewV2(ProgramNoticeInfo programNoticeInfo) {
        // Times are seconds converted to milliseconds. Inside the pre-notice window the shared hit
        // program is rebuilt from the notice and its order flag read from saved orders. During the
        // live window the button switches to the watch label. Before the window or after the end,
        // nothing changes.
        if (programNoticeInfo != null) {
            long startPreTime = programNoticeInfo.getStartPreTime() * 1000L;
            long startTime = programNoticeInfo.getStartTime() * 1000L;
            long endTime = programNoticeInfo.getEndTime() * 1000L;
            long currentTime = DateUtil.getCurrentServerTime();
            String channelId = programNoticeInfo.getChannelId();
            String programName = programNoticeInfo.getProgramName();
            if (startPreTime <= currentTime && currentTime < startTime) {
                //在预告期
                if (mConfigLiveNoticeHitEpg == null) {
                    mConfigLiveNoticeHitEpg = new ContentEntity();
                }
                mConfigLiveNoticeHitEpg.setChannelId(channelId);
                mConfigLiveNoticeHitEpg.setTitle(programName);
                mConfigLiveNoticeHitEpg.setProgramName(programName);
                mConfigLiveNoticeHitEpg.setStartTime(startTime);
                mConfigLiveNoticeHitEpg.setEndTime(endTime);
                OrderStateUtil.markIfOrdered(mConfigLiveNoticeHitEpg);
                refreshOperateFrameOrderTextView(mConfigLiveNoticeHitEpg.isOrder());
            } else if (currentTime >= startTime && currentTime < endTime) {
                //直播期
                if (mFrameOrderTv != null) {
                    mFrameOrderTv.setSelected(false);
                    mFrameOrderTv.setText("去观看");
                    mFrameOrderTv.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }




    // 刷新操作框解析视图的预约状态
    private void refreshOperateFrameOrderTextView(boolean isOrder) {
        if (mFrameOrderTv != null) {
            // The selected state, label and grey or white colour follow the order flag.
            mFrameOrderTv.setSelected(isOrder);
            mFrameOrderTv.setText(isOrder ? "已预约" : "预约");
            mFrameOrderTv.setTextColor(Color.parseColor(isOrder ? "#999999" : "#ffffff"));

        }
    }

    // 刷新操作框解析视图的预约状态
    private void refreshOperateFrameTitleOrderState(boolean shouldMsgSportsFragment, boolean isOrder, ContentEntity epg) {
        // The button follows epg.isOrder(), while isOrder only picks the label posted to the
        // sports list. A null epg changes nothing.
        if (epg != null) {
            refreshOperateFrameOrderTextView(epg.isOrder());

            if (!shouldMsgSportsFragment) {
                if (this.mLiveNoticePageUtil != null) {
                    // 添加节目单头部预约提醒
                    this.mLiveNoticePageUtil.onContentChanged(epg);

                }
            } else {
                // 刷新赛事模块
                String name = isOrder ? "已预约" : "预约";
                EventBus.getDefault().post(new SportOrderRefreshEvent(name, epg));
            }
        }

    }

    private synchronized void refreshTpAdState() {
        // A paster from the app's own ad manager is tagged "dsj_paster" and left alone, and an
        // empty container also returns. Otherwise the container is cleared only when AdUtil
        // reports ads closed.
        if ("dsj_paster".equals(mPasterAdLayout.getTag())) {
            LogUtil.debug(TAG, "show dsj paster ad ,not refresh paster ad");
            return;
        }
        if (mPasterAdLayout != null && mPasterAdLayout.getChildCount() == 0) {
            return;
        }

        if (AdUtil.isAdClosed() && mPasterAdLayout != null) {
            mPasterAdLayout.removeAllViews();
        }
    }

    private void requestQrScanPermission() {
        List<String> permissions = new ArrayList<>();

        // With camera permission granted, a logged-out user goes to WeChat login with code 22 and
        // a logged-in user to the scanner. Otherwise an explanation dialog comes before the
        // request with code 1088, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.size() == 0) {
            if (!LoginUserManager.getInstance().isLogin()) {
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 22);
            } else {
                IntentHelper.goPageAndClear(mContext, QrScanActivity.class);
            }
        } else {
            PermissionHelper.showCameraPermissionDialog(mContext,
                "CameraPermissionHintDialog", "相机权限: 用于二维码扫描识别内容",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onSure() {
                        try {
                            String[] strings = new String[permissions.size()];
                            permissions.toArray(strings);
                            ActivityCompat.requestPermissions(mContext, strings, 1088);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        }
    }

    /**
     * 重置沉浸式状态栏
     */
    private void resetStatusBar() {
        // Removes the ImmersionBar settings from setStatusBar before landscape or PiP layouts
        // apply their own flags.
        ImmersionBar.with(this)
            .removeSupportAllView()
            .reset()
            .init();
        LogUtil.debug("StatusBarBug", "resetStatusBar is called...");
    }

    /**
     * 根据是否全屏调整整个布局的显示
     */
    private void resizeFull(boolean isFullScreen) {
        try {
            // Full screen hides the page content and lets the player and paster container fill the
            // parent. Otherwise both take DeviceInfoUtil's video height, and the voice layer
            // returns only on the channel tab.
            if (isFullScreen) {
                ViewUtils.hideViews(mContentLayout, mVideoPlayerColorLineView, mVoiceLayer);
                ConstraintLayout.LayoutParams playerLp = (ConstraintLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
                playerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoPlayerContainer.setLayoutParams(playerLp);

                mPasterAdLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPasterAdLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // The voice layer shows only when tab 1, the channel switch, is selected, matching
                // what selectTab does.
                mVoiceLayer.setVisibility(mVideoDetailPageTabRv.getSelectedPosition() == 1 ? View.VISIBLE : View.GONE);
                ViewUtils.showViews(mContentLayout, mVideoPlayerColorLineView);
                ConstraintLayout.LayoutParams playerLp = (ConstraintLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
                playerLp.height = DeviceInfoUtil.getVideoHeight();
                playerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoPlayerContainer.setLayoutParams(playerLp);

                mPasterAdLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPasterAdLayout.getLayoutParams().height = DeviceInfoUtil.getVideoHeight();
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void restoreWindowSystemUi() {
        // Acts only in landscape with a player: it forces landscape, hides the system bars and the
        // voice float, and re-hides the status bar two seconds after it reappears.
        if (mVideoManager != null && isLandScape) {
            LogUtil.debug("PiP", "onResume explicitly ！！！,manual request landscape");
            LogUtil.info(TAG, "onResume explicitly ！！！");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            DeviceInfoUtil.setFullScreenImmersive(getWindow());

            VoiceFloatManager.getInstance().hideVoice();

            if (getWindow() != null) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // 状态栏重新出现时，延时再次隐藏
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        {
                            HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                        }
                    }
                });
            }

        }
    }




    /**
     * Holds the two tabs built in initViews. The tab view is given this list again whenever the
     * VIP button changes the tab widths.
     */
    private final ArrayList<NavItemData> mNavItemDataList = new ArrayList<>();

    /**
     * Field initializers run in textual order, so screenWidth is already set here. A 1080 px
     * screen gives 36 px, the left-edge strip that starts the back gesture; ten units, 360 px, is
     * the release distance that triggers back.
     */
    private final int mTouchUnit = screenWidth / 30;

    /**
     * Tracks whether mAudioServiceProxyCon is bound so that unbinding happens only once.
     */
    private boolean isAudioServiceBind = false; //运营框架节目预约控件组
    private LivePreviewResponse.LivePreviewInfo mLivePreviewProgramOrder;

    /**
     * Playbill adapter taken from the list passed to bindVdPlaybillRv. The order and playback
     * paths null-check it.
     */
    VideoDetailPlaybillAdapter sAdapter;

    private LiveChannelGroupAdapter liveChannelGroupAdapter; //暂停显示广告布局
    private TextView mTvOpenVip;  //第三方广告
    /**
     * Cached EPG order list used by setTimes, filled from OrderManager the first time it returns a
     * non-empty list.
     */
    private List<ContentEntity> contentList;
    private void showVipDocAd(List<DsjAdBean> adList) {
        // Shows the first ad in the list that still has shows left, recursing past exhausted ones.
        // A null first entry is removed and the button hidden without trying the rest.
        if (adList == null || adList.size() == 0) {
            hideVipDocAd();
            return;
        }
        DsjAdBean adBean = adList.get(0);
        if (adBean == null) {
            adList.remove(adBean);
            hideVipDocAd();
            return;
        }
        // A showTimes of 0 means no limit. With showTimes 3 and showedCount 3 the ad is dropped
        // and the next one tried.
        if (adBean.getShowTimes() != 0 && (adBean.getShowedCount() >= adBean.getShowTimes())) {
            hideVipDocAd();
            adList.remove(adBean);
            showVipDocAd(adList);
            return;
        }

        String adFrom = "未知";
        // For H5 jumps, the URL's "source" parameter becomes the reported source, and it may be
        // null when absent. Other jump types keep the default label.
        if (adBean.getJumpType() == 1 && !TextUtils.isEmpty(adBean.getJumpValue().getH5Url())) {
            HashMap<String, String> params = new HashMap<>();
            TextHelper.splitUrlParams(params, adBean.getJumpValue().getH5Url());
            adFrom = params.get("source");
        }

        // With the VIP button shown, the tabs shrink to 80 dp each to make room for it.
        mVideoDetailPageTabRv.setTabNavItemWidth(DisplayUtil.dpToPx(80.0F));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        mTvOpenVip.setVisibility(View.VISIBLE);
        mTvOpenVip.setText(adBean.getButtonDocs());
        String finalAdFrom = adFrom;
        mTvOpenVip.setOnClickListener(v -> {
            MiscEventReporter.reportTypedStatusEvent("ad_play_vipbtn_click2", adBean.getButtonDocs(), adBean.getJumpType(), "1", finalAdFrom);
            // The pay listener removes itself on its first call and hides the button after a
            // successful payment.
            baseCallback = b -> {
                PayManager.getInstance().removeListener(baseCallback);
                if (b) {
                    hideVipDocAd();
                }
            };
            PayManager.getInstance().addListener(baseCallback);
            // When the ad needs login, any previous login listener is unregistered and replaced,
            // so one listener performs the jump after login.
            if (adBean.isCheckLogin() == 1 && !LoginUserManager.getInstance().isLoggedIn()) {
                if (loginListener != null) {
                    DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                    loginListener = null;
                }
                loginListener = new DsjLoginMgr.OnLoginListener() {
                    @Override
                    public void onLoginSuccess(int requestCode) {
                        IntentHelper.adJump(mContext, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), baseCallback);
                    }

                    @Override
                    public void onLoginFailure(Throwable throwable) {
                    }
                };
                DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
            } else {
                IntentHelper.adJump(mContext, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), baseCallback);
            }
        });
        // Recording the show counts toward showTimes for the next check.
        DsjAdManager.getInstance().saveAdRecord(7, adBean.getId());
        MiscEventReporter.reportTypedStatusEvent("ad_play_vipbtn_show2", adBean.getButtonDocs(), adBean.getJumpType(), "1", adFrom);
    }

    private void selectTab(int position) {
        try {
            // Tab 0 fades the detail content in, and the channel panel and voice layer out, over
            // 500 ms. Tab 1 does the reverse and loads the channel lists for the current channel.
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
                        ViewUtils.showViews(mVoiceLayer);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
                // Fills the category and channel lists from the popup data and scrolls both to the
                // current entries. A failure leaves the lists unchanged.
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
            // The tab bar's highlight follows the selection whether it came from a tap or a page
            // swipe.
            mVideoDetailPageTabRv.setFocusItem(position, null);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    private void sendServerOrderAction(boolean isOrder) {
        // Sends the live-preview order or cancel for the stored program. Each outcome clears
        // mLivePreviewProgramOrder so a later permission result does not send it again.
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
                    // The appointment report does its database lookups on the app's worker
                    // threads; a missing row throws and is logged.
                    GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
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
        // Black status bar with light icons and fitsSystemWindows, applied for portrait layouts.
        ImmersionBar.with(mContext)
                .statusBarColor("#000000") //状体栏颜色
                .fitsSystemWindows(true) //解决内容和状体栏重叠问题
                .statusBarDarkFont(false)
                .init();
    }
    private void setTimes(ContentEntity epg){
        // Loads the saved EPG order list once it is non-empty, then marks epg ordered when an
        // entry has the same title, start and end. Nothing here clears the flag.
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
/**
 * The first move shows the popup at the top left, and later moves fade it by horizontal progress
 * offsetX / (mTouchUnit * 10). With a 36 px unit, 180 px gives an alpha of 0.5.
 */
private void showBackPopu(float offsetX, int statusBarHeight) {
    mBackPopuShowing = true;
    if (mBackPopu == null) {
        mBackPopu = new ActivityPopupWindow(mContext);
    }

    if (!mBackPopu.isShowing()) {
        // Callers pass the touch y as statusBarHeight. With a 60 px status bar and y of 200 the
        // popup moves down 140 px; a y at or above the bar leaves it at 0.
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
            popuView.setAlpha(offsetX / (mTouchUnit * 10) * 1.0f);
        }
    }

}


    private void stopCast() {
        // Stops playback on the receiver only when a device is connected.
        if (mCastManager == null) {
            return;
        }
        List<LelinkServiceInfo> infoList = mCastManager.getConnectedDevices();
        if (infoList != null && !infoList.isEmpty()) {
            mCastManager.stopPlay2();
        }
    }

    private void stopAudioProxyService() {
        if (isAudioServiceBind) {
            isAudioServiceBind = false;
            try {
                unbindService(mAudioServiceProxyCon);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        // The notification helper is released even when nothing was bound.
        GlobalApplication.getInstance().getNotificationHelper().release();
    }


    private void showProgramNoticeUI(ProgramNoticeInfo programNoticeInfo) {
        // Shows the frame in program-notice mode: collapsed, without the card image or unfold
        // control, with the program name and a button that depends on the time window. An invalid
        // notice hides the frame.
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
        // If building or sending the report throws, a second report with "None" ids is sent.
        try {
            TeaReporter reporter = new TeaReporter("Operational_framework");
            reporter.addParam("type", "运营框架V2");
            reporter.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
            reporter.addParam("Channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
            reporter.send();
        } catch (Throwable e) {
            LogUtil.i(e);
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
        // Loads the paster ad and needs both the container and the player. The TpAdLoader is built
        // once, with a host whose getters read the fields each time they are called.
        if (mPasterAdLayout == null || mVideoManager == null) {
            return;
        }

        // In portrait the ad container matches the player height; landscape sizes come from
        // resizeFull.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mPasterAdLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPasterAdLayout.getLayoutParams().height = DeviceInfoUtil.getVideoHeight();
        }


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
            // When test mode is on or the app's own paster loaded, the third-party ad is skipped.
            // On mobile data with "mode_th_1701" stored as false, the callback returns before the
            // container host is set. Otherwise the third-party ad loads unless one is already
            // loading.
            if (FeatureGate.INSTANCE.isTestEnabled() || loaded) {
            } else if (NetworkUtils.isMobileNetworkConnected(mContext) && !PreferenceStore.getInstance().getBooleanOr("mode_th_1701", true)) {
                return;
            } else {
                AdEventReporter.reportEvent("ad_fill_event", "tp_ad_fill","logic");
                if (!mTpUtil.isLoadingAd()) {
                    mTpUtil.loadAd2("tp",getCurChannel());
                }
            }

            // The container host gives the player access to the ad layout and the loader.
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

    /**
     * Login listener for VIP-button ads that need login; each such click replaces it.
     */
    DsjLoginMgr.OnLoginListener loginListener;
    /**
     * @param content 节目信息
     * @param adapter 节目单适配器
     */

    private void startVideoPlayback(ContentEntity content, VideoDetailPlaybillAdapter adapter) {
        // Plays content back on the current channel. On success it becomes curEpg and is marked in
        // the playbill and on the more page.
        ShowEventReporter.reportPlaypageProgramClick("回看");
        MessageUtil.setPlayMode(2);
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

    private long lastCollectClickTime;

    /**
     * Shared data manager singleton; loadContent fetches it again if the field is null.
     */
    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();

    @Override
    public int getQrCodeCenterX() {
        // Returns the container's measured width, or 0 while there is no container.
        if (mVideoPlayerContainer == null) {
            return 0;
        }
        return mVideoPlayerContainer.getMeasuredWidth();
    }

    @Override
    public int getQrCodeCenterY() {
        if (mVideoPlayerContainer == null) {
            return 0;
        }

        // Returns the container's bottom edge in screen coordinates.
        int[] locationOnScreen = new int[2];
        mVideoPlayerContainer.getLocationOnScreen(locationOnScreen);
        return locationOnScreen[1] + mVideoPlayerContainer.getMeasuredHeight();
    }

    @Override
    public boolean back(ChannelEntity thisEntity, boolean isPortrait) {
        // Reports back presses made outside portrait. A different channel becomes current and,
        // when the player is not playing, a switch broadcast carries it. Returning false leaves
        // back handling to the caller.
        if (!isPortrait) {
            Map<String, String> eventMap = getEventMap();
            eventMap.put("channel_play_portrait_mode", "");
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        }
        if (entity != thisEntity) {
            onChannelChanged(thisEntity);
            if (mVideoManager != null && !mVideoManager.isPlaying2()) {
                Intent intent = new Intent();
                intent.setAction("switch_video_channel");
                intent.putExtra("channel", thisEntity);
                Utils.sendBroadcast(intent);
            }
        }
        return false;
    }

    public void bindCollectView(ImageView collectView) {
        // The icon is redrawn by the CollectActionEvent handler when the current channel's collect
        // state changes.
        sCollectView = collectView;
    }

    public void bindVdPlaybillRv(VdPlayBillInnerRecyclerView recyclerView) {
        // The adapter is read from the list once, so a list that swaps adapters later needs
        // binding again.
        mPlayBillRv = recyclerView;
        sAdapter = mPlayBillRv.getRvAdapter();
    }

    @Override
    public void changeAudioMode() {
        // The analytics event is sent only when the player cannot play in the background; the
        // button click is reported in every case.
        if (mVideoManager != null && !mVideoManager.canBackgroundPlay()) {
            Map<String, String> eventMap = getEventMap();
            eventMap.put("channel_play_portrait_mode", "");
            MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        }

        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public void checkRemoveAds(List<ChannelEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        List<ChannelEntity> deleteList = new ArrayList<>();
        // Removes entries with an empty name or flagged as ads, in place in the caller's list.
        // Null entries stay.
        for (ChannelEntity channelEntity : entityList) {
            if (channelEntity != null && (TextUtils.isEmpty(channelEntity.getName()) || channelEntity.isAdType())) {
                deleteList.add(channelEntity);
            }
        }
        if (!deleteList.isEmpty()) {
            entityList.removeAll(deleteList);
        }
    }

    public void clearRes() {
        // Tears the page down: Tangram, the more page, the login listener, player speed,
        // screen-on, event upload, data manager, handler callbacks, receivers, the play-task
        // subscription, the audio binding, PiP, the notification and the player. It then reports
        // paster watch time and VIP viewing time.
        if (mTanGramEngine != null) {
            mTanGramEngine.destroy();
        }

        if (mVideoDetailMoreController != null) {
            mVideoDetailMoreController.clearRes();
        }

        DsjLoginMgr.getInstance().unregisterLoginListener(this);

        ChannelDataManager.getInstance().resetPlayerSpeedConfig();

        clearCurrentScreenOn();

        mEventUploader.uploadEvent();

        videoDetailPageDataManager.clearResources();

        LogUtil.logInfo(TAG, "kk..releasePlayer");

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mScreenBroadcastReceiver != null) {
            mScreenBroadcastReceiver.unregisterReceiver(this);
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

        // The single slot may still be empty when the coin task never stored a subscription.
        if (playTaskDisposable[0] != null) {
            playTaskDisposable[0].dispose();
        }

        if (isAudioServiceBind) {
            isAudioServiceBind = false;
            try {
                unbindService(mAudioServiceProxyCon);
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PipManager.getInstance().clear(mContext);
        }

        GlobalApplication.getInstance().getNotificationHelper().cancelNotification();
        LogUtil.logInfo(TAG, "onDestroy..releasePlayer");
        if (mVideoManager != null) {
            mVideoManager.setLiveMode(true);
            mVideoManager.cancelHandler();
            mVideoManager.resetPlayer2();
            mVideoManager.stopUltraClearTrial();
            ShareVideoContext.releaseForActivity(mContext);
        }

        GlobalApplication.stopAllPlayback();

        PlayTimeManager.getInstance().clearPlayTime();

        // 退出时若已展示贴片广告，关闭并上报观看时长
        if (DsjAdManager.getInstance().isShowedDsjPaster()) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);
            String channelId = getCurChannel() != null ? getCurChannel().channelId : "";
            String adType = DsjAdManager.getInstance().currentPasterType == 2 ? "" : null;
            ChannelEventReporter.reportInsertAdWatch(
                    DsjAdManager.getInstance().currentPasterType == 21 ? "" : adType,
                    DsjAdManager.getInstance().currentShowTime, channelId);
        }

        // Reports VIP viewing time when no channel switch had already ended the record.
        if (fromVipRecord != null) {
            long duration = System.currentTimeMillis() - fromVipRecord.getStartTime();
            ChannelEventReporter.reportChannelEffectivePlay(fromVipRecord.getTitle(), fromVipRecord.getChannelName(), duration);
            fromVipRecord = null;
        }

    }

    public void clickGoToSignPage(String from) {
        // Posts a sticky event so the sign tab can read it after this page finishes.
        PageToSignTabEvent event = new PageToSignTabEvent();
        event.setFrom(from);
        EventBus.getDefault().postSticky(event);
        finish();
    }

    public void closePaster() {
        if (mPasterAdLayout != null && mVideoManager != null) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);
        }
    }

    @Override
    public void collect(ChannelEntity entity) {
        // Returns for a null channel and for a channel whose isPPTV is true.
        if (entity == null || entity.isPPTV()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted click are ignored: of clicks at 0, 800 and
        // 1200 ms, the first and third are accepted. The timestamp moves only on accepted clicks.
        if (curTime - lastCollectClickTime <= 1000) {
            return;
        }
        lastCollectClickTime = curTime;

        // Channels not created by the user need login. Landscape shows a full-screen popup that
        // starts WeChat login and stops the player. Portrait stores the channel and opens login
        // 20003, and onLoginSuccess then runs collect again with it.
        if (!entity.isUserChannel() && !LoginUserManager.getInstance().isLoggedIn()) {
            if (isLandScape) {
                FullScreenLoginPopup popup = new FullScreenLoginPopup(mContext);
                popup.setLoginListener(new FullScreenLoginPopup.LoginListener() {
                    @Override
                    public void login() {
                        LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 2);
                        if (mVideoManager != null) {
                            mVideoManager.stopPlayer();
                        }
                    }

                    @Override
                    public void close() {

                    }
                });
                popup.showAtLocation(mVideoPlayerContainer, Gravity.CENTER, 0, 0);
            } else {
                collectChannel = entity;
                DsjLoginMgr.getInstance().showLoginDialog(20003, null);
            }
            return;
        }
        // The state before the request decides which message and report follow a success.
        final boolean originalCollectState = entity.isCollect == 1;
        CollectManager.collection(entity, new ResultCallback3<BaseRes>() {
            @Override
            public void resultSuccess(BaseRes result) {
                if (result.errCode == 0) {
                    String landParam = "";
                    String successTips = "";
                    if (!originalCollectState) {
                        TeaUtil.reportChannelCollection(entity);
                        successTips = "";
                        ToastUtil.show(successTips);
                    } else {
                        successTips = "\u53d6\u6d88\u6536\u85cf\u6210\u529f";
                        ToastUtil.show(successTips);
                        landParam = "";
                    }
                    if (mVideoManager != null) {
                        mVideoManager.setChannel2(entity);
                    }
                    Map<String, String> eventMap = getEventMap();
                    eventMap.put("channel_play_portrait_mode", landParam);
                    MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
                } else {
                    if (entity.getIsUserCollect()) {
                        ToastUtil.show("");
                    } else {
                        ToastUtil.show("");
                    }
                }
            }

            @Override
            public void resultSuccess(List<BaseRes> list) {

            }

            @Override
            public void resultFail(Throwable e) {
                if (entity != null && entity.getIsUserCollect()) {
                    ToastUtil.show("");
                } else {
                    ToastUtil.show("");
                }
            }
        });
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    // 竖屏时从屏幕左边缘右滑返回
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Left-edge back gesture in portrait only. A down within mTouchUnit is swallowed, moves
        // show and fade the popup, and an up beyond ten units calls onBackPressed.
        if (!isLandScape) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartSure = false;
                if (event.getX() < mTouchUnit) {
                    mStartSure = true;
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (mStartSure) {
                    showBackPopu(event.getX(), (int) event.getY());
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() > (mTouchUnit * 10) && mStartSure) {
                    onBackPressed();
                }
                hideBackPopu();
            }
        }
        // While the popup shows every event is consumed; otherwise events dispatch normally, apart
        // from the swallowed edge down.
        return mBackPopuShowing || super.dispatchTouchEvent(event);
    }

    public void exitP2p() {
        if (mVideoManager != null) {
            mVideoManager.stopPlayer();
        }
        finish();
        LogUtil.logDebug("", "exitP2p, page is finished.");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void finish() {
        // The third-party ad is hidden before finishing, and from API 21 the task is removed from
        // recents as well.
        clearTpAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public void fullscreen() {
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", "");
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public ChannelEntity getCurChannel() {
        return entity;
    }

    private void switchEpgPagesData(ChannelEntity entity) {
        // A null channel is ignored; otherwise only onChannelChanged runs.
        if (entity == null) {
            return;
        }
        onChannelChanged(entity);
    }

    private void switchBtnClick(boolean isPre) {

        // Steps to the previous or next channel in the current category. The current channel is
        // found by id and name, then its neighbour is taken, skipping one placeholder whose
        // channel id is Integer.MAX_VALUE. With 5 channels and the current one at 2, next gives 3
        // and previous gives 1.
        List<ChannelEntity> curTypeChannelEntities = getCurTypeChannels();
        if (curTypeChannelEntities == null || curTypeChannelEntities.isEmpty()) {
            return;
        }

        // Saves the channel before the step so autoLoginType 3 can return to it.
        mLastEntity = entity;
        //验证有效性
        int verifyIdx = -1;
        int indexFlag = isPre ? -1 : 1;
        for (int i = 0, size = curTypeChannelEntities.size(); i < size; i++) {
            ChannelEntity itemEntity = curTypeChannelEntities.get(i);

            //验证是否有效
            if (TextUtils.equals(entity.getId(), itemEntity.getId())
                    && TextUtils.equals(entity.getName(), itemEntity.getName())) {
                verifyIdx = i + indexFlag;
                if (verifyIdx >= 0 && verifyIdx < curTypeChannelEntities.size()) {
                    ChannelEntity channelEntity = curTypeChannelEntities.get(verifyIdx);
                    // 跳过占位频道
                    if (TextUtils.equals(String.valueOf(Integer.MAX_VALUE), channelEntity.getChannelId())) {
                        verifyIdx += indexFlag;
                    }
                }
                break;
            }
        }

        // When the neighbour is out of range or the current channel is not found, nothing plays.
        if (verifyIdx >= 0 && verifyIdx < curTypeChannelEntities.size()) {
            ChannelEntity changeChannelEntity = curTypeChannelEntities.get(verifyIdx);
            onChannelChanged(changeChannelEntity);
            showTpAd();
            pageFrom = "";
            mVideoManager.setPlayReason("");
            mVideoManager.playChannelWithOptions(entity, null, mVideoManager.canBackgroundPlay());
        }

        // Notification button state: 1 at or before index 0 (including not found), 2 at or after
        // the last index, and 3 otherwise. With 5 channels, indexes -1 and 0 give 1, and indexes 4
        // and 5 give 2.
        if (verifyIdx <= 0) {
            updateServerAudioTitleAndBtnState(1);
        } else if (verifyIdx >= curTypeChannelEntities.size() - 1) {
            updateServerAudioTitleAndBtnState(2);
        } else {
            updateServerAudioTitleAndBtnState(3);
        }

    }

    private void switchByNotice(ChannelEntity entity) {
        // A program that has ended is played back; otherwise, or without curEpg, the channel plays
        // live.
        long now = DateUtil.getCurrentServerTime();
        if (entity != null && curEpg != null && now > curEpg.getEndTime()) {
            startVideoPlayback(entity, curEpg, data -> {
            });
        } else {
            if (entity != null) {
                mVideoManager.playChannel(entity);
            }
        }
    }

    private void switchChannelById(String channelId) {
        switchChannelById(channelId, false);
    }

    private void updateDialog(boolean isLike) {
        // Updates the open trailer dialog's order appearance. The tag key is a raw resource id.
        if (mTrailerDialog == null) {
            return;
        }

        final AppCompatTextView tvDialogTag = mTrailerDialog.findViewById(R.id.tv_dialog_tag);
        final AppCompatImageView ivDialogTrailer = mTrailerDialog.findViewById(R.id.iv_trailer);

        final LinearLayout llTrailer = mTrailerDialog.findViewById(R.id.ll_trailer);
        if (llTrailer != null) {
            llTrailer.setTag(2131299067, isLike);
            llTrailer.setBackgroundResource(isLike ? R.drawable.bg_corners_blue_16 : R.drawable.bg_corners_orange_16);
        }

        if (ivDialogTrailer != null) {
            ivDialogTrailer.setVisibility(isLike ? View.GONE : View.VISIBLE);
        }

        if (tvDialogTag != null) {
            tvDialogTag.setText(isLike ? "" : "");
            tvDialogTag.setTextColor(isLike ? 0xFF999999 : 0xFFFFFFFF);
        }
    }

    private void uploadUm(String sharePlatform) {
        // An empty platform is reported as a failed share.
        if (TextUtils.isEmpty(sharePlatform)) {
            AnalyticsUtils.onEventWithParam("share", "share_detail", "failed");
        } else {
            AnalyticsUtils.onEventWithParam("share", "share_detail", sharePlatform);
        }
    }

    private void updateServerAudioTitleAndBtnState(int buttonState) {
        // Sends the notification title and button state in arg1 to the audio service. It needs the
        // player, the service messenger and a channel with a name.
        if (mVideoManager == null || mServiceMessenger == null || entity == null) {
            return;
        }

        String audioTitle = entity.getName();
        if (TextUtils.isEmpty(audioTitle)) {
            return;
        }

        AudioBackgroundModeData data = new AudioBackgroundModeData(audioTitle,
                GlobalApplication.getInstance().getNotificationHelper().getNotificationIcon(mContext));
        Message message = Message.obtain();
        message.obj = data;
        message.arg1 = buttonState;
        try {
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects page click counts and is flushed by clearRes.
     */
    private VideoDetailPageEventUploader mEventUploader = new VideoDetailPageEventUploader();

    private ScreenBroadcastReceiver mScreenBroadcastReceiver;

    /**
     * 是否第一次进入页面
     */
    private boolean isFirstEnterPage = false;

    /**
     * True until the end of initViews, so playChannelInfo skips releasing the colour line on the
     * first run.
     */
    private boolean isFisrtLoadColor = true;
    /**
     * 是否点击H5跳转到的 详情页
     */
    private boolean isFromWebPage = false;

    /**
     * 这个值来自参数 前一个页面的来源
     */
    private String pageFrom = "播放详情页";

    /**
     * Category last picked in the channel panel; picking it again does nothing.
     */
    private ChannelType curChannelType;

    /**
     * Day index used by playbill orders; epgOrderOp drops requests for any other day.
     */
    private int mCurrentDayIndex = 0;

    @Override
    protected void handleIntent(Intent intent) {
        // Base handling runs first, then the channel, the QR override, the source and the flags.
        // page_from may be absent, in which case pageFrom becomes null.
        super.handleIntent(intent);
        entity = (ChannelEntity) intent.getSerializableExtra("info");
        handleQrScanIntent(intent);
        pageFrom = intent.getStringExtra("page_from");
        forbidShowSmallWindow = intent.getBooleanExtra("forbidShowSmallWindow", false);
        // Entries from the VIP area carry a record whose start time is set to now.
        if ("Vip专区".equals(pageFrom)) {
            fromVipRecord = (FromVipRecord) IntentWrapper.getExtra(intent, "fromVipRecord");
            if (fromVipRecord != null) {
                fromVipRecord.setStartTime(System.currentTimeMillis());
            }
        }
        // A playback program in the intent makes the first onResume start playback instead of
        // live.
        if (intent.hasExtra("live_playback_epg")) {
            curEpg = (ContentEntity) intent.getSerializableExtra("live_playback_epg");
        } else {
            curEpg = null;
        }
        // Pages opened from H5 are excluded from the small window in minimize.
        isFromWebPage = TextUtils.equals("h5", pageFrom);
    }

    /**
     * 当前选中的节目单
     */
    ContentEntity curEpg;     //因登录而切换的节目单

    public void handleVdPlaybillClickEvent(int lastClickPos, boolean skipReport) {
        // Handles a playbill row by its time. A live row replays the channel, a future row is
        // ordered (login 10001 first), and a past row starts playback when supported (login 50000
        // first). skipReport avoids a second report when the row is replayed after login.
        this.lastClickPos = lastClickPos;
        if (sAdapter == null) {
            LogUtil.d(TAG, "sAdapter == null 详情节目状态更新会失败的");
            return;
        }
        try {
            ContentEntity item = sAdapter.getItem(lastClickPos);
            if (!item.isChecked()) {
                long startTime = item.getStartTime();
                long endTime = item.getEndTime();
                long currentTime = DateUtil.getCurrentServerTime();
                LogUtil.verbose("JKL",
                        lastClickPos + "[" + startTime + "," + endTime + "],curT=" + currentTime + "," + item.getTitle());
                // Bounds are inclusive, so a row ending exactly now still counts as live.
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
                        // The row is kept so onLoginSuccess with 50000 can play it.
                        lastPlaybackEpg = item;
                        DsjLoginMgr.getInstance().showLoginDialog(50000, null);
                        ReviewH5EventReporter.reportReviewClick(item, 0);
                        return;
                    }
                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.clearData();
                    }
                    startVideoPlayback(item, sAdapter);
                    if (!skipReport) {
                        ReviewH5EventReporter.reportReviewClick(item, 0);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @Override
    protected void initViews() {
        // Order matters here. A null channel finishes the page. The cast manager and brightness
        // helper exist before initLoadChannel builds the player, and showTpAd comes after it
        // because it returns without a player. Tangram is set up before loadContent.
        super.initViews();
        clearTpAd();
        if (entity == null) {
            finish();
            return;
        }
        // Share state is reset on entry so that onResume only reacts to shares started from this
        // page.
        ShareState.reset(); // 重置分享状态
        hideSmallWindowVideo();
        PipManager.getInstance().initPictureInPictureSupportConfig(mContext);
        isFisrtLoadColor = true;
        mServiceCmHandler = new ServiceCmHandler(this);

        isFirstEnterPage = true; //标记视频详情页是首次加载

        this.mCastManager = GlobalApplication.getInstance().obtainCastManager();
        this.mCastManager.setConnectListener2(this);

        mBrightnessHelper = new BrightnessHelper(this);

        initScreenShotListener();

        GlobalApplication.sessionFlag = false;

        initLoadChannel();  //加载频道

        showTpAd();

        // The screen receiver is created and registered once.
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
                    // 800 ms after the screen turns off, and unless in PiP, background play binds
                    // the audio service; otherwise playback pauses and live playback stops.
                    mVideoManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoManager == null) {
                                return;
                            }

                            if (PipManager.getInstance().isPictureInPictureMode(mContext)) {
                                //不处理  画中画模式下 锁屏并不处理
                                return;
                            }
                            //如果支持后台播放
                            if (mVideoManager.canBackgroundPlay()) {
                                bindAudioBackgroundService();
                            } else {
                                if (mVideoManager.isPlayingBack()) {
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
                    // 800 ms after the screen turns on, the player restarts when background play
                    // is off and it is not playing.
                    mVideoManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.trace(TAG, "mVideoManager call");
                            if (mVideoManager != null) {
                                if (!mVideoManager.canBackgroundPlay() && !mVideoManager.isPlaying()) {
                                    mVideoManager.startPlayback();
                                }
                            }

                        }
                    }, 800);
                }

            }
        });

        // The actions mReceiver listens for, all delivered as local broadcasts.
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
        LocalBroadcastManager.getInstance(VideoDetailActivity.this).registerReceiver(mReceiver, intent);

        // Orientation follows the sensor only when auto-rotate is on.
        initOrientationSetting();
        isFisrtLoadColor = false;

        // 进入播放详情页增加任务次数
        UserCoinTaskManager.getInstance().completePlayTask(playTaskDisposable);

        // 初始化视频播放详情页更多控制器
        initVideoDetailMoreController();

        // Tangram must exist before loadContent, although its success callback would also create
        // it.
        initTanGram();
        //初始化操作框
        initWebViewAndroid(mOperateFrameWebView);
        keepCurrentScreenOn();

        // The first content load uses the intent channel and program.
        loadContent(entity, curEpg);

        //初始化tab栏
        mNavItemDataList.clear();
        // Tab 0 shows program details and tab 1 channel switching; both start at half the screen
        // width.
        NavItemData fristTab = new NavItemData();
        fristTab.viewType = 0;
        fristTab.innerData = "节目详情";
        mNavItemDataList.add(fristTab);
        NavItemData otherTab = new NavItemData();
        otherTab.viewType = 0;
        otherTab.innerData = "换台";
        mNavItemDataList.add(otherTab);
        mVideoDetailPageTabRv.setOnNavItemClickListener(tabClickListener);
        mVideoDetailPageTabRv.setTabNavItemWidth((int) (screenWidth / 2f));
        mVideoDetailPageTabRv.setData(mNavItemDataList);
        mVideoDetailPageTabRv.setFocusItem(0, null);

        //初始化频道列表
        if (liveChannelGroupAdapter == null) {
            liveChannelGroupAdapter = new LiveChannelGroupAdapter();
        }

        if (liveChannelAdapter == null) {
            liveChannelAdapter = new LiveChannelAdapter();
        }

        // The left list shows categories and the right list shows channels, both with item
        // animations off.
        mLeftChannelGroupRv.setItemAnimator(null);
        mLeftChannelGroupRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mLeftChannelGroupRv.setHasFixedSize(true);
        mLeftChannelGroupRv.setAdapter(liveChannelGroupAdapter);
        liveChannelGroupAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int position = holder.getAdapterPosition();
                liveChannelGroupAdapter.refreshCurrentChannelCatCheckState(position);
                ChannelType channelType = liveChannelGroupAdapter.getItem(position);
                if (channelType == null) {
                    return;
                }
                String cid = channelType.getId();
                if (TextUtils.isEmpty(cid)) {
                    return;
                }
                // Picking the same category again does nothing.
                if (channelType.equals(curChannelType)) {
                    return;
                }
                curChannelType = channelType;

                // Filters ad entries, then marks the current channel when it is in the list and
                // clears the mark otherwise.
                DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {
                    @Override
                    public void onNext(List<ChannelEntity> result) {
                        checkRemoveAds(result);
                        liveChannelAdapter.setData(result);
                        // indexOf relies on ChannelEntity.equals to find the current channel.
                        int currentEntityIndex = entity == null ? -1 : result.indexOf(entity);

                        if (currentEntityIndex != -1) {
                            liveChannelAdapter.refreshCurrentChannelCheckState(currentEntityIndex);
                        } else {
                            liveChannelAdapter.resetCurrentChannelCheckState();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveChannelAdapter.setData(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                };

                // "-4" loads collected channels. The first configured group reads the
                // recommendation cache or a blocking hot list on an io thread, and other ids read
                // the database by parent id. The group at index 2 of channelGroupIds loads nothing
                // here. An empty result completes without onNext, leaving the list unchanged.
                if ("-4".equals(cid)) {
                    VideoDetailDataManager.getInstance().loadCollectChannels().subscribeWith(observer);
                } else if (!AppConstants.channelGroupIds[2].equals(cid)) {
                    Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<ChannelEntity>> e) {
                            List<ChannelEntity> list;
                            if (TextUtils.equals(AppConstants.channelGroupIds[0], cid)) {
                                if (VideoDetailDataManager.getInstance().hasRecommendCache()) {
                                    list = VideoDetailDataManager.getInstance().getRecommendChannels();
                                } else {
                                    list = RecommendPageDataManager.getHotChannelsBlocking();
                                }

                            } else {
                                list = DbManager.getInstance().getChannelByParentId(cid);
                            }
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
        // Tapping a channel makes it current and plays it with a fresh paster. It is also stored
        // in the intent under "channel", and the content is reloaded while operate popups close.
        liveChannelAdapter.setListener(holder -> {
            int position = holder.getAdapterPosition();
            liveChannelAdapter.refreshCurrentChannelCheckState(position);
            entity = liveChannelAdapter.getItem(position);
            onChannelChanged(entity);
            if (mVideoManager != null) {
                Utils.sendBroadcast("ACTION_SWITCH_CHANNEL_REFRESH_TPAD");
                mVideoManager.setPlayReason("频道详情竖屏换台");
                mVideoManager.playChannel(entity);
                getIntent().putExtra("channel", entity);
                curEpg = entity.getCurrentEpgItem();
                loadContent(entity, curEpg);
                DsjContentOperateManager.getInstance().dismissAll(); //切台时关闭弹出的弹窗
                if (mVideoDetailMoreController != null) {
                    mVideoDetailMoreController.clearData();
                }
                lastClickPos = -1;
            }
        });

        // A configSeconds above 0 starts the new-user countdown; 0 or less marks the user active.
        VideoDetailDataManager.getInstance().notifyNoNewUser(new VideoDetailDataManager.NewUserListener() {
            public void onNewUser(int configSeconds) {
                if (mVideoManager != null) {
                    if (configSeconds > 0) {
                        mVideoManager.setUserActivityFlag(false);
                        mVideoManager.updateOperatorState(true, false, configSeconds);
                    } else {
                        mVideoManager.setUserActivityFlag(true);
                        mVideoManager.updateOperatorState(true, true, 0);
                    }
                }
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

        // Registered last and unregistered in clearRes.
        DsjLoginMgr.getInstance().registerLoginListener(this);

        initVipAdViewAndData();
    }

    /**
     * False while no loader exists.
     */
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
     * Returns true when there is no player.
     */
    public synchronized boolean mediaPlaying() {
        if (mVideoManager == null) {
            return true;
        }
        return mVideoManager.isPlaying();
    }

    /**
     * Showing an ad pauses playback and sets it to play on prepare; hiding the ad restarts
     * playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdExposeEvent(AdExposeEvent event) {
        if (mVideoManager != null) {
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
    /**
     * is full screen mode
     */
    private boolean isLandScape = false;

    /**
     * Channel whose collect is waiting on login 20003.
     */
    private ChannelEntity collectChannel;

    /**
     * Playback program waiting for login 50000, or the one redirectPlayBack last played.
     */
    private ContentEntity lastPlaybackEpg;
    /**
     * Third-party paster loader built by showTpAd; null until its first call.
     */
    private com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader mTpUtil;



    /**
     * Back handling order: a locked player ignores it; an open more page or share popup closes
     * first; one press may be swallowed; an app paster closes and is reported; the small window is
     * tried when allowed; otherwise the page closes.
     */
    @Override
    public void onBackPressed() {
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

        if (!nextBackCanExit && getCurChannel() != null && DsjContentOperateManager.getInstance().addExitPlayDetailCount(getCurChannel().getChannelId())) {
            nextBackCanExit = true;
            return;
        } else {
            nextBackCanExit = false;
        }

        if (DsjAdManager.getInstance().isShowedDsjPaster()) {
            DsjAdManager.getInstance().closePasterAd(mPasterAdLayout, mVideoManager, null);

            String channelId = getCurChannel() != null ? getCurChannel().channelId : "";
            // paster type 21 is the mid paster, 2 the front paster
            ChannelEventReporter.reportInsertAdWatch(DsjAdManager.getInstance().currentPasterType == 21 ? "中贴" : (DsjAdManager.getInstance().currentPasterType == 2 ? "前贴" : null), DsjAdManager.getInstance().currentShowTime, channelId);
        }

        // The small window on back needs both preference switches on, no forbid extra, a
        // non-tablet device, and no third-party ad loading.
        if (PreferenceStore.getInstance().getBooleanOr("KEY_SMALL_WINDOW_FLAG", true) && !forbidShowSmallWindow && !DeviceInfoUtil.isTablet(this) && PreferenceStore.getInstance().getBooleanOr("SWITCH_SMALL_WINDOW", true)) {
            if (mTpUtil == null || !mTpUtil.isLoadingAd()) {
                if (PreferenceStore.getInstance().getBooleanOr("KEY_SMALL_WINDOW_FIRST_HINT", false)) {
                    PreferenceStore.getInstance().setBooleanFlag("KEY_SMALL_WINDOW_FIRST_HINT", true);
                    ToastUtil.show("小窗模式可在设置内关闭”");
                }
                PipManager.getInstance().setEnterType("退出播放详情");
                // On success the task comes to the front and operate popups close, without closing
                // the page.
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
        LogUtil.d("WY", "onBackground");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        LogUtil.d(TAG, "onConfigurationChanged is called...");

        // Any non-portrait orientation counts as landscape. In the background or in PiP the method
        // returns right after the application is told.
        isLandScape = newConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT;
        LogUtil.d("PipBug", "onConfigurationChanged is called...   isLandScape:" + isLandScape);
        GlobalApplication.getInstance().onConfigurationChanged(mContext, isLandScape);
        if (DeviceInfoUtil.isAppInBackground(GlobalApplication.appContext) || PipManager.getInstance().isPictureInPictureMode(mContext)) {
            return;
        }

        final Window window = mContext.getWindow();
        // Portrait restores the page: system UI flags are cleared, the voice float returns, the
        // layout shrinks, player popups close, and the fullscreen flags and status bar are reset.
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

            // This close broadcast goes through sendBroadcast, not the local manager, so mReceiver
            // does not see it.
            Intent intent = new Intent();
            intent.setAction("ACTION_CLOSE_POPU_DIALOG");
            sendBroadcast(intent);

            setStatusBar();

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            ImmersionBar.with(mContext).init();

            if (getCurChannel() != null) {
                DsjContentOperateManager.getInstance().addExitFullscreenCount(mContext, getCurChannel().getChannelId());
            }
        } else {
            // Landscape goes immersive, re-hides the bars two seconds after they reappear, fills
            // the layout, sets the fullscreen flag and closes operate popups.
            resetStatusBar();
            DeviceInfoUtil.setFullScreenImmersive(getWindow());
            VoiceFloatManager.getInstance().hideVoice();
            if (getWindow() != null) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Hide the status bar again a while after it has become visible.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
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
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DsjContentOperateManager.getInstance().dismissAll();
        }
        // With a cast in progress the device sheet re-shows for the new orientation; state 0 gets
        // no ad link.
        if (mVideoManager != null) {
            if (mCastState != -1) {
                ConfigGuideAdData.Action.Data adData = ServerConfigManager.getGuideAdConfigData();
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
            mVideoManager.refreshControls();
        }
        // The third-party ad is resized for the new layout.
        if (mTpUtil != null) {
            mTpUtil.updateAdSize();
        }

    }

    @Override
    public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
        LogUtil.d("CastMonitor", "cast onConnect:" + i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing content root finishes the page. An exception in super.onCreate is logged and
        // setup continues.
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
        // Each window focus change re-applies immersive flags in landscape and restores the bars
        // in portrait.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mContext.getWindow().getDecorView().setSystemUiVisibility(flag);
            } else {
                mContext.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                ImmersionBar.with(mContext).init();
            }

        });

        // Page swipes map to tabs: on tab 0 a false index moves to tab 1, and on tab 1 a true
        // index moves to tab 0.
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

        // The speed configuration is reset before it is initialised again.
        ChannelDataManager.getInstance().resetPlayerSpeedConfig();
        ChannelDataManager.getInstance().initPlayerSpeedConfig();
    }


    @Override
    public void onDestroy() {

        // clearRes runs before super.onDestroy, while the views and the context are still usable.
        clearRes();

        super.onDestroy();
        AppStatusChangedObservable.unregister(this);
    }


    @Override
    public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
        LogUtil.d("CastMonitor", "cast onDisconnect:what:" + what + ",extra:" + extra);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the fullscreen hide task is cancelled and exitPlayer
        // runs. Returning true keeps the key from reaching the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoManager != null) {
                if (mVideoManager.isFullscreen()) {
                    HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
                }
                mVideoManager.exitPlayer();

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            LogUtil.d("WY", "点击菜单键即转入后台");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        LogUtil.d("PlayBillBug", "onLoginSuccess, requestCode: " + requestCode);
        // Login follow-ups keyed by request code. After any code, a VIP channel is replayed and
        // the more page redrawn.
        if (requestCode == 10000) {
            try {
                mVideoDetailMoreController.refreshData(2);
            } catch (Throwable e) {
                LogUtil.i(e);
            }
        } else if (requestCode == 10001) {
            if (sAdapter != null) {
                sAdapter.updateListFromLoginStatusChange();
            }
            // The stored row is handled again with skipReport true, so the click is not reported
            // twice.
            handleVdPlaybillClickEvent(lastClickPos, true);
        } else if (requestCode == 30020) {
            IntentHelper.startPayShopWithSource(mContext, "贴片广告");
        } else if (requestCode == 30021) {
            clickTopOperate();
        } else if (requestCode == 30022) {
            GlobalApplication.getInstance().clickMarketMaterial();
        } else if (requestCode == 30023) {
            // The pending channel is switched to by id and then cleared.
            if (mHotClickItem != null) {
                switchChannelById(mHotClickItem.getChannelId());
                mHotClickItem = null;
            }
        } else if (requestCode == 30024) {
            if (mLivePreviewClickChannel != null) {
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
            // The row saved by the playbill path plays after login, and the list redraws with the
            // new login state.
            startVideoPlayback(lastPlaybackEpg, sAdapter);
            if (sAdapter != null) {
                sAdapter.notifyDataSetChanged();
            }
            lastPlaybackEpg = null;
        } else if (requestCode == 30008) {
            // Login from the player's intercept with code 30008 restarts playback of curEpg when
            // the player is playing back.
            if (mVideoManager != null && mVideoManager.isPlayingBack()) {
                if (curEpg != null) {
                    startVideoPlayback(curEpg, sAdapter);
                }
            }
        } else if (requestCode == 30034) {
            // Code 30034 replays the live channel 800 ms later.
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
            // The saved more-page view is clicked again, which repeats the playback attempt.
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

        refreshChanelLoginState();
        if (mVideoDetailMoreController != null) {
            mVideoDetailMoreController.refreshUI();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramOrderEvent event) {
        // Events not from the detail page are ignored.
        if (event == null || event.getEntity() == null) {
            return;
        }
        if (!event.isDetail()) {
            return;
        }

        // Clearing the operate retry state makes a permission result 2025 fall through to
        // sendServerOrderAction.
        mLivePreviewProgramOrder = event.getEntity();
        lastRequestCode = -1;
        lastRefreshOperateFrameworkEpg = null;
        // Logged-out users see login 10007; logged-in users send the request with isOrder false.
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            DsjLoginMgr.getInstance().showLoginDialog(10007, null);
        } else {
            sendServerOrderAction(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetworkChangeEvent(NetChangeEvent event) {
        if (event == null) {
            return;
        }
        // The sticky copy is removed so the event is not delivered again on the next registration.
        NetChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(NetChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // A lost connection during a cast ends the cast and resumes local playback. Mobile data
        // checks the data-usage mode, and other connections hide the mobile hint and resume.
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
        // Only stores the intent; handleIntent is not run for it.
        setIntent(newIntent);
        LogUtil.d(TAG, "VideoDetailActivity onNewIntent is called...");

    }

    private ProgramNoticeInfo programNoticeInfo;

    @OnClick(value = {R.id.qr_icon, R.id.vertical_operate_card_layout, R.id.vertical_operate_card_toggle_view, R.id.vertical_operate_card_jump_body, R.id.vertical_search_layout})
    void onPageClick(View view) {
        // Clicks on the top image, the operate card, its toggle, the order button and the search
        // bar.
        switch (view.getId()) {
            case R.id.qr_icon:
                clickTopOperate();
                break;
            case R.id.vertical_operate_card_jump_body:
                VideoDetailPlayer videoDetailPlayer = mVideoManager;
                if (videoDetailPlayer != null) {
                    videoDetailPlayer.setPlayReason("");
                }
                // With a program notice, the pre-notice window orders it with 10004, and otherwise
                // the page switches to its channel and hides the frame. Without a notice, material
                // type 15 orders the live-notice program with 10006 and other types the sports
                // program with 10005.
                if (programNoticeInfo != null) {
                    if (isBelongOrderState(programNoticeInfo)) {
                        if (mConfigLiveNoticeHitEpg != null) {
                            refreshOperateFrameOrderState(10004, mConfigLiveNoticeHitEpg);
                        }
                    } else {
                        switchChannelById(programNoticeInfo.getChannelId());
                        ViewUtils.hideViews(mOperateFrameLayout, mOperateFrameContentLayout);
                    }
                } else {
                    if (mConfigMaterial != null) {
                        if (mConfigMaterial.getJumpType() == 15) {
                            if (mConfigLiveNoticeHitEpg != null) {
                                refreshOperateFrameOrderState(10006, mConfigLiveNoticeHitEpg);
                            }
                        } else {
                            if (mConfigSportEventsHitEpg != null) {
                                refreshOperateFrameOrderState(10005, mConfigSportEventsHitEpg);
                            }
                        }
                    }
                }
                break;
            case R.id.vertical_operate_card_layout:
            case R.id.vertical_operate_card_toggle_view:
                // The user-click flag blocks later automatic expansion from ShowDetailOperateEvent
                // and cancels a scheduled collapse.
                isUserClickOperateFrame = true;
                HandlerUtils.removeCallbacks(mOperateFrameHideTask);
                // A collapsed frame expands through handleOperateFrameCardUI; an expanded one
                // collapses, and the toggle icon switches only when the toggle itself was tapped.
                if (View.GONE == mOperateFrameContentLayout.getVisibility()) {
                    handleOperateFrameCardUI(mConfigMaterial, true, false);
                } else {
                    ViewUtils.hideViews(mOperateFrameContentLayout);
                    if (view.getId() == R.id.vertical_operate_card_toggle_view) {
                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                        builder.setResId(R.drawable.x_ic_up_indicator);
                        builder.setSize(25 * dp1, 25 * dp1);
                        builder.setCenterCrop(true);
                        ImageLoader2.getInstance().displayImage(mOperateCardViewToggle, builder.build());
                    }
                }
                break;
            // The search page opens and this page finishes.
            case R.id.vertical_search_layout:
                SearchActivity.launchSearch(mContext, mVoiceLayer);
                finish();
                MiscEventReporter2.reportSearchBoxClick("");
                break;
            default:
                break;
        }
    }

    //----------------------------生命周期方法的回调-------------------------------

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("", "onPause is called...");
        // The flag is set only when PiP is supported and active.
        if (PipManager.getInstance().isSupportPipMode && isInPictureInPictureMode()) {
            isOnPaused = true;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.d("", "onPictureInPictureModeChanged is called...   isInPictureInPictureMode:" + isInPictureInPictureMode);
        if (mVideoManager == null) {
            return;
        }
        // Entering PiP uses the full layout and immersive flags, registers the PiP page with the
        // current channel and program, and reports the entry.
        if (isInPictureInPictureMode) {
            resetStatusBar();
            mVideoManager.dismissTrialPopup();
            mVideoManager.updateLayoutForOrientation(false);
            mVideoManager.setUltraClearTrialVisible(true);
            resizeFull(true);
            DeviceInfoUtil.setFullScreenImmersive(getWindow());
            VoiceFloatManager.getInstance().hideVoice();
            if (getWindow() != null) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                    }
                });
            }
            PipManager.getInstance().setPipPage(mContext, entity, curEpg);
            LogUtil.d("", "first set Pip page ..");
            PipManager.getInstance().uploadExitAndEnterEvent(false, PipManager.getInstance().getEnterType(), getCurChannel(), curEpg);
        } else {
            // The first exit while the PiP page is enabled only sets isBackToScreen and returns;
            // later exits restore the layout.
            if (PipManager.getInstance().isPipPageEnabled() && !PipManager.getInstance().isBackToScreen) {
                PipManager.getInstance().isBackToScreen = true;
                return;
            }
            mVideoManager.hideAllOverlays();
            mVideoManager.setUltraClearTrialVisible(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resetStatusBar();
                resizeFull(true);
                mVideoManager.updateLayoutForOrientation(false);
                mVideoManager.refreshPanel();
                DeviceInfoUtil.setFullScreenImmersive(getWindow());
                VoiceFloatManager.getInstance().hideVoice();
                if (getWindow() != null) {
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            HandlerUtil.postRunnableDelayed(mHandler, mHideWindowStatusBarTask, 2000L);
                        }
                    });
                }
            } else {
                resizeFull(false);
                mVideoManager.updateLayoutForOrientation(true);
                mVideoManager.refreshControls();
                HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
                DeviceInfoUtil.clearSystemUiFlags(getWindow());
                VoiceFloatManager.getInstance().showVoice();
                setStatusBar();
                DsjContentOperateManager.getInstance().reduceRecord(false, "exit_full_screen", null, null);
            }
            // The exit event is reported one second later.
            HandlerUtils.postDelayed(() -> {
                PipManager.getInstance().uploadExitAndEnterEvent(true, PipManager.getInstance().isInPipMode ? "" : "点击小窗放大按钮", getCurChannel(), curEpg);
            }, 1000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner opens only when every requested camera permission is granted. Code 2025
        // retries the pending order in this order: playbill program, then operate frame, then live
        // preview.
        if (requestCode == 1088 && hasAllPermissionsGranted(grantResults)) {
            IntentHelper.goPageAndClear(mContext, QrScanActivity.class);
        } else if (requestCode == 2025) {
            if (lastSelectedEpg != null) {
                epgOrderOp(lastSelectedEpg, mCurrentDayIndex, true, -1);
            } else {
                if (lastRequestCode != -1 && lastRefreshOperateFrameworkEpg != null) {
                    handleOperateFrameworkOrderLogic(lastRequestCode, lastRefreshOperateFrameworkEpg, true);
                } else {
                    sendServerOrderAction(true);
                }
            }
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.d("", "onRestart is called...");
        // A restart in PiP resumes stopped playback and refreshes the controls for the
        // orientation.
        if (isPipMode()) {
            if (mVideoManager != null && !mVideoManager.isPlaying()) {
                mVideoManager.resumeChannelPlay(false);
                mVideoManager.dismissTrialPopup();
                LogUtil.d(TAG, "onRestart is called.,resumeLatestChannelPlay:hideControls");
                if (isLandScape) {
                    mVideoManager.refreshPanel();
                } else {
                    mVideoManager.refreshControls();
                }
            }
        }
        // Paster ad state is checked, and the ad manager and PiP manager learn that the page is
        // visible again.
        refreshTpAdState();
        DsjAdManager.getInstance().setPlayerPause(false);
        PipManager.getInstance().setInteruptPip(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("", "onResume is called ... ");
        // Set on every resume so the PiP exit handler restores the layout on its next call.
        PipManager.getInstance().isBackToScreen = true;
        if (PipManager.getInstance().isPipPageEnabled()) {
            HandlerUtil.cancelRunnable(mHandler, mHideWindowStatusBarTask);
        }
        mScreenShotListener.start();
        checkIsThMode();
        // A pending share checks its result. Success shows the result and unlocks the current
        // channel when it needs a share, and the state is cleared in both cases.
        if (ShareState.isSharePending()) {
            boolean success = ShareState.checkShareReady();
            if (success) {
                ShareDialogManager.getInstance().showShareResult(mContext, true);
                uploadUm(ShareState.getShareSource());
                // 分享成功解锁当前频道
                String channelId = "";
                if (entity != null) {
                    channelId = entity.getChannelId();
                }
                if (VideoHintManager.getInstance().isNeedShareUnlock(channelId)) {
                    VideoHintManager.getInstance().setShareUnlocked(channelId);
                }
            } else {
                ShareDialogManager.getInstance().showShareResult(mContext, false);
                uploadUm("");
            }
            ShareState.clearShare();
        }
        if (mVideoManager != null) {
            mVideoManager.setPlayReason(pageFrom);
        }
        // The first resume starts playback of the intent program, or the live channel when there
        // is none. A failed playback focuses the current playbill row, and the PiP callback is
        // installed.
        if (isFirstEnterPage) {
            isFirstEnterPage = false;
            if (mVideoManager != null && entity != null) {
                if (curEpg != null) {
                    curEpg.setPageFrom(pageFrom);
                    MessageUtil.setPlayType(1);
                    startVideoPlayback(getCurChannel(), curEpg, success -> {
                        if (success) {
                            if (mVideoDetailMoreController != null) {
                                mVideoDetailMoreController.setChannel(entity);
                                mVideoDetailMoreController.setCurEpg(curEpg);
                            }
                        } else {
                            focusCurrentProgramsInBillList();
                        }
                    });
                } else {
                    mVideoManager.playChannel(entity);
                }
                bindPipCallback();
            }
        } else if (isOnPaused) {
            isOnPaused = false;
        } else {
            // A resume after the lock screen in PiP resumes the trial. Otherwise, when the task
            // manager allows, playback resumes as background audio or in the foreground.
            if (isLockScreen) {
                isLockScreen = false;
                if (mVideoManager != null && !mVideoManager.isPlaying()) {
                    mVideoManager.resumeTrial();
                }
            } else {
                boolean bindFlag = GlobalApplication.getInstance().getTaskManager().shouldResumePlayback();
                if (mVideoManager != null && bindFlag) {
                    // A blocked scroll state skips the resume entirely.
                    if (mVideoManager.isScrollBlocked()) return;
                    if (mVideoManager.canBackgroundPlay()) {
                        bindAudioBackgroundService();
                    } else {
                        restoreWindowSystemUi();
                        mVideoManager.resumeChannelPlay(false);
                        bindPipCallback();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart..");
        LogUtil.d("RecommendPageOrderBug", "onStart..");
        // EventBus registers in onStart and unregisters in onStop, so events arrive only while the
        // page is started; sticky subscribers get the latest sticky event at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LogUtil.d("", "onStop is called...");
        EventBus.getDefault().unregister(this);
        super.onStop();
        mScreenShotListener.stop();
        VoiceFloatManager.getInstance().hideVoice();
        LogUtil.d("ShortVideoDetailPage", "onPause is called...");
        if (mVideoManager == null) {
            return;
        }
        // In PiP the player keeps running, and the lock-screen flag tells onResume what happened.
        if (PipManager.getInstance().isPictureInPictureMode(mContext)) {
            //进入PIP模式不用释放
            isLockScreen = true;
            if (mVideoManager.isPlaying()) {
                mVideoManager.resumeTrial();
            }
            return;
        }
        // With background play, the audio service is bound once the app is in the background;
        // otherwise playback pauses, or live playback stops.
        if (mVideoManager.canBackgroundPlay()) {
            if (DeviceInfoUtil.isAppInBackground(this)) {
                bindAudioBackgroundService();
            }
        } else {
            //如果正在回放，先暂停
            if (mVideoManager.isPlayingBack()) {
                mVideoManager.pausePlayback();
            } else {
                mVideoManager.hideAllOverlays();
                mVideoManager.stopPlayer();
            }
        }
        DsjAdManager.getInstance().setPlayerPause(true);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil.d("", "onUserLeaveHint");
        // Leaving through the home button tries the small window unless an activity started for
        // result has interrupted it.
        if (!PipManager.getInstance().interuptPip(this)) {
            PipManager.getInstance().setEnterType("");
            minimize(false);
        }
    }
    //------------------------------------------------------------------------------

    @Override
    public void pauseOrPlay(boolean isPause) {
        String playSceneParam = isPause ? "" : "";
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", playSceneParam);
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
    }

    @Override
    public void pip() {
        PipManager.getInstance().setEnterType("手动点击进入");
        if (minimize(true)) {
            DsjContentOperateManager.getInstance().dismissAll();
        }
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    public void playChannelInfo(String playReason, ChannelEntity entity) {
        // Plays a channel requested from outside the page (voice control here): materials reload,
        // the paster restarts, any cast stops, the play reason is updated, and the channel and
        // content follow.
        loadOperate();
        if (entity != null) onChannelChanged(entity);
        // The colour line is released on every call except the first.
        if (!isFisrtLoadColor) mVideoPlayerColorLineView.release();
        if (isFisrtLoadColor) isFisrtLoadColor = false;
        clearTpAd();
        showTpAd();
        if (null != mVideoManager) {
            stopCast();
            if (!TextUtils.isEmpty(playReason)) {
                pageFrom = playReason;
            }
            mVideoManager.setPlayReason(pageFrom);
            mVideoManager.playChannelWithOptions(entity, null, mVideoManager.canBackgroundPlay());
        }
        switchEpgPagesData(entity);
        loadContent(entity, curEpg);
    }

    @Override
    public void playing(String url) {
        GlobalApplication.isVideoPlaying = true;
        LogUtil.d(TAG, "playing  successVideoUrl:" + url);
        if (isLandScape || isPipMode()) {
            VoiceFloatManager.getInstance().hideVoice();
        }
        if (null != mVideoManager) {
            // Watch history is added from the channel the player reports, not from entity.
            ChannelEntity channelEntity = mVideoManager.getCurrentChannel();
            WatchHistoryUtils.addHistory(channelEntity.getChannelId(), channelEntity.getName(), channelEntity.getTagCode());
        }
    }

    @Override
    public void playComplete() {
        LogUtil.d(TAG, "回看播放结束了");
        if (null != mVideoManager && mVideoManager.isPlayingBack()) {
            EventBus.getDefault().post(new PlaybackCompleteEvent());
        }
    }

    @Override
    public void playError(String error) {
        GlobalApplication.isVideoPlaying = false;
        LogUtil.d(TAG, "playError:" + error);
        // The error broadcast goes out only while the player reports playing and is not paused.
        if (mVideoManager != null && mVideoManager.isPlaying2() && !mVideoManager.isPausedState()) {
            LogUtil.debug(TAG + "playError send (ACTION_VIDEO_PLAYBACK_ERROR):" + error);
            Utils.sendBroadcast("playback_error");
        }
    }

    @Override
    public void preparing() {
        LogUtil.d(TAG, "preparing......");
        if (isLandScape || isPipMode()) {
            VoiceFloatManager.getInstance().hideVoice();
        }
    }


    BaseCallback<Boolean> baseCallback;

    private void switchChannelById(final String channelId, boolean z) {
        // Resolves the id on a background scheduler. A missing channel arrives as an empty entity
        // and shows the same toast as an error. The observer is added to the data manager's
        // disposables.
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.show("暂无此频道，请稍后再试～");
            return;
        }
        DisposableObserver<ChannelEntity> disposableObserver = new DisposableObserver<ChannelEntity>() {
            public void onError(Throwable throwable) {
                ToastUtil.show("暂无此频道，请稍后再试～");
            }

            public void onComplete() {
            }

            public void onNext(ChannelEntity channelEntity) {
                if (!TextUtils.isEmpty(channelEntity.getChannelId())) {
                    clearTpAd();
                    onChannelChanged(channelEntity);
                    if (mVideoManager != null) {
                        mVideoManager.playChannel(channelEntity);
                        loadContent(channelEntity, curEpg);
                    }
                    showTpAd();
                    return;
                }
                ToastUtil.show("暂无此频道，请稍后再试～");
            }
        };
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> observableEmitter) {
                ChannelEntity channelEntity;
                // A missing or failed lookup still emits an empty entity, which onNext reports as unknown
                try {
                    if (dao == null) {
                        dao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                    }
                    channelEntity = dao.queryChannelById(channelId);
                    if (channelEntity == null) {
                        channelEntity = new ChannelEntity();
                    }
                } catch (Throwable error) {
                    // If logging the error itself throws, an empty entity is emitted before the
                    // logging error is rethrown.
                    try {
                        LogUtil.i(error);
                    } catch (Throwable logError) {
                        observableEmitter.onNext(new ChannelEntity());
                        observableEmitter.onComplete();
                        throw logError;
                    }
                    channelEntity = new ChannelEntity();
                }
                observableEmitter.onNext(channelEntity);
                observableEmitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        VideoDetailDataManager.getInstance().getDisposables().add(disposableObserver);
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    @Override
    public void projection(boolean applyFullscreen, String playPath, boolean fromPlayer) {
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", "");
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        ShowEventReporter.reportPlaypageButtonClick("");
        // The cast path is stored for the cast page, which opens unless the call came from the
        // player with a non-empty path.
        if (mCastManager != null) {
            mCastManager.setCastPlayPath(playPath);
        }
        if (applyFullscreen && mVideoManager != null) {
            mVideoManager.setFullscreen(true);
        }
        LogUtil.d("CastManager_Tag", "projection playPath:" + playPath);
        if (!fromPlayer || (fromPlayer && TextUtils.isEmpty(playPath))) {
            IntentHelper.goCastPage(mContext);
        }
    }

    public void rePlayFromHideAd() {
        if (mVideoManager != null) {
            mVideoManager.onNetworkStateChanged(false);
        }
    }

    public void redirectPlayBack(ChannelEntity entity, ContentEntity lastPlaybackEpg, String subtitle) {
        // Plays the channel live first, then requests playback of the given program and shows the
        // subtitle as a marquee.
        if (mVideoManager != null && entity != null && lastPlaybackEpg != null) {
            onChannelChanged(entity);
            if (mVideoManager != null) {
                Utils.sendBroadcast("ACTION_SWITCH_CHANNEL_REFRESH_TPAD");
                mVideoManager.showMarqueeText(subtitle);
                mVideoManager.playChannel(entity);
                loadContent(entity, lastPlaybackEpg);
                this.lastPlaybackEpg = lastPlaybackEpg;
                startVideoPlayback(lastPlaybackEpg, sAdapter);
                DsjContentOperateManager.getInstance().dismissAll();
            }
        }
        showTpAd();
    }

    @Override
    public void shareInLandscapeCase() {
        if (entity != null) {
            entity.setAboutChannels(VideoDetailDataManager.getInstance().getRelatedChannels());
        }
        ShareDialogManager.getInstance().showPopup(entity, mContext, this.mRootLayout);
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    @Override
    public void showLoginInterceptDialog(int loginType) {
        // A loginType of 1 maps to request code 30034 and any other value to 30008; onLoginSuccess
        // handles both.
        LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, loginType == 1 ? 30034 : 30008);
    }

    @Override
    public void showNewUserWatchTaskRewardResult() {
        // Shows the new-user reward once the task completes; any other response or error shows a
        // toast.
        DisposableObserver<BaseRes> disposableObserver = new DisposableObserver<BaseRes>() {
            public void onComplete() {
            }

            public void onError(Throwable throwable) {
                ToastUtil.show("");
            }

            public void onNext(BaseRes baseRes) {
                if (baseRes.errCode == 0) {
                    if (mVideoManager != null) {
                        mVideoManager.updateOperatorState(false, true, 0);
                    }
                    WatchTaskDialogHelper.showWatchTaskReward(mContext);
                    if (baseRes.isVipMsg()) {
                        LoginUserManager.getInstance().refreshUserInfo();
                        EventBus.getDefault().postSticky(new RefreshUserAdequity());
                    }
                    try {
                        TeaReporter teaReporter = new TeaReporter("New_pick_up");
                        teaReporter.addParam("channel_name", entity.getName());
                        teaReporter.send();
                        return;
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                        return;
                    }
                }
                ToastUtil.show("");
            }
        };
        // A failure to fetch the task becomes code -1, which leads to false below.
        UserCoinDataModel.getInstance().getTask("SYSTEM-NewUserActive").onErrorResumeNext(new Function<Throwable, ObservableSource<TaskResponse.TaskInfo>>() {
            public ObservableSource<TaskResponse.TaskInfo> apply(Throwable throwable) {
                TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                taskInfo.setCode("-1");
                return Observable.just(taskInfo);
            }
        }).flatMap(new Function<TaskResponse.TaskInfo, ObservableSource<Boolean>>() {
            public ObservableSource<Boolean> apply(TaskResponse.TaskInfo taskInfo) {
                // Code -1 gives false; otherwise a reward type of 1 gives true.
                return "-1".equals(taskInfo.getCode()) ? Observable.just(false) : Observable.just(taskInfo.getRewardType() == 1);
            }
        }).flatMap(new Function<Boolean, ObservableSource<BaseRes>>() {
            public ObservableSource<BaseRes> apply(Boolean isRewardTypeOne) {
                if (isRewardTypeOne.booleanValue()) {
                    // Both branches complete the task. One specific state-error message falls back
                    // to fetching the one-time coin, and any other error passes through to
                    // onError.
                    return UserCoinDataModel.getInstance().completeTaskV5("SYSTEM-NewUserActive").map(new TaskResultToBaseResFunction(VideoDetailActivity.this)).onErrorResumeNext(new Function<Throwable, ObservableSource<BaseRes>>() {
                        public ObservableSource<BaseRes> apply(Throwable throwable) {
                            if (!"使用中途状态错误".equals(throwable.getMessage())) {
                                return Observable.error(throwable);
                            }
                            TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                            taskInfo.setCode("0");
                            taskInfo.setRewardType(1);
                            return UserCoinDataModel.getInstance().getOnceTaskCoin("SYSTEM-NewUserActive");
                        }
                    });
                } else {
                    return UserCoinDataModel.getInstance().completeTaskV5("SYSTEM-NewUserActive").map(new TaskResultToBaseResFunction(VideoDetailActivity.this)).onErrorResumeNext(new Function<Throwable, ObservableSource<BaseRes>>() {
                        public ObservableSource<BaseRes> apply(Throwable throwable) {
                            if (!"使用中途状态错误".equals(throwable.getMessage())) {
                                return Observable.error(throwable);
                            }
                            TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                            taskInfo.setCode("0");
                            taskInfo.setRewardType(0);
                            return UserCoinDataModel.getInstance().getOnceTaskCoin("SYSTEM-NewUserActive");
                        }
                    });
                }
            }
        }).subscribe(disposableObserver);
    }

    @Override
    public void showPlayerSpeedSelectDialog() {
        if (mVideoManager != null) {
            mVideoManager.showSpeedSelector();
        }
    }

    public void showTrailer(final NoticeOrderEvent noticeOrderEvent) {
        dimissTrailerDialog();
        // Preview player for the dialog, released when the dialog is dismissed.
        final IjkPlayerController ijkUtil = new IjkPlayerController();
        NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View view, final NormalDialog normalDialog) {
                GuideChannel channel = noticeOrderEvent.getChannel();
                String adImg = channel.getAdImg();
                AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.iv_bg);
                AppCompatImageView previewView = (AppCompatImageView) view.findViewById(R.id.iv_preview);
                DeviceInfoUtil.loadImage(imageView, new ImageSource(adImg), 0, 0, 0, 0, 0);
                boolean started = true;
                previewView.setVisibility(View.GONE);
                SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
                ijkUtil.setSurfaceView(surfaceView);
                ijkUtil.setReportId(channel.getShowTitle());
                ijkUtil.play(channel.getSource(), imageView, previewView);
                AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.tv_title);
                textView.setText(channel.getShowTitle());
                AppCompatTextView subTitleView = (AppCompatTextView) view.findViewById(R.id.tv_sub_title);
                String startTime = DateUtil.getTimeFormat().format(new Date(channel.getStartTime() * 1000L));
                subTitleView.setText(String.format("%s %s", channel.getChannelName(), startTime));
                ContentEntity content = noticeOrderEvent.getContent();
                AppCompatTextView btnTextView = (AppCompatTextView) view.findViewById(R.id.tv_btn_text);
                AppCompatImageView btnImageView = (AppCompatImageView) view.findViewById(R.id.iv_btn_image);
                // The program counts as not started when its start is after server time.
                if (content.getStartTime() > DateUtil.getCurrentServerTime()) {
                    started = false;
                }
                final boolean isOrder = content.isOrder();
                btnTextView.setText(!started ? isOrder ? "" : "" : "");
                btnTextView.setTextColor(isOrder ? -6710887 : Color.WHITE);
                btnImageView.setVisibility(isOrder ? View.GONE : View.VISIBLE);
                LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.rl_trailer_btn);
                btnLayout.setBackgroundResource(isOrder ? R.drawable.shape_trailer_btn_bg_un_style : R.drawable.shape_trailer_btn_bg_style);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        int id = clicked.getId();
                        if (id == R.id.rl_trailer_btn) {
                            // Writes back the current order state and posts the event with
                            // isClickPlay false, so the NoticeOrderEvent handler orders the
                            // program or queries its channel.
                            noticeOrderEvent.getContent().setOrder(isOrder);
                            noticeOrderEvent.setClickPlay(false);
                            EventBus.getDefault().post(noticeOrderEvent);
                            normalDialog.dismiss();
                        } else if (id == R.id.rl_trailer || id == R.id.tv_close) {
                            normalDialog.dismiss();
                        }
                    }
                };
                view.findViewById(R.id.tv_close).setOnClickListener(onClickListener);
                view.findViewById(R.id.rl_trailer).setOnClickListener(onClickListener);
                btnLayout.setOnClickListener(onClickListener);
            }

            @Override
            public void clickNegative(NormalDialog normalDialog) {
                normalDialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog normalDialog) {
                normalDialog.dismiss();
            }
        });
        // The dialog reference is set only after the dismiss listener is attached, so dismissal
        // always clears it and releases the player.
        NormalDialog create = builder.create(R.layout.dialog_trailer, true, true);
        create.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mTrailerDialog = null;
                if (ijkUtil != null) {
                    ijkUtil.release();
                }
            }
        });
        mTrailerDialog = create;
        create.show();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle bundle) {
        // Marks PiP as interrupted so onUserLeaveHint skips the small window while another
        // activity opens; onRestart clears the mark.
        PipManager.getInstance().setInteruptPip(true);
        super.startActivityForResult(intent, requestCode, bundle);
    }

    public void switchBefore() {
        // An empty category shows a toast instead of switching.
        List<ChannelEntity> curTypeChannels = getCurTypeChannels();
        if (curTypeChannels == null || curTypeChannels.isEmpty()) {
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
        } else {
            switchBtnClick(true);
        }
    }

    public void switchNext() {
        List<ChannelEntity> curTypeChannels = getCurTypeChannels();
        if (curTypeChannels == null || curTypeChannels.isEmpty()) {
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
        } else {
            switchBtnClick(false);
        }
    }

    @Override
    public void switchNextPrograms() {
        // Runs on the UI thread. The next program comes from the more page; without one, the next
        // playbill row is handled.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinished()) {
                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.getNextEpg(nextEpg -> {
                            if (nextEpg == null) {
                                if (lastClickPos == -1 && mPlayBillRv != null) {
                                    lastClickPos = mPlayBillRv.getCurrentPosition();
                                }
                                LogUtil.d("", "lastClickPos=" + lastClickPos);
                                handleVdPlaybillClickEvent(lastClickPos + 1, false);
                                return;
                            }
                            // When the next program cannot play, for example while logged out, the
                            // following playbill row is handled instead.
                            playContentEntity(nextEpg, new ResultCallback() {
                                @Override
                                public void onSuccess(Object code) {
                                }

                                @Override
                                public void onFail(Object code) {
                                    if (lastClickPos == -1 && mPlayBillRv != null) {
                                        lastClickPos = mPlayBillRv.getCurrentPosition();
                                    }
                                    LogUtil.d("", "lastClickPos=" + lastClickPos);
                                    handleVdPlaybillClickEvent(lastClickPos + 1, false);
                                }
                            });
                        });
                    }
                }
            }
        });
    }

    @Override
    public void tvPlay() {
        requestQrScanPermission();
        ShowEventReporter.reportPlaypageButtonClick("");
    }

    private void lookBackFail(final long startTime, final long endTime, final String message) {
        LogUtil.d("VP_Playback", "" + message + ", startT:" + startTime + ",endT:" + endTime);
        // Posted to the main thread: curEpg is reset to the current program, the channel replays
        // live with the message as a marquee, and the content reloads.
        HandlerUtils.post(new Runnable() {
            public void run() {
                if (mVideoManager != null) {
                    if (entity != null) {
                        curEpg = entity.getCurrentEpgItem();
                    }
                    mVideoManager.playChannel(entity);
                    mVideoManager.showMarqueeText(message);
                    loadContent(entity, curEpg);
                }
            }
        });
    }

    private void startVideoPlayback(final ChannelEntity channelEntity, final ContentEntity contentEntity, final BaseCallback<Boolean> baseCallback) {
        // A null program does nothing, and the callback is not called.
        if (contentEntity != null) {
            final long startTime = contentEntity.getStartTime();
            final long endTime = contentEntity.getEndTime();
            LogUtil.d("VP_Playback", "获取回看地址:" + DateUtil.formatWithPattern(startTime, "") + " - " + DateUtil.formatWithPattern(endTime, "") + "," + contentEntity.getTitle());
            TrackFix.PlayBackCallback playBackCallback = new TrackFix.PlayBackCallback() {
                public void onParseUrlSuccess(PlaySource playSource, int index, ArrayList<String> allShifts, ArrayList<PlaybackStream> cellList, boolean allFailHistory) {
                    LogUtil.d("VP_Playback", "获取回看地址成功：find backLiveUrl:" + playSource.getUrl() + ", startT:" + startTime + ",endT:" + endTime);
                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                if (mVideoManager != null) {
                                    mVideoManager.setChannel2(channelEntity);
                                    mVideoManager.startBackPlay(playSource, cellList, allShifts, index, true, contentEntity, allFailHistory);
                                }
                                if (baseCallback != null) {
                                    baseCallback.call(true);
                                }
                            } catch (Exception e) {
                                lookBackFail(startTime, endTime);
                                if (baseCallback != null) {
                                    baseCallback.call(false);
                                }
                            }
                        }
                    };
                    // The playback result is applied on the main thread, and an exception there
                    // falls back to live.
                    HandlerUtils.post(runnable);
                }

                public void onParseFail(Throwable throwable) {
                    // Only a "not find url!" failure with ads not enabled opens the pay shop, and
                    // a purchase retries this whole method. Any other failure returns to live and
                    // reports false.
                    if (throwable == null || !"not find url!".equals(throwable.getMessage()) || LoginUserManager.getInstance().isAdEnabled()) {
                        lookBackFail(startTime, endTime);
                        BaseCallback callback = baseCallback;
                        if (callback != null) {
                            callback.call(false);
                            return;
                        }
                        return;
                    }
                    IntentHelper.startPayShopWithSource(mContext, "", new BaseCallback<Boolean>() {
                        @Override
                        public void call(Boolean bool) {
                            if (bool.booleanValue()) {
                                startVideoPlayback(channelEntity, contentEntity, baseCallback);
                                return;
                            }
                            lookBackFail(startTime, endTime, "");
                            if (baseCallback != null) {
                                baseCallback.call(false);
                            }
                        }
                    });
                }
            };
            TrackFix.getInstance().getPlayBackUrlV2(channelEntity, new long[]{startTime, endTime}, playBackCallback);
        }
    }


    private Messenger mServiceMessenger;

    /**
     * 我的后台服务通信者
     */
    private static class ServiceCmHandler extends Handler {
        /**
         * A weak reference so that the service's replies do not keep the activity alive.
         */
        private WeakReference<VideoDetailActivity> vpRef;

        ServiceCmHandler(VideoDetailActivity vp) {
            if (vp == null) {
                vpRef = null;
                return;
            }

            vpRef = new WeakReference<>(vp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.debug(TAG, "ServiceCmHandler handleMessage");
            if (vpRef == null || vpRef.get() == null)
                return;

            // Service commands in arg1: 1 previous channel, 2 play or pause, 3 next channel, 4
            // clear the notification.
            switch (msg.arg1) {
                case 1:
                    // 上一个
                    vpRef.get().switchBefore();
                    break;
                case 2:
                    // 继续或暂停
                    vpRef.get().pauseOrPlay();
                    break;
                case 3:
                    // 下一个
                    vpRef.get().switchNext();
                    break;
                case 4:
                    vpRef.get().clearBackgroundNotification();
                    break;
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_video_detail;
    }

    public void pauseOrPlay() {
        // Only when background play is allowed; it toggles playback and sends arg2 of 2 while
        // playing and 1 otherwise.
        if (mVideoManager == null || !mVideoManager.canBackgroundPlay())
            return;

        if (mVideoManager.isPlaying()) {
            mVideoManager.pausePlayback();
        } else {
            mVideoManager.startPlayback();
        }

        if (mServiceMessenger != null) {
            Message message = Message.obtain();
            message.arg2 = mVideoManager.isPlaying() ? 2 : 1;
            try {
                mServiceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramJumpEvent event) {
        if (event == null || event.getEntity() == null || !event.isDetail()) {
            return;
        }
        LivePreviewResponse.LivePreviewInfo entity = event.getEntity();
        if (entity == null) {
            return;
        }
        // Switches by the preview's channel code, with the same error toasts as other id switches.
        switchChannelById(entity.getChannelCode(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MaterialLoginEvent event) {
        if (event == null) {
            return;
        }
        // Type -1 opens login 30026 and type 59 opens login 30025; any other type does nothing.
        switch (event.getType()) {
            case -1:
                DsjLoginMgr.getInstance().showLoginDialog(30026, null);
                break;
            case 59:
                DsjLoginMgr.getInstance().showLoginDialog(30025, null);
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShareAgainEvent event) {
        // The sticky copy is removed so the share does not repeat when the page registers again.
        ShareAgainEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShareAgainEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (isLandScape) {
            shareInLandscapeCase();
        } else {
            moreInPortraitCase();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdRefreshFeedDetail event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshVipUserInfoEvent event) {
        // Reloads the ad data on the UI thread after the VIP information changes.
        runOnUiThread(this::loadPlayerPageAdData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgramPlayBackEvent event) {
        MessageUtil.setMessageType(3);
        // Needs the more page, a non-negative index and a stored program.
        if (mVideoDetailMoreController == null || mPlayBackIndex < 0 || mPlayBackBill == null)
            return;

        startVideoPlayback(getCurChannel(), mPlayBackBill, result -> {
            if (result) {
                curEpg = mPlayBackBill;
                if (mVideoDetailMoreController != null) {
                    mVideoDetailMoreController.refreshPlayBillBtnState(mPlayBackIndex, true);
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        LoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Shows the offline screen only when the player reports busy.
        if (mVideoManager != null && mVideoManager.isBusy()) {
            mVideoManager.showOfflineScreen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnlineTaskEvent event) {
        if (event == null) {
            return;
        }
        if (mVideoManager != null) {
            mVideoManager.showMessage(event.getTaskName(), event.getCoin());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectLoginCompleteMsgEvent event) {
        CollectLoginCompleteMsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(CollectLoginCompleteMsgEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event != null && TextUtils.equals("user_collect_login_event_complete_vp", event.message)) {
            if (mVideoManager != null) {
                // The background-play flag is passed through to resumeChannelPlay.
                boolean isLandscape = mVideoManager.canBackgroundPlay();
                mVideoManager.resumeChannelPlay(isLandscape);
            }
        }
    }

    private int expandJumpType = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DsjShareEvent event) {
        if (isLandScape) {
            shareInLandscapeCase();
        } else {
            moreInPortraitCase();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PipManager.getInstance().onPictureInPictureModeChanged(mContext, isInPictureInPictureMode, newConfig, mVideoManager);
    }

    private Material mConfigMaterial;

    @Subscribe
    public void onMessageEvent(ShowDetailOperateEvent event) {
        // Once the user has opened or closed the frame, automatic expansion is skipped.
        if (isUserClickOperateFrame) {
            return;
        }
        handleOperateFrameCardUI(mConfigMaterial, true, true);
    }

    @Subscribe
    public void onMessageEvent(HideDetailOperateEvent event) {
        // The stored duration is in seconds and defaults to 10, so the collapse runs 10,000 ms
        // later.
        int durationCount = PreferenceStore.getInstance().getInt("KEY_OPERATE_FRAME_SHOW_DURATION_COUNT", 10);
        HandlerUtils.postDelayed(mOperateFrameHideTask, durationCount * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOperateRefresh event) {
        loadOperate();
    }

    @Subscribe
    public void onMessageEvent(NoticeOrderEvent event) {
        if (event == null || event.getChannel() == null || event.getContent() == null) {
            return;
        }
        // A play click shows the trailer when it has a source. Otherwise a future program is
        // ordered with 10003, and a program that has started has its channel queried.
        if (event.isClickPlay()) {
            if (TextUtils.isEmpty(event.getChannel().getSource())) {
                return;
            }
            showTrailer(event);
        } else {
            orderId = event.getId();
            ContentEntity content = event.getContent();
            if (content.getStartTime() > DateUtil.getCurrentServerTime()) {
                refreshOperateFrameOrderState(10003, content);
            } else {
                queryChannel(content);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackLiveEvent event) {
        try {
            // Returns to live with the player's risk check, then makes the channel current again.
            if(mVideoManager != null){
                mVideoManager.playChannelWithRiskCheck(entity);
            }
            switchEpgPagesData(entity);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TpUpTeadEvent event) {
        if (event == null) {
            return;
        }
        // Reports the third-party ad only when a loader exists.
        if (mTpUtil != null) {
            mTpUtil.reportTpAd(event.isClearCache(), event.isClick());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TurnToVideoModeEvent event) {
        // Switching to video mode unbinds the audio service and releases the notification.
        stopAudioProxyService();
    }

    @Override
    public void seekControl(int positionSeconds) {}

    @Override
    public void handleBufferingTimeout() {}

    @Override
    public void handleLoadingTimeout() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceWaveEvent event) {
        // Mutes the player while voice input runs.
        if (event != null && mVideoManager != null) {
            mVideoManager.setMuted2(event.isBegin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VodChannelEpisodesPlayEvent event) {
        if (mVideoManager != null && event != null) {
            // Plays the episode URL at the given index.
            mVideoManager.playEpisodeUrl(event.getUrl(), event.getIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpandEvent event) {
        // The sticky copy is removed only for type 2 events.
        ExpandEvent stickyEvent = EventBus.getDefault().getStickyEvent(ExpandEvent.class);
        if (stickyEvent != null && stickyEvent.getType() == 2) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Without a saved jump type, nothing happens.
        if (expandJumpType <= 0) {
            return;
        }
        Material material = OperateManager2.getInstance().createDefaultMaterial(expandJumpType, expandJumpValue);
        MaterialJumper.doJump(mContext, expandIsland ? "点击横屏打底图" : "点击竖屏打底图", material, null);
        TeaUtil.reportOperationBitClick(expandIsland ? "横屏打底图" : "竖屏打底图", material);
        expandJumpType = -1;
        expandJumpValue = null;
    }


    @Override
    public void moreInPortraitCase() {}

    @Override
    public void moreInLandscapeCase() {}

    @Override
    public void lock() {}

    private void onVideoMiniSize() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxOpCancelMsgEvent event) {
        // Type 1 stops all playback.
        if (event.type == 1) {
            if (mVideoManager != null) {
                mVideoManager.stopAllPlayback();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceChannelEvent event) {
        ChannelEntity entity = event.getEntity();
        if (event == null || entity == null) {
            return;
        }
        // The sticky copy is removed before the channel plays.
        EventBus.getDefault().removeStickyEvent(event);

        playChannelInfo("语音换台", entity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectActionEvent event) {
        CollectActionEvent stickyEvent = EventBus.getDefault().getStickyEvent(CollectActionEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Re-posted as a sticky CollectActionEvent2 for other subscribers, even when the list is
        // empty.
        EventBus.getDefault().postSticky(new CollectActionEvent2(event.getCollects()));

        List<ChannelEntity> collects = event.getCollects();
        if (null == collects || collects.isEmpty())
            return;

        ChannelEntity curChannel = mVideoManager == null ? null : mVideoManager.getCurrentChannel();
        if (null == curChannel)
            return;

        // Matches the player channel's id against each entry's channel id. The first match updates
        // the collect flag, favorite id, player and icon.
        for (ChannelEntity collect : collects) {
            if (TextUtils.equals(curChannel.getId(), collect.getChannelId())) {
                curChannel.setCollect(collect.isCollect);
                curChannel.favoriteId = collect.favoriteId;
                mVideoManager.setChannel2(curChannel);
                onChannelChanged(curChannel);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setPlaceholderRes(curChannel.getIsUserCollect() ? R.drawable.video_collect_normal : R.drawable.video_uncollect_normal);
                builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F), DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F));
                builder.setCircle(true);
                imageLoader.display(sCollectView, builder.build());

                return;
            }
        }
    }

    @Subscribe
    public void onMessageEvent(CastUpdateEvent event) {
        onUpdate(event.getWhat(), event.getCastMessageDetail());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CastDeviceEvent event) {
        // The sticky copy is removed so the same device is not handled twice.
        CastDeviceEvent stickyEvent = EventBus.getDefault().getStickyEvent(CastDeviceEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        LelinkServiceInfo entity = event.getLelinkServiceInfo();
        if (entity == null) {
            return;
        }
        try {
            mLatestDeviceInfo = entity;
            // Acts only when a cast path is stored: the player stops, the device sheet shows state
            // 0, browsing stops and the media plays on the chosen device.
            if (mCastManager.hasCastPlayPath()) {
                if (mVideoManager != null) {
                    mVideoManager.stopPlayer();
                    mVideoManager.showPortraitUi();
                    mCastState = 0;
                    mVideoManager.showDeviceListSheet(mCastState, isLandScape, null, false);
                    mVideoManager.hideCastOverlay();
                }
                if (mLatestDeviceInfo != null && mVideoManager != null) {
                    mVideoManager.showHint(mLatestDeviceInfo.getName());
                }
                mCastManager.stopBrowse2();
                mCastManager.playMedia(entity);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    // 运营位
    private boolean isUserClickOperateFrame = false;
    /**
     * Row index used with mPlayBackBill by ProgramPlayBackEvent; -1 means unset.
     */
    private int mPlayBackIndex = -1;

    @Override
    public void onLoginFailure(Throwable throwable) {}

    @Override
    public void onForeground() {}
}
