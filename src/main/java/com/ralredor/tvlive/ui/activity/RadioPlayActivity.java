/*
 * Plays one live radio stream at a time with IjkMediaPlayer and runs the spinning visuals around
 * it. playChannel resets or creates the player, starts an asynchronous prepare and arms a
 * 10-second start timeout. The player callbacks (onInfo, onError, onCompletion, onSeekComplete)
 * then move playState, the playing flag and needResume, and togglePlayPause reads these to choose
 * between pause, start and a full replay. Two ValueAnimators spin the play-button ring from the
 * moment prepare starts and the logo disc from the first rendered audio frame. loadData pulls the
 * channel list from the database for previous and next, and EventBus events can toggle playback or
 * tear everything down.
 */
package com.ralredor.tvlive.ui.activity;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.event.ReleaseRadioPlayerEvent;
import com.ralredor.tvlive.entity.event.VoiceWaveEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.CircleBorderTransformation;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself for every callback the player offers. onPrepared does nothing, so the switch
 * into the playing state waits for MEDIA_INFO_AUDIO_RENDERING_START in onInfo.
 */
public class RadioPlayActivity extends BaseActivity implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    private static final String TAG = RadioPlayActivity.class.getSimpleName();
    @BindView(R.id.iv_radio_bg)
    AppCompatImageView mRadioPlayBg;
    @BindView(R.id.fl_player_radio_logo_container)
    FrameLayout mRadioPlayLogoContainer;
    @BindView(R.id.iv_player_radio_logo)
    AppCompatImageView mRadioPlayLogo;
    @BindView(R.id.tv_radio_title)
    TextView mRadioTitle;
    @BindView(R.id.rl_player_play_pause)
    RelativeLayout mRadioPlayAndPauseBtn;
    @BindView(R.id.iv_radio_play_pause_bg_view)
    AppCompatImageView mRadioPlayAndPauseBgView;
    @BindView(R.id.iv_radio_play_pause_icon_view)
    AppCompatImageView mRadioPlayAndPauseIconView;
    /**
     * initViews sets this before the first playChannel, which reads screenSize[0] to size the
     * ring. loadBackground fetches it again if it is null or not two entries long.
     */
    private int[] screenSize;
    private IjkMediaPlayer player;
    /**
     * Comes from the intent and may be null; playPrevious and playNext replace it.
     */
    private RadioChannel channel;
    private boolean fromVoice = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * loadData fills this asynchronously. It stays empty until the query delivers, and until then
     * previous and next return at once.
     */
    private List<RadioChannel> channels = new ArrayList<>();
    /**
     * -1 means the current channel has not been located yet. playPrevious and playNext look it up
     * once with indexOf and then step from the cached value.
     */
    private int channelIndex = -1;
    /**
     * True only from the first rendered audio frame until a pause, stop, error, completion, seek
     * completion or an empty live URL. Both animators' start callbacks read it.
     */
    private boolean playing = false;
    private ValueAnimator logoRotateAnimator;
    private ValueAnimator bgRotateAnimator;
    private int logoSize = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 60.0F);
    private int pauseIconSize = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 26.0F);
    /**
     * 0 while a channel is being set up or has no URL, 1 after prepareAsync was issued, and 2 once
     * audio renders or the player reports an error, completion or seek completion. togglePlayPause
     * acts only in state 2.
     */
    private int playState = 0;
    private Random random = new Random();
    /**
     * loadBackground indexes this with random.nextInt(4), so it must keep at least four entries.
     */
    private int[] bgDrawables = new int[]{2131231461, 2131231462,
            2131231463, 2131231464};
    /**
     * Bound to the main looper, so timeout callbacks arrive on the UI thread along with the click
     * and animator handlers.
     */
    private MessageTimeoutHandler handler = new MessageTimeoutHandler(Looper.getMainLooper());
    /**
     * onError sets this. The next play tap then reloads the channel through playChannel instead of
     * calling start() on the failed player, and audio rendering start clears it again.
     */
    private boolean needResume = false;

    /**
     * Holds at most one pending timeout: each start method first removes both kinds, then posts
     * one message delayed by 10000 ms. handleMessage forwards only the what code and does nothing
     * when no listener is set.
     */
    private static class MessageTimeoutHandler extends Handler {
        interface Listener {
            void onMessage(int what);
        }
        private static final int MSG_START_PLAY_TIMEOUT = 1;
        private static final int MSG_BUFFERING_TIMEOUT = 2;

        private Listener listener;
        public MessageTimeoutHandler(Looper looper) {
            super(looper);
        }
        public void cancelTimeouts() {
            removeMessages(MSG_START_PLAY_TIMEOUT);
            removeMessages(MSG_BUFFERING_TIMEOUT);
        }
        public void startBufferingTimeout() {
            cancelTimeouts();
            sendEmptyMessageDelayed(MSG_BUFFERING_TIMEOUT, 10000);
        }
        public void startPlayTimeout() {
            cancelTimeouts();
            sendEmptyMessageDelayed(MSG_START_PLAY_TIMEOUT, 10000);
        }
        public void setListener(Listener listener) {
            this.listener = listener;
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (listener != null) {
                listener.onMessage(what);
            }
        }
    }

    /**
     * Only a running animator is cancelled and dropped. Cancelling also fires onAnimationEnd,
     * whose listener removes all listeners from that animator.
     */
    private void cancelLogoRotation() {
        if (logoRotateAnimator != null && logoRotateAnimator.isRunning()) {
            logoRotateAnimator.cancel();
            logoRotateAnimator = null;
        }
    }

    private void cancelBgRotation() {
        if (bgRotateAnimator != null && bgRotateAnimator.isRunning()) {
            bgRotateAnimator.cancel();
            bgRotateAnimator = null;
        }
    }

    /**
     * Restarts the current channel from scratch whenever the player is missing or not playing, for
     * example on return after the user paused. With a null player, the isPlaying call throws
     * inside the try and isPlaying stays false.
     */
    private void resumeIfNotPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = player.isPlaying();
        } catch (Exception e) {
            // ignore
        }
        if (player == null || !isPlaying) {
            playChannel(channel);
        }
    }

    /**
     * A null list counts as zero channels.
     */
    private int getChannelCount() {
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    /**
     * Tears down everything this screen keeps running: the player (stopped first if it is
     * playing), a database query still in flight, every queued timeout message and both rotations.
     * Called from onDestroy and on ReleaseRadioPlayerEvent.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        if (disposables != null) {
            disposables.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelBgRotation();
        cancelLogoRotation();
    }

    /**
     * Does nothing unless a player exists and playState is 2. Taps while a stream is still
     * preparing, or while a channel has no URL, are ignored.
     */
    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (playState != 2) {
            return;
        }
        // The button is drawn in its new state before the player call. updateLogoRotation gets the
        // old value, so true pauses the disc and false resumes it.
        updatePlayButton(!playing, false);
        updateLogoRotation(playing);
        if (playing) {
            try {
                player.pause();
            } catch (Exception e) {
                LogUtil.i(e);
            }
            playing = false;
        } else {
            // After an error the failed player is not restarted; playChannel resets it and
            // prepares the stream again.
            if (needResume) {
                needResume = false;
                playChannel(channel);   // 发生过错误改重头开始播放
            } else {
                try {
                    player.start();
                    playing = true;
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        }
    }

    /**
     * Pauses or resumes the disc animator in place, so the logo keeps its angle. It does nothing
     * if the animator was never started, and any exception from the animator is swallowed.
     */
    private void updateLogoRotation(boolean isPlaying) {
        if (logoRotateAnimator != null) {
            try {
                if (logoRotateAnimator.isStarted()) {
                    if (isPlaying) {
                        logoRotateAnimator.pause();
                    } else {
                        logoRotateAnimator.resume();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Loads one of the four backgrounds at screenSize into mRadioPlayBg through a custom target.
     * Failures and clears are ignored, so the image already shown stays.
     */
    private void loadBackground() {
        if (screenSize == null || screenSize.length != 2) {
            screenSize = DisplayUtil.getScreenSize(GlobalApplication.getInstance());
        }
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        CustomViewTarget target = new CustomViewTarget<AppCompatImageView, Drawable>(mRadioPlayBg) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // unbind sets this field to null, so a load that finishes after the bindings are
                // cleared is dropped.
                if (mRadioPlayBg != null) {
                    mRadioPlayBg.setImageDrawable(resource);
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable errorDrawable) {
                // ignore
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // ignore
            }
        };
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        // nextInt(4) returns 0 to 3; for example, 2 picks the third background.
        int bgResId = random.nextInt(4);
        builder.resource(bgDrawables[bgResId]);
        builder.size(screenSize[0], screenSize[1]);
        imageLoader2.loadTarget(this, target, builder.build());
    }

    /**
     * Draws the state passed in, not the current one. false shows the stopped ring (turnedON
     * chooses the variant used while a stream prepares) and true shows the other ring and icon.
     * Every image fades in over 1000 ms, at 60 dp for the ring and 26 dp for the icon.
     */
    private void updatePlayButton(boolean playing, boolean turnedON) {
        if (!playing) {
            (ImageLoader2.getInstance()).loadImage(mRadioPlayAndPauseBgView, new ImageOptions.ImageOptionsBuilder().resource(turnedON ? 2131231472 : 2131231471).size(logoSize, logoSize).fadeDuration(1000).build());
            (ImageLoader2.getInstance()).loadImage(mRadioPlayAndPauseIconView, new ImageOptions.ImageOptionsBuilder().resource(2131231460).size(pauseIconSize, pauseIconSize).fadeDuration(1000).build());
        } else {
            (ImageLoader2.getInstance()).loadImage(mRadioPlayAndPauseBgView, new ImageOptions.ImageOptionsBuilder().resource(2131231471).size(logoSize, logoSize).fadeDuration(1000).build());
            (ImageLoader2.getInstance()).loadImage(mRadioPlayAndPauseIconView, new ImageOptions.ImageOptionsBuilder().resource(2131231473).size(pauseIconSize, pauseIconSize).fadeDuration(1000).build());
        }
    }

    private void setPlayState(int state) {
        playState = state;
    }

    /**
     * Always refreshes the logo, ring and title, even when the channel has no live URL. In that
     * case playState stays 0 and any previous stream is stopped.
     */
    private void playChannel(RadioChannel channel) {
        if (channel == null) {
            return;
        }
        AnalyticsUtils.onEventWithParam("event_playradio_name", "event_playradio_name", channel.getName());
        // Reset to 0 first so togglePlayPause ignores taps until this new stream reaches state 2.
        setPlayState(0);
        // The ring is 64% and its border 2% of screenSize[0], each rounded to nearest. With 1080
        // that gives (int)(691.2 + 0.5) = 691 and (int)(21.6 + 0.5) = 22.
        int sizeRidue = (int)(screenSize[0] * 0.64f + 0.5f);
        int borderRidue = (int)(screenSize[0] * 0.02f + 0.5f);
        (ImageLoader2.getInstance()).loadImage(mRadioPlayLogo, new ImageOptions.ImageOptionsBuilder()
                .url(channel.getPicUrl())
                .placeholder(2131231135).build());
        // Stops the disc and sets it back to 0 degrees; it spins again only at the next audio
        // rendering start.
        resetLogoRotation();
        (ImageLoader2.getInstance()).loadTarget(this, new CustomViewTarget<FrameLayout, Drawable>(mRadioPlayLogoContainer) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (mRadioPlayLogoContainer != null) {
                    mRadioPlayLogoContainer.setBackground(resource);
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable errorDrawable) {
                // ignore
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // ignore
            }
        }, new ImageOptions.ImageOptionsBuilder()
                .resource(2131232132)
                .size(sizeRidue, sizeRidue)
                .transform(new CircleBorderTransformation(borderRidue))
                .build());
        mRadioTitle.setText(channel.getName());
        String liveUrl = channel.getLiveUrl();
        if (TextUtils.isEmpty(liveUrl)) {
            if (player != null) {
                try {
                    player.reset();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
            playing = false;
            // Removes any start or buffering timeout left from the previous stream, so it cannot
            // raise an error against this one.
            if (handler != null) {
                handler.cancelTimeouts();
            }
            cancelBgRotation();
            updatePlayButton(false, false);
            return;
        }
        // The player is created on the first channel that has a URL and is wired to every
        // callback. Later channels reuse it after stop and reset, which return it to the idle
        // state that setDataSource needs.
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
        } else {
            if (playing) {
                try {
                    player.stop();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                playing = false;
            }
            try {
                player.reset();
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        try {
            // Only IOException is caught here; in that case playState stays 0 and neither the
            // timeout nor the ring animation starts.
            player.setDataSource(liveUrl);
            player.prepareAsync();
            if (handler != null) {
                // If neither audio rendering nor an error arrives within 10000 ms, the handler
                // reports it through onError with what 257.
                handler.startPlayTimeout();
            }
            setPlayState(1);
            startBgRotationAfterPrepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the disc animator from scratch: 0 to 360 degrees, linear, 18000 ms per turn,
     * repeating forever. onInfo calls it at each audio rendering start.
     */
    private void startLogoRotation() {
        cancelLogoRotation();
        logoRotateAnimator = ValueAnimator.ofObject(new TypeEvaluator<Float>() {
            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                // Linear blend of the two bounds; fraction 0.25 gives 0 + 360 * 0.25 = 90 degrees.
                return startValue + (endValue - startValue) * fraction;
            }
        }, 0.0f, 360.0f);
        logoRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        logoRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        logoRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (mRadioPlayLogoContainer != null) {
                    mRadioPlayLogoContainer.setRotation(v);
                }
            }
        });
        logoRotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onInfo launches this animator before it sets playing to true, so this branch
                // loads a fresh random background at each audio rendering start.
                if (!playing) {
                    loadBackground();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With infinite repeat this runs only after a cancel; removing the listeners
                // leaves the cancelled animator with no callbacks into this activity.
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        logoRotateAnimator.setInterpolator(new LinearInterpolator());
        logoRotateAnimator.setDuration(18000);
        logoRotateAnimator.start();
    }

    /**
     * before prepare will start
     */
    private void startBgRotationAfterPrepare() {
        // Spins the play-button ring once every 6000 ms from the moment prepareAsync is issued. It
        // keeps turning through playback and stops only through cancelBgRotation, on release, on
        // an empty-URL channel or when rebuilt here.
        cancelBgRotation();
        bgRotateAnimator = ValueAnimator.ofObject(new TypeEvaluator<Float>() {
            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                return startValue + (endValue - startValue) * fraction;
            }
        }, 0.0f, 360.0f);
        bgRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bgRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        bgRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                LogUtil.debug("TestRadioAnim", "value:" + v);
                if (mRadioPlayAndPauseBgView != null) {
                    mRadioPlayAndPauseBgView.setRotation(v);
                }
            }
        });
        bgRotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While the stream is still preparing, the ring is drawn in its turned-on variant;
                // the playing images replace it at audio rendering start.
                if (!playing) {
                    updatePlayButton(false, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bgRotateAnimator.setInterpolator(new LinearInterpolator());
        bgRotateAnimator.setDuration(6000);
        bgRotateAnimator.start();
    }

    /**
     * Steps back one place with wrap-around: with five channels, index 0 goes to 4. It returns
     * when the list is empty or indexOf cannot find the current channel, so it depends on
     * RadioChannel equality.
     */
    private void playPrevious() {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        if (channelIndex == -1) {
            channelIndex = channels.indexOf(channel);
        }
        if (channelIndex == -1) {
            return;
        }
        if (channelIndex > 0) {
            channelIndex--;
        }  else {
            channelIndex = getChannelCount() - 1;
        }
        channel = channels.get(channelIndex);
        playChannel(channel);
    }

    private void playNext() {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        if (channelIndex == -1) {
            channelIndex = channels.indexOf(channel);
        }
        if (channelIndex == -1) {
            return;
        }
        // Wraps forward: with five channels, index 4 goes to 0.
        if (channelIndex < (channels.size() - 1)) {
            channelIndex++;
        } else {
            channelIndex = 0;
        }
        channel = channels.get(channelIndex);
        playChannel(channel);
    }

    public void resetLogoRotation() {
        cancelLogoRotation();
        if (mRadioPlayLogoContainer != null) {
            mRadioPlayLogoContainer.setRotation(0);
        }
    }

    /**
     * The channel arrives serialized under radio_data. If it is absent, channel is null and
     * playChannel returns without doing anything.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        channel = (RadioChannel) intent.getSerializableExtra("radio_data");
        fromVoice = !intent.getBooleanExtra("fromVoice", false);
    }

    /**
     * All four bound views send their clicks here. Previous and next are skipped while
     * isDisableClick returns true; play/pause and return are not gated.
     */
    @OnClick({R.id.iv_return,
            R.id.rl_player_play_pause,
            R.id.rl_previous,
            R.id.rl_next,
    })
    public void handleOnclick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rl_player_play_pause:
                togglePlayPause();
                break;
            case R.id.rl_previous:
                if (isDisableClick()) {
                    break;
                }
                playPrevious();
                break;
            case R.id.rl_next:
                if (isDisableClick()) {
                    break;
                }
                playNext();
                break;
        }
    }

    /**
     * The order matters: screenSize must be set before playChannel reads it, and the timeout
     * listener must be attached before playChannel posts the first start timeout. The isRegistered
     * check keeps EventBus from registering this activity twice.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .transparentBar()
                .titleBarMarginTop(R.id.iv_return)
                .init();

        screenSize = DisplayUtil.getScreenSize(GlobalApplication.getInstance());
        handler.setListener(new MessageTimeoutHandler.Listener() {
            @Override
            public void onMessage(int what) {
                // a timeout is reported as a playback error, the timeout type as extra
                onError(player, 257, what);
            }
        });
        playChannel(channel);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492935;
    }

    /**
     * Queries every radio channel from the database through RxSchedulers.ioToMain and replaces the
     * list with the result. Errors are only logged, leaving the list as it was. The observer is
     * kept in disposables so releasePlayer can drop a query still in flight.
     */
    @Override
    protected void loadData() {
        super.loadData();
        DisposableObserver<List<RadioChannel>> observer = new DisposableObserver<List<RadioChannel>>() {
            @Override
            public void onNext(List<RadioChannel> radioChannels) {
                LogUtil.debug(TAG, "RadioPlayPage load radio data successfully !");
                channels.clear();
                channels.addAll(radioChannels);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "RadioPlayPage load radio data error: " + Log.getStackTraceString(e));
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<List<RadioChannel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RadioChannel>> e) throws Exception {
                e.onNext(DbManager.getInstance().queryAllRadioChannelList());
                e.onComplete();
            }
        }).compose(RxSchedulers.<List<RadioChannel>>ioToMain()).subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        LogUtil.debug(TAG, "onBufferingUpdate,percent:" + percent);
    }

    /**
     * Marks the stream finished but leaves the button and animators alone; state 2 lets the next
     * tap call start() again.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        playing = false;
        setPlayState(2);
        if (handler != null) {
            handler.cancelTimeouts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
        releasePlayer();
    }

    /**
     * Handles both real player errors and the handler's timeouts. State 2 together with needResume
     * makes the next tap rebuild the stream through playChannel. Returning true marks the error as
     * handled.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        setPlayState(2);
        needResume = true;
        playing = false;
        updatePlayButton(false, false);
        if (handler != null) {
            handler.cancelTimeouts();
        }
        LogUtil.debug(TAG, "onError, what:" + what + ", extra=" + extra);
        ToastUtil.show("播放出错啦，请稍后再试！");
        return true;
    }

    /**
     * Buffering start arms a 10000 ms timeout that buffering end cancels, so a stall longer than
     * that is reported through onError. The first rendered audio frame switches the screen into
     * playing. Returning false leaves every info code unconsumed.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (handler != null) {
                    handler.startBufferingTimeout();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (handler != null) {
                    handler.cancelTimeouts();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                LogUtil.debug(TAG, "onInfo audio rendering start, what:" + what + ", extra=" + extra);
                // Must run while playing is still false, so the disc's start callback loads a new
                // background.
                startLogoRotation();
                setPlayState(2);
                playing = true;
                needResume = false;
                updatePlayButton(true, false);
                if (handler != null) {
                    handler.cancelTimeouts();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Lets other components close this screen; the player, timers and animations are released
     * before finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReleaseRadioPlayerEvent event) {
        releasePlayer();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeIfNotPlaying();
    }

    /**
     * Handled like a stop: state 2, playing false and the stopped button, so the next tap calls
     * start().
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        playing = false;
        setPlayState(2);
        updatePlayButton(false, false);
        if (handler != null) {
            handler.cancelTimeouts();
        }
    }

    /**
     * Voice events toggle playback only when fromVoice is set, and they pass through the same
     * playState check as a tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceWaveEvent event) {
        if (fromVoice) {
            togglePlayPause();
        }
    }
}
