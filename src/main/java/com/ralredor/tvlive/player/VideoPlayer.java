/*
 * Wraps a shared PlayerController in a black wrapper FrameLayout placed inside a caller-supplied
 * container. It loads a URL with optional headers and turns the controller's prepared, info, error
 * and completion callbacks into PlayerEventListener and VideoStateListener calls. setVideoPath
 * stores the URL and headers (after TrackFix filtering), clears the prepared flag and hands
 * prepareTask to the main-looper handler. That task re-attaches the video view, applies
 * background-play and aspect settings, gives the path to the controller, starts it and arms the
 * loading timeout. TimeoutHandler owns the timed checks: onPrepared, rendering start, completion
 * and error cancel the loading check, and the buffering start and end info events arm and cancel
 * the buffering check.
 */
package com.ralredor.tvlive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.media.core.PlayerEventListener;
import com.ralredor.tvlive.media.core.TimeoutConfig;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.callback.VideoStateListener;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.params.IjkParamsBean;
import tv.danmaku.ijk.media.player.params.IjkParamsBuilder;

/**
 * bindListeners registers this object as the controller's completion, info, prepared and error
 * listener, and clearListeners sets all four back to null.
 */
public class VideoPlayer implements PlayerController.OnPreparedListener, PlayerController.OnInfoListener, PlayerController.OnErrorListener, PlayerController.OnCompletionListener {
    private static final String TAG;
    /**
     * Pixel height of 200 dp, computed once in the static block. setFullHeight uses it as the
     * collapsed height, and attachVideoView uses it as the default height when a fixed height was
     * requested.
     */
    private static final int collapsedHeight;
    protected PlayerEventListener callback;
    protected Context context;
    /**
     * Starts at -1, which attachVideoView reads as unset and replaces with collapsedHeight or
     * MATCH_PARENT.
     */
    private int customHeight;
    protected Handler mainHandler;
    protected PlayerController playerController;
    /**
     * Passed to ShareVideoContext to choose the controller. It stays at the int default 0 when the
     * four-argument constructor is used.
     */
    private int playerType;
    /**
     * Set true only in onPrepared. setVideoPath, onCompletion, onError and release set it back to
     * false.
     */
    private AtomicBoolean prepared;
    private Runnable prepareTask;
    /**
     * Tag stamped on the video view; refreshTag substitutes VideoPageDetail when it is null or
     * empty.
     */
    private String pageTag;
    protected FrameLayout videoContainer;
    protected FrameLayout wrapper;
    /**
     * Read by prepareTask, which passes it to allowBgPlayer, and by canBackgroundPlay, which gates
     * the 10002 branch of onInfo.
     */
    protected boolean bgPlayAllowed = false;
    private boolean useFixedHeight = false;
    protected VideoStateListener stateListener;
    /**
     * initController creates this config together with timeoutHandler; the handler keeps the same
     * object, so the threshold setters change it in place.
     */
    private TimeoutConfig bufferConfig;
    private TimeoutHandler timeoutHandler;
    private IjkVideoView.OnSurfaceHolderErrorCallback surfaceErrorCallback;
    protected String url;
    protected Map<String, String> headers;

    /**
     * Runs timed checks on the main looper using four message codes. 34 is the buffering timeout,
     * 35 the loading timeout, 36 a 2-second check after buffering starts, and 37 a 2-second idle
     * check. The player is held through a WeakReference, so a message that fires after the player
     * is collected does nothing.
     */
    public static final class TimeoutHandler extends Handler {
        private TimeoutConfig config;
        private WeakReference<VideoPlayer> playerRef;

        public TimeoutHandler(Looper looper, TimeoutConfig timeoutConfig, VideoPlayer player) {
            super(looper);
            this.config = timeoutConfig;
            this.playerRef = new WeakReference<>(player);
        }

        /**
         * Reached only from message 36; it forwards to VideoPlayer.onPlayStart, which notifies the
         * callback when one is set.
         */
        private void dispatchCallbackDone() {
            if (this.playerRef.get() != null) {
                this.playerRef.get().onPlayStart();
            }
        }

        private void dispatchBufferingTimeout() {
            if (this.playerRef.get() != null) {
                this.playerRef.get().handleBufferingTimeout();
            }
        }

        private void dispatchPlaybackIdle() {
            if (this.playerRef.get() != null) {
                this.playerRef.get().onPlaybackIdle();
            }
        }

