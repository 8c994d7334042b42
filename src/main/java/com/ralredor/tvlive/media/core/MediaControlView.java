/*
 * An abstract player view that builds overlay panels over a video container and turns touch
 * gestures into seeking, brightness and volume changes. The panels are the loading, control bar,
 * cast, hint, trial and login panels. A GestureDetector on the container classifies each drag
 * once. A horizontal drag moves a pending position in 20-second steps and reports it when the
 * finger lifts. A vertical drag on the left half changes brightness, and one on the right half
 * changes volume. Player callbacks from the VideoPlayer base update the panels and are posted on a
 * main-looper Handler to the playback, action and channel listeners. Shared AtomicBoolean flags
 * decide which gestures and buttons take effect.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.BrightnessController;
import com.ralredor.tvlive.callback.PlayerSettingsListener;
import com.ralredor.tvlive.callback.SeekListener;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.BackLiveEvent;
import com.ralredor.tvlive.media.helper.AudioHelper;
import com.ralredor.tvlive.player.VideoPlayer;
import com.ralredor.tvlive.player.listener.CastCallbackListener;
import com.ralredor.tvlive.player.listener.ChannelChangeListener;
import com.ralredor.tvlive.player.listener.PlaybackController;
import com.ralredor.tvlive.player.listener.SourceSelector;
import com.ralredor.tvlive.preference.PlayerState;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Base player view that wires touch gestures and the overlay panels to the video player.
 */
