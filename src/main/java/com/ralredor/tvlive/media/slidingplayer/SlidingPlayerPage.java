/*
 * Plays a channel's streams on a video page, walking through the channel's stream list until one
 * starts, and turns touch gestures in landscape into volume and brightness steps. The stream path
 * begins at tryNextStream, which picks the next stream with a URL and sends it to playTvBusStream
 * (a worker thread, then a main-thread playUrl) or to parseAndPlay (an Rx chain that resolves a
 * PlaySource). A failure on either path calls switchToNextSource, which advances the shared
 * streamIndex and re-enters tryNextStream, while roundCount limits the passes before the failure
 * listener is told. setChannel must run before any stream method, because they all read channel.
 * Overlays are inflated once in initViews and added to the video container, and delayed runnables
 * on mainHandler hide panels and the popup.
 */
package com.ralredor.tvlive.media.slidingplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.BrightnessController;
import com.ralredor.tvlive.callback.PlayerEventListener;
import com.ralredor.tvlive.callback.StreamFailureListener;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.PluginConvertHelper;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.media.core.MediaCoreListener;
import com.ralredor.tvlive.media.helper.AudioHelper;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.player.VideoPlayer;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.popupwindow.SlidingFullscreenPopup;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ExposureCounter;
import com.zalmemex.engine.TVBusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extends VideoPlayer with the page's overlays, and acts as the click listener for the fullscreen
 * and back buttons inflated in initViews.
 */
public final class SlidingPlayerPage extends VideoPlayer implements View.OnClickListener {
    private static final String logTag = SlidingPlayerPage.class.getSimpleName();
    /**
     * Counts stream attempts across passes; setChannel resets it, and so does reaching the limit
     * in tryNextStream, which compares it with multiples of the stream count.
     */
    private int roundCount = 0;
    /**
     * 80 dp converted to pixels once, when the class loads, using the application context; used as
     * the bottom margin of the overlays and of the wrapper when it is not full height.
     */
    private static final int bottomMarginPx = DisplayUtil.dpToPx(GlobalApplication.appContext, 80.0f);

    /**
     * The URL most recently chosen for playback; written on the calling thread and the main
     * thread, and read by tvBusStartTask on a worker thread, hence the atomic holder.
     */
    private AtomicReference<String> currentUrl = new AtomicReference<>("");
    /**
     * When true and channelReady is false, the TVBus worker hands the channel to the manager once
     * and then clears this flag.
     */
    private boolean channelPending = false;
    /**
     * Set inside the parse chain from TrackFix's VOD check of the stream URL.
     */
    private AtomicBoolean vodFlag = new AtomicBoolean(false);

    private ChannelEntity channel;
    private float touchDownX, touchDownY;
    // 19: undecided, 18: horizontal, 16: brightness (left half), 17: volume (right half)
    private int gestureMode = 19;
    private GestureDetector gestureDetector;
    private AudioHelper audioHelper;
    private BrightnessController brightnessHelper;
    private AtomicBoolean channelReady = new AtomicBoolean(false);
    private TVBusManager tvBusManager;
    private CompositeDisposable disposables;
    /**
     * Position of the current attempt in the sorted stream list; created in initViews, advanced by
     * switchToNextSource and retryStreams, and set back to 0 when a pass runs off the end.
     */
    private AtomicInteger streamIndex;
    /**
     * Set when tryNextStream gives up after too many passes; cleared as soon as a playable stream
     * is found.
     */
    private AtomicBoolean maxCircleReached = new AtomicBoolean(false);
    private MediaCoreListener mediaCore;
    private PlayerEventListener playerListener;

    /**
     * Delayed tasks posted on mainHandler, which hide the popup, the brightness panel and the
     * volume panel; the last task starts TVBus on a worker thread.
     */
    private Runnable hideControlsTask;
    /**
     * Tracks whether the popup should be open; taps toggle it apart from the popup's own isShowing
     * state, and hideControls resets it.
     */
    private volatile boolean popupShown;
    private Runnable hideBrightnessTask;
    private Runnable hideVolumeTask;
    private Runnable tvBusStartTask;
    private TextView channelInfoView, programTitleView, channelNameView;
    private SlidingFullscreenPopup fullscreenPopup;
    private TextView infoTextView;
    private ViewStub volumeStub, brightnessStub;
    private LinearLayout volumePanel, brightnessPanel;
    private ConstraintLayout infoLayout;
    private RelativeLayout controlLayout;
    private LinearLayout topBarLayout;
    private AppCompatImageView collectIconView, infoIcon;
    private StreamFailureListener failureListener;
    private ImageView coverView;
    private ConstraintLayout favoriteLayout, backButtonLayout, popupButtonLayout;

