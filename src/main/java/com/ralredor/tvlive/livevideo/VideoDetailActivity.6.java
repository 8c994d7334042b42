package com.ralredor.tvlive.livevideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.base.ResultCallback;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.SportOrderRefreshEvent;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.ServerConfigManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.media.cast.CastMessage;
import com.ralredor.tvlive.player.callback.CastCallbackListener;
import com.ralredor.tvlive.player.callback.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.OrderStateUtil;
import com.ralredor.tvlive.utils.LiveNoticeManager;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.ralredor.tvlive.widget.ColorLineView;
import com.ralredor.tvlive.widget.popup.listener.ActionCallback;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hpplay.sdk.source.api.IConnectListener;
import com.tmall.wireless.tangram.dataparser.concrete.e_2;

import page.layout.engine.core.TangramPageEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName() + "_tag";

    @BindView
    ColorLineView mVideoPlayerColorLineView;

    @BindView
    FrameLayout mVideoPlayerContainer;

    @BindView
    ConstraintLayout mVoiceLayer;

    @BindView
    VideoDetailPageTabRv mVideoDetailPageTabRv;

    @BindView
    FrameLayout mPasterAdLayout;
    @BindView
    PageSwitchLayout mContentLayout;

    @BindView
    TextView mFrameOrderTv;

    /**
     * 播放管理器
     */
    private VideoDetailPlayer mVideoManager;

    /**
     * 是否横屏
     */
    private boolean isLandScape = false;

    ContentEntity curEpg;
    private ChannelEntity entity;
    private boolean isCastPaused = false;
    private int mCastState = -1;
    private CastManager mCastManager;
    private TangramPageEngine mTanGramEngine;
    private TpAdLoader mTpUtil;
    public VideoDetailDataManager videoDetailPageDataManager = VideoDetailDataManager.getInstance();
    private ChannelInfoDao dao;
    private int autoLoginType = -1;

    private LiveNoticeManager mLiveNoticePageUtil;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mHideWindowStatusBarTask = new Runnable() {
        @Override
        public void run() {
            // In picture-in-picture page mode the window is not forced immersive.
            if (!PipManager.getInstance().isPipPageEnabled())
                DeviceInfoUtil.setFullScreenImmersive(VideoDetailActivity.this.getWindow());
        }
    };



    //////////////////////投屏监听//////////////////////////
    private void onUpdate(int msgType, final CastMessage msg) {
        LogUtil.debug("VideoDetailActivityMsg", "cast device msg: " + msg.text);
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
                    // One-element arrays let the anonymous click listener read values assigned
                    // after its creation. The url stays "" when no config exists.
                    final boolean[] castAdOn = {false};
                    final String[] url = {""};
                    ConfigGuideAdData.Action.Data configGuideAdDatas = ServerConfigManager.getGuideAdConfigData();
                    // The switch counts as on only for the exact string "1". The last argument to
                    // showDeviceListSheet is its negation.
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
                    // This path sets state 2, while the failure and error paths set 1 before
                    // showing the same sheet.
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
                    // When the cast stops, the overlay is reset before local playback resumes.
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
        try {
            // The header card is replaced only when both the old and the newly parsed card exist.
            // Any Throwable is logged so a header failure never breaks the page.
            e_2 item = mTanGramEngine.findCardById("header");
            e_2 newItem = mTanGramEngine.parseCard(videoDetailPageDataManager.buildHeader(entity));
            if (item != null && newItem != null) {
                mTanGramEngine.replaceCard(item, newItem);
                mTanGramEngine.refresh();
            }
        } catch (Throwable e) {
            LogUtil.error( e);
        }
    }

    private ContentEntity mConfigLiveNoticeHitEpg;

    private AtomicBoolean mQueryChannel = new AtomicBoolean(false);

    //预约节目信息
    private synchronized void queryChannel(final ContentEntity curEpg) {
        if (curEpg == null) {
            return;
        }
        if (mQueryChannel.get()) {
            return;
        }
        // The flag is cleared only in onNext and onError. Any new exit path must clear it too, or
        // every later call returns early.
        mQueryChannel.set(true);
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> emitter) throws Exception {
                if (dao == null) {
                    // The dao is created lazily on the io thread by the first query.
                    dao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                }
                ChannelEntity entity = dao.queryChannelById(curEpg.getChannelId());
                if (entity == null) {
                    entity = dao.queryChannelByName(curEpg.getChannelName());
                }
                if (entity == null) {
                    // A channel found by neither id nor name goes to onError, which shows the
                    // toast and releases the flag.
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
                        // curEpg changes only once a channel is found, so a failed lookup keeps
                        // the previous program.
                        VideoDetailActivity.this.curEpg = curEpg;
                        autoLoginType = -1;
                        if (entity != null && mVideoManager != null) {
                            onChannelChanged(entity);
                            switchByNotice(entity);

                            dimissTrailerDialog();
                        }
                        // Content is loaded even when mVideoManager is null; only the channel
                        // switch needs the player.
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
        // A live program plays the current channel field, not `it`. The live window includes both
        // its start and end instants.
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
            if (!LoginUserManager.getInstance().isLogin()) {
                if (resultCallback != null) {
                    resultCallback.onFail(0);
                }
                return;
            }

            startVideoPlayback(getCurChannel(), it, success -> {
                if (success && resultCallback != null) {
                    resultCallback.onSuccess(2);
                }
            });
            // onSuccess(1) is reported right after replay starts. onSuccess(2) may follow when
            // playback confirms, so the callback can fire twice.
            if (resultCallback != null) {
                resultCallback.onSuccess(1);
            }
        }
    }

    private void reLoadManagerState(String type) {
        // An empty or null type leaves an ad that is showing untouched.
        if (TextUtils.isEmpty(type) && mTpUtil != null && mTpUtil.isAdShowing()) {
            return;
        }
        // Any type other than "start", including null, deactivates the ad. "start" leaves it as it
        // is.
        if (!TextUtils.equals("start", type) && mTpUtil != null) {
            mTpUtil.setAdActive(false);
        }
    }

    private void refreshChanelLoginState() {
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

    private int lastRequestCode = -1;

    // 刷新预约框预约文本
    private void refreshOperateFrameOrderState(int requestCode, ContentEntity entity) {
        // Both values are stored before the login check, so they hold this request even when the
        // method returns early to show the login dialog.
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
        if (programNoticeInfo != null) {
            // Notice times are in seconds and are scaled to match server time in milliseconds,
            // e.g. 90 s becomes 90,000 ms.
            long startPreTime = programNoticeInfo.getStartPreTime() * 1000L;
            long startTime = programNoticeInfo.getStartTime() * 1000L;
            long endTime = programNoticeInfo.getEndTime() * 1000L;
            long currentTime = DateUtil.getCurrentServerTime();
            String channelId = programNoticeInfo.getChannelId();
            String programName = programNoticeInfo.getProgramName();
            // The notice window is [startPreTime, startTime) and the live window is [startTime,
            // endTime). Outside both, the button text is left unchanged.
            if (startPreTime <= currentTime && currentTime < startTime) {
                //在预告期
                if (mConfigLiveNoticeHitEpg == null) {
                    // A single entity is reused and overwritten on each call.
                    mConfigLiveNoticeHitEpg = new ContentEntity();
                }
                mConfigLiveNoticeHitEpg.setChannelId(channelId);
                mConfigLiveNoticeHitEpg.setTitle(programName);
                mConfigLiveNoticeHitEpg.setProgramName(programName);
                mConfigLiveNoticeHitEpg.setStartTime(startTime);
                mConfigLiveNoticeHitEpg.setEndTime(endTime);
                OrderStateUtil.markIfOrdered(mConfigLiveNoticeHitEpg);
                // isOrder() is read only after markIfOrdered has run on the entity.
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
            mFrameOrderTv.setSelected(isOrder);
            mFrameOrderTv.setText(isOrder ? "已预约" : "预约");
            mFrameOrderTv.setTextColor(Color.parseColor(isOrder ? "#999999" : "#ffffff"));

        }
    }

    // 刷新操作框解析视图的预约状态
    private void refreshOperateFrameTitleOrderState(boolean shouldMsgSportsFragment, boolean isOrder, ContentEntity epg) {
        // The frame button follows epg.isOrder(). The isOrder parameter only names the event
        // posted to the sports module.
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
        // A layout tagged "dsj_paster" is never changed here.
        if ("dsj_paster".equals(mPasterAdLayout.getTag())) {
            LogUtil.debug(TAG, "show dsj paster ad ,not refresh paster ad");
            return;
        }
        // An empty layout has nothing to remove.
        if (mPasterAdLayout != null && mPasterAdLayout.getChildCount() == 0) {
            return;
        }

        if (AdUtil.isAdClosed() && mPasterAdLayout != null) {
            mPasterAdLayout.removeAllViews();
        }
    }

    private void requestQrScanPermission() {
        List<String> permissions = new ArrayList<>();

        // Only the camera is checked, so an empty list means it is already granted.
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.size() == 0) {
            if (!LoginUserManager.getInstance().isLogin()) {
                // Users who are not logged in are sent to login with code 22 instead of the
                // scanner.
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
                            // permissions is effectively final and is read later, when the dialog
                            // is confirmed.
                            String[] strings = new String[permissions.size()];
                            permissions.toArray(strings);
                            // Results arrive under request code 1088. Failures are only printed.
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
        // Support views are removed and the bar is reset before init reapplies the default
        // settings.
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
        // The cast to ConstraintLayout.LayoutParams throws unless the container sits in a
        // ConstraintLayout. The catch then logs and keeps any changes already made.
        try {
            if (isFullScreen) {
                // Full screen hides the voice layer too. Leaving full screen restores it only for
                // the tab at position 1.
                ViewUtils.hideViews(mContentLayout, mVideoPlayerColorLineView, mVoiceLayer);
                ConstraintLayout.LayoutParams playerLp = (ConstraintLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
                playerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoPlayerContainer.setLayoutParams(playerLp);

                // -1 is the value of MATCH_PARENT.
                mPasterAdLayout.getLayoutParams().width = -1;
                mPasterAdLayout.getLayoutParams().height = -1;
            } else {
                mVoiceLayer.setVisibility(mVideoDetailPageTabRv.getSelectedPosition() == 1 ? View.VISIBLE : View.GONE);
                ViewUtils.showViews(mContentLayout, mVideoPlayerColorLineView);
                ConstraintLayout.LayoutParams playerLp = (ConstraintLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
                // In portrait the player and the paster ad share the same height from
                // getVideoHeight().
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
        // Runs only in landscape with a player. It re-requests landscape because the orientation
        // may not be kept across resume.
        if (mVideoManager != null && isLandScape) {
            LogUtil.debug("PiP", "onResume explicitly ！！！,manual request landscape");
            LogUtil.info(TAG, "onResume explicitly ！！！");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            DeviceInfoUtil.setFullScreenImmersive(getWindow());

            VoiceFloatManager.getInstance().hideVoice();

            if (getWindow() != null) {
                // Each call replaces the decor view's previous visibility listener.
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
}