public abstract class MediaControlView extends VideoPlayer
        implements PlayerEventListener, PlaybackController, PlayerControls {

    private static final String TAG2 = "c1";

    /**
     * Created only when gestureEnabled is true, inside initTouchControls. The container's touch
     * listener is the only place that feeds it events.
     */
    private GestureDetector gestureDetector;
    private boolean pendingFlag;

    public boolean isAutoRestore() {
        return pendingFlag;
    }

    /**
     * Gesture brightness is read from and written to this controller. setBrightness with
     * fromGesture false also writes it.
     */
    protected BrightnessController brightnessController;
    /**
     * Created at most once by registerRotationObserver. The same instance is later unregistered
     * and can be registered again.
     */
    private ContentObserver rotationObserver;
    /**
     * Receives the buffering and loading timeouts, completion, playing, preparing and error
     * callbacks, each posted on mainHandler2.
     */
    private com.ralredor.tvlive.player.listener.PlayerEventListener playbackListener;
    /**
     * Main-looper handler. Every listener callback in this class is posted through it, and
     * cancelHandler clears its pending work.
     */
    protected Handler mainHandler2;
    /**
     * Channel whose data drives collecting, back handling and the settings popup's favorite and
     * decode state. A null value is passed on to collect and back as it is.
     */
    protected ChannelEntity currentChannel;
    private ChannelChangeListener channelChangeListener;
    /**
     * Per-channel int read from PreferenceStore by setChannel, keyed by the channel name, and
     * passed to togglePlayerQuiet.
     */
    protected int channelIndex;
    protected int channelPosition;

    protected PlayerControlBar controlBar;
    protected VideoLoadingViewController loadingPanel;
    protected CastControlView infoPanel;
    protected CastOverlayView castOverlayView;
    protected PlayDetailAdView loadingView;
    protected TrialHintView rightPanel;
    protected TrialBannerView bottomPanel;
    protected LoginInterceptOverlay sideBar;
    /**
     * Set from System.nanoTime at each startPlay call.
     */
    protected long startNanos;
    protected AudioHelper audioHelper;
    protected PlayerSettingsPopup morePopup;
    protected CastCallbackListener playerActionListener;
    /**
     * Anchor of the current drag, set in onDown. handleScroll moves it to the latest point on
     * every step, so dx and dy measure the change since the previous processed move rather than
     * since the finger went down.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Screen-lock state toggled by lock() and cleared by unlockIfNeeded. While it is true, scroll
     * and double-tap gestures are ignored.
     */
    private AtomicBoolean locked = new AtomicBoolean(false);
    /**
     * While true, touch events are not fed to the gesture detector. ACTION_DOWN still seeds the
     * drag positions, and ACTION_UP still finishes a horizontal drag.
     */
    protected AtomicBoolean scrollBlocked = new AtomicBoolean(false);
    /**
     * When set, double tap, togglePlay (except for isPPTV channels), the more menus, changeSource
     * and lock() have no effect. setFullscreen calls adjustLayout only while it is set.
     */
    protected AtomicBoolean controlsLocked = new AtomicBoolean(false);
    /**
     * When set, a double tap does not toggle playback. It still updates the auto-hide state.
     */
    private AtomicBoolean tempHidden = new AtomicBoolean(false);
    /**
     * Playing flag kept apart from the base isPlaying(). It gates drag seeking, updateCurrentPos
     * and the seek bar's direct seekTo. backToLive clears it.
     */
    protected AtomicBoolean isPlaying = new AtomicBoolean(false);
    protected AtomicBoolean isPaused = new AtomicBoolean(false);
    /**
     * When true, setFullscreen refreshes the overlay image after the layout change.
     */
    protected AtomicBoolean pipActive = new AtomicBoolean(false);
    /**
     * In the landscape branch of updateLayoutForOrientation, this shows the seek views and
     * refreshes the time.
     */
    public boolean pendingRestore = false;
    /**
     * When set, drag and seek-bar results go here instead of straight to the player controller.
     */
    public SeekListener seekListener = null;
    protected boolean gestureEnabled = false;
    /**
     * While true, each init method builds a new panel even if one already exists.
     */
    protected AtomicBoolean needsRebuild = new AtomicBoolean(false);
    protected AtomicBoolean keepAlive = new AtomicBoolean(false);
    /**
     * Pending seek position in milliseconds, changed in 20000 ms steps during a horizontal drag.
     * startPos keeps the value from the drag's start so the direction can be reported on finger
     * up.
     */
    private int currentPos = 0;
    private int startPos = 0;
    /**
     * False from startPlay or preparing until playing() fires. setFullscreen also uses it to
     * decide whether the pause ad shows.
     */
    protected boolean playStarted = false;
    protected boolean backEnabled = true;
    /**
     * Screen size cached on the first updateLayoutForOrientation call. A value of -1 means it has
     * not been read yet.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * Passed to the control bar, hint, banner and settings popup constructors.
     */
    private boolean compactLayout;

    public void setTempHidden(boolean hidden) {
        tempHidden.set(hidden);
    }

    public void setControlsLocked(boolean locked) {
        controlsLocked.set(locked);
    }

    /**
     * Hook called with true on a long press and with false on every ACTION_UP. It does nothing
     * here.
     */
    protected void setLongPressed(boolean b) {}

    /**
     * Read on every ACTION_DOWN to seed currentPos and startPos for the drag that follows.
     */
    protected abstract int getInitialPosition();

    /**
     * By default fullscreen means landscape. onBackPressed2 uses this to choose between leaving
     * fullscreen and going back.
     */
    protected boolean isFullscreenActive() { return isLandscape(); }

    /**
     * An override that returns true stops horizontal drag seeking. The other checks in
     * handleScroll still run first.
     */
    protected boolean isSeekBlocked() { return false; }

    protected void setChannelChangeListener(ChannelChangeListener l) { channelChangeListener = l; }

    /**
     * Watches the system auto-rotate setting and stores "rotation locked" in
     * PlayerState.lockScreenMode. Two seconds after each change it sets the orientation to match.
     * The observer is created only once, and only when mainHandler2 exists.
     */
    protected void registerRotationObserver() {
        if (rotationObserver == null && mainHandler2 != null) {
            rotationObserver = new ContentObserver(mainHandler2) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // A missing setting reads as 0, which is treated as rotation locked.
                    boolean isLocked = Settings.System.getInt(context.getContentResolver(),
                            "accelerometer_rotation", 0) == 0;
                    PlayerState.lockScreenMode.set(isLocked);
                    LogUtil.debug(TAG2, "lockScreenMode:" + PlayerState.lockScreenMode.get());
                    // The orientation change is delayed by 2000 ms and runs on mainHandler2.
                    HandlerUtil.postRunnableDelayed(mainHandler2, new Runnable() {
                        @Override
                        public void run() {
                            if (PlayerState.lockScreenMode.get()) {
                                DeviceInfoUtil.setOrientation(context, -1);
                            } else {
                                DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, 2000L);
                }
            };
        }
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
    }

    /**
     * compareAndSet makes only the first call after a lock act. Later calls find the flag false
     * and do nothing. It hides the top and bottom bars and resets the control bar's ad mode,
     * undoing part of lock().
     */
    protected void unlockIfNeeded() {
        if (locked.compareAndSet(true, false)) {
            LogUtil.debug(TAG2, "解锁成功！！！！！");
            if (controlBar != null) {
                controlBar.setTopBottomVisible(false);
                controlBar.resetAdMode();
            }
        }
    }

    /**
     * In fullscreen this passes true to setFullscreen, which switches to the portrait layout
     * instead of leaving the page. Otherwise the activity's back press runs only when canGoBack
     * allows it and an AppCompatActivity is found from the context.
     */
    protected void onBackPressed2() {
        if (isFullscreenActive()) {
            setFullscreen(true);
        } else if (canGoBack() && DeviceInfoUtil.getAppCompatActivity(context) != null) {
            DeviceInfoUtil.getAppCompatActivity(context).onBackPressed();
        }
    }

    protected boolean canGoBack() {
        return backEnabled;
    }

    protected void setScrollBlocked(boolean b) { scrollBlocked.set(b); }

    public boolean isScrollBlocked() {
        return scrollBlocked.get();
    }

    /**
     * enableGestures picks between the full panel setup (initTouchControls) and the loading
     * overlay alone. With the overlay alone, the control bar and the other panels stay null.
     * gestureEnabled separately decides whether the touch detector is built.
     */
    public MediaControlView(Context context, FrameLayout videoContainer,
                            BrightnessController brightnessCtrl,
                            boolean gestureEnabled, boolean enableGestures, String hiddenFlag,
                            boolean compactLayout) {
        super(context, videoContainer, false, hiddenFlag);
        this.brightnessController = brightnessCtrl;
        this.gestureEnabled = gestureEnabled;
        this.mainHandler2 = new Handler(Looper.getMainLooper());
        this.compactLayout = compactLayout;
        if (enableGestures) {
            initTouchControls();
        } else {
            initOverlay();
        }
    }

    /**
     * Same setup as the constructor above, with screenMode also passed to the base constructor.
     */
    public MediaControlView(Context context, FrameLayout videoContainer,
                            BrightnessController brightnessCtrl,
                            boolean gestureEnabled, boolean enableGestures, String hiddenFlag,
                            boolean compactLayout, int screenMode) {
        super(context, videoContainer, false, hiddenFlag, screenMode);
        this.brightnessController = brightnessCtrl;
        this.gestureEnabled = gestureEnabled;
        this.mainHandler2 = new Handler(Looper.getMainLooper());
        this.compactLayout = compactLayout;
        if (enableGestures) {
            initTouchControls();
        } else {
            initOverlay();
        }
    }

    protected ImageHintView overlayView;
    /**
     * Created lazily by showGuideMask and removed from its parent when setFullscreen switches to
     * portrait.
     */
    protected FirstGuideMaskController guideMask;

    /**
     * Drag classification. 19 means not decided yet, 18 a horizontal seek, 16 a left-half vertical
     * brightness drag and 17 a right-half vertical volume drag. It is set once per drag in
     * onScroll and reset to 19 on ACTION_UP.
     */
    private int scrollDirection = 19;

    /**
     * The argument is inverted from its name. false applies landscape sizing to every panel and
     * requests sensor landscape, while true applies portrait sizing, requests portrait and removes
     * the guide mask. adjustLayout gets the full screen width and height in landscape, or the
     * width and a 200 dp height in portrait.
     */
    public void setFullscreen(boolean fullscreen) {
        int[] screenSize = DisplayUtil.getScreenSize(GlobalApplication.appContext);
        int screenW = screenSize[0];
        int screenH = DisplayUtil.getScreenSize(GlobalApplication.appContext)[1];
        // Portrait height given to adjustLayout: 200 dp converted to pixels for the current
        // density.
        int dimension = DisplayUtil.dpToPx(GlobalApplication.appContext, 200.0f);

        if (!fullscreen) {
            controlBar.setLandscapeLayout(true);
            loadingPanel.setLoadingScale(true);
            if (isAdPlaying()) loadingPanel.updateAdLayout(true);
            if (controlsLocked.get()) adjustLayout(true, screenW, screenH);
            if (rightPanel != null) rightPanel.updateCloseButtonSize(true);
            if (bottomPanel != null) bottomPanel.updateLayout(true);
            DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            LogUtil.debug(TAG2, "full screen btn is clicked,request landscape");
        } else {
            controlBar.setLandscapeLayout(false);
            loadingPanel.setLoadingScale(false);
            if (isAdPlaying()) loadingPanel.updateAdLayout(false);
            if (controlsLocked.get()) adjustLayout(false, screenW, dimension);
            if (rightPanel != null) rightPanel.updateCloseButtonSize(false);
            if (bottomPanel != null) bottomPanel.updateLayout(false);
            DeviceInfoUtil.setOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogUtil.debug(TAG2, "full screen btn is clicked,request portrait");
            if (guideMask != null) guideMask.removeFromParent();
        }
        if (pipActive.get()) overlayView.refreshImage();
        if (controlBar != null) {
            // The pause ad shows only when the base reports not playing and playing() has fired
            // since the last start.
            controlBar.showPauseAd(!isPlaying() && playStarted);
        }
    }

    /**
     * Hook called from setFullscreen only while controlsLocked is set. It does nothing here.
     */
    protected void adjustLayout(boolean landscape, int screenWidth, int dimension) {}

    /** The loading panel shows its ad layout (the ring animation) instead of the loading view. */
    protected boolean isAdPlaying() {
        return loadingPanel != null && loadingPanel.isAdLayoutShown();
    }

    /**
     * Used to split the container into left and right halves. With no container the width is 0, so
     * a vertical drag counts as left only when it starts at x <= 0.
     */
    protected int getViewWidth() {
        return videoContainer != null ? videoContainer.getMeasuredWidth() : 0;
    }

    /**
     * On a rebuild, the old loading panel's last view is cleared before it is replaced. The
     * loading view is shown on every call, whether the panel is new or reused.
     */
    private void initOverlay() {
        if (videoContainer == null) return;
        if (loadingPanel == null || needsRebuild.get()) {
            if (loadingPanel != null) loadingPanel.clearLastView();
            loadingPanel = new VideoLoadingViewController(context, videoContainer);
        }
        loadingPanel.showLoadingView();
    }

    private void initAudio() {
        if (audioHelper == null) audioHelper = new AudioHelper(context);
    }

    /**
     * The cast control view is recreated on a rebuild. The cast overlay is built only once and is
     * never replaced.
     */
    protected void initPanels() {
        if (videoContainer == null) return;
        if (infoPanel == null || needsRebuild.get()) {
            infoPanel = new CastControlView(context, videoContainer);
        }
        if (castOverlayView == null) {
            castOverlayView = new CastOverlayView(context, videoContainer);
        }
    }

    /**
     * Ignored until morePopup exists, and ignored for a null listener.
     */
    protected void setShareListener(SourceSelector listener) {
        if (morePopup != null && listener != null) {
            morePopup.setSourceListener(listener);
        }
    }

    protected void initOverlayView() {
        if (videoContainer == null) return;
        if (overlayView == null) {
            overlayView = new ImageHintView(context, videoContainer);
        }
    }

    private void initLoadingView() {
        if (videoContainer == null) return;
        // On a rebuild, the old ad view is removed from the container before the new one binds its
        // views.
        if (loadingView == null || needsRebuild.get()) {
            if (loadingView != null) loadingView.removeFromContainer();
            loadingView = new PlayDetailAdView(context, videoContainer);
        }
        loadingView.bindViews();
    }

    /**
     * The seek-bar and player listeners are reattached on every call, so a reused bar still
     * reports to this view.
     */
    private void initControlBar() {
        if (videoContainer == null) return;
        if (controlBar == null || needsRebuild.get()) {
            if (controlBar != null) controlBar.showRootLayer();
            controlBar = new PlayerControlBar(context, videoContainer, compactLayout);
        }
        initSeekBar();
        controlBar.setPlayerListener(this);
        controlBar.attachRootToParent();
    }

    /**
     * Each call sets the controller and reattaches the panel. On a rebuild, the old panel is
     * hidden before a new one replaces it.
     */
    protected void initRightPanel() {
        if (videoContainer == null) return;
        if (rightPanel == null || needsRebuild.get()) {
            if (rightPanel != null) rightPanel.hide();
            rightPanel = new TrialHintView(context, videoContainer, compactLayout);
        }
        rightPanel.setPlaybackController(this);
        rightPanel.attachToContainer();
    }

    /**
     * Same pattern as initRightPanel: on a rebuild the old root layout is reset, and the panel is
     * always rewired and reattached.
     */
    protected void initBottomPanel() {
        if (videoContainer == null) return;
        if (bottomPanel == null || needsRebuild.get()) {
            if (bottomPanel != null) bottomPanel.resetRootLayout();
            bottomPanel = new TrialBannerView(context, videoContainer, compactLayout);
        }
        bottomPanel.setPlayerControls(this);
        bottomPanel.attachToContainer();
    }

    /**
     * Returns false only when there is no container. initTouchControls does not call it, so the
     * side bar is built only when this is called directly.
     */
    protected boolean initSideBar() {
        if (videoContainer == null) return false;
        if (sideBar == null || needsRebuild.get()) {
            if (sideBar != null) sideBar.hideOverlay();
            sideBar = new LoginInterceptOverlay(context, videoContainer);
        }
        sideBar.setActionListener(this);
        sideBar.attachToContainer();
        return true;
    }

    /**
     * Built once unless needsRebuild is set. It needs no container. Each settings action dismisses
     * the popup before running, so pip, share or collect runs with the popup closed.
     */
    private void initMorePopup() {
        if (morePopup == null || needsRebuild.get()) {
            morePopup = new PlayerSettingsPopup(context, compactLayout);
            morePopup.setPlaybackController(this);
            morePopup.setSettingsListener(new PlayerSettingsListener() {
                @Override
                public void onPipClick() {
                    morePopup.dismiss();
                    pip();
                }

                @Override
                public void onShareClick() {
                    morePopup.dismiss();
                    shareLandscape();
                }

                @Override
                public void onCollectClick() {
                    morePopup.dismiss();
                    collectChannel();
                }
            });
        }
    }

    /**
     * Relies on initMorePopup having run. Any open instance is dismissed first so the favorite,
     * decode and screen-mode state is refreshed before it is shown again. Favorites are enabled
     * only without the ad layout, and the player type is -1 when there is no controller.
     */
    private void showMorePopup() {
        if (videoContainer == null) return;
        if (morePopup.isShowing()) morePopup.dismiss();
        morePopup.updateFavoriteIcon(currentChannel, !isAdPlaying());
        morePopup.updateDecodeUi(currentChannel);
        morePopup.onScreenModeChanged(playerController == null ? -1 : playerController.getPlayerType());
        morePopup.showAtLocation(videoContainer, Gravity.END, 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchControls() {
        if (gestureEnabled) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    LogUtil.debug("ControlBar", "单击了");
                    if (controlBar != null) {
                        LogUtil.debug(TAG2, "toggleShowControlBar");
                        controlBar.hideBrightnessLayout();
                        controlBar.hideVolumeLayout();
                        controlBar.toggleControlBar();
                    }
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    if (locked.get()) return false;
                    if (e1 == null) return false;
                    if (e2 == null) return false;

                    float x = e2.getX();
                    float y = e2.getY();
                    float dx = x - touchDownX;
                    float dy = y - touchDownY;

                    if (scrollDirection == 19) {
                        // Compares only this event's distances. A tie goes to a vertical drag.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            scrollDirection = 18;
                        } else if (e1.getX() <= (float) getViewWidth() / 2) {
                            scrollDirection = 16;
                        } else {
                            scrollDirection = 17;
                        }
                    }

                    return handleScroll(dx, dy, x, y);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    touchDownX = e.getX();
                    touchDownY = e.getY();
                    return super.onDown(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    setLongPressed(true);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    LogUtil.debug(TAG2, "onDoubleTap");
                    LogUtil.debug("ControlBar", "双击了");
                    if (locked.get()) return false;
                    if (!controlsLocked.get() && !tempHidden.get()) {
                        boolean playingNow = isPlaying();
                        if (playingNow) pausePlayback();
                        else startPlayback();
                        if (controlBar != null) {
                            controlBar.updateCoverImage(!playingNow, isLandscape());
                            controlBar.showPauseAd(playingNow);
                        }
                    }
                    boolean playingNow = isPlaying();
                    if (controlBar != null) {
                        if (playingNow) controlBar.resumeAutoHide();
                        else controlBar.cancelTipTasks();
                    }
                    return false;
                }
            });

            if (videoContainer != null) {
                videoContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops parent views from taking over the gesture once it has reached the
                        // video container.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (!scrollBlocked.get()) {
                                    gestureDetector.onTouchEvent(event);
                                }
                                // Every press reseeds the pending and start positions from the
                                // subclass.
                                currentPos = getInitialPosition();
                                startPos = currentPos;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (!scrollBlocked.get()) {
                                    gestureDetector.onTouchEvent(event);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // At the end of a horizontal drag, the final position goes to the
                                // seek listener (seeking, then end) and to the action listener's
                                // seekControl. A report of the direction follows. A zero net
                                // change counts as the backward direction.
                                if (scrollDirection == 18) {
                                    if (seekListener != null) seekListener.onSeeking(currentPos);
                                    if (seekListener != null) seekListener.onSeekEnd(currentPos);
                                    if (playerActionListener != null) {
                                        HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                                            @Override
                                            public void run() { playerActionListener.seekControl(currentPos); }
                                        });
                                    }
                                    String direction = (currentPos - startPos > 0) ? "快进" : "后退";
                                    ContentEventReporter.reportProgressSlide(direction, getChannel());
                                }
                                // Reset before the up event is fed to the detector, so the next
                                // drag classifies itself again.
                                scrollDirection = 19;
                                if (!scrollBlocked.get()) {
                                    gestureDetector.onTouchEvent(event);
                                }
                                // Progress views and the long-press state are cleared on every up,
                                // whatever the drag direction was.
                                if (controlBar != null) controlBar.hideProgressViews();
                                setLongPressed(false);
                                break;
                        }
                        // Every event is consumed, so the container's own click handling never
                        // sees touches.
                        return true;
                    }
                });
            }
        }

        initAudio();
        initOverlay();
        initControlBar();
        initPanels();
        initOverlayView();
        initMorePopup();
        initLoadingView();
        initRightPanel();
        initBottomPanel();
    }

    /**
     * Exceptions are logged and swallowed, and the method always returns true. In seek mode the
     * anchor moves before the 3 px check, so each step needs more than 3 px between two
     * consecutive move events. Vertical modes use 10 px the same way.
     */
    private boolean handleScroll(float dx, float dy, float x, float y) {
        try {
            if (scrollDirection == 18) {
                // Horizontal scroll: seek
                touchDownX = x;
                if (Math.abs(dx) < 3.0f) return true;
                int duration = getDuration();
                // Without a duration no step is applied. The same happens when the position has
                // reached the server's current time.
                if (duration == 0) {
                    LogUtil.warn("internalControl", "duration=0,非法！");
                    return true;
                }
                if (currentPos >= DateUtil.getCurrentServerTime()) {
                    LogUtil.warn("internalControl", "直播中，不允许拖动！" + currentPos);
                    return true;
                }
                boolean playingNow = isPlaying();
                // Both the base isPlaying() and the isPlaying flag must be true before the
                // position changes.
                if (!playingNow) return true;
                if (isSeekBlocked()) return true;
                if (isPlaying != null && isPlaying.get()) {
                    // Each accepted event moves the position by 20000 ms in the direction of dx.
                    // Example: duration 60000 and position 50000 with dx > 0 gives 70000, which is
                    // clamped to 58000.
                    if (currentPos <= duration) {
                        if (dx > 0) currentPos += 20000;
                        else currentPos -= 20000;
                    }
                    // A negative position is pinned to 0. A position at or past the end is pinned
                    // to 2000 ms before the end.
                    if (currentPos < 0) currentPos = 0;
                    else if (currentPos >= duration) currentPos = duration - 2000;

                    LogUtil.debug("internalControl",
                            "currentPos:" + currentPos + "(" + DateUtil.formatDuration(currentPos)
                            + "),duration:" + duration + "(" + DateUtil.formatDuration(duration));
                    updateCurrentPos(currentPos);
                }
            } else if (scrollDirection == 16) {
                // Vertical scroll left: brightness
                touchDownY = y;
                if (Math.abs(dy) <= 10.0f) return true;
                // Each accepted event changes brightness by 0.03. Dragging down (dy > 0) dims it
                // and dragging up brightens it, within the range 0 to 1. Example: 0.5 dragged up
                // gives 0.53.
                float brightness = brightnessController.getBrightness();
                brightness += dy > 0 ? -0.03f : 0.03f;
                if (brightness < 0f) brightness = 0f;
                else if (brightness > 1.0f) brightness = 1.0f;
                brightnessController.setBrightness(brightness);
                // The new value is already in the controller, so the gesture variant only updates
                // the on-screen indicators.
                setBrightness(brightness, true);
            } else if (scrollDirection == 17) {
                // Vertical scroll right: volume
                touchDownY = y;
                if (Math.abs(dy) <= 10.0f) return true;
                // Each accepted event changes the volume by one unit. Dragging up raises it toward
                // the maximum and dragging down lowers it toward 0. At either limit the value
                // stays the same, but it is still written and shown.
                int volume = audioHelper.getVolume();
                int maxVolume = audioHelper.getMaxVolume();
                if (volume < maxVolume && dy < 0) {
                    volume++;
                    if (volume >= maxVolume) volume = maxVolume;
                } else if (volume > 0 && dy > 0) {
                    volume--;
                    if (volume <= 0) volume = 0;
                }
                audioHelper.setVolume(volume);
                updateVolume(audioHelper.getVolumeRatio(), volume, true);
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return true;
    }

    /**
     * Clears playStarted and records the start time before the base player receives the URL.
     */
    protected void startPlay(String url, Map<String, String> headers, PlayerEventListener listener) {
        playStarted = false;
        startNanos = System.nanoTime();
        setVideoPath(url, headers, listener);
    }

    public void setPlaybackListener(com.ralredor.tvlive.player.listener.PlayerEventListener listener) {
        playbackListener = listener;
    }

    public void setSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    /**
     * A null channel is ignored. This does not set currentChannel.
     */
    protected void setChannel(ChannelEntity channel) {
        if (channel != null) {
            channelIndex = PreferenceStore.getInstance().getPrefixedInt(channel.getName());
            super.togglePlayerQuiet(channelIndex);
        }
    }

    protected void playUrl(String url, Map<String, String> headers) {
        startPlay(url, headers, this);
    }

    public void setPanelVisible(boolean show) {
        if (infoPanel != null) infoPanel.setExitVisible(show);
    }

    /**
     * collect runs even when currentChannel is null. The analytics event is sent only for a
     * non-null channel.
     */
    public void collectChannel() {
        if (playerActionListener != null) {
            playerActionListener.collect(currentChannel);
            if (currentChannel != null) {
                AnalyticsUtils.onEventWithParam("full_screen_mode",
                        "full_screen_collect", "全屏下收藏:" + currentChannel.getName());
            }
        }
    }

    protected void showGuideMask() {
        if (videoContainer == null) return;
        if (guideMask == null) guideMask = new FirstGuideMaskController(context);
        guideMask.attachTo(videoContainer);
    }

    public ChannelEntity getCurrentChannel() { return currentChannel; }

    public String getChannelId2() {
        return currentChannel != null ? currentChannel.getChannelId() : null;
    }

    public void showMessage(String msg, int duration) {
        if (controlBar != null) controlBar.showRewardTip(msg, duration);
    }

    public boolean isKeepAlive() {
        return keepAlive.get();
    }

    public void setKeepAlive(boolean keep) {
        keepAlive.set(keep);
    }

    /**
     * true applies the portrait layout and shows the seek views while the playing flag is set.
     * false applies the landscape layout and hides the progress views when playing without
     * fullscreen permission. In landscape, a paused state or pendingRestore hides the menu and
     * shows the seek views, and only pendingRestore also updates the time.
     */
    public void updateLayoutForOrientation(boolean isScrollDown) {
        if (screenWidth == -1) {
            screenWidth = DisplayUtil.getScreenSize(GlobalApplication.appContext)[0];
        }
        if (screenHeight == -1) {
            screenHeight = DisplayUtil.getScreenSize(GlobalApplication.appContext)[1];
        }

        if (isScrollDown) {
            controlBar.setLandscapeLayout(false);
            if (isPlaying.get()) controlBar.showSeekViews();
            if (rightPanel != null) rightPanel.updateCloseButtonSize(false);
            if (bottomPanel != null) bottomPanel.updateLayout(false);
        } else {
            controlBar.setLandscapeLayout(true);
            if (isPlaying.get() && !isFullscreenAllowed()) controlBar.hideProgressViews();
            if (isPausedState() || pendingRestore) {
                controlBar.setMenuVisible(false);
                controlBar.showSeekViews();
                if (pendingRestore) controlBar.updateTime();
            }
            if (rightPanel != null) rightPanel.updateCloseButtonSize(true);
            if (bottomPanel != null) bottomPanel.updateLayout(true);
        }
    }

    public boolean isPausedState() {
        return isPaused.get();
    }

    public boolean isPlaying2() { return isPlaying.get(); }

    /**
     * The field keeps the observer, so registerRotationObserver can register the same instance
     * again.
     */
    protected void unregisterRotationObserver() {
        if (rotationObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(rotationObserver);
        }
    }

    public void hideTimeBar() {
        if (controlBar != null) controlBar.setLoginRewardPending(false);
    }

    public void updateProgress(int pos) {
        if (controlBar != null) controlBar.updateSeekTime(pos, getDuration(), isFullscreen());
    }

    public void refreshPanel() {
        if (controlBar != null) controlBar.showBackView();
    }

    /**
     * Progress is a percentage: seekPosition = duration * progress / 100. Example: 3600000 ms at
     * progress 25 gives 900000. The product is an int, so it wraps once duration * progress passes
     * Integer.MAX_VALUE. Changes not made by the user are ignored.
     */
    public void initSeekBar() {
        if (controlBar != null) {
            controlBar.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
                int seekPosition;

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    LogUtil.debug(TAG2, "onProgressChanged----------------->");
                    if (!fromUser) {
                        return;
                    }
                    seekPosition = getDuration() * progress / 100;
                    updateProgress(seekPosition);
                    if (seekListener != null) {
                        seekListener.onSeeking(seekPosition);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    if (seekListener != null) {
                        seekListener.onSeekEnd(seekPosition);
                    } else if (playerController != null && isPlaying.get()) {
                        playerController.seekTo(seekPosition);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {}
            });
        }
    }

    @Override
    public ChannelEntity getChannel() { return getCurrentChannel(); }

    @Override
    public void changeAudioMode() {
        if (playerActionListener != null) playerActionListener.changeAudioMode();
        // The audio mode button switches play on in the background (the page tells it first).
        setBgPlayAllowed(!canBackgroundPlay());
    }

    @Override
    public void onPlayStart() {
        if (controlBar != null) {
            if (!ShareManager.getInstance().isWxInstalled()
                    || LoginUserManager.getInstance().isVip()) {
                controlBar.showLoginTip(false);
                controlBar.setLoginRewardPending(false);
            } else {
                controlBar.showLoginTip(true);
                controlBar.setLoginRewardPending(true);
            }
        }
    }

    @Override
    public void togglePlay() {
        if (currentChannel != null && currentChannel.isPPTV()) {
            startPlayback();
            return;
        }
        if (!controlsLocked.get()) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        if (controlBar != null) controlBar.updateCoverImage(false, isLandscape());
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, () -> playerActionListener.pauseOrPlay(false));
        }
        if (loadingPanel != null && isAdPlaying()) {
            loadingPanel.stopAnimations();
        }
    }

    @Override
    public void startPlayback() {
        super.startPlayback();
        if (controlBar != null) controlBar.updateCoverImage(true, isLandscape());
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, () -> playerActionListener.pauseOrPlay(true));
        }
        if (loadingPanel != null && isAdPlaying()) {
            loadingPanel.restartPulse();
        }
    }

    @Override
    public void stopPlayer() {
        // The cover is set from the base isPlaying() read after the stop.
        super.stopPlayer();
        if (controlBar != null) {
            LogUtil.warn(TAG2, "stopPlayer===");
            controlBar.updateCoverImage(isPlaying(), isLandscape());
        }
    }

    protected abstract boolean isFullscreenAllowed();

    public void cancelHandler() {
        HandlerUtil.cancelAll(mainHandler2);
    }

    public void shareLandscape() {
        if (playerActionListener != null) {
            playerActionListener.shareInLandscapeCase();
        }
    }

    @Override
    public void backToLive() {
        AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_back_to_live", "返回直播");
        isPlaying.set(false);
        EventBus.getDefault().post(new BackLiveEvent());
    }

    public boolean isLocked() {
        return locked.get();
    }

    @Override
    public void moreInPortraitCase() {
        if (controlsLocked.get()) return;
        if (controlBar != null) controlBar.hideControls();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.moreInPortraitCase(); }
            });
        }
    }

    @Override
    public void tvPlay() {
        if (controlBar != null) controlBar.hideControls();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.tvPlay(); }
            });
        }
    }

    @Override
    public void moreInLandscapeCase() {
        if (controlsLocked.get()) return;
        if (controlBar != null) controlBar.hideControls();
        showMorePopup();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.moreInLandscapeCase(); }
            });
        }
    }

    /**
     * Progress is a percentage, with a zero duration treated as 1 to avoid division by zero.
     * Example: position 30000 of 120000 gives 25. Nothing updates while the playing flag is clear.
     */
    public void updateCurrentPos(int pos) {
        if (isPlaying.get()) {
            int duration = getDuration();
            int progress = pos * 100 / (duration == 0 ? 1 : duration);
            if (controlBar != null) {
                controlBar.updateProgressAndSeek(progress, pos, duration, isFullscreen());
            }
        }
    }

    @Override
    public void onChannelChange() {
        if (controlBar != null) controlBar.hideControls();
        if (channelChangeListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { channelChangeListener.onChannelChange(); }
            });
        }
        if (isFullscreen()) {
            AnalyticsUtils.onEventWithParam("full_screen_mode",
                    "full_screen_change_channel", "全屏换台次数");
        }
    }

    @Override
    public void showPlayerSpeedSelectDialog() {
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.showPlayerSpeedSelectDialog(); }
            });
        }
    }

    @Override
    public void changeSource() {
        if (controlsLocked.get()) return;
        if (controlBar != null) controlBar.hideControls();
        if (channelChangeListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() {
                    channelChangeListener.onSourceChange();
                    AnalyticsUtils.onEventWithParam("full_screen_mode",
                            "full_screen_change_channel", "全屏换源次数");
                }
            });
        }
    }

    @Override
    public boolean isVideoPlaying() {
        return isPlaying();
    }

    @Override
    public void setBrightness(float brightness, boolean fromGesture) {
        if (fromGesture) {
            if (controlBar != null) controlBar.showBrightnessGesture(brightness, isFullscreen());
            if (morePopup != null) morePopup.syncBrightnessBar();
        } else {
            if (brightnessController != null) brightnessController.setBrightness(brightness);
        }
    }

    @Override
    public void updateVolume(float ratio, int volume, boolean fromGesture) {
        if (fromGesture) {
            if (controlBar != null) controlBar.showVolumeGesture((int) ((ratio + 0.005F) * 100.0F), isFullscreen());
            if (morePopup != null) morePopup.syncVolumeBar();
        } else {
            if (audioHelper != null) {
                int target = (int) (audioHelper.getMaxVolume() * ratio);
                audioHelper.setVolume(target);
            }
        }
    }

    @Override
    public void handleBufferingTimeout() {
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.handleBufferingTimeout(); }
            });
        }
    }

    @Override
    public void handleLoadingTimeout() {
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.handleLoadingTimeout(); }
            });
        }
    }

    @Override
    public void playComplete() {
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.playComplete(); }
            });
        }
    }

    @Override
    public void playing(String url) {
        playStarted = true;
        if (loadingPanel != null) loadingPanel.hideLoadingView();
        if (controlBar != null) controlBar.updateCoverImage(true, isLandscape());
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.playing(url); }
            });
        }
    }

    @Override
    public void preparing() {
        playStarted = false;
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.preparing(); }
            });
        }
    }

    @Override
    public void onPlayError(String msg, Map map) {
        if (playbackListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playbackListener.playError(msg); }
            });
        }
    }

    @Override
    public void onBack() {
        unlockIfNeeded();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() {
                    if (!playerActionListener.back(currentChannel, isFullscreen())) {
                        onBackPressed2();
                    }
                }
            });
        }
    }

    @Override
    public void showLoginInterceptDialog(int code) {
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.showLoginInterceptDialog(code); }
            });
        }
    }

    @Override
    public void showNewUserWatchTaskRewardResult() {
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.showNewUserWatchTaskRewardResult(); }
            });
        }
    }

    @Override
    public void onPlayerIdle() {}

    @Override
    public void lock() {
        if (controlsLocked.get()) return;
        if (locked.compareAndSet(false, true)) {
            if (controlBar != null) {
                controlBar.showAdMode();
                controlBar.showBackView();
                controlBar.setTopBottomVisible(true);
                controlBar.setControlVisible(false);
                controlBar.hideControls();
            }
        } else {
            locked.set(false);
            if (controlBar != null) {
                controlBar.hideBackView();
                controlBar.resetAdMode();
                controlBar.setTopBottomVisible(false);
            }
        }
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.lock(); }
            });
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        if (playerController != null) {
            playerController.toggleAspectRatio(aspectRatio);
        }
    }

    public void setMuted2(boolean mute) {
        // Runs through a post. The volume is changed only when both the loading panel and the
        // controller exist. Mute sets both channels to 0 and unmute sets both to 1.0, and any
        // Throwable is ignored.
        HandlerUtil.postRunnableNow(mainHandler2, () -> {
            if (loadingPanel != null && playerController != null) {
                try {
                    if (mute) playerController.setVolume(0.0f, 0.0f);
                    else playerController.setVolume(1.0f, 1.0f);
                } catch (Throwable ignored) {}
            }
        });
    }

    @Override
    public boolean isPlayStarted() {
        return playStarted;
    }

    public void resetPlayer2() {
        // Delegates to the base release.
        super.release();
    }

    public void setPlayerActionListener(CastCallbackListener l) {
        playerActionListener = l;
    }

    @Override
    public void pip() {
        if (stateListener != null) stateListener.onVideoMinimized();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.pip(); }
            });
        }
    }

    @Override
    public void fullscreen() {
        toggleFullscreen();
        if (playerActionListener != null) {
            HandlerUtil.postRunnableNow(mainHandler2, new Runnable() {
                @Override
                public void run() { playerActionListener.fullscreen(); }
            });
        }
    }

    public void refreshControls() {
        if (controlBar != null) controlBar.hideBackView();
    }

    /**
     * Landscape passes true to setFullscreen, which switches to portrait. Portrait passes false,
     * which switches to landscape.
     */
    public void toggleFullscreen() {
        setFullscreen(isLandscape());
    }
}