        private void dispatchLoadingTimeout() {
            if (this.playerRef.get() != null) {
                this.playerRef.get().handleLoadingTimeout();
            }
        }

        /**
         * The pending buffering timeout is always dropped. The 2-second check is dropped only when
         * the read timeout is not 2000 ms, which matches scheduleBufferingCheck never posting
         * message 36 in that case.
         */
        public void cancelBufferingCheck() {
            if (this.config.getReadTimeout() != 2000L) {
                removeMessages(36);
            }
            removeMessages(34);
        }

        public void cancelLoadingCheck() {
            removeMessages(35);
        }

        /**
         * Zero or negative values are ignored and the previous read timeout is kept;
         * startBufferingTimeout uses the read timeout as its delay.
         */
        public void setBufferingThreshold(int i) {
            if (this.config != null && i > 0) {
                this.config.setReadTimeout(i);
            }
        }

        /**
         * Zero or negative values are ignored; startLoadingTimeout uses the connect timeout as its
         * delay.
         */
        public void setLoadingThreshold(int i) {
            if (this.config != null && i > 0) {
                this.config.setConnectTimeout(i);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 34:
                    dispatchBufferingTimeout();
                    return;
                case 35:
                    dispatchLoadingTimeout();
                    return;
                case 36:
                    // Because of the fall-through, message 36 notifies play start and then runs
                    // the idle hook, while message 37 runs only the idle hook.
                    dispatchCallbackDone();
                    // 无 break，继续执行 37 的处理
                case 37:
                    dispatchPlaybackIdle();
                    return;
                default:
                    return;
            }
        }

        /**
         * With a read timeout of exactly 2000 ms nothing is posted. Otherwise any earlier message
         * 36 is removed first, so only one check is pending, and it fires 2 s later.
         */
        public void scheduleBufferingCheck() {
            if (this.config.getReadTimeout() == 2000L) {
                return;
            }
            removeMessages(36);
            sendEmptyMessageDelayed(36, 2000L);
        }

        /**
         * Example: with a read timeout of 8000 ms, a new buffering start posts the 2-second check
         * and a buffering timeout at 8 s. Both replace any messages still pending from an earlier
         * start.
         */
        public void startBufferingTimeout() {
            scheduleBufferingCheck();
            removeMessages(34);
            sendEmptyMessageDelayed(34, this.config.getReadTimeout());
        }

        /**
         * Removing the pending message first means repeated calls keep pushing the idle hook to 2
         * s after the most recent call.
         */
        public void scheduleIdleCheck() {
            removeMessages(37);
            sendEmptyMessageDelayed(37, 2000L);
        }

        /**
         * The delay is the config's connect timeout. Calling again restarts the countdown instead
         * of queueing a second timeout.
         */
        public void startLoadingTimeout() {
            removeMessages(35);
            sendEmptyMessageDelayed(35, this.config.getConnectTimeout());
        }
    }

