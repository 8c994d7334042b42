/*
 * Drives one IjkMediaPlayer that renders into a SurfaceView, and shows or hides a cover image and
 * a replay image around playback. The expected order is setPreparedListener, then setSurfaceView,
 * which creates the player and attaches the listeners, then play; release tears everything down,
 * and setSurfaceView is needed again before the next play. After play starts, a once-per-second
 * timer on the main thread checks the position to loop, or to show the replay image near the end.
 * Info and error callbacks from the player update the images and are forwarded to an optional
 * PlayerListener.
 */
package com.ralredor.tvlive.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.utils.event_report.TeaUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerController implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private PlayerListener listener;
    private AppCompatImageView replayImage;
    private AppCompatImageView coverImage;
    /**
     * Passed to TeaUtil.reportNotice when the info callback hides the images instantly.
     */
    private String reportId;

    public interface PlayerListener {
        void onVideoPlayStart();

        void onPlayError();
    }

    /**
     * Attaches the player to a surface created after play; if the surface is already valid at play
     * time, play attaches it directly. Size changes and destruction are ignored.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int h, int w) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    private Disposable positionTimer;

    private void startPositionTimer() {
        // Only one timer runs, and a call while it is active returns before the replay click
        // listener is set again.
        if (positionTimer != null && !positionTimer.isDisposed()) {
            return;
        }
        // Emits 0, 1, 2 and so on once per second, the first immediately, with delivery on the
        // main thread where the player and views are touched.
        positionTimer = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mediaPlayer == null) {
                            return;
                        }
                        long sourceDuration = mediaPlayer.getDuration();
                        long currentPosition = mediaPlayer.getCurrentPosition();
                        long diff = sourceDuration - currentPosition;
                        // Near the end means the duration is known and under 500 ms remain; e.g.
                        // duration 30000 and position 29600 leave 400. Without looping, both
                        // images are shown on every tick until a replay moves the position back.
                        if (sourceDuration > 0 && diff < 500) {
                            if (looping) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.seekTo(0);
                                    mediaPlayer.start();
                                }
                                ViewUtils.hideViews(replayImage);
                            } else {
                                ViewUtils.showViews(coverImage, replayImage);
                            }
                        }
                    }
                });
        // Tapping replay seeks to 0, starts the player and hides both images.
        if (replayEnabled) {
            replayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    ViewUtils.hideViews(coverImage, replayImage);
                }
            });
        }
    }

    private SurfaceView surfaceView;
    private IjkMediaPlayer mediaPlayer;
    //设置播放器单次还是循环播放
    private boolean looping = false;
    //是否有重播按钮
    private boolean replayEnabled = true;
    /**
     * Starts true; onInfo hides the images at once while it is true and fades them out otherwise.
     */
    private boolean enabled = true;

    /**
     * Applied only to a player created by a later setSurfaceView call.
     */
    private IMediaPlayer.OnPreparedListener preparedListener;

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public PlayerListener getListener() {
        return listener;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public IjkPlayerController() {
    }

    /**
     * onPlayError is reported after pausing, even when there is no player or the pause threw.
     */
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
        }
        if (getListener() != null) {
            getListener().onPlayError();
        }
    }

    /**
     * The player comes from setSurfaceView, so that must be called first; a null surface view or
     * an empty URL does nothing beyond storing the two image views.
     */
    public void play(String videoUrl, AppCompatImageView coverImage, AppCompatImageView replayImage) {
        this.coverImage = coverImage;
        this.replayImage = replayImage;
        if (surfaceView != null && !TextUtils.isEmpty(videoUrl)) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            try {
                // If setting the source, preparing or starting throws, the cover is shown, the
                // replay image is hidden and the position timer is not started.
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.start();
                startPositionTimer();
            } catch (Exception e) {
                ViewUtils.showViews(coverImage);
                replayImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Teardown errors are swallowed; the timer is disposed and the player nulled, so the surface
     * callback skips the released player.
     */
    public void release() {
        try {
            if (positionTimer != null && !positionTimer.isDisposed()) {
                positionTimer.dispose();
            }
            positionTimer = null;
            surfaceView = null;
            replayImage = null;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Throwable e) {
        }
    }

    /**
     * onVideoPlayStart is reported after starting, whether or not a player exists.
     */
    public void resume() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Throwable e) {
        }
        if (getListener() != null) {
            getListener().onVideoPlayStart();
        }
    }

    /**
     * Volume 0 on both channels mutes and 1 restores full volume; with no player nothing happens.
     */
    public void setMuted(boolean mute) {
        if (mediaPlayer != null) {
            try {
                if (mute) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                } else {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setReplayEnabled(boolean replayEnabled) {
        this.replayEnabled = replayEnabled;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Shows both images so the user can replay, then reports onPlayError.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        ViewUtils.showViews(coverImage, replayImage);
        if (getListener() != null) {
            getListener().onPlayError();
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Only info code 10002 is handled; other codes are ignored apart from returning false.
        if (i == 10002) {
            if (getEnabled()) {
                ViewUtils.hideViews(coverImage, replayImage);
                TeaUtil.reportNotice(reportId);
            } else {
                try {
                    if (coverImage != null) {
                        // Each image fades to alpha 0 over 500 ms and is hidden when its fade
                        // ends, with the listeners removed from the finished animator; the replay
                        // image fades only when the cover image is not null.
                        coverImage.animate().setDuration(500).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animation.removeAllListeners();
                                ViewUtils.hideViews(coverImage);
                            }
                        });
                        replayImage.animate().setDuration(500).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animation.removeAllListeners();
                                ViewUtils.hideViews(replayImage);
                            }
                        });
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }
            if (getListener() != null) {
                getListener().onVideoPlayStart();
            }
        }
        return false;
    }

    /**
     * Creates a new player on each call and registers this object for its info and error
     * callbacks.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (preparedListener != null) {
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
