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
import com.ralredor.tvlive.player.callback.CastCallbackListener;
import com.ralredor.tvlive.player.callback.PlayerEventListener;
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

import e.e.a.a.g;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail page for a live channel that ties the player, casting, picture-in-picture and the audio
 * background service together. The lint suppression covers resource IDs used where a constant is
 * expected.
 */
@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity
        implements CastCallbackListener, PlayerEventListener,
        ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so
     * DisplayUtil must already answer at that point. The value taken is index 0 of getSizeMinMax().
     */
    private final int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];
    /**
     * Touch step derived from that width, e.g. 1080 / 30 = 36 px. Integer division drops any
     * remainder.
     */
    private final int mTouchUnit = screenWidth / 30;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @BindView
    FrameLayout mVideoPlayerContainer;
    @BindView
    ColorLineView mVideoPlayerColorLineView;
    @BindView
    ConstraintLayout mRootLayout;
    @BindView
    RecyclerView mRightChannelRv;
    @BindView
    ConstraintLayout mMoreLayout;
    @BindView
    RecyclerView mLeftChannelGroupRv;
    @BindView
    ConstraintLayout mVoiceLayer;
    @BindView
    ConstraintLayout mSwitchChannelLayout;
    @BindView
    FrameLayout mPasterAdLayout;
    @BindView
    Group mFrameOrderGroup;
    @BindView
    LinearLayout mClickTopLayout;
    VideoDetailPlaybillAdapter sAdapter;
    @BindView
    DsjWebView mOperateFrameWebView;
    @BindView
    ConstraintLayout mOperateFrameLayout;
    @BindView
    ConstraintLayout mOperateFrameContentLayout;
    @BindView
    AlwaysConsumeFrameLayout mOperateFrameContentFrameLayout;
    @BindView
    ImageView mOperateFrameUnfoldBtnView;
    @BindView
    ImageView mOperateCardView;
    @BindView
    ImageView mOperateCardViewToggle;
    @BindView
    RelativeLayout mOperateFrameUnfoldLayout;
    @BindView
    DSJGifLoadingView mOperateFrameContentLoadingView;
    @BindView
    RecyclerView mOperateFrameRv;
    @BindView
    AppCompatImageView mTopOperateImage;
    @BindView
    PageSwitchLayout mContentLayout;
    @BindView
    LinearLayout mVideoDetailPageContentLayout;
    @BindView
    VideoDetailPageTabRv mVideoDetailPageTabRv;
    @BindView
    RecyclerView mVideoContentRv;
    private final ArrayList<NavItemData> mNavItemDataList = new ArrayList<>();
    @BindView
    MarqueeTextView mFrameOrderTitleTv;
    @BindView
    TextView mFrameOrderTv;
    private VideoDetailPlayer mVideoManager;
    private ChannelEntity mLastEntity = null;
    private ChannelEntity mLastChannel;
    /**
     * -1 means no playbill item is selected. The program update broadcast resets it to -1.
     */
    private int lastClickPos = -1;
    private TextView mTvOpenVip;
    private FrameLayout mLlRecommendVipOperate;
    private LiveChannelAdapter liveChannelAdapter;
    private LiveChannelGroupAdapter liveChannelGroupAdapter;
    private CastManager mCastManager;
    private BrightnessHelper mBrightnessHelper;
    private CastControls mCastDeviceUiCallback;
    private boolean isLandScape = false;
    private boolean isCastPaused = false;
    private int mCastState = -1;
    private ChannelEntity collectChannel;
    private ChannelType curChannelType;
    ContentEntity curEpg;
    private boolean isFirstEnterPage = false;
    private ChannelInfoDao dao;
    private ViewGroup rootView;
    private List<ContentEntity> contentList;
    private List<ChannelEntity> channelEntityList = new ArrayList<>();
    private boolean mStartSure = false;
    private boolean isAudioServiceBind = false;
    private Messenger mActMessenger;
    private Messenger mServiceMessenger;
    private ServiceCmHandler mServiceCmHandler;
    private int expandJumpType = -1;
    private String expandJumpValue = null;
    private boolean expandIsland = true;
    private ScreenBroadcastReceiver mScreenBroadcastReceiver;
    private boolean isLockScreen = false;
    private String orderId;
    private boolean isFromWebPage = false;
    private boolean isWebShowLoading = false;
    private ContentEntity mOrderEntity;
    private boolean isUserClickOperateFrame = false;
    // Handles broadcasts for program updates, playback retries, login and ad events
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals("update_channel_program", action)) {
                ChannelEntity channelEntity;
                try {
                    channelEntity = (ChannelEntity) intent.getSerializableExtra("channel");
                    // The EPG is reset and the pages rebuilt only when the "lists" extra is empty
                    // or absent. Otherwise only the more panel is cleared and the selection reset.
                    if (TextUtils.isEmpty(intent.getStringExtra("lists"))) {
                        curEpg = null;
                        switchEpgPagesData(channelEntity);
                    }

                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.clearData();
                    }
                    lastClickPos = -1;
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            } else if (TextUtils.equals("video_play_retry", action)) {
                ChannelEntity channelEntity;
                try {
                    channelEntity = (ChannelEntity) intent.getSerializableExtra("channel");
                    // Runs even when the channel extra is null. The look-back failure handling
                    // below needs a non-null channel.
                    onChannelChanged(channelEntity);
                    if (null != channelEntity) {
                        curEpg = channelEntity.getCurrentEpgItem();
                        // Tells the user look-back failed and playback is returning to live, using
                        // the current EPG item's time range.
                        lookBackFail(curEpg.getStartTime(), curEpg.getEndTime(), "回看失败，切回直播中");
                        if (mVideoDetailMoreController != null && mVideoDetailMoreController.isShowing()) {
                            mVideoDetailMoreController.back2PlayBillLiveState();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            } else if (TextUtils.equals("user_should_login_event", action)) {
                // Login state is cleared before the sticky LogoutEvent is posted. Sticky delivery
                // also reaches subscribers that register afterwards.
                LoginUserManager.getInstance().clearLoginState();
                EventBus.getDefault().postSticky(new LogoutEvent());
                ToastUtil.show("您登陆过期了，请先登陆吧！");
            } else if (TextUtils.equals("video_detail_page_login_success", action)) {
                mVideoManager.resetStreamIndex();
                // The stored click source picks the post-login action. 6 replays the saved VIP
                // channel, 28 opens the operating material, 36 signals short video, and 56
                // switches by notice. Any other value only refreshes user info.
                int vipType = LoginUserManager.getInstance().getVipClickSource();
                if (6 == vipType && mVipEntity != null) {
                    mVideoManager.playChannel(mVipEntity);
                } else if (28 == vipType) {
                    // The source is reset to -1 before jumping, so a later login does not repeat
                    // this material jump.
                    LoginUserManager.getInstance().setVipClickSource(-1);
                    String materialId = OperateManager2.getInstance().getChannel();
                    Material material = OperateManager2.getInstance().takeMaterial(materialId);
                    if (material != null && !TextUtils.isEmpty(materialId)) {
                        MaterialJumper.doJump(mContext, materialId, material, null);
                    }
                } else if (36 == vipType) {
                    // When this returns true, handling stops here. Neither the short video event
                    // nor the "update_user_info" broadcast is sent.
                    if (handleAutoLoginPostLogic()) return;
                    EventBus.getDefault().post(new ShortVideoLoginSuccessEvent());
                } else if (vipType == 56) {
                    switchByNotice(mLastChannel);
                }
                // Sent after every login-success branch except the early return above.
                Utils.sendBroadcast("update_user_info");
            } else if (TextUtils.equals("SIGH_SAVE_CHENNEL_BY_ID", action)) {
                String intentExtraChannelID = intent.getStringExtra("channelID");
                // An empty or missing channel ID ends handling without touching the saved VIP
                // channel.
                if (TextUtils.isEmpty(intentExtraChannelID)) {
                    return;
                }
                ChannelEntity channelEntity = ChannelInfoDao.getInstance(mContext).queryChannelById(intentExtraChannelID);
                if (channelEntity == null || mVideoManager == null) {
                    return;
                }
                // Only stores the channel. It is played later when login succeeds with click
                // source 6.
                mVipEntity = channelEntity;
            } else if (TextUtils.equals("SWITCH_VIP_LOGIN_SUC_PLAY", action)) {
                // Cleared before the current entity is played again.
                mLastEntity = null;
                mVideoManager.playChannel(entity);
                refreshHeader();
            } else if (TextUtils.equals("ACTION_SWITCH_CHANNEL_REFRESH_TPAD", action)) {
                showTpAd();
            } else if (TextUtils.equals("ACTION_CHECK_TTAD_STATU", action)) {
                // The ad status is forwarded only once the ad loader exists. Otherwise the
                // broadcast is dropped.
                if (mTpUtil != null) {
                    String statu = intent.getStringExtra("statu");
                    reLoadManagerState(statu);
                }
            } else if (TextUtils.equals("ACTION_GO_SHOW_TPAD_OPEN", action)) {
                showTpAd();
            } else if (TextUtils.equals("ACTION_GO_FLOOR_AD_LOGIN", action)) {
                DsjLoginMgr.getInstance().showLoginDialog(30020, null);
            } else if (TextUtils.equals(action, "ACTION_GO_SHOW_LOGIN_EXPAND")) {
                // Each jump field is overwritten only when its extra is present. Otherwise it
                // keeps its last value, starting from -1, null and true.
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
                int signType = intent.getIntExtra("sign_type", -1);
                // Sign types 64, 66 and 67 share one dialog source. 10 and 68 each have their own.
                // Any other type shows no dialog.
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
    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();
    private ChannelEntity mVipEntity;
    private ActivityPopupWindow mBackPopu = null;
    private ContentEntity lastPlaybackEpg;
    private ContentEntity lastRefreshOperateFrameworkEpg;

    private Map<String, List<SportData.SportEntity>> mConfigSportListData;
    private Material mConfigMaterial;
    private ContentEntity mConfigSportEventsHitEpg;
    private LiveNotice mConfigLiveNoticeData;
    private ContentEntity mConfigLiveNoticeHitEpg;
    private ContentEntity lastSelectedEpg;
    private LiveNoticeManager mLiveNoticePageUtil;

    private ChannelEntity entity;
    private LivePreviewResponse.LivePreviewInfo mLivePreviewProgramOrder;
    private ProgramNoticeInfo programNoticeInfo;
    private int mCurrentDayIndex = 0;
    private boolean mBackPopuShowing = false;
    private VideoDetailPageEventUploader mEventUploader = new VideoDetailPageEventUploader();
    /**
     * Restores immersive full screen only when the PiP page is not enabled.
     */
    private Runnable mHideWindowStatusBarTask = new Runnable() {
        @Override
        public void run() {
            if (!PipManager.getInstance().isPipPageEnabled()) {
                DeviceInfoUtil.setFullScreenImmersive(getWindow());
            }
        }
    };
    private String pageFrom = "播放详情页";
    private FromVipRecord fromVipRecord;
    private LelinkServiceInfo mLatestDeviceInfo;
    private boolean forbidShowSmallWindow;
    /**
     * A single-slot array lets the current Disposable be replaced from anonymous classes and
     * lambdas, which can only capture effectively final references.
     */
    private Disposable[] playTaskDisposable = new Disposable[1];
    private boolean isOnPaused = false;
    private ContentEntity mOperateFrameOrderingEpg;
    private TpAdLoader mTpUtil;
    private g mTanGramEngine;
    private boolean isFisrtLoadColor = true;
    private boolean nextBackCanExit;
    private long lastCollectClickTime;
    private ImageView sCollectView;
    private PortraitSharePopup mVdSharePortraitController;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    private ContentEntity mPlayBackBill = null;
    private int mPlayBackIndex = -1;
    /**
     * Initial capacity 1.
     */
    private Map<String, String> eventMap = new HashMap<>(1);
    private RecyclerNav.NavItemClickListener tabClickListener = new RecyclerNav.NavItemClickListener() {
        @Override
        public void onNavItemClick(int position, NavItemData itemData, View itemView) {
            selectTab(position);
        }
    };
    private int tempDy;
    private VideoDetailMoreController mVideoDetailMoreController;
    private int autoLoginType = -1;
    BaseCallback<Boolean> baseCallback;
    DsjLoginMgr.OnLoginListener loginListener;

    /**
     * Connection to the audio background service. On connect it sends the channel name and
     * notification icon and registers a reply messenger.
     */
    private ServiceConnection mAudioServiceProxyCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.b(TAG, "AudioServiceProxyCon onServiceConnected");
            // Marked bound as soon as the connection arrives, before the message is sent. A failed
            // send does not undo it.
            isAudioServiceBind = true;
            mServiceMessenger = new Messenger(service);
            // Replies from the service are delivered to mServiceCmHandler through this messenger.
            mActMessenger = new Messenger(mServiceCmHandler);
            try {
                Message stopMsg = Message.obtain();
                stopMsg.obj = new AudioBackgroundModeData(entity.getName(),
                        GlobalApplication.getInstance().getNotificationHelper().getNotificationIcon(mContext));
                stopMsg.arg2 = 2;
                // replyTo gives the service a way to answer this activity.
                stopMsg.replyTo = mActMessenger;
                mServiceMessenger.send(stopMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.b(TAG, "AudioServiceProxyCon onServiceDisconnected");
            // Android calls this only when the service connection is lost unexpectedly, not on
            // unbind. An explicit unbind therefore has to clear the flag itself.
            isAudioServiceBind = false;
        }
    };

}