    /**
     * The context must be non-null. The wrapper is built first, and then setContainer attaches it;
     * through refreshTag, setContainer also fetches the controller and creates the timeout
     * handler. With a null container that step is skipped, and the controller stays null until
     * refreshTag runs.
     */
    public VideoPlayer(@NonNull Context context, @Nullable FrameLayout container, boolean fixedHeight, String videoTag) {
        this.customHeight = -1;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.prepared = new AtomicBoolean(false);

        this.prepareTask = new Runnable() {
            @Override
            public void run() {
                // Any exception during preparation is caught and logged, so a failing controller
                // call does not propagate into the main looper.
                try {
                    // 刷新标签（重新挂载播放器视图）
                    VideoPlayer.this.refreshTag();
                    // 如果播放控制器不为空，设置视频路径
                    if (VideoPlayer.this.playerController != null) {
                        VideoPlayer.this.playerController.allowBgPlayer(VideoPlayer.this.bgPlayAllowed);
                        // 读取渲染配置，设置画面比例
                        int playRenderConfig = PreferenceStore.getInstance().getInt("key_default_video_render_config", 6);
                        VideoPlayer.this.playerController.toggleAspectRatio(playRenderConfig);
                        // 设置URL，准备播放
                        VideoPlayer.this.playerController.setVideoPath(VideoPlayer.this.url, VideoPlayer.this.headers);
                        // The view prepares with start-on-prepared off: it plays once prepared
                        // only when asked to start (a hold on prepared pauses it again).
                        VideoPlayer.this.playerController.start();
                    }

                    // 打印 Headers 信息
                    if (VideoPlayer.this.headers != null && !VideoPlayer.this.headers.isEmpty()) {
                        // 非空
                        Iterator<String> headIt = VideoPlayer.this.headers.keySet().iterator();
                        while (headIt.hasNext()) {
                            String key = headIt.next();
                            LogUtil.log(TAG, "==mHeaders2:" + key + "=" + VideoPlayer.this.headers.get(key));
                        }
                    } else {
                        LogUtil.log(TAG, "==mHeaders is empty2");
                    }

                    // 打印 URL 信息
                    LogUtil.log(TAG, "url:" + VideoPlayer.this.url + " ,preparing");

                    // 如果 Url 存在，那么执行播放流程
                    if (!TextUtils.isEmpty(VideoPlayer.this.url)) {
                        // 如果回调不为空，触发准备回调
                        if (VideoPlayer.this.callback != null) {
                            VideoPlayer.this.callback.preparing();
                        }
                        // 如果超时处理器不为空，开始超时任务调度(启动loadingTimeout任务)
                        if (VideoPlayer.this.timeoutHandler != null) {
                            VideoPlayer.this.timeoutHandler.startLoadingTimeout();
                        }
                    }
                } catch (Exception e) {
                    // 当以上代码异常时，在此处捕获且处理
                    LogUtil.log(TAG, "setVideoPath error: " + Log.getStackTraceString(e));
                }
            }
        };
        Objects.requireNonNull(context, "Context is null!");
        this.useFixedHeight = fixedHeight;
        this.pageTag = videoTag;
        this.context = context;
        this.wrapper = new FrameLayout(context);
        this.wrapper.setId(R.id.videoWrapper);
        this.wrapper.setBackgroundResource(R.color.black);
        setContainer(container);
    }

