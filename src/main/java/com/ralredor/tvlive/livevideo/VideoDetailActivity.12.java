package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.NoticeOrderEvent;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.media.cast.CastManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.player.callback.CastCallbackListener;
import com.ralredor.tvlive.player.callback.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.dialog.WatchTaskDialogHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.panel.action.ActionCallback;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class VideoDetailActivity extends BasePIPActivity implements CastCallbackListener, PlayerEventListener, ActionCallback, IConnectListener, DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {
    BaseCallback<Boolean> baseCallback;
    ContentEntity curEpg = null;
    private ChannelInfoDao dao;
    private ChannelEntity entity;
    private ContentEntity lastPlaybackEpg;
    private CastManager mCastManager;
    private VdPlayBillInnerRecyclerView mPlayBillRv;
    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;
    private VideoDetailMoreController mVideoDetailMoreController;
    private VideoDetailPlayer mVideoManager;
    VideoDetailPlaybillAdapter sAdapter;
    private Map<String, String> eventMap = new HashMap<>(1);
    private int lastClickPos = -1;
    private NormalDialog mTrailerDialog = null;
    private String orderFrom = "";

    private void switchChannelById(final String channelId, boolean z) {
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.show("暂无此频道，请稍后再试～");
            return;
        }
        DisposableObserver<ChannelEntity> disposableObserver = new DisposableObserver<ChannelEntity>() {
            public void onError(Throwable th2) {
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

    public void setOrderFrom(String str) {
        this.orderFrom = str;
    }

    @Override
    public void projection(boolean applyFullscreen, String playPath, boolean fromPlayer) {
        Map<String, String> eventMap = getEventMap();
        eventMap.put("channel_play_portrait_mode", "");
        MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", eventMap);
        ShowEventReporter.reportPlaypageButtonClick("");
        if (mCastManager != null) {
            mCastManager.setCastPlayPath(playPath);
        }
        if (applyFullscreen && mVideoManager != null) {
            mVideoManager.setFullscreen(true);
        }
        LogUtil.b("CastManager_Tag", "projection playPath:" + playPath);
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
        if (mVideoManager != null && entity != null && lastPlaybackEpg != null) {
            onChannelChanged(entity);
            if (mVideoManager != null) {
                Utils.sendBroadcast("ACTION_SWITCH_CHANNEL_REFRESH_TPAD");
                mVideoManager.showRedirectSubtitle(subtitle);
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
        LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, loginType == 1 ? 30034 : 30008);
    }

    @Override
    public void showNewUserWatchTaskRewardResult() {
        DisposableObserver<BaseRes> disposableObserver = new DisposableObserver<BaseRes>() {
            public void onComplete() {
            }

            public void onError(Throwable th2) {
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
                    } catch (Throwable th2) {
                        LogUtil.i(th2);
                        return;
                    }
                }
                ToastUtil.show("");
            }
        };
        UserCoinDataModel.getInstance().getTask("SYSTEM-NewUserActive").onErrorResumeNext(new Function<Throwable, ObservableSource<TaskResponse.TaskInfo>>() {
            public ObservableSource<TaskResponse.TaskInfo> apply(Throwable th2) {
                TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                taskInfo.setCode("-1");
                return Observable.just(taskInfo);
            }
        }).flatMap(new Function<TaskResponse.TaskInfo, ObservableSource<Boolean>>() {
            public ObservableSource<Boolean> apply(TaskResponse.TaskInfo taskInfo) {
                return "-1".equals(taskInfo.getCode()) ? Observable.just(false) : Observable.just(taskInfo.getRewardType() == 1);
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            public ObservableSource<Boolean> apply(Boolean bool) {
                if (bool.booleanValue()) {
                    return UserCoinDataModel.getInstance().completeTaskV5("SYSTEM-NewUserActive").onErrorResumeNext(new Function<Throwable, ObservableSource<BaseRes>>() {
                        public ObservableSource<BaseRes> apply(Throwable th2) {
                            if (!"使用中途状态错误".equals(th2.getMessage())) {
                                return Observable.error(th2);
                            }
                            TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                            taskInfo.setCode("0");
                            taskInfo.setRewardType(1);
                            return UserCoinDataModel.getInstance().finishTaskV5("SYSTEM-NewUserActive", taskInfo);
                        }
                    }).flatMap(new Function<BaseRes, ObservableSource<Boolean>>() {
                        public ObservableSource<Boolean> apply(BaseRes baseRes) {
                            if (baseRes.errCode != 0) {
                                return Observable.just(false);
                            }
                            return Observable.just(true);
                        }
                    });
                } else {
                    return UserCoinDataModel.getInstance().completeTaskV5("SYSTEM-NewUserActive").onErrorResumeNext(new Function<Throwable, ObservableSource<BaseRes>>() {
                        public ObservableSource<BaseRes> apply(Throwable th2) {
                            if (!"使用中途状态错误".equals(th2.getMessage())) {
                                return Observable.error(th2);
                            }
                            TaskResponse.TaskInfo taskInfo = new TaskResponse.TaskInfo();
                            taskInfo.setCode("0");
                            taskInfo.setRewardType(0);
                            return UserCoinDataModel.getInstance().finishTaskV5("SYSTEM-NewUserActive", taskInfo);
                        }
                    }).map(new Function<BaseRes, Boolean>() {
                        public Boolean apply(BaseRes baseRes) {
                            return baseRes.errCode != 0 ? false : true;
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
        final IjkPlayerController ijkUtil = new IjkPlayerController();
        NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View view, final NormalDialog normalDialog) {
                GuideChannel channel = noticeOrderEvent.getChannel();
                String adImg = channel.getAdImg();
                AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.iv_bg);
                AppCompatImageView imageView2 = (AppCompatImageView) view.findViewById(R.id.iv_preview);
                DeviceInfoUtil.loadImage(imageView, new ImageSource(adImg), 0, 0, 0, 0, 0);
                boolean z = true;
                imageView2.setVisibility(8);
                SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
                ijkUtil.setSurfaceView(surfaceView);
                ijkUtil.setReportId(channel.getShowTitle());
                ijkUtil.play(channel.getSource(), imageView, imageView2);
                AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.tv_title);
                textView.setText(channel.getShowTitle());
                AppCompatTextView textView2 = (AppCompatTextView) view.findViewById(R.id.tv_sub_title);
                String startTime = DateUtil.getTimeFormat().format(new Date(channel.getStartTime() * 1000L));
                textView2.setText(String.format("", channel.getChannelName(), startTime));
                ContentEntity content = noticeOrderEvent.getContent();
                AppCompatTextView textView3 = (AppCompatTextView) view.findViewById(R.id.tv_btn_text);
                AppCompatImageView imageView3 = (AppCompatImageView) view.findViewById(R.id.iv_btn_image);
                if (content.getStartTime() > DateUtil.getCurrentServerTime()) {
                    z = false;
                }
                final boolean isOrder = content.isOrder();
                textView3.setText(!z ? isOrder ? "" : "" : "");
                textView3.setTextColor(isOrder ? -6710887 : -1);
                imageView3.setVisibility(isOrder ? 8 : 0);
                LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.rl_trailer_btn);
                btnLayout.setBackgroundResource(isOrder ? R.drawable.shape_trailer_btn_bg_un_style : R.drawable.shape_trailer_btn_bg_style);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        int id = clicked.getId();
                        if (id == R.id.rl_trailer_btn) {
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
        PipManager.getInstance().setInteruptPip(true);
        super.startActivityForResult(intent, requestCode, bundle);
    }

    public void switchBefore() {
        List<ChannelEntity> curTypeChannels = getCurTypeChannels();
        if (curTypeChannels == null || curTypeChannels.isEmpty()) {
            Toast.makeText(mContext, "", 1).show();
        } else {
            switchBtnClick(true);
        }
    }

    public void switchNext() {
        List<ChannelEntity> curTypeChannels = getCurTypeChannels();
        if (curTypeChannels == null || curTypeChannels.isEmpty()) {
            Toast.makeText(mContext, "", 1).show();
        } else {
            switchBtnClick(false);
        }
    }

    @Override
    public void switchNextPrograms() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinished()) {
                    if (mVideoDetailMoreController != null) {
                        mVideoDetailMoreController.getNextEpg(nextEpg -> {
                            if (nextEpg == null) {
                                if (lastClickPos == -1 && mPlayBillRv != null) {
                                    lastClickPos = mPlayBillRv.getCurrentPosition();
                                }
                                LogUtil.b("", "lastClickPos=" + lastClickPos);
                                handleVdPlaybillClickEvent(lastClickPos + 1, false);
                                return;
                            }
                            playContentEntity(nextEpg, new ResultCallback() {
                                public void onResult(boolean success) {
                                    if (!success) {
                                        if (lastClickPos == -1 && mPlayBillRv != null) {
                                            lastClickPos = mPlayBillRv.getCurrentPosition();
                                        }
                                        LogUtil.b("", "lastClickPos=" + lastClickPos);
                                        handleVdPlaybillClickEvent(lastClickPos + 1, false);
                                    }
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

    private void lookBackFail(final long j, final long j2, final String str) {
        LogUtil.b("VP_Playback", "" + str + ", startT:" + j + ",endT:" + j2);
        HandlerUtils.postToMain(new Runnable() {
            public void run() {
                if (mVideoManager != null) {
                    if (entity != null) {
                        curEpg = entity.getCurrentEpgItem();
                    }
                    mVideoManager.playChannel(entity);
                    mVideoManager.showBackSubtitle(str);
                    loadContent(entity, curEpg);
                }
            }
        });
    }

    private void startVideoPlayback(final ChannelEntity channelEntity, final ContentEntity contentEntity, final BaseCallback<Boolean> baseCallback) {
        if (contentEntity != null) {
            final long startTime = contentEntity.getStartTime();
            final long endTime = contentEntity.getEndTime();
            LogUtil.b("VP_Playback", "获取回看地址:" + DateUtil.formatWithPattern(startTime, "") + " - " + DateUtil.formatWithPattern(endTime, "") + "," + contentEntity.getTitle());
            TrackFix.PlayBackCallback playBackCallback = new TrackFix.PlayBackCallback() {
                public void onParseUrlSuccess(PlaySource playSource, int i, ArrayList<String> arrayList, ArrayList<PlaybackStream> arrayList2, boolean z) {
                    LogUtil.b("VP_Playback", "获取回看地址成功：find backLiveUrl:" + playSource.getUrl() + ", startT:" + startTime + ",endT:" + endTime);
                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                if (mVideoManager != null) {
                                    mVideoManager.setChannel2(channelEntity);
                                    mVideoManager.startBackPlay(playSource, arrayList2, arrayList, i, true, contentEntity, z);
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
                    HandlerUtils.post(runnable);
                }

                public void onParseFail(Throwable th2) {
                    if (th2 == null || !"not find url!".equals(th2.getMessage()) || LoginUserManager.getInstance().isAdEnabled()) {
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
}