    private ImageOptions.ImageOptionsBuilder imageOptionsBuilder;

    public SlidingPlayerPage(@NonNull Context context, @Nullable FrameLayout videoContfainer) {
        super(context, videoContfainer, true, "VideoPageDetail");
        new AtomicReference<>("");
        DisplayUtil.init(GlobalApplication.appContext);
        imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        popupShown = false;
        hideBrightnessTask = new Runnable() {
            @Override
            public void run() {
                hideBrightnessPanel();
            }
        };
        hideVolumeTask = new Runnable() {
            @Override
            public void run() {
                hideVolumePanel();
            }
        };
        // Runs on the app thread pool via startTvBusInit: the blocking start call returns a live
        // URL, and the result is posted back to the main looper so that playback or a source
        // switch happens on the main thread. An empty result counts as failure and moves to the
        // next source. It uses tvBusManager, which initViews assigns, so it must not run before
        // construction finishes.
        tvBusStartTask = new Runnable() {
            @Override
            public void run() {
                final String liveUrl = tvBusManager.start(currentUrl.get());
                LogUtil.debug(logTag, "TvBusDataSourceInitTask liveurl:" + liveUrl);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(liveUrl)) {
                            currentUrl.set(liveUrl);
                            playUrl(currentUrl.get(), null);
                        } else {
                            switchToNextSource();
                        }
                    }
                });
            }
        };
        // Runs last, so the runnables the gesture and click handlers use already exist.
        initViews();
    }

    /**
     * A View can have only one parent, so any earlier parent is removed first, because addView
     * would otherwise throw. The layout is then added full size above the bottom margin and starts
     * hidden.
     */
    private void attachInfoLayout() {
        if (infoLayout != null) {
            ViewGroup parent = (ViewGroup) infoLayout.getParent();
            if (parent != null) {
                parent.removeView(infoLayout);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.bottomMargin = bottomMarginPx;
            videoContainer.addView(infoLayout, lp);
            ViewUtils.hideViews(infoLayout);
        }
    }

    /**
     * Same reattach pattern as attachInfoLayout, with the top bar hidden right after it is added.
     */
    private void attachTopBar() {
        if (topBarLayout != null) {
            ViewGroup parent = (ViewGroup) topBarLayout.getParent();
            if (parent != null) {
                parent.removeView(topBarLayout);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.bottomMargin = bottomMarginPx;
            videoContainer.addView(topBarLayout, lp);
            hideTopBar();
        }
    }

    /**
     * Unlike the other overlays, its height is the content offset from DisplayUtil, and it stays
     * visible once added.
     */
    private void attachControlLayout() {
        if (controlLayout != null) {
            ViewGroup parent = (ViewGroup) controlLayout.getParent();
            if (parent != null) {
                parent.removeView(controlLayout);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getInstance().getContentOffset());
            videoContainer.addView(controlLayout, lp);
        }
    }

    private void onBrightnessChanged(float percent) {
        showBrightnessPanel(percent);
    }

    /**
     * Applies the per-channel integer stored under the channel name as the base player's play
     * mode; tryNextStream rewrites that same stored value during long retry runs.
     */
    private void applyChannelTitle(ChannelEntity channel) {
        if (channel != null) {
            int titlePreference = PreferenceStore.getInstance().getPrefixedInt(channel.getName());
            super.setPlayMode(titlePreference);
        }
    }

    private boolean hasValidUrl(StreamEntity stream) {
        return stream != null && !TextUtils.isEmpty(stream.getUrl());
    }

    /**
     * clear() disposes every pending parse chain and keeps the composite usable, so a late result
     * from an abandoned stream cannot start playback after a switch.
     */
    private void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Resolves a non-TVBus stream into a PlaySource off the caller, then plays it in onNext. A
     * null result or an Rx error sends control to switchToNextSource, so each failure advances to
     * the next stream.
     */
    private void parseAndPlay(StreamEntity entity) {
        if (entity == null) {
            return;
        }

        // The observer is added to disposables below, so clearDisposables can cancel it when
        // tryNextStream picks another stream.
        DisposableObserver<PlaySource> observer = new DisposableObserver<PlaySource>() {
            @Override
            public void onNext(PlaySource result) {
                if (result == null) {
                    return;
                }
                try {
                    String url = result.getUrl();
                    // The resolved URL passes through the Sce plugin's handler before use; an
                    // empty result is treated as unplayable.
                    String playUrl = ScePlugin.getInstance().handlerUrl(url);
                    Map<String, String> headers = result.getHeaders();

                    if (!TextUtils.isEmpty(playUrl)) {
                        LogUtil.debug(logTag, "doSpiderWork parsedUrl:" + playUrl);
                        long seekTo = result.getSeekTo();
                        // Zero or negative seek positions become 0, for example -5 gives 0 and 120
                        // stays 120; the value is stored under the play URL as its key.
                        if (seekTo < 1) {
                            seekTo = 0;
                        }
                        PreferenceStore.getInstance().setLongValue(playUrl, seekTo);
                        LogUtil.print("parsedUrl:" + playUrl + "seekTo:" + seekTo);
                        // The current player is stopped, and TVBus is told the load succeeded,
                        // before the new URL starts, so two sources do not play at once.
                        stopPlayer();
                        tvBusManager.stopPlay(TVBusManager.EVENT_CODE_LOAD_SUCCESS);
                        applyChannelTitle(channel);

                        // A missing header map is replaced by an empty map before it is handed to
                        // the player.
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        // currentUrl is set before playback starts, so later readers see the URL
                        // being played.
                        currentUrl.set(playUrl);
                        playUrl(playUrl, headers);
                    } else {
                        switchToNextSource();
                    }
                } catch (Exception exp) {
                    LogUtil.debug(logTag, "doSpiderWork exp: " + Log.getStackTraceString(exp));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info(logTag, "Spider,onError:" + Log.getStackTraceString(e));
                switchToNextSource();
            }

            @Override
            public void onComplete() {
            }
        };

        Observable.just(entity).flatMap((Function<StreamEntity, ObservableSource<PlaySource>>) (streamEntity) -> {
            try {
                // TVBus is marked forbidden while a non-TVBus stream is being resolved;
                // playTvBusStream clears the flag again.
                TVBusManager.getInstance().setForbidden(true);
                String url = streamEntity.getUrl();
                if (TrackFix.getInstance() != null) {
                    boolean isVod = TrackFix.getInstance().isVod(url);
                    vodFlag.set(isVod);
                }
                // Sce URLs are rewritten by the plugin, and any other URL stops the plugin so it
                // does not keep running for a source that does not use it.
                if (ScePlugin.isContainsSce(url)) {
                    url = ScePlugin.getInstance().getUrl(url);
                } else {
                    ScePlugin.getInstance().stop();
                }
                LogUtil.info(logTag, "Spider,begin parserl:" + url);
                PlaySource result = PluginConvertHelper.crawlUrl(url);
                // Fallback: when the crawler returns nothing but the URL has a valid format, the
                // URL itself is played.
                if (result == null && TrackFix.isValidateFormatUrl(url)) {
                    result = new PlaySource();
                    result.setUrl(url);
                }
                // For this URL type, the parsed link replaces the result's URL, but only if a
                // result exists.
                if (TrackFix.isVodEliteType(url)) {
                    String linkUrl = TrackFix.getInstance().vod_parserLink(url);
                    if (result != null) {
                        result.setUrl(linkUrl);
                    }
                }
                // Turning null into an error routes it to onError, and so to the next source.
                if (result == null) {
                    return Observable.error(new Exception("PlaySource is null"));
                }
                return Observable.just(result);
            } catch (Exception exp) {
                LogUtil.info(logTag, "fail_to parder:" + Log.getStackTraceString(exp));
                return Observable.error(exp);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);

        // Created again on demand, so an observer always has a container to join.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observer);
    }

    /**
     * Stops the current player, allows TVBus again and converts the stream URL, then checks on the
     * thread pool whether the manager already has a ready URL. A ready URL plays at once on the
     * main thread; otherwise startTvBusInit performs the slower start.
     */
    private void playTvBusStream(StreamEntity entity) {
        stopPlayer();
        TVBusManager.getInstance().setForbidden(false);
        final String url = TrackFix.getInstance().parselUrl(entity.getUrl());
        currentUrl.set(url);
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String prepareUrl = tvBusManager.isReadyUrl(url);
                    if (channelPending && !channelReady.get()) {
                        tvBusManager.setChannelEntity(channel);
                        channelPending = false;
                    }
                    LogUtil.debug(logTag, "doTvBusWork prepareUrl:" + prepareUrl);
                    if (!TextUtils.isEmpty(prepareUrl)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                currentUrl.set(prepareUrl);
                                playUrl(currentUrl.get(), null);
                            }
                        });
                    } else {
                        startTvBusInit();
                    }
                } catch (Exception exp) {
                    LogUtil.logException(exp);
                }
            }
        });
    }

    /**
     * Finds the first stream with a URL at or after streamIndex in the dispatched and sorted list,
     * and plays it. If there is none, it starts another pass, recursing on the same thread until
     * it succeeds or roundCount exceeds three times the stream count. Example with two streams and
     * no URLs, starting at index 0: calls run with roundCount 1, 2 and 3 (the index passes 2 and
     * resets to 0), then 4, 5 and 6, and the seventh call gives up. An empty or null dispatch
     * result returns without notifying anyone.
     */
    private void tryNextStream(List<StreamEntity> streamData) {
        List<StreamEntity> availableStreams = DispatchStreamCenter.getDispatch().dispatchDataStreams(streamData, channel.getChannelId());
        if (availableStreams == null || availableStreams.isEmpty()) {
            return;
        }
        int streamCount = availableStreams.size();
        List<StreamEntity> streams = DispatchStreamCenter.sortOptizeFirst(channel.getName(), availableStreams);
        StreamEntity targetStream = null;
        int baseIndex = streamIndex.get();
        for (int i = baseIndex; i < streamCount; i++) {
            StreamEntity candidate = streams.get(i);
            // compareAndSet moves streamIndex from the base to the chosen position. Example:
            // stream 0 has no URL and stream 1 does, so the index goes from 0 to 1 and stream 1 is
            // played.
            if (hasValidUrl(candidate) && streamIndex.compareAndSet(baseIndex, i)) {
                targetStream = candidate;
                break;
            }
        }
        // A pass that starts part way into the list counts the skipped positions, so roundCount is
        // at least the starting index before the increment.
        if (roundCount < baseIndex) {
            roundCount = baseIndex;
        }
        roundCount++;
        // Marks the stream at the current index as switched; an index past the end marks the first
        // stream instead.
        markSwitchedStream(streams, streamIndex.get());
        if (targetStream == null) {
            // Past three full passes, the counter resets and the listener is told that every
            // stream failed, which ends the recursion.
            if (roundCount > streamCount * 3) {
                maxCircleReached.set(true);
                roundCount = 0;
                LogUtil.debug(logTag, "findValidStream max Circle");
                if (failureListener != null) {
                    failureListener.onAllStreamsFailed();
                }
                return;
            }
            // From two to three passes, each failed attempt rewrites the stored per-channel mode:
            // a stored 1 is replaced, and any other value becomes 1; applyChannelTitle applies it
            // on the next successful parse.
            if (roundCount >= streamCount * 2 && roundCount <= streamCount * 3) {
                if (PreferenceStore.getInstance().getPrefixedInt(channel.getName()) == 1) {
                    boolean hasBuffer = (PreferenceStore.getInstance().getPrefixedInt(channel.getName()) == 2);
                    PreferenceStore.getInstance().putPrefixedInt(channel.getName(), hasBuffer ? 2 : 3);
                } else {
                    PreferenceStore.getInstance().putPrefixedInt(channel.getName(), 1);
                }
            }
            // Running off the end starts a new pass at index 0 without an increment; otherwise
            // retryStreams advances by one and tries again.
            if (streamIndex.intValue() >= streamCount) {
                streamIndex.set(0);
                retryStreams(false);
            } else {
                retryStreams(true);
            }
        } else {
            // On success, the give-up flag is cleared and pending parse chains are disposed before
            // the new stream is dispatched by its URL type.
            maxCircleReached.set(false);
            clearDisposables();
            ExposureCounter.getInstance().incrementSixthCount();
            if (isTvBusStream(targetStream)) {
                playTvBusStream(targetStream);
            } else {
                parseAndPlay(targetStream);
            }
        }
    }

    /**
     * Returns 0 before the container exists or has been measured, so the left-half tests then
     * depend on a width of 0.
     */
    private int getViewWidth() {
        if (videoContainer != null) {
            return videoContainer.getMeasuredWidth();
        }
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        audioHelper = new AudioHelper(context);
        brightnessHelper = new BrightnessHelper(context);
        // Gesture handling for landscape only, since the touch listener below feeds this detector
        // only when isLandscape() is true.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                touchDownX = e.getX();
                touchDownY = e.getY();
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float touchX = e2.getX();
                float touchY = e2.getY();
                float deltaX = touchX - touchDownX;
                float deltaY = touchY - touchDownY;
                // The mode is chosen when it is undecided: mostly sideways movement gives
                // horizontal, and otherwise the side of the screen where the gesture began picks
                // brightness or volume.
                if (gestureMode == 19) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        gestureMode = 18;
                    } else if (e1.getX() <= getViewWidth() / 2f) {
                        gestureMode = 16;
                    } else {
                        gestureMode = 17;
                    }
                }
                return handleGestureScroll(deltaX, deltaY, touchX, touchY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps on the left half close the popup; taps on the right half toggle it, but
                // only after the fullscreen button has created it.
                if (e.getX() <= getViewWidth() / 2f) {
                    hideControls();
                } else if (fullscreenPopup != null) {
                    if (!popupShown && !fullscreenPopup.isShowing()) {
                        ViewUtils.showViews(channelInfoView);
                        fullscreenPopup.showAtLocation(videoContainer, Gravity.END, 0, 0);
                        HandlerUtil.cancelRunnable(mainHandler, hideControlsTask);
                    } else if (popupShown && fullscreenPopup.isShowing()) {
                        fullscreenPopup.dismiss();
                        ViewUtils.hideViews(channelInfoView);
                    }
                    // The flag flips on every right-half tap, even when neither branch ran, so a
                    // flag that disagrees with the popup's real state is corrected by the next
                    // tap.
                    popupShown = !popupShown;

                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });
        if (videoContainer != null) {
            infoTextView = (topBarLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sliding_top_bar_layout, null)).findViewById(R.id.video_title);
            attachTopBar();
            infoLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.setting_layout_sliding, null);
            infoIcon = infoLayout.findViewById(R.id.setting_item_img);
            attachInfoLayout();
            controlLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_sliding_channel_info, null);
            brightnessStub = controlLayout.findViewById(R.id.brightness_stub);
            volumeStub = controlLayout.findViewById(R.id.volume_panel_stub);
            coverView = controlLayout.findViewById(R.id.iv_cover);
            channelNameView = controlLayout.findViewById(R.id.player_program_name);
            programTitleView = controlLayout.findViewById(R.id.player_menu_program_title);
            collectIconView = controlLayout.findViewById(R.id.menu_fav);
            backButtonLayout = controlLayout.findViewById(R.id.layout_back);
            popupButtonLayout = controlLayout.findViewById(R.id.layout_sliding);
            favoriteLayout = controlLayout.findViewById(R.id.layout_fav);
            channelInfoView = controlLayout.findViewById(R.id.player_channel_name);
            controlLayout.findViewById(R.id.layout_sliding).setOnClickListener(this);
            controlLayout.findViewById(R.id.layout_back).setOnClickListener(this);
            attachControlLayout();
            // In landscape the container takes every touch, stops its parent from intercepting and
            // feeds the detector; in portrait it returns false, so normal touch handling goes on.
            videoContainer.setOnTouchListener((v, event) -> {
                if (isLandscape()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    gestureDetector.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            });
        }
        // Assigned after the views, but before any stream work can run, since tvBusStartTask and
        // tryNextStream rely on these fields.
        tvBusManager = TVBusManager.getInstance();
        new CompositeDisposable();
        disposables = new CompositeDisposable();
        streamIndex = new AtomicInteger(0);
    }

    /**
     * Applies one step per scroll event. Each mode moves its anchor to the current point before
     * the 10 px test, so movement is measured between successive events, and smaller moves are
     * ignored. After a step is applied, the mode returns to undecided, so the next event chooses
     * again. The horizontal mode only moves the anchor and changes nothing else.
     */
    private boolean handleGestureScroll(float deltaX, float deltaY, float currentX, float currentY) {
        try {
            if (gestureMode == 18) {
                touchDownX = currentX;
                if (Math.abs(deltaX) < 10) {
                    return true;
                }
            } else if (gestureMode == 16) {
                touchDownY = currentY;
                if (Math.abs(deltaY) <= 10) {
                    return true;
                }
                // Dragging down lowers brightness by 0.01 and dragging up raises it, kept within 0
                // to 1; for example 0.50 goes to 0.49, and 0.00 stays at 0.
                float brightness = brightnessHelper.getBrightness() + (deltaY > 0 ? -0.01f : 0.01f);
                if (brightness < 0) {
                    brightness = 0;
                } else if (brightness > 1) {
                    brightness = 1;
                }
                brightnessHelper.setBrightness(brightness);
                onBrightnessChanged(brightness);
            } else if (gestureMode == 17) {
                touchDownY = currentY;
                if (Math.abs(deltaY) <= 10) {
                    return true;
                }
                int currentVolume = audioHelper.getVolume();
                int maxVolume = audioHelper.getMaxVolume();
                // Moves one volume step per event, up when dragging up (deltaY < 0) and down when
                // dragging down, kept within 0 to the maximum.
                if (currentVolume < maxVolume && deltaY < 0) {
                    currentVolume++;
                    if (currentVolume >= maxVolume) {
                        currentVolume = maxVolume;
                    }
                } else if (currentVolume > 0 && deltaY > 0) {
                    currentVolume--;
                    if (currentVolume <= 0) {
                        currentVolume = 0;
                    }
                }
                audioHelper.setVolume(currentVolume);
                onVolumeChanged(audioHelper.getVolumeRatio());
            }
        } catch (Exception exp) {
            LogUtil.logException(exp);
        }
        gestureMode = 19;
        return true;
    }

    private boolean isTvBusStream(StreamEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
            String url = entity.getUrl();
            return url.contains("tvbus://") || url.contains("//tb_");
        }
        return false;
    }

    private void startTvBusInit() {
        GlobalApplication.getInstance().getThreadManager().execute(tvBusStartTask);
    }

    /**
     * Shows only the channel name when there is no program name, and otherwise both names joined
     * by " - ", for example "News - Evening".
     */
    private void updateInfoText(String channelName, String programName) {
        if (channelInfoView != null) {
            if (TextUtils.isEmpty(programName)) {
                channelInfoView.setText(String.format("%s", channelName));
            } else {
                channelInfoView.setText(String.format("%1$s - %2$s", channelName, programName));
            }
        }
    }

    /**
     * Plays through the media core last given to setMediaCore.
     */
    private void playUrl(String url, Map<String, String> headers) {
        playUrlWithCore(url, headers, mediaCore);
    }

    private void playUrlWithCore(String url, Map<String, String> headers, MediaCoreListener core) {
        startPlay(url, headers, core);
    }

    /**
     * true restores the portrait toolbar (favourite, back, popup buttons) and hides the panels and
     * channel info; false hides the toolbar and shows the channel info for fullscreen.
     */
    private void setFullscreenUi(boolean showToolbar) {
        if (showToolbar) {
            ViewUtils.showViews(favoriteLayout, backButtonLayout, popupButtonLayout);
            ViewUtils.hideViews(volumePanel, brightnessPanel, channelInfoView);
        } else {
            ViewUtils.hideViews(favoriteLayout, backButtonLayout, popupButtonLayout);
            ViewUtils.showViews(channelInfoView);
        }
    }

    /**
     * Called after a failed start or parse: stops the Sce plugin, advances past the failed index
     * and re-reads the channel's streams synchronously. It requires a non-null channel.
     */
    private void switchToNextSource() {
        ScePlugin.getInstance().stop();
        LogUtil.debug(logTag, "直播中...Channel:" + channel.getName() + "切源了,currentIndex:" + streamIndex.get());
        streamIndex.incrementAndGet();
        tryNextStream(channel.getChannelStreamDataSync());
    }

    /**
     * With false, the index just reset to 0 is tried as it is; with true, the index moves one past
     * the position that was just scanned.
     */
    private void retryStreams(boolean incrementIndex) {
        if (incrementIndex) {
            streamIndex.incrementAndGet();
        }
        tryNextStream(channel.getChannelStreamDataSync());
    }

    /**
     * Leaves exactly one stream flagged as switched in a non-empty list; a negative or too-large
     * index marks the first. A null or empty list changes nothing.
     */
    private void markSwitchedStream(List<StreamEntity> streams, int targetIndex) {
        int totalSize = streams == null ? 0 : streams.size();
        if (targetIndex < 0 || targetIndex >= totalSize) {
            targetIndex = 0;
        }
        for (int i = 0; i < totalSize; i++) {
            StreamEntity stream = streams.get(i);
            if (targetIndex == i) {
                stream.setSwitched(true);
            } else {
                stream.setSwitched(false);
            }
        }
    }

    private void onVolumeChanged(float ratio) {
        // Adding 0.005 before truncation keeps float error from losing a point, for example 0.29
        // gives 29 and 0.5 gives 50.
        int percent = (int) ((0.005f + ratio) * 100);
        showVolumePanel(percent);
    }

    @Override
    public void attachToContainer() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = bottomMarginPx;
        // The wrapper keeps the same bottom margin as the overlays, leaving room below the video.
        ViewUtils.addChildWithParams(videoContainer, wrapper, lp);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Undoes the fullscreen button: restores the toolbar, forces portrait and closes the popup.
     */
    public void exitFullscreen() {
        setFullscreenUi(true);
        DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hideControls();
    }

    public void hideBrightnessPanel() {
        if (brightnessPanel != null && brightnessPanel.getVisibility() != View.GONE) {
            brightnessPanel.setVisibility(View.GONE);
        }
    }

    public void hideTopBar() {
        ViewUtils.hideViews(topBarLayout);
    }

    /**
     * Also cancels a pending auto-hide and clears popupShown, so the next right-half tap opens the
     * popup again.
     */
    public void hideControls() {
        ViewUtils.hideViews(channelInfoView);
        if (fullscreenPopup != null && fullscreenPopup.isShowing()) {
            fullscreenPopup.dismiss();
        }
        HandlerUtil.cancelRunnable(mainHandler, hideControlsTask);
        popupShown = false;
    }

    public void hideVolumePanel() {
        ViewUtils.hideViews(volumePanel);
    }

    /**
     * Full height removes the wrapper's bottom margin, and otherwise puts back the 80 dp margin.
     * Layout params are set only when the margin actually changes, which avoids needless layout
     * passes.
     */
    @Override
    public void setFullHeight(boolean isFullHeight) {
        super.setFullHeight(isFullHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
        if (lp != null) {
            if (isFullHeight) {
                if (lp.bottomMargin != 0) {
                    lp.bottomMargin = 0;
                    wrapper.setLayoutParams(lp);
                }
            } else {
                boolean needUpdate = lp.bottomMargin != bottomMarginPx;
                if (needUpdate) {
                    lp.bottomMargin = bottomMarginPx;
                    wrapper.setLayoutParams(lp);
                }
            }
        }
    }

    public void setMediaCore(MediaCoreListener core) {
        this.mediaCore = core;
    }

    public void setPlayerListener(PlayerEventListener listener) {
        this.playerListener = listener;
    }

    /**
     * Ignores null or nameless channels. A missing EPG item or title, or any exception while
     * reading it, leaves the program title null, and a fixed placeholder text is shown instead. It
     * resets roundCount but not streamIndex.
     */
    public void setChannel(ChannelEntity ch) {
        if (ch != null && !TextUtils.isEmpty(ch.getName())) {
            this.channel = ch;
            roundCount = 0;
            String name = ch.getName();
            String epgTitle = null;
            try {
                epgTitle = ch.getCurrentEpgItem().getTitle();
            } catch (Exception ignore) {
            }
            updateInfoText(name, epgTitle);
            boolean fullscreen = isFullscreen();
            if (fullscreen) {
                ViewUtils.showViews(channelInfoView);
            } else {
                ViewUtils.hideViews(channelInfoView);
            }
            if (channelNameView != null) {
                channelNameView.setText(name);
            }

            if (programTitleView != null) {
                epgTitle = TextUtils.isEmpty(epgTitle) ? "暂无节目单" : epgTitle;
                programTitleView.setText(epgTitle);
            }
            // Pre-videos hide the back button. Other channels show it only outside fullscreen and
            // load the favourite icon, chosen by the channel's collected flag, into
            // collectIconView.
            if (ch.isPreVideo()) {
                ViewUtils.hideViews(backButtonLayout);
            } else {
                if (!fullscreen) {
                    ViewUtils.showViews(backButtonLayout);
                }
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = imageOptionsBuilder;
                // The shared builder is reset before each use, so options from the previous
                // channel do not carry over.
                builder.reset();
                builder.setImageRes(this.channel.getIsUserCollect() ? R.mipmap.player_ic_collect : R.mipmap.player_ic_no_collect);
                builder.setErrorRes(R.mipmap.player_ic_no_collect);
                builder.setPlaceholderRes(R.mipmap.player_ic_no_collect);
                builder.setCrossFade(false);
                builder.setCircleCrop(false);
                imageLoader.loadImage(collectIconView, builder.build());
            }
        }
    }


    /**
     * ViewStub.inflate works only once, so the panel is kept after the first call. The volume
     * panel is hidden so that only one panel shows, and a hide is posted after 1000 ms. The
     * fraction is rounded to a percent, for example 0.495 gives 50.
     */
    public void showBrightnessPanel(float percent) {
        if (brightnessStub == null) {
            return;
        }
        if (brightnessPanel == null) {
            brightnessPanel = (LinearLayout) brightnessStub.inflate();
        }
        hideVolumePanel();
        hideBrightnessPanel();
        if (brightnessPanel.getVisibility() != View.VISIBLE) {
            brightnessPanel.setVisibility(View.VISIBLE);
        }
        SeekBar progressBar = brightnessPanel.findViewById(R.id.controller_brightness_seek);
        progressBar.setProgress((int) (percent * 100 + 0.5f));
        HandlerUtil.postRunnableDelayed(mainHandler, hideBrightnessTask, 1000);
    }

    /**
     * Same pattern as showBrightnessPanel, with the progress already given as a percent.
     */
    public void showVolumePanel(int progress) {
        if (volumeStub == null) {
            return;
        }
        hideVolumePanel();
        hideBrightnessPanel();
        if (volumePanel == null) {
            volumePanel = (LinearLayout) volumeStub.inflate();
        }
        if (volumePanel.getVisibility() != View.VISIBLE) {
            volumePanel.setVisibility(View.VISIBLE);
        }
        SeekBar progressBar = volumePanel.findViewById(R.id.controller_volume_seek);
        progressBar.setProgress(progress);
        HandlerUtil.postRunnableDelayed(mainHandler, hideVolumeTask, 1000);
    }

    /**
     * The sliding button enters fullscreen: it hides the toolbar, forces sensor landscape, sets
     * full height and an aspect mode when a controller exists, shows the popup (created once) and
     * posts its auto-hide after 5000 ms. The popup listener is replaced on every click, and its
     * secondary action leaves fullscreen before notifying. The back button only notifies
     * playerListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sliding: {
                setFullscreenUi(false);
                DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (playerController != null) {
                    setFullHeight(true);
                    playerController.toggleAspectRatio(4);
                }
                if (fullscreenPopup == null) {
                    fullscreenPopup = new SlidingFullscreenPopup(context);
                }
                fullscreenPopup.showAtLocation(videoContainer, Gravity.END, 0, 0);
                popupShown = true;
                HandlerUtil.postRunnableDelayed(mainHandler, hideControlsTask, 5000);
                fullscreenPopup.setListener(new SlidingFullscreenPopup.SlidingFullscreenListener() {
                    @Override
                    public void onPrimaryAction() {
                        if (playerListener != null) {
                            playerListener.onPrimaryAction();
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        exitFullscreen();
                        if (playerListener != null) {
                            playerListener.onExitFullscreen();
                        }
                    }

                    @Override
                    public void onTertiaryAction() {
                        if (playerListener != null) {
                            playerListener.onTertiaryAction();
                        }
                    }
                });
                if (playerListener != null) {
                    playerListener.fullscreen();
                }
            }
            break;
            case R.id.layout_back: {
                if (playerListener != null) {
                    playerListener.onBack();
                }
            }
            break;
        }
    }

}
