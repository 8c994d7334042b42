/*
 * Drives a PlayerController for inline news video: it hosts the player's video view and a
 * NewsVideoControllerView inside its own black FrameLayout. It moves that frame between the
 * caller's container and the activity's decor view for small and full screen, and turns control
 * callbacks into play, pause, seek and orientation changes. attachToContainer must run before the
 * video can appear or overlays can be added. Each playFromPosition restarts a one-second progress
 * timer and posts playRunnable, which re-registers this object as the player's listener and starts
 * the URL; player events then update the controller view and go to an optional
 * VideoManagerListener.
 */
package com.ralredor.tvlive.media.news;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.player.ijkwidget.SurfaceRenderView;
import com.ralredor.player.ijkwidget.TextureRenderView;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.VideoFrameUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.tg.brick.utils.HandlerUtils;


import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewsVideoManager implements IMediaPlayer.OnBufferingUpdateListener,
        PlayerController.OnPreparedListener,
        PlayerController.OnCompletionListener,
        PlayerController.OnInfoListener,
        PlayerController.OnErrorListener {
    /**
     * When displayMode equals this value, back and screen-mode taps go straight to the listener;
     * any other value makes them exit or enter full screen here. displayMode starts at 0, not at
     * this value.
     */
    public static int MODE_NORMAL = 2;

    protected PlayerController player;
    protected Context context;
    protected FrameLayout videoContainer;
    protected ViewGroup parentContainer;
    protected boolean autoPlay;
    protected boolean fullScreen = false;
    protected NewsVideoControllerView controllerView;
    protected boolean muted;


    protected int displayMode = 0;

    private CompositeDisposable compositeDisposable;
    private VideoManagerListener listener;
    protected String playUrl;
    String TAG = NewsVideoManager.class.getSimpleName();


    public NewsVideoManager(Context context, PlayerController player) {
        this.context = context;
        this.player = player;
        initControllerView();
    }

    /**
     * Ticks once a second through RxSchedulers and, while the player is playing, pushes the
     * percent and seconds to the controller and the listener. Earlier timers are cleared from the
     * composite before the new one is added, so only the latest keeps running; release disposes
     * it.
     */
    private void startProgressTimer() {
        DisposableObserver timerObserver = new DisposableObserver<Long>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, "timerObserver onError");
            }

            @Override
            public void onComplete() {
                LogUtil.d(TAG, "timerObserver onComplete");

            }

            @Override
            public void onNext(Long aLong) {
                if (getPlayer().isPlaying()) {
                    int currentPos = player.getCurrentPosition() / 1000;
                    int durationSeconds = getDurationSeconds();
                    LogUtil.d(TAG, "回看or 点播== >> currentPos:" + currentPos + ",duration:" + durationSeconds);
                    // A zero duration is treated as 1 to avoid dividing by zero; for example, 30 s
                    // of 120 s gives 25.
                    int percent = currentPos * 100 / (durationSeconds == 0 ? 1 : durationSeconds);
                    controllerView.updateProgress(percent, currentPos, durationSeconds);
                    if (listener != null) {
                        listener.onProgressChanged(currentPos);
                    }
                    // The spinner is also hidden whenever the playing position is a multiple of 5
                    // seconds, independent of the player's info events.
                    if(currentPos % 5 == 0) {
                        controllerView.hideLoading();
                    }

                }
            }
        };
        Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(timerObserver);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        } else {
            compositeDisposable.clear();
        }
        compositeDisposable.add(timerObserver);
    }

    /**
     * Empties all five listener slots on the player before bindPlayerListeners sets them again,
     * replacing any listeners previously registered there.
     */
    private void clearPlayerListeners() {
        if (getPlayer() != null) {
            getPlayer().setOnInfoListener(null);
            getPlayer().setOnErrorListener(null);
            getPlayer().setOnCompletionListener(null);
            getPlayer().setOnBufferingUpdateListener(null);
            getPlayer().setOnPreparedListener(null);
        }
    }

    private void initControllerView() {
        controllerView = new NewsVideoControllerView(context);
        controllerView.setBasePlayControlInterface(new BasePlayControlInterface() {
            @Override
            public void togglePlay() {
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }

            @Override
            public void onBackButton() {
                // In normal mode, or when not in full screen, the listener handles back; in full
                // screen in any other mode, back only leaves full screen.
                if (displayMode == MODE_NORMAL) {
                    if (listener != null) {
                        listener.onBackButton();
                    }
                } else {
                    if (fullScreen) {
                        exitFullScreen();
                    } else {
                        if (listener != null) {
                            listener.onBackButton();
                        }
                    }
                }
            }

            @Override
            public void onTipClick() {
                if (listener != null) {
                    listener.onTipClick();
                }
            }


            @Override
            public void onSeek(SeekBar seekBar, int progress) {
                if (player != null) {
                    // Progress is a percent and the multiplication comes before the division; for
                    // example, 40 on a 300 s video seeks to 120 s.
                    int startPos = getDurationSeconds() * progress / 100;
                    seekToSeconds(startPos);
                }
            }

            @Override
            public void toggleScreenMode() {
                // In normal mode the screen-mode button acts as back and goes to the listener's
                // onBackButton instead of toggling full screen.
                if (displayMode == MODE_NORMAL) {
                    if (listener != null) {
                        listener.onBackButton();
                    }
                } else {
                    if (fullScreen) {
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                }
            }

            @Override
            public void next() {
                if (listener != null) {
                    listener.next();
                }
            }

            @Override
            public void retry() {
                // Retry resumes the player on the handler instead of reopening the URL; any
                // exception is only logged.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            player.resume();

                        } catch (Exception e) {
                            LogUtil.d(TAG, e.toString());
                        }
                    }
                });
            }
        });
        // Listeners are also bound at construction, so player events reach this object before the
        // first play.
        clearPlayerListeners();
        bindPlayerListeners();
    }

    /**
     * Volume is all or nothing: 0 when muted, 1 otherwise. onPrepared applies the mute again for
     * each new source.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;

        if (muted) {
            setVolume(0);
        } else {
            setVolume(1);
        }
    }

    public void setListener(VideoManagerListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title){
        if (controllerView != null) {
            controllerView.setTitleText(title);
        }
    }

    /**
     * Seconds to seek to once the source is prepared; replay reuses it, and play sets it to 0.
     */
    protected long startPosition;
    public void play(String url) {
        playFromPosition(url, 0);
    }

    /**
     * Moves the frame to the current screen mode, hides the controls and the retry button, and
     * restarts the timer before posting playRunnable. Removing any pending runnable first means
     * that rapid calls start only the last URL.
     */
    public void playFromPosition(String url, long startPos) {
        startPosition = startPos;
        playUrl = url;
        if (fullScreen) {
            showFullScreen();
        } else {
            showSmallScreen();
        }
        controllerView.hideControls();
        controllerView.setRetryVisible(false);
        startProgressTimer();
        HandlerUtils.removeCallbacks(playRunnable);
        HandlerUtils.postDelayed(playRunnable, 0);
    }

    /**
     * An empty URL shows a toast and returns before touching the player. Otherwise the runnable
     * stops the current source, re-registers this object's listeners, then opens and starts the
     * URL, picks aspect mode 6 for full screen and 1 for inline, and applies the configured speed
     * when one exists.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (TextUtils.isEmpty(playUrl)) {
                    ToastUtil.show("play url is empty!");
                    return;
                }
                getPlayer().stopPlayback();
                clearPlayerListeners();
                bindPlayerListeners();
                getPlayer().setVideoPath(playUrl, null);
                // The shared player waits for start() (it does not start on prepared).
                getPlayer().start();
                getPlayer().toggleAspectRatio(fullScreen ? 6 : 1);
                PlayerSpeedBean curPlayerConfigSpeed = ChannelDataManager.getInstance().getCurPlayerConfigSpeed();
                if (curPlayerConfigSpeed != null) {
                    player.setSpeed(curPlayerConfigSpeed.getSpeed());
                }
                controllerView.showLoading();
            } catch (Throwable e) {
                // Any failure here is only logged, and the loading spinner is left as it was.
                LogUtil.i(e);
            }
        }
    };


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVolume(int value) {
        float volume = value;
        getPlayer().setVolume(volume, volume);
    }

    /**
     * Tips appear only in full screen; calls made while inline are ignored.
     */
    public void showTip(String tip) {
        if (controllerView != null && fullScreen) {
            controllerView.showTip(tip);
        }
    }

    /**
     * Does nothing until attachToContainer has created videoContainer; the view is detached from
     * any previous parent before it is added.
     */
    public void addOverlayView(View view) {
        if (videoContainer != null) {
            ViewUtils.removeFromParent(view);
            videoContainer.addView(view);
        }
    }

    /**
     * Builds the black wrapper frame once and reuses it. Each call refills the frame with the
     * player's video view at full size and then the controller view, and replaces everything in
     * the given parent with the frame. The controls are added after the video so they draw on top
     * of it.
     */
    public void attachToContainer(ViewGroup container) {
        if (container == null) return;

        parentContainer = container;

        if (videoContainer == null) {

            videoContainer = new FrameLayout(context);
            videoContainer.setBackgroundColor(Color.BLACK);
            // Tap on the video: inline with autoPlay, the listener first gets
            // onSmallScreenChanged(false). The controls then toggle, and showing them in full
            // screen reports onSmallScreenChanged(true).
            videoContainer.setOnClickListener(v -> {

                if (autoPlay && !fullScreen && listener != null) {
                    listener.onSmallScreenChanged(false);
                }
                if (controllerView.isShowed()) {
                    controllerView.hideControls();
                } else {
                    controllerView.showControls();
                    if (fullScreen && listener != null) {
                        listener.onSmallScreenChanged(true);
                    }
                }
            });
        }
        videoContainer.removeAllViews();

        IjkVideoView videoView = player.getVideoView();
        ViewUtils.removeFromParent(videoView);

        videoContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ViewUtils.removeFromParent(controllerView);
        videoContainer.addView(controllerView);

        if (parentContainer != null) {
            parentContainer.removeAllViews();
            ViewUtils.removeFromParent(videoContainer);
            parentContainer.addView(videoContainer);
        }
    }

    public void bindPlayerListeners() {
        if (getPlayer() != null) {
            getPlayer().setOnBufferingUpdateListener(this);
            getPlayer().setOnPreparedListener(this);
            getPlayer().setOnCompletionListener(this);
            getPlayer().setOnInfoListener(this);
            getPlayer().setOnErrorListener(this);
        }
    }

    /**
     * A texture view gives its displayed frame as a bitmap. For a surface view, the frame is
     * decoded from playUrl through VideoFrameUtils at the player's current position in ms. Returns
     * null when the player is null, on any exception, or when the bitmap is missing or recycled.
     */
    public Bitmap captureFrame() {
        if (player == null) return null;

        try {
            View renderView = player.getVideoView().getRenderView().getView();
            Bitmap bitmap = null;

            if (renderView instanceof TextureRenderView) {

                bitmap = ((TextureRenderView) renderView).getBitmap();

            } else if (renderView instanceof SurfaceRenderView) {
                bitmap = VideoFrameUtils.getFrameAtTime(playUrl, getPlayer().getCurrentPosition());


            }
            if (bitmap != null&&!bitmap.isRecycled()) {
                return bitmap;
            }

        } catch (Throwable e) {

            LogUtil.i(e);
        }
        return null;
    }

    /**
     * Whole seconds, truncated from the player's millisecond duration.
     */
    public int getDurationSeconds() {
        return getPlayer().getDuration() / 1000;
    }

    public PlayerController getPlayer() {
        return player;
    }

    public void hideTip() {
        if (controllerView != null) {
            controllerView.hideTip();
        }
    }


    /**
     * Returns false only in full screen outside normal mode, where the back callback exits full
     * screen instead of reaching the listener.
     */
    public boolean canGoBack() {
        if (displayMode == MODE_NORMAL) {
            return true;
        } else {
            if (!fullScreen) {
                return true;
            } else {
                return false;
            }

        }

    }
    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isTipShowing() {
        if(controllerView != null) {
            return controllerView.isTipShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        LogUtil.d("onBufferingUpdate", "onBufferingUpdate:" + percent);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil.d(TAG, "onCompletion");
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.d(TAG, "onError:" + what + "," + extra);
        controllerView.hideLoading();
        controllerView.setRetryVisible(true);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.d(TAG, "onInfo:" + what + "," + extra);
        try {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                ViewUtils.showViews(getPlayer().getVideoView());
                controllerView.hideLoading();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                controllerView.showLoading();
            } else if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                controllerView.hideLoading();
            } else if (what == 10002) {
                controllerView.showLoading();
            }

            else if (what == 10100) {
                controllerView.hideLoading();
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
        }

        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.d(TAG, "onPrepared");
        controllerView.hideLoading();
        controllerView.setRetryVisible(false);
        try {

            // Seeks to the saved start only if it is positive and more than 5 s before the end.
            // For example, on a 300 s clip a start of 290 seeks, while 297 is skipped and play
            // begins at 0.
            if (startPosition > 0 && startPosition < getDurationSeconds() - 5) {
                seekToSeconds(startPosition);
            }

            if (muted) {
                setVolume(0);
            }

            controllerView.updatePlayIcon(true);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        if (listener != null) {
            listener.onPrepare();
        }
    }

    /**
     * Acts only while playing, so the icon changes only on a real transition; the progress timer
     * keeps running but skips its ticks while paused.
     */
    public void pausePlayback() {

        if (getPlayer().isPlaying()) {
            getPlayer().pause();
            controllerView.updatePlayIcon(false);
        }
    }


    /**
     * Clears the timer and drops the composite so a later play creates a new one, then releases
     * the player.
     */
    public void release() {

        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        getPlayer().release();
    }

    /**
     * Restarts the last URL from the last start position, not from where playback stopped.
     */
    public void replay() {
        playFromPosition(playUrl, startPosition);
    }

    public void enterFullScreen() {
        showFullScreen();
        if (listener != null) {
            listener.onFullScreenChanged(true);
        }
    }

    public void exitFullScreen() {
        showSmallScreen();
        if (listener != null) {
            listener.onFullScreenChanged(false);
        }
    }

    /**
     * Acts only when the player is not playing, so repeated calls do not restart it or reload the
     * icon.
     */
    public void startPlayback() {
        if (!getPlayer().isPlaying()) {
            getPlayer().start();
            controllerView.updatePlayIcon(true);
        }
    }

    /**
     * Restarts the progress timer, which release would have disposed, before starting the player.
     */
    public void resumePlayback() {

        startProgressTimer();
        startPlayback();
    }

    /**
     * Positions beyond the duration become 0; for example, 400 on a 300 s video seeks to 0 ms,
     * while 120 seeks to 120000 ms. While the duration reads 0, every positive position becomes 0.
     */
    public void seekToSeconds(long startPos) {
        long startAt = startPos;
        if (startAt > getDurationSeconds()) {
            startAt = 0;
        }
        getPlayer().seekTo((int) (startAt * 1000));
    }

    /**
     * The flag is set even when no activity is found, in which case nothing moves. Otherwise the
     * orientation goes to sensor landscape and the wrapper frame is added to the decor view, so it
     * covers the whole window.
     */
    public void showFullScreen() {
        fullScreen = true;
        Activity activity = ActivityTracker.getActivity(context);

        if (activity == null) return;

        DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();

        if (contentView != null) {
            ViewUtils.removeFromParent(videoContainer);
            contentView.addView(videoContainer);
        }
        getPlayer().toggleAspectRatio(6);

    }

    /**
     * Reverses showFullScreen: portrait, back into the caller's container and aspect mode 1. With
     * autoPlay it also hides the controls and starts playback if the player is paused.
     */
    public void showSmallScreen() {
        fullScreen = false;

        Activity activity = ActivityTracker.getActivity(context);

        if (activity == null) return;

        DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (parentContainer != null) {
            ViewUtils.removeFromParent(videoContainer);
            parentContainer.addView(videoContainer);
        }
        if (autoPlay) {
            controllerView.hideControls();
        }

        getPlayer().toggleAspectRatio(1);
        if (!getPlayer().isPlaying() && autoPlay) {
            startPlayback();
        }
    }

    /**
     * Sets the flag without moving any views; the next playFromPosition reads it to choose full or
     * small screen.
     */
    public void setFullScreenFlag(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