    /**
     * Does nothing without a controller. Otherwise it always stops playback, and only for a
     * non-empty stored URL does it go on. It then re-posts preparation with the same URL, headers
     * and callback, switches the player type without reopening, and starts playback. Any throwable
     * is swallowed.
     */
    private void reloadAndPlay(int playerType) {
        if (this.playerController != null) {
            try {
                stopPlayer();
                if (!TextUtils.isEmpty(this.url)) {
                    setVideoPath(this.url, this.headers, this.callback);
                    togglePlayerQuiet(playerType);
                    startPlayback();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private void onPlayStart() {
        PlayerEventListener playerEventListener = this.callback;
        if (playerEventListener != null) {
            playerEventListener.onPlayStart();
        }
    }

    private void handleBufferingTimeout() {
        PlayerEventListener playerEventListener = this.callback;
        if (playerEventListener != null) {
            playerEventListener.handleBufferingTimeout();
        }
    }

    private void handleLoadingTimeout() {
        PlayerEventListener playerEventListener = this.callback;
        if (playerEventListener != null) {
            playerEventListener.handleLoadingTimeout();
        }
    }

    static {
        TAG = "q";
        collapsedHeight = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 200.0f);
        DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0f);
    }

    /**
     * The wrapper fills the container in both dimensions.
     */
    public void attachToContainer() {
        ViewUtils.addChildWithParams(this.videoContainer, this.wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setSurfaceErrorCallback(IjkVideoView.OnSurfaceHolderErrorCallback onSurfaceHolderErrorCallback) {
        this.surfaceErrorCallback = onSurfaceHolderErrorCallback;
    }

    /**
     * A null container is ignored. Switching to a different container first removes every child of
     * the old one; the wrapper is then attached to the new container, and refreshTag attaches the
     * video view.
     */
    public void setContainer(FrameLayout container) {
        if (container != null) {
            if (this.videoContainer != null && this.videoContainer != container) {
                this.videoContainer.removeAllViews();
                this.videoContainer = null;
            }
            this.videoContainer = container;
            attachToContainer();
            refreshTag();
        }
    }

    /**
     * Restarts the current URL with the given player type; see reloadAndPlay for the exact order
     * of steps.
     */
    public void reload(int playerType) {
        reloadAndPlay(playerType);
    }

    /**
     * Rotation values 1 and 3 (90 and 270 degrees) count as landscape. After release sets the
     * context to null, this method always returns false.
     */
    protected boolean isLandscape() {
        Context context = this.context;
        if (context != null) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            if (rotation == 1 || rotation == 3) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void clearListeners() {
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setOnCompletionListener(null);
            this.playerController.setOnInfoListener(null);
            this.playerController.setOnPreparedListener(null);
            this.playerController.setOnErrorListener(null);
        }
    }

    /**
     * Stores the flag and builds the ijk option vn with the arguments 4 and 1 when allowed, or 4
     * and 0 otherwise. With no controller yet, refreshTag creates one through attachVideoView and
     * initController before the option is pushed to it.
     */
    public void setBgPlayAllowed(boolean allowed) {
        this.bgPlayAllowed = allowed;
        IjkParamsBuilder ijkParamsBuilder = new IjkParamsBuilder();
        if (allowed) {
            ijkParamsBuilder.builderParams(new IjkParamsBean("vn", 4, 1L));
        } else {
            ijkParamsBuilder.builderParams(new IjkParamsBean("vn", 4, 0L));
        }

        if (this.playerController == null) {
            refreshTag();
        }

        this.playerController.setIjkParams(ijkParamsBuilder);

    }

    /**
     * A volume of 0 on both channels mutes and 1 restores. As with setBgPlayAllowed, a missing
     * controller is created through refreshTag first, and any throwable from the volume call is
     * swallowed.
     */
    public void setMuted(boolean muted) {
        if (this.playerController == null) {
            refreshTag();
        }
        try {
            if (muted) {
                this.playerController.setVolume(0.0f, 0.0f);
            } else {
                this.playerController.setVolume(1.0f, 1.0f);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns 0 when there is no controller, the same fallback getDuration uses.
     */
    protected int getCurrentPosition() {
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            return playerController.getCurrentPosition();
        }
        return 0;
    }

    protected int getDuration() {
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            return playerController.getDuration();
        }
        return 0;
    }

    public VideoStateListener getStateListener() {
        return this.stateListener;
    }

    /**
     * The timeout config and handler are created only while no controller exists, so later calls
     * keep the same handler and its pending messages. The controller itself is fetched again for
     * the current playerType on every call, then gets the surface error callback, if one is set,
     * and this object's listeners.
     */
    protected void initController() {
        if (this.playerController == null) {
            this.bufferConfig = new TimeoutConfig();
            this.timeoutHandler = new TimeoutHandler(Looper.getMainLooper(), this.bufferConfig, this);
        }
        this.playerController = ShareVideoContext.getPlayControllerOfType(this.context, this.playerType);
        if (this.surfaceErrorCallback != null) {
            this.playerController.setOnSurfaceHolderErrorCallback(this.surfaceErrorCallback);
        }
        bindListeners();
    }

    /**
     * Forces reattachment when the wrapper has no children. Example: on a fresh wrapper with a
     * null pageTag, it calls attachVideoView with VideoPageDetail and true.
     */
    public void refreshTag() {
        int childCount;
        if (this.wrapper != null) {
            childCount = this.wrapper.getChildCount();
        } else {
            childCount = 0;
        }
        attachVideoView(TextUtils.isEmpty(this.pageTag) ? "VideoPageDetail" : this.pageTag, childCount == 0);
    }

    /**
     * True only when a controller exists and background play was allowed through setBgPlayAllowed.
     */
    public boolean canBackgroundPlay() {
        return this.playerController != null && this.bgPlayAllowed;
    }

    public boolean isFullscreen() {
        return isLandscape();
    }

    public boolean isPlaying() {
        return this.playerController != null && this.playerController.isPlaying();
    }

    public void bringVideoToFront() {
        if (this.playerController != null) {
            FrameLayout videoView = this.playerController.getVideoView();
            if (videoView != null) {
                videoView.bringToFront();
            }
        }
    }

    /**
     * Requires a non-null controller; initController calls it right after assigning one.
     */
    public void bindListeners() {
        this.playerController.setOnCompletionListener(this);
        this.playerController.setOnInfoListener(this);
        this.playerController.setOnPreparedListener(this);
        this.playerController.setOnErrorListener(this);
    }

    /**
     * Any throwable from rebinding the render view is swallowed.
     */
    public void rebindRenderView() {
        if (this.playerController != null) {
            IjkVideoView videoView = this.playerController.getVideoView();
            if (videoView != null) {
                try {
                    videoView.rebindRenderView();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending timeout message at once. Setting the
     * context to null makes isLandscape, and so isFullscreen, return false afterwards.
     */
    protected void release() {
        if (this.playerController != null) {
            this.playerController.release();
        }
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        this.prepared.set(false);
        this.context = null;
    }

    /**
     * Has no effect until initController has created the timeout handler; setLoadingTimeout
     * behaves the same way.
     */
    public void setBufferingTimeout(int i) {
        if (this.timeoutHandler != null) {
            this.timeoutHandler.setBufferingThreshold(i);
        }
    }

    public void setLoadingTimeout(int i) {
        if (this.timeoutHandler != null) {
            this.timeoutHandler.setLoadingThreshold(i);
        }
    }

    /**
     * The position is logged both raw and formatted by DateUtil, then passed to the controller
     * unchanged.
     */
    public void seekTo(int position) {
        if (this.playerController != null) {
            String duration = DateUtil.formatDuration(position);
            LogUtil.log(TAG, "seekControl------------> position:" + position + "," + duration);
            this.playerController.seekTo(position);
        }
    }

    /**
     * All preparation runs through prepareTask on the main-looper handler created in the
     * constructor.
     */
    void schedulePrepare() {
        HandlerUtil.postRunnableNow(this.mainHandler, this.prepareTask);
    }

    /**
     * Layout params change only when the height actually differs. Example: with a current height
     * of MATCH_PARENT, passing false sets collapsedHeight and requests a new layout, while passing
     * true returns without any change.
     */
    public void setFullHeight(boolean fullHeight) {
        if (this.playerController != null) {
            View view = this.playerController.getView();
            if (view != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams != null) {
                    if (fullHeight) {
                        if (layoutParams.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                            view.setLayoutParams(layoutParams);
                            return;
                        }
                        return;
                    }
                    int currentHeight = layoutParams.height;
                    int targetHeight = collapsedHeight;
                    if (currentHeight != targetHeight) {
                        layoutParams.height = targetHeight;
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    @Deprecated
    protected void togglePlayerQuiet(int playerType) {
        togglePlayer(playerType, false);
    }

    /**
     * reopen is passed through to the controller unchanged; togglePlayerQuiet always passes false.
     */
    protected void togglePlayer(int playerType, boolean reopen) {
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.togglePlayer(playerType, reopen);
        }
    }

    public void setStateListener(VideoStateListener videoStateListener) {
        this.stateListener = videoStateListener;
    }

    /**
     * The raw URL and headers are stored first and then replaced by TrackFix's filtered versions
     * when an instance exists. The callback is set before preparation is posted, so prepareTask's
     * preparing call and later timeout and error events reach the new listener.
     */
    protected void setVideoPath(@NonNull String url, Map<String, String> headers, PlayerEventListener playerEventListener) {
        LogUtil.log("SceSeekBug", "-----------------------------> setVideoPath, url:" + url);
        // 打印传递的地址信息
        LogUtil.log(TAG, "setVideoPath==xx==:" + url);
        // 保存地址(Url)
        this.url = url;
        // 记录请求报文头(Headers)
        this.headers = headers;

        // 通过 TrackFix 对 Url 和 Headers 进行预处理
        if (TrackFix.getInstance() != null) {
            this.url = TrackFix.getInstance().filterUriPlay(this.url);
            this.headers = TrackFix.getInstance().readHeader(this.headers);
        }
        // 重置准备状态
        this.prepared.set(false);
        this.callback = playerEventListener;
        schedulePrepare();
    }

    /**
     * The state listener is told playback stopped even when there is no controller. In landscape a
     * pause analytics event is also sent.
     */
    public void pausePlayback() {
        if (this.playerController != null) {
            this.playerController.pause();
        }
        if (this.stateListener != null) {
            this.stateListener.onVideoStopped();
        }
        if (isFullscreen()) {
            AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_play_button", "暂停播放次数");
        }
    }

    /**
     * Synchronized so that concurrent stop calls do not overlap; any throwable is logged rather
     * than rethrown.
     */
    public synchronized void stopPlayer() {
        try {
            if (this.playerController != null) {
                this.playerController.stopPlayback();
            }
        } catch (Throwable th) {
            LogUtil.logThrowable(th);
        }
    }

    /**
     * Cancels the pending loading timeout and clears the prepared flag before notifying both
     * listeners.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        this.timeoutHandler.cancelLoadingCheck();
        this.prepared.set(false);
        LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + " ,onCompletion");
        if (this.callback != null) {
            this.callback.playComplete();
        }
        if (this.stateListener != null) {
            this.stateListener.onVideoStopped();
        }
    }

    /**
     * The map sent to the callback repeats what and extra in several keys. Example: what=1 and
     * extra=-1004 produce code "what=1extra:-1004", with errorCodeWhat and what set to "1" and
     * extra set to "-1004". A null player is reported as "null medial url".
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        this.prepared.set(false);
        this.timeoutHandler.cancelLoadingCheck();
        if (iMediaPlayer != null) {
            LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + " ,onError");
        }
        if (this.callback != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("code", "what=" + what + "extra:" + extra);
            hashMap.put("errorCodeWhat", "" + what);
            hashMap.put("info", DeviceInfoUtil.getDeviceInfoString());
            hashMap.put("what", "" + what);
            hashMap.put("extra", "" + extra);
            this.callback.onPlayError(iMediaPlayer == null ? "null medial url" : iMediaPlayer.getDataSource(), hashMap);
        }
        if (this.stateListener != null) {
            this.stateListener.onVideoStopped();
        }
        // Returns false for every error.
        return false;
    }

    /**
     * Dispatches on what. 3 reports playing and started; 804 schedules the idle check; 10002
     * reports playing only when background play is allowed; 701 arms the buffering checks; 702
     * cancels them. Other codes are ignored, and the method always returns false.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what != 3) {
            if (what != 804) {
                if (what != 10002) {
                    if (what != 701) {
                        if (what == 702) {
                            LogUtil.log(TAG, "MEDIA_INFO_BUFFERING_END,position:" + iMediaPlayer.getCurrentPosition());
                            this.timeoutHandler.cancelBufferingCheck();
                            if (iMediaPlayer != null) {
                                LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + ",MEDIA_INFO_BUFFERING_END:" + System.currentTimeMillis());
                            }
                        }
                    } else {
                        LogUtil.log(TAG, "MEDIA_INFO_BUFFERING_START,position:" + iMediaPlayer.getCurrentPosition());
                        this.timeoutHandler.startBufferingTimeout();
                        if (iMediaPlayer != null) {
                            LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + ",MEDIA_INFO_BUFFERING_START:" + System.currentTimeMillis());
                        }
                    }
                } else if (canBackgroundPlay()) {
                    this.timeoutHandler.cancelLoadingCheck();
                    if (this.callback != null) {
                        PlayerEventListener playerEventListener = this.callback;
                        String dataSource = "null src";
                        if (iMediaPlayer != null) {
                            dataSource = iMediaPlayer.getDataSource();
                        }
                        playerEventListener.playing(dataSource);
                        if (iMediaPlayer != null) {
                            LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + " ,MEDIA_INFO_VIDEO_RENDERING_START");
                        }
                    }
                }
            } else {
                // Each code 804 event pushes the idle hook to 2 s later.
                this.timeoutHandler.scheduleIdleCheck();
            }
        } else {
            // Rendering start ends the loading timeout, so a stream that begins rendering before
            // it fires is not reported as a loading failure.
            this.timeoutHandler.cancelLoadingCheck();
            if (this.callback != null) {
                PlayerEventListener playerEventListener2 = this.callback;
                String dataSource2 = "null src";
                if (iMediaPlayer != null) {
                    dataSource2 = iMediaPlayer.getDataSource();
                }
                playerEventListener2.playing(dataSource2);
                if (iMediaPlayer != null) {
                    LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + " ,MEDIA_INFO_VIDEO_RENDERING_START");
                }
            }
            if (this.stateListener != null) {
                this.stateListener.onVideoStarted();
            }
        }
        return false;
    }

    /**
     * Cancels only the loading timeout; any buffering checks still pending are left in place.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.timeoutHandler.cancelLoadingCheck();
        this.prepared.set(true);
        LogUtil.log(TAG, "url:" + iMediaPlayer.getDataSource() + " ,onPrepared");
    }

    /**
     * Empty hook run by messages 36 and 37; it can be overridden to act when the idle check fires.
     */
    protected void onPlaybackIdle() {
    }

    /**
     * Starts the controller, tells the state listener playback started, and in landscape sends a
     * resume analytics event.
     */
    protected void startPlayback() {
        if (this.playerController != null) {
            this.playerController.start();
        }
        if (this.stateListener != null) {
            this.stateListener.onVideoStarted();
        }
        if (isFullscreen()) {
            AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_play_button", "继续播放次数");
        }
    }

    /**
     * initController runs on every attach, so each attach fetches the controller again and rebinds
     * its listeners.
     */
    public void attachVideoView(String videoTag, boolean forceReattach) {
        initController();
        // A customHeight of -1 means unset. The height then becomes collapsedHeight when a fixed
        // height was requested, or MATCH_PARENT otherwise.
        int i = this.customHeight;
        if (i == -1) {
            i = this.useFixedHeight ? collapsedHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i);
        layoutParams.gravity = Gravity.CENTER;
        FrameLayout videoView = this.playerController.getVideoView();

        // The view is re-added only when its tag is missing, differs from videoTag, or
        // forceReattach is set. A matching tag in a wrapper that already has children leaves the
        // view where it is.
        Object tag = videoView.getTag();
        if (tag == null || !TextUtils.equals(tag.toString(), videoTag) || forceReattach) {
            ViewUtils.addChildWithParams(this.wrapper, videoView, layoutParams);
            videoView.setTag(videoTag);
        }
    }

    /**
     * Same steps as the other constructor, but playerType is recorded before setContainer, so the
     * first controller is fetched for that type. The wrapper is also passed to
     * DeviceInfoUtil.setRoundCorner with the type.
     */
    public VideoPlayer(@NonNull Context context, @Nullable FrameLayout container, boolean fixedHeight, String videoTag, int playerType) {
        this.customHeight = -1;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.prepared = new AtomicBoolean(false);
        this.bgPlayAllowed = false;
        this.useFixedHeight = false;
        this.prepareTask = new Runnable() {
            @Override
            public void run() {
                // Performs the same preparation steps, with the same exception handling, as the
                // task built in the four-argument constructor.
                try {
                    VideoPlayer.this.refreshTag();
                    if (VideoPlayer.this.playerController != null) {
                        VideoPlayer.this.playerController.allowBgPlayer(VideoPlayer.this.bgPlayAllowed);
                        int playRenderConfig = PreferenceStore.getInstance().getInt("key_default_video_render_config", 6);
                        VideoPlayer.this.playerController.toggleAspectRatio(playRenderConfig);
                        VideoPlayer.this.playerController.setVideoPath(VideoPlayer.this.url, VideoPlayer.this.headers);
                        // The view prepares with start-on-prepared off: it plays once prepared
                        // only when asked to start (a hold on prepared pauses it again).
                        VideoPlayer.this.playerController.start();
                    }
                    if (VideoPlayer.this.headers != null && !VideoPlayer.this.headers.isEmpty()) {
                        Iterator<String> it = VideoPlayer.this.headers.keySet().iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            LogUtil.log(TAG, "==mHeaders2:" + next + "=" + VideoPlayer.this.headers.get(next));
                        }
                    } else {
                        LogUtil.log(TAG, "==mHeaders is empty2");
                    }
                    LogUtil.log(TAG, "url:" + VideoPlayer.this.url + " ,preparing");
                    if (!TextUtils.isEmpty(VideoPlayer.this.url)) {
                        if (VideoPlayer.this.callback != null) {
                            VideoPlayer.this.callback.preparing();
                        }
                        if (VideoPlayer.this.timeoutHandler != null) {
                            VideoPlayer.this.timeoutHandler.startLoadingTimeout();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, "setVideoPath error: " + Log.getStackTraceString(e));
                }
            }
        };
        Objects.requireNonNull(context, "Context is null!");
        this.playerType = playerType;
        this.useFixedHeight = fixedHeight;
        this.pageTag = videoTag;
        this.context = context;
        this.wrapper = new FrameLayout(context);
        this.wrapper.setId(R.id.videoWrapper);
        DeviceInfoUtil.setRoundCorner(this.wrapper, playerType);
        this.wrapper.setBackgroundResource(R.color.black);
        setContainer(container);
    }
}
