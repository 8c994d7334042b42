/*
 * Drives an overlay of playback controls for a video view: a top bar, a bottom bar with a seek bar
 * and time labels, skip, zoom and play buttons, a loading spinner, a mini progress bar, a
 * next-item countdown and a playback-speed hint. It reads playback state only through a weakly
 * held VideoPlayCallback. It reports button presses to a ShortVideoControlCallback and
 * gesture-area clicks to a GestureCallback. ControlHandler hides the controls (message 20) and
 * ticks the seek bar once a second (message 21), and hideControlsTask reposts itself on the view's
 * own queue to feed the mini bar and countdown. The auto-hide, speed-hint and hint-closing
 * runnables go through HandlerUtils. The shared flags controlsShown, seeking and nearEnd decide
 * which of these paths keep running, and release() stops them.
 */
package com.ralredor.tvlive.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.VideoPlayCallback;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SportEventPlayerControlView extends FrameLayout
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    SportEventVideoPlayer.ControlViewTouchListener {

  private static final String TAG = SportEventPlayerControlView.class.getSimpleName() + "_tag";

  /**
   * Receives gesture-area clicks, which onClick forwards only while the video is playing.
   */
  public interface GestureCallback {
    void onGestureAreaClick();
  }

  /**
   * Receives the control button presses from onClick; onForwardClick is also called from
   * notifyShortVideoShown.
   */
  public interface ShortVideoControlCallback {
    void onSpeedLabelClick();

    void onZoomClick();

    void onFullscreenClick();

    void onForwardClick();

    void onRewindClick();

    void onBackClick();
  }

  /**
   * Holds the view only weakly, so a queued message does not keep a detached view alive; messages
   * that arrive after the view is gone are dropped.
   */
  private static class ControlHandler extends Handler {
    private WeakReference<SportEventPlayerControlView> viewRef;

    ControlHandler(SportEventPlayerControlView view) {
      if (view == null) {
        viewRef = null;
      } else {
        this.viewRef = new WeakReference<>(view);
      }
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SportEventPlayerControlView view = viewRef == null ? null : viewRef.get();
      if (view == null) {
        return;
      }

      switch (msg.what) {
        case 20:
          // Hide controls message
          view.hideControls();
          break;
        case 21:
          // Update progress message
          int pos = view.updateProgress();
          // Ticking stops while the thumb is dragged, once controls are hidden or when playback is
          // paused; showFullControls and onStopTrackingTouch start it again.
          if (!view.seeking && view.controlsShown && view.isVideoPlaying()) {
            // Reschedule at next second boundary
            Message newMsg = obtainMessage(21);
            // Aligns the next tick to the next whole second of playback: at position 12345 ms the
            // delay is 1000 - 345 = 655 ms.
            sendMessageDelayed(newMsg, 1000 - (pos % 1000));
          }
          break;
      }
    }
  }

  /**
   * Held strongly, unlike the gesture and playback callbacks below, which are weak references and
   * can turn null once their owners are collected.
   */
  private ShortVideoControlCallback shortVideoCallback;
  private WeakReference<GestureCallback> gestureListenerRef;
  private WeakReference<VideoPlayCallback> videoPlayCallbackRef;
  private ControlHandler handler;

  private ImageView backButton;
  private TextView titleText;
  private LinearLayout bottomBarLayout;
  private ImageView rewindButton;
  private ImageView fullscreenButton;
  private ImageView forwardButton;
  private TextView currentTimeText;
  private TextView durationText;
  private SeekBar seekBar;
  private ImageView zoomButton;
  private ProgressBar progressBar;
  private ImageView loadingIcon;
  private TextView speedLabel;

  private RelativeLayout leftPanel;
  private RelativeLayout rightPanel;

  private View gestureArea;
  private LinearLayout speedOverlayLayout;
  private ImageView speedArrowLeft;
  private ImageView speedArrowRight;
  private TextView speedHintText;
  private TextView nextCountdownText;

  private Animation fadeInAnimation;
  private GestureDetector gestureDetector;

  /**
   * Base unit for every icon size and padding in this view; other sizes are fractions of it,
   * multiplied before dividing so integer division truncates only once. With a 180 px base, 25/60
   * gives 75 px and 50/60 gives 150 px.
   */
  private int iconSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 60.0F);
  private ImageOptions.ImageOptionsBuilder imageOptionsBuilder;
  /**
   * Last non-empty speed text from setSpeedLabel; speedHintRunnable builds its hint around it.
   */
  private String speedLabelText;

  /**
   * True from a show (showControls or showFullControls) until hideControls; it limits auto-hide
   * posting to one per show and gates the progress tick.
   */
  private boolean controlsShown = false;
  // Track landscape/portrait state
  private boolean landscape = false;
  private boolean rewindVisible = false;
  private boolean forwardVisible = false;
  /**
   * Set by hideControlsTask once fewer than six whole seconds remain and the duration is positive.
   * It is cleared by dragging, by showControlsWithAutoHide, by hideProgressBar and by release.
   */
  private boolean nearEnd = false;
  /**
   * True while the seek bar thumb is dragged; updateProgress then leaves the views alone so the
   * tick does not fight the user.
   */
  private boolean seeking = false;
  private boolean speedLabelVisible = false;
  private boolean portraitBackVisible = false;
  /**
   * Set by the gesture detector on a long press and read on the next ACTION_UP to choose between
   * restoring the speed and treating the release as a tap.
   */
  private boolean longPressing = false;
  /**
   * Milliseconds that shown controls stay up before autoHideRunnable hides them.
   */
  private long autoHideDelay = 3000L;
  /**
   * Built lazily on the first long-press hint and reused afterwards.
   */
  private AnimatorSet speedAnimatorSet;

  public SportEventPlayerControlView(Context context) {
    this(context, null);
  }

  public SportEventPlayerControlView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SportEventPlayerControlView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    // Must exist before initView, because bindViews resets and fills this builder for every icon.
    imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
    initView(context);
  }

  private void initView(Context context) {
    // Inflates with this view as the parent, so the findViewById calls in bindViews search the
    // inflated children.
    LayoutInflater.from(context).inflate(R.layout.sport_event_controller_wrapper_view, this);

    // Bind views
    bindViews();

    // Set click listeners
    backButton.setOnClickListener(this);
    rewindButton.setOnClickListener(this);
    forwardButton.setOnClickListener(this);
    fullscreenButton.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
    zoomButton.setOnClickListener(this);
    gestureArea.setOnClickListener(this);
    speedLabel.setOnClickListener(this);

    // Created after the views are bound, because its messages call straight into them.
    handler = new ControlHandler(this);

    fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_right_float_fade_init);
    fadeInAnimation.setInterpolator(new LinearInterpolator());

    // Only long presses matter here. onLongPress fires while the finger is still down, so the flag
    // is already set when onTouch sees the matching ACTION_UP.
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        longPressing = true;
      }
    });
  }

  private void bindViews() {
    backButton = findViewById(R.id.controller_back);
    titleText = findViewById(R.id.controller_title_tv);
    bottomBarLayout = findViewById(R.id.controller_bottom_bar_layout);
    rewindButton = findViewById(R.id.controller_rewind_btn);
    fullscreenButton = findViewById(R.id.controller_fullscreen_btn);
    forwardButton = findViewById(R.id.controller_forward_btn);
    currentTimeText = findViewById(R.id.controller_time_tv);
    durationText = findViewById(R.id.controller_duration_tv);
    seekBar = findViewById(R.id.controller_seek_bar);
    zoomButton = findViewById(R.id.controller_zoom_btn);
    progressBar = findViewById(R.id.controller_bottom_progress_bar);
    loadingIcon = findViewById(R.id.controller_loading_icon);
    speedLabel = findViewById(R.id.controller_speed_tv);

    leftPanel = findViewById(R.id.controller_left_top_container);
    rightPanel = findViewById(R.id.controller_right_container);

    gestureArea = findViewById(R.id.controller_gesture_area);
    speedOverlayLayout = findViewById(R.id.controller_speed_layout);
    speedHintText = findViewById(R.id.controller_speed_hint_tv);
    speedArrowLeft = findViewById(R.id.controller_left_arrow_iv);
    speedArrowRight = findViewById(R.id.controller_right_arrow_iv);
    nextCountdownText = findViewById(R.id.controller_next_countdown_tv);

    // Set resources; the shared builder is reset before each icon
    ImageLoader2 backLoader = ImageLoader2.getInstance();
    // Resetting keeps a resource or size from the previous icon from carrying over into the next
    // options.
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.btn_player_back_rect);
    imageOptionsBuilder.setDontAnimate(true);
    // Back icon is half the base, e.g. 90 px for a 180 px base.
    imageOptionsBuilder.setSize(iconSize / 2, iconSize / 2);
    backLoader.load(backButton, imageOptionsBuilder.build());

    ImageLoader2 zoomLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.exo_ic_player_zoom);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 25 / 60, iconSize * 25 / 60);
    zoomLoader.load(zoomButton, imageOptionsBuilder.build());

    ImageLoader2 rewindLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.btn_player_fast_rewind);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 25 / 60, iconSize * 25 / 60);
    rewindLoader.load(rewindButton, imageOptionsBuilder.build());

    ImageLoader2 fullscreenLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.exo_ic_player_play);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 50 / 60, iconSize * 50 / 60);
    fullscreenLoader.load(fullscreenButton, imageOptionsBuilder.build());

    ImageLoader2 forwardLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.btn_player_fast_forward);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 25 / 60, iconSize * 25 / 60);
    forwardLoader.load(forwardButton, imageOptionsBuilder.build());

    ImageLoader2 loadingLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.player_loading);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 50 / 60, iconSize * 50 / 60);
    loadingLoader.load(loadingIcon, imageOptionsBuilder.build());

    ImageLoader2 leftArrowLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.player_left_arrow);
    imageOptionsBuilder.setDontAnimate(true);
    // Arrow width and height differ: 12/60 and 2/9 of the base, i.e. 36 by 40 px for a 180 px
    // base.
    imageOptionsBuilder.setSize(iconSize * 12 / 60, iconSize * 2 / 9);
    leftArrowLoader.load(speedArrowLeft, imageOptionsBuilder.build());

    ImageLoader2 rightArrowLoader = ImageLoader2.getInstance();
    imageOptionsBuilder.reset();
    imageOptionsBuilder.setResId(R.drawable.player_left_arrow);
    imageOptionsBuilder.setDontAnimate(true);
    imageOptionsBuilder.setSize(iconSize * 12 / 60, iconSize * 2 / 9);
    rightArrowLoader.load(speedArrowRight, imageOptionsBuilder.build());
  }

  private boolean isVideoPlaying() {
    // False when no callback is set or the referenced one has been collected.
    return getVideoPlayCallback() != null && getVideoPlayCallback().isPlaying();
  }

  private void cancelSpeedHintAnimation() {
    // Only a running set is cancelled; a set that is idle or was never built is left alone.
    if (speedAnimatorSet != null && speedAnimatorSet.isRunning()) {
      speedAnimatorSet.cancel();
    }
  }

  /**
   * Landscape gives both side panels a full iconSize of horizontal padding, grows the play button
   * to iconSize and shows the back button and title. The skip buttons turn invisible until
   * updateSkipButtons restores them from their flags.
   */
  private void applyLandscapeLayout() {
    leftPanel.setPadding(iconSize, 0, iconSize, 0);
    rightPanel.setPadding(iconSize, 0, iconSize, 0);
    zoomButton.setImageResource(R.drawable.player_go_landscape);
    zoomButton.setPadding(0, 0, 0, 0);

    ViewGroup.LayoutParams layoutParams = fullscreenButton.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.width = iconSize;
      layoutParams.height = iconSize;
      fullscreenButton.setLayoutParams(layoutParams);
    }
    ViewUtils.showViews(backButton, titleText, rightPanel, fullscreenButton, backButton);
    hideSkipButtons();
  }

  /**
   * Portrait removes the panel padding, pads the zoom icon by iconSize / 12 on each side and sizes
   * the play button to 5/6 of iconSize. The back button follows portraitBackVisible, and the
   * title's visibility is left unchanged.
   */
  private void applyPortraitLayout() {
    leftPanel.setPadding(0, 0, 0, 0);
    rightPanel.setPadding(0, 0, 0, 0);
    zoomButton.setPadding(iconSize / 12, iconSize / 12, iconSize / 12, iconSize / 12);
    zoomButton.setImageResource(R.drawable.exo_ic_player_zoom);
    ViewGroup.LayoutParams layoutParams = fullscreenButton.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.width = iconSize * 5 / 6;
      layoutParams.height = iconSize * 5 / 6;
      fullscreenButton.setLayoutParams(layoutParams);
    }

    if (portraitBackVisible) {
      ViewUtils.showViews(backButton);
    } else {
      ViewUtils.hideViews(backButton);
    }
    ViewUtils.showViews(rightPanel, fullscreenButton);
    hideSkipButtons();
  }

  /**
   * Hides the top bar, right panel and bottom bar and cancels the progress tick. Pending auto-hide
   * runnables stay queued, and when one runs it just hides again.
   */
  public void hideControls() {
    ViewUtils.hideViews(backButton, titleText, rightPanel, bottomBarLayout);
    HandlerUtil.cancelMessage(handler, 21);
    controlsShown = false;
  }

  /**
   * Clearing forwardVisible keeps the button invisible across later showFullControls calls, which
   * rebuild skip-button state from the flags.
   */
  public void hideForwardButton() {
    ViewUtils.makeInvisible(forwardButton);
    forwardVisible = false;
  }

  public void hideLoading() {
    ViewUtils.hideViews(loadingIcon);
    // Stops the fade started by showLoading. The play button hidden there comes back only through
    // showFullControls or a layout change.
    if (loadingIcon != null && fadeInAnimation != null) {
      loadingIcon.clearAnimation();
    }
  }

  public void hideNextCountdown() {
    ViewUtils.hideViews(nextCountdownText);
  }

  /**
   * Stops the mini bar's once-per-second task. It is removed from both the handler and the view
   * queue, because resumeAutoHide posts it first on the handler while each run reposts itself on
   * the view.
   */
  public void hideProgressBar() {
    ViewUtils.hideViews(progressBar);
    HandlerUtil.cancelRunnable(handler, hideControlsTask);
    removeCallbacks(hideControlsTask);
    nearEnd = false;
  }

  /**
   * Clearing rewindVisible keeps the button invisible across later showFullControls calls.
   */
  public void hideRewindButton() {
    ViewUtils.makeInvisible(rewindButton);
    rewindVisible = false;
  }

  private void hideSkipButtons() {
    ViewUtils.makeInvisible(rewindButton, forwardButton);
  }

  public void hideSpeedOverlay() {
    ViewUtils.hideViews(speedOverlayLayout);
  }

  /**
   * Toggles the controls: shown controls are hidden 100 ms later through message 20, and hidden
   * controls are shown in full.
   */
  public void handleTap() {
    if (isControlsShown()) {
      Message msg = this.handler.obtainMessage(20);
      HandlerUtil.postMessageDelayed(handler, msg, 100L);
    } else {
      showFullControls();
    }
  }

  public boolean isControlsShown() {
    return this.controlsShown;
  }

  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(View view) {
    LogUtil.d(TAG, "onClick, threadName:" + Thread.currentThread().getName());
    // Each button forwards to the short-video callback when one is set; without a callback the
    // click is dropped.
    switch (view.getId()) {
      case R.id.controller_back:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onBackClick();
        }
        return;
      case R.id.controller_rewind_btn:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onRewindClick();
        }
        return;
      case R.id.controller_forward_btn:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onForwardClick();
        }
        return;
      case R.id.controller_fullscreen_btn:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onFullscreenClick();
        }
        return;
      case R.id.controller_zoom_btn:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onZoomClick();
        }
        return;
      case R.id.controller_gesture_area:
        // Gesture-area clicks reach the listener only while playing, so taps on a paused player do
        // nothing here.
        if (getGestureListener() != null && getVideoPlayCallback() != null &&
            getVideoPlayCallback().isPlaying()) {
          getGestureListener().onGestureAreaClick();
        }
        return;
      case R.id.controller_speed_tv:
        if (getOnShortVideoControlCallback() != null) {
          getOnShortVideoControlCallback().onSpeedLabelClick();
        }
        return;
      default:
        return;
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // Reapplies the speed label's visibility from the stored flag before the layout is rebuilt.
    setSpeedLabelVisible(this.speedLabelVisible);
    // Any orientation other than portrait, undefined included, gets the landscape layout.
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      landscape = false;
      applyPortraitLayout();
    } else {
      landscape = true;
      applyLandscapeLayout();
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (getVideoPlayCallback() == null) {
      return;
    }

    // setProgress calls made by this view (updateProgress, showControls) arrive here with fromUser
    // false and must not trigger a seek.
    if (!fromUser) {
      return;
    }

    long duration = getVideoPlayCallback().getDuration();
    // The seek bar works in per-mille of the duration: progress 250 on a 200000 ms video gives
    // 50000 ms. The product is taken as a long, so it cannot overflow before the division.
    long curPos = (long) progress * duration / 1000L;
    LogUtil.d(TAG, "-------------->onProgressChanged,progress:" + progress + ",curPos:" +
        curPos + ",duration:" + duration);
    // Seeks on every drag step, not only on release, and keeps the time label in step.
    getVideoPlayCallback().seekTo((int) curPos);
    if (currentTimeText != null) {
      currentTimeText.setText(DeviceInfoUtil.formatDuration((int) curPos));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Controls are shown before seeking is set, so the updateProgress inside showFullControls
    // still refreshes once. The immediate tick that showFullControls queues is cancelled just
    // below.
    this.showFullControls();
    this.seeking = true;
    nearEnd = false;
    HandlerUtil.cancelMessage(this.handler, 21);
    // The auto-hide runnable is posted through HandlerUtils when controls appear. It is removed
    // from both queues so the controls stay up for the whole drag.
    HandlerUtil.cancelRunnable(handler, autoHideRunnable);
    HandlerUtils.removeCallbacks(autoHideRunnable);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Cleared first so that updateProgress and the restarted tick work again.
    this.seeking = false;
    hideNextCountdown();
    updateProgress();
    updateFullscreenIcon();
    showFullControls();
    HandlerUtil.sendDelayedMessage(this.handler, 21, 0L);
    // Restarts the auto-hide timer, so the controls disappear autoHideDelay after the drag ends.
    HandlerUtil.replaceRunnableDelayed(handler, autoHideRunnable, autoHideDelay);
  }

  /**
   * True when playback is near its end and a next item exists; with no playback callback, the
   * next-item check counts as true.
   */
  protected boolean shouldShowNextCountdown() {
    boolean playCallbackCanPlay = true;
    if (getVideoPlayCallback() != null) {
      playCallbackCanPlay = getVideoPlayCallback().hasNext();
    }
    return nearEnd && playCallbackCanPlay;
  }

  public void notifyShortVideoShown() {
    if (getOnShortVideoControlCallback() != null) {
      getOnShortVideoControlCallback().onForwardClick();
    }
  }

  /**
   * Shows the controls, hides the mini progress bar and the countdown, and stops the task that
   * drives them. Unless a drag is in progress, it then notifies the callback through
   * notifyShortVideoShown.
   */
  public void showControlsWithAutoHide() {
    updateFullscreenIcon();
    showControls();
    ViewUtils.hideViews(progressBar, nextCountdownText);
    HandlerUtil.cancelRunnable(handler, hideControlsTask);
    removeCallbacks(hideControlsTask);
    nearEnd = false;
    if (seeking) {
      return;
    }
    notifyShortVideoShown();
  }

  private void showControls() {
    // Layout and auto-hide are applied only on the change from hidden to shown, so repeated calls
    // do not stack auto-hide posts.
    if (!controlsShown) {
      HandlerUtils.postDelayed(autoHideRunnable, autoHideDelay);
      if (landscape) {
        ViewUtils.showViews(titleText, backButton, rightPanel, bottomBarLayout);
      } else {
        ViewUtils.showViews(rightPanel, bottomBarLayout);
        ViewUtils.hideViews(titleText, backButton);
      }
      setSpeedLabelVisible(speedLabelVisible);
      controlsShown = true;
    }
    if (getVideoPlayCallback() == null) {
      return;
    }
    // The position is only logged. The bar is filled to its maximum and both labels show the
    // duration, which is the same display updateProgress uses for a completed video.
    int seekPos = getVideoPlayCallback().getCurrentPosition();
    int duration = getVideoPlayCallback().getDuration();
    LogUtil.d(
        TAG, "-------------->setSeekProgress, position:" + seekPos + ",duration: " + duration);
    if (this.seekBar != null) {
      this.seekBar.setProgress(1000);
    }
    if (this.currentTimeText != null) {
      this.currentTimeText.setText(DeviceInfoUtil.formatDuration(duration));
    }
    if (this.durationText != null) {
      this.durationText.setText(DeviceInfoUtil.formatDuration(duration));
    }
  }

  public void showSeekControls() {
    updateFullscreenIcon();
    showFullControls();
  }

  /**
   * Gives the screen to the mini progress bar: its task starts, the bar is shown and the full
   * controls are hidden.
   */
  public void resumeAutoHide() {
    HandlerUtil.postRunnableNow(handler, hideControlsTask);
    ViewUtils.showViews(progressBar);
    hideControls();
  }

  public void resetNearEnd() {
    nearEnd = false;
  }

  /**
   * On first show it matches showControls, except that the portrait back button follows
   * portraitBackVisible. Every call, shown or not, refreshes progress, focuses and shows the play
   * button, restores the skip buttons from their flags, redraws the play icon and restarts the
   * progress tick at once.
   */
  public void showFullControls() {
    if (!controlsShown) {
      HandlerUtils.postDelayed(autoHideRunnable, autoHideDelay);
      if (landscape) {
        ViewUtils.showViews(rightPanel, bottomBarLayout);
        ViewUtils.showViews(backButton, titleText);
      } else {
        ViewUtils.showViews(bottomBarLayout);
        ViewUtils.showViews(rightPanel);
        if (portraitBackVisible) {
          ViewUtils.showViews(backButton);
        } else {
          ViewUtils.hideViews(backButton);
        }
      }
      controlsShown = true;
      setSpeedLabelVisible(speedLabelVisible);
    }
    updateProgress();
    if (fullscreenButton != null) {
      fullscreenButton.requestFocus();
    }
    ViewUtils.showViews(fullscreenButton);
    updateSkipButtons();
    updateFullscreenIcon();
    HandlerUtil.replaceDelayedMessage(handler, 21, 0L);
  }

  public void showForwardButton() {
    ViewUtils.showViews(forwardButton);
    forwardVisible = true;
  }

  public void showRewindButton() {
    ViewUtils.showViews(rewindButton);
    rewindVisible = true;
  }

  /**
   * 显示加载视图
   */
  public void showLoading() {
    // The spinner takes the play button's place while loading.
    ViewUtils.hideViews(fullscreenButton);
    ViewUtils.showViews(loadingIcon);
    if (loadingIcon != null && fadeInAnimation != null) {
      loadingIcon.startAnimation(fadeInAnimation);
    }
  }

  private void startSpeedHintAnimation() {
    // The left arrow fades 1 to 0 to 1 while the right pulses 0.5 to 1 to 0.5. Both repeat forever
    // (count -1, restart mode 1) in 600 ms cycles, so the set runs until cancelled.
    if (speedAnimatorSet == null) {
      speedAnimatorSet = new AnimatorSet();
      ObjectAnimator leftArrowAlphaAnimation =
          ObjectAnimator.ofFloat(speedArrowLeft, "alpha", 1.0f, 0.0f, 1.0f);
      ObjectAnimator rightArrowAlphaAnimation =
          ObjectAnimator.ofFloat(speedArrowRight, "alpha", 0.5f, 1.0f, 0.5f);
      leftArrowAlphaAnimation.setRepeatMode(1);
      leftArrowAlphaAnimation.setRepeatCount(-1);
      rightArrowAlphaAnimation.setRepeatMode(1);
      rightArrowAlphaAnimation.setRepeatCount(-1);
      speedAnimatorSet.play(leftArrowAlphaAnimation).with(rightArrowAlphaAnimation);
      speedAnimatorSet.setDuration(600L);
    }
    // Cancelling first makes each hint restart the pulse from its first frame.
    cancelSpeedHintAnimation();
    speedAnimatorSet.start();
  }

  public void setSpeedLabel(String speedLabel) {
    // Null or empty text is ignored, and the previous label and hint text stay.
    if (TextUtils.isEmpty(speedLabel)) {
      return;
    }
    this.speedLabelText = speedLabel;
    this.speedLabel.setText(speedLabel);
    // Cleared so the hint runnable picks the enabled-speed wording rather than the long-press
    // wording.
    this.longPressing = false;

    // The hint overlay is filled and shown now and closed 3000 ms later.
    HandlerUtils.post(speedHintRunnable);
    HandlerUtils.postDelayed(this.hideSpeedHintRunnable, 3000L);
  }

  private void setSpeedLabelVisible(boolean visible) {
    if (visible) {
      ViewUtils.showViews(speedLabel);
    } else {
      ViewUtils.hideViews(speedLabel);
    }
  }

  /**
   * totalTime is in seconds and is turned into the milliseconds formatDuration gets elsewhere,
   * e.g. 90 becomes 90000. Any failure, such as a view that was not bound, is logged and ignored.
   */
  public void setVideoInfo(String channelName, int totalTime) {
    try {
      this.currentTimeText.setText(DeviceInfoUtil.formatDuration(0));
      this.durationText.setText(DeviceInfoUtil.formatDuration(totalTime * 1000));
      this.titleText.setText(channelName);
    } catch (Throwable t) {
      LogUtil.i(t);
    }
  }

  public void updateFullscreenIcon() {
    if (getVideoPlayCallback() == null) {
      return;
    }
    // Uses the same sizes as the layouts: iconSize in landscape, 5/6 of it in portrait (180 or 150
    // px for a 180 px base).
    int iconPixelSize = landscape ? this.iconSize : (this.iconSize * 5 / 6);
    // Completion takes priority over playing: a completed video gets the player_lock drawable, a
    // playing one the pause drawable, and anything else the play drawable.
    int imageResId =
        getVideoPlayCallback().isCompleted() ? R.drawable.player_lock : (getVideoPlayCallback().isPlaying() ? R.drawable.player_pause : R.drawable.exo_ic_player_play);
    ImageLoader2 imageLoader = ImageLoader2.getInstance();
    // A fresh builder is used, so the shared one is not disturbed.
    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
    builder.setResId(imageResId);
    builder.setSize(iconPixelSize, iconPixelSize);
    imageLoader.load(this.fullscreenButton, builder.build());
  }

  private void updateNextCountdown() {
    if (nextCountdownText == null) {
      return;
    }
    // Assumes a playback callback is present; hideControlsTask, which calls this, checks that
    // first.
    int currentPosition = getVideoPlayCallback().getCurrentPosition();
    int duration = getVideoPlayCallback().getDuration();
    // Whole seconds left, truncated: a 60000 ms duration at position 56500 ms gives 3. At zero or
    // below, the text is hidden.
    int countdown = (duration - currentPosition) / 1000;
    if (countdown > 0) {
      String content = String.format(Locale.CHINA, "%s秒后播放下一个", countdown);
      SpannableString spannableString = new SpannableString(content);
      // The first two characters get the highlight colour and the rest white; for a one-digit
      // count, that span covers the digit and the character after it.
      spannableString.setSpan(
          new ForegroundColorSpan(Color.parseColor("#D31313")), 0, 2,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(
          new ForegroundColorSpan(Color.parseColor("#ffffff")), 2, content.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      nextCountdownText.setText(spannableString);
      ViewUtils.showViews(nextCountdownText);
    } else {
      ViewUtils.hideViews(nextCountdownText);
    }
  }

  private int updateProgress() {
    int pos;
    // While dragging, nothing is touched and 0 is returned; the handler does not reschedule in
    // that state anyway.
    if (seeking) {
      return 0;
    }
    VideoPlayCallback videoPlayCallback = getVideoPlayCallback();
    if (videoPlayCallback == null) {
      return 0;
    }

    pos = videoPlayCallback.getCurrentPosition();
    int duration = videoPlayCallback.getDuration();
    LogUtil.d(TAG, "-------------->setSeekProgress, position:" + pos + ",duration: " + duration);
    if (seekBar != null) {
      // A non-positive duration leaves the bar where it is instead of dividing by zero.
      if (duration > 0) {
        // Per-mille computed in long: 45000 ms of 180000 gives 250. In int, pos * 1000 would
        // overflow past about 35.8 minutes.
        long p = 1000L * (long) pos / (long) duration;
        seekBar.setProgress((int) p);
      }
      int percent = videoPlayCallback.getBufferedPercentage();
      // Buffered percentage 0..100 is scaled to the 0..1000 bar, e.g. 40 gives 400.
      seekBar.setSecondaryProgress(percent * 10);
    }

    if (durationText != null) {
      durationText.setText(DeviceInfoUtil.formatDuration(duration));
    }

    if (currentTimeText != null) {
      currentTimeText.setText(DeviceInfoUtil.formatDuration(pos));
      // A completed video is pinned to the end, so the label and bar show the full duration.
      if (videoPlayCallback.isCompleted()) {
        currentTimeText.setText(DeviceInfoUtil.formatDuration(duration));
        seekBar.setProgress(1000);
      }
    }

    // The returned position lets ControlHandler align its next tick.
    return pos;
  }

  private void updateSkipButtons() {
    // Both buttons are restored from their flags, because the layout methods make them invisible.
    if (this.rewindVisible) {
      ViewUtils.showViews(rewindButton);
    } else {
      ViewUtils.makeInvisible(rewindButton);
    }

    if (this.forwardVisible) {
      ViewUtils.showViews(forwardButton);
    } else {
      ViewUtils.makeInvisible(forwardButton);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // When a long press ends, the configured speed is restored,
    // or 1.0x if none is set. A plain release counts as a tap.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // The speed overlay closes on every release, whether or not a long press ended.
      hideSpeedOverlay();
      if (this.longPressing) {
        this.longPressing = false;

        // The speed saved in ChannelDataManager is restored; without one, playback returns to 1.0x
        // with the default label.
        PlayerSpeedBean playerSpeedBean =
            ChannelDataManager.getInstance().getCurPlayerConfigSpeed();
        if (playerSpeedBean != null) {
          getVideoPlayCallback().setSpeed(playerSpeedBean.getSpeed());
          if (speedLabel != null) {
            speedLabel.setText(playerSpeedBean.getSpeedText());
          }
        } else {
          getVideoPlayCallback().setSpeed(1.0f);
          if (speedLabel != null) {
            speedLabel.setText("倍速");
          }
        }
      } else {
        handleTap();
      }
    }
    // The detector sees every event, including the UP just handled. Returning true consumes the
    // gesture, so this view keeps receiving its later events.
    this.gestureDetector.onTouchEvent(event);
    return true;
  }

  public void setGestureListener(GestureCallback gestureListener) {
    // A null listener is ignored and the previous one kept. Only a weak reference is stored, so
    // the caller has to keep the listener alive.
    if (gestureListener != null) {
      this.gestureListenerRef = new WeakReference<>(gestureListener);
    }
  }

  /**
   * Applies the layout straight away instead of waiting for a configuration change.
   */
  public void setLandscape(boolean landscape) {
    this.landscape = landscape;
    if (landscape) {
      applyLandscapeLayout();
    } else {
      applyPortraitLayout();
    }
  }

  public void setOnShortVideoControlCallback(ShortVideoControlCallback onShortVideoControlCallback) {
    this.shortVideoCallback = onShortVideoControlCallback;
  }

  /**
   * Takes effect on the next portrait layout or full show; nothing is redrawn here.
   */
  public void setShowPortraitBackView(boolean showPortraitBackView) {
    this.portraitBackVisible = showPortraitBackView;
  }

  public void setVideoPlayCallback(VideoPlayCallback videoPlayCallback) {
    // Null clears the callback; otherwise it is held weakly, and many methods here return early
    // once it is gone.
    if (videoPlayCallback == null) {
      videoPlayCallbackRef = null;
    } else {
      videoPlayCallbackRef = new WeakReference<>(videoPlayCallback);
    }
  }

  /**
   * Stops auto-hide, every ControlHandler message, the mini progress task and the hint animation,
   * and clears nearEnd.
   */
  public void release() {
    HandlerUtils.removeCallbacks(autoHideRunnable);
    HandlerUtil.cancelAll(handler);
    removeCallbacks(hideControlsTask);
    resetNearEnd();
    cancelSpeedHintAnimation();
  }

  private VideoPlayCallback getVideoPlayCallback() {
    if (videoPlayCallbackRef == null) {
      return null;
    }
    return videoPlayCallbackRef.get();
  }

  private GestureCallback getGestureListener() {
    if (gestureListenerRef != null) {
      return gestureListenerRef.get();
    }
    return null;
  }

  private ShortVideoControlCallback getOnShortVideoControlCallback() {
    return shortVideoCallback;
  }

  /**
   * Drives the mini progress bar and the near-end countdown. Each run reposts itself 1000 ms later
   * on the view while the duration is nonzero, so it continues until it is removed or the duration
   * reads 0.
   */
  private Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      if (getVideoPlayCallback() == null) {
        return;
      }
      // The mini bar is visible only while the full controls are hidden.
      if (isControlsShown()) {
        ViewUtils.hideViews(progressBar);
      } else {
        ViewUtils.showViews(progressBar);
      }
      int currentPosition = getVideoPlayCallback().getCurrentPosition();
      int duration = getVideoPlayCallback().getDuration();
      long delay = duration - currentPosition;
      LogUtil.d(TAG, "position: " + currentPosition + " , duration:" + duration + ", delay:" + delay);
      // Counted in whole seconds, so anything under 6000 ms left qualifies: 60000 ms at position
      // 54500 ms leaves 5500 ms, which is 5 seconds. A negative remainder also qualifies.
      if (delay / 1000 <= 5) {
        // A zero duration at position 0 would also pass the check above, so nearEnd is set only
        // for a positive duration.
        if (!nearEnd && duration > 0) {
          nearEnd = true;
        }
        if (shouldShowNextCountdown()) {
          updateNextCountdown();
        }
      } else {
        hideNextCountdown();
      }
      if (duration != 0) {
        // Same per-mille scale as the seek bar, computed in long to avoid overflow.
        long progress = 1000L * (long) currentPosition / (long) duration;
        progressBar.setProgress((int) progress);
        progressBar.setSecondaryProgress(getVideoPlayCallback().getBufferedPercentage());
        SportEventPlayerControlView.this.postDelayed(this, 1000L);
      }
    }
  };

  /**
   * Fills the speed overlay, hides the controls and shows the overlay. The long-press wording
   * colours the speed text at the start, while the other wording colours it after a
   * three-character prefix. A null speedLabelText throws at length(), and the exception is caught
   * and logged.
   */
  private Runnable speedHintRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        if (longPressing) {
          ViewUtils.showViews(speedArrowLeft, speedArrowRight);
          String content = String.format(Locale.CHINA, "%s快进中", speedLabelText);
          startSpeedHintAnimation();
          SpannableString spannableString = new SpannableString(content);
          spannableString.setSpan(
              new ForegroundColorSpan(-14390786), 0,
              speedLabelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          spannableString.setSpan(
              new ForegroundColorSpan(Color.WHITE), speedLabelText.length(), content.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          speedHintText.setText(spannableString);
        } else {
          ViewUtils.hideViews(speedArrowLeft, speedArrowRight);
          cancelSpeedHintAnimation();
          String content = String.format(Locale.CHINA, "已开启%s倍播放", speedLabelText);
          SpannableString spannableString = new SpannableString(content);
          spannableString.setSpan(
              new ForegroundColorSpan(Color.WHITE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          spannableString.setSpan(
              new ForegroundColorSpan(-14390786), 3,
              3 + speedLabelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          spannableString.setSpan(
              new ForegroundColorSpan(Color.WHITE), speedLabelText.length() + 3, content.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          speedHintText.setText(spannableString);
        }
        hideControls();
        ViewUtils.showViews(speedOverlayLayout);
      } catch (Throwable throwable) {
        LogUtil.i(throwable);
      }
    }
  };
  /**
   * Posted 3000 ms after each setSpeedLabel call to close the overlay.
   */
  private Runnable hideSpeedHintRunnable = new Runnable() {
    @Override
    public void run() {
      ViewUtils.hideViews(speedOverlayLayout);
    }
  };
  /**
   * Posted through HandlerUtils autoHideDelay after the controls first appear; dragging and
   * release() remove it.
   */
  private Runnable autoHideRunnable = new Runnable() {
    @Override
    public void run() {
      hideControls();
    }
  };
}
