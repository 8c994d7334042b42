/*
 * A FrameLayout overlay for short-video playback that inflates its own layout, shows and hides the
 * playback controls, keeps a 0–1000 seek bar and two time labels in step with a player, and
 * forwards button taps to a registered ControlCallback. The player is reached through a weak
 * reference, so every read first checks that it is still present. A private ControlHandler, which
 * also holds the view weakly, runs a once-per-second progress refresh while the controls are
 * visible and playing and performs delayed hides. Touch input is split between a long press, which
 * marks a speed-up state that is undone on release, and a plain tap, which toggles the controls.
 * Speed labels pushed from outside show a temporary hint layer. Orientation changes, through
 * onConfigurationChanged or setLandscape, switch between two padding and sizing schemes.
 */
package com.ralredor.tvlive.shortvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.ui.minipage.SimpleVideoPlayer;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SvControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SimpleVideoPlayer.ControlViewOpCallback {
    private static final String TAG = SvControlView.class.getSimpleName() + "_tag";
    /**
     * Base size of 60 dp in pixels; most paddings and icon sizes are fractions of it. For example,
     * 25/60 of it is 25 dp, 5/6 of it is 50 dp and 1/20 of it is 3 dp.
     */
    private final int controlSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 60);
    private ImageView backButton;
    private TextView subtitleText;
    private LinearLayout bottomLayout;
    private ImageView prevButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView moreButton;
    private TextView titleText;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar seekBar;// 进度条
    private ImageView lockButton;
    private ProgressBar progressBar;
    private ImageView coverImage;
    private TextView speedText;
    private RelativeLayout topLayout;
    private RelativeLayout controlLayout;
    private View gestureView;
    private LinearLayout speedLayout;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private TextView speedHintText;
    private TextView gestureHintText;

    private ControlCallback controlCallback;// 控制回调接口

    private boolean showPortraitBack;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, updateProgress
     * leaves the seek bar alone and the handler stops rescheduling progress refreshes.
     */
    private boolean seeking = false;
    private boolean landscape;
    /**
     * Set by showControls and cleared by hideControls. It stops repeated showControls calls from
     * redoing the layout changes and restarting the auto-hide timer.
     */
    private boolean controlsVisible = false;
    /**
     * Held weakly so this view does not keep the player alive; getVideoPlayCallback returns null
     * once the reference is cleared or unset.
     */
    private WeakReference<ShortVideoPlayerControl> playerRef;
    private ControlHandler handler;
    private Animation loadingAnimation;
    private boolean listMode;
    private GestureDetector gestureDetector;
    private WeakReference<GestureListener> gestureListenerRef;
    /**
     * Read only by refreshNavButtons, which shows each navigation button or makes it invisible.
     */
    private boolean hasPrevious,hasNext;

    /**
     * Shared builder reused for every icon in findViews; it is reset before each use so settings
     * do not carry over from one image to the next.
     */
    private final ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
    private boolean speedFeatureEnabled = false;
    private boolean pendingSeek = false;

    private AnimatorSet speedAnimator;
    /**
     * Text shown in the speed hint; its length sets the span boundaries, so it must be non-null
     * when showSpeedHintTask runs.
     */
    private String speedLabel;

    private EndLoadAdListener endLoadAdListener = null;
    /**
     * Builds one of two hints in speedHintText. When speedPressed is set, it shows the blinking
     * arrows and colours the label blue; for a label "2.0X" the text is "2.0X快进中", blue over 0..4
     * and white after. Otherwise it hides the arrows and marks only the label blue inside the
     * message, for example white 0..3, blue 3..7 and white after. Any failure while building the
     * hint, such as a null label, is logged rather than thrown.
     */
    private final Runnable showSpeedHintTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (speedPressed) {
                    // 快进时进入速度层
                    ViewUtils.showViews(arrowLeft, arrowRight);
                    String text = String.format(Locale.CHINA, "%s快进中", speedLabel);
                    startSpeedBlink();
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(0xff2469fe), 0, speedLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), speedLabel.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    speedHintText.setText(spannableString);
                } else {
                    // 非长按时显示已开启倍速的提示
                    ViewUtils.hideViews(arrowLeft, arrowRight);
                    cancelSpeedAnimation();
                    String text = String.format(Locale.CHINA, "已开启%s倍播放", speedLabel);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xff2469fe), 3, speedLabel.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), speedLabel.length() + 3, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    speedHintText.setText(spannableString);
                }
                // Hides the regular controls before showing the speed layer, so the two overlays
                // are never on screen together.
                hideControls();
                ViewUtils.showViews(speedLayout);
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
    };
    /**
     * Set by the gesture detector's long press and by setSpeedLabel2; cleared on ACTION_UP in
     * onTouch and by setSpeedLabel.
     */
    private boolean speedPressed = false;
    private final Runnable hideSpeedLayoutTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(speedLayout);
        }
    };
    /**
     * Posted 3000 ms after the controls appear, and replaced on each new post so only one pending
     * hide exists.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private boolean showTitle = true;

    public SvControlView(Context context) {
        this(context, null);
    }

    public SvControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Chooses between showViews and makeInvisible for each navigation button based on hasPrevious
     * and hasNext.
     */
    private void refreshNavButtons() {
        if (hasPrevious){
            ViewUtils.showViews(prevButton);
        }else {
            ViewUtils.makeInvisible(prevButton);
        }
        if (hasNext){
            ViewUtils.showViews(nextButton);
        }else {
            ViewUtils.makeInvisible(nextButton);
        }

    }

    /**
     * Maps the player position onto the 0–1000 seek bar scale. For example, position 30000 with
     * duration 120000 gives 250. The buffer percentage (0–100) is multiplied by 10 to fit the same
     * scale, so 40% becomes 400. A zero or negative duration leaves the primary progress
     * unchanged. The method returns the position so the handler can align its next refresh, and
     * returns 0 while seeking or with no player.
     */
    private int updateProgress() {
        if (seeking) {
            return 0;
        } else {
            ShortVideoPlayerControl opCallback = getVideoPlayCallback();
            if (opCallback == null) {
                return 0;
            }
            int position = opCallback.getCurrentPosition();
            int duration = opCallback.getDuration();
            LogUtil.debug(TAG, "-------------->setSeekProgress, position:" + position + ",duration: " + duration);
            if (seekBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int cachePos = opCallback.getBufferPercentage()*10 ;
                seekBar.setSecondaryProgress(cachePos);
            }
            if (durationText != null) {
                durationText.setText(DeviceInfoUtil.formatDuration(duration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(DeviceInfoUtil.formatDuration(position));
                // Once playback has completed, the label is overwritten with the full duration and
                // the bar is pinned to its end, covering a final position that falls short of the
                // duration.
                if (opCallback.isCompleted()) {
                    currentTimeText.setText(DeviceInfoUtil.formatDuration(duration));
                    seekBar.setProgress(1000);
                }
            }
            return position;
        }
    }

    /**
     * The animator set is built once and then reused. The left arrow fades 1→0→1 and the right
     * arrow 0.5→1→0.5, both repeating forever, with each cycle lasting 600 ms. Cancelling before
     * start makes every call restart the blink from its first frame.
     */
    private void startSpeedBlink() {
        if (speedAnimator == null) {
            speedAnimator = new AnimatorSet();
            ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(arrowLeft, "alpha", 1f, 0f, 1f);
            ObjectAnimator animatorRight = ObjectAnimator.ofFloat(arrowRight, "alpha", 0.5f, 1f, 0.5f);
            animatorLeft.setRepeatMode(ValueAnimator.RESTART);
            animatorLeft.setRepeatCount(ValueAnimator.INFINITE);
            animatorRight.setRepeatMode(ValueAnimator.RESTART);
            animatorRight.setRepeatCount(ValueAnimator.INFINITE);
            speedAnimator.play(animatorLeft).with(animatorRight);
            speedAnimator.setDuration(600);
        }
        cancelSpeedAnimation();
        speedAnimator.start();
    }

    private void setSpeedVisible(boolean visible) {
        if (visible ) {
            ViewUtils.showViews(speedText);
        } else {
            ViewUtils.hideViews(speedText);
        }
    }

    private GestureListener getGestureListener() {
        return gestureListenerRef != null ? gestureListenerRef.get() : null;
    }

    private ControlCallback getOnShortVideoControlCallback() {
        return controlCallback;
    }

    private ShortVideoPlayerControl getVideoPlayCallback() {
        return playerRef == null ? null : playerRef.get();
    }

    private void cancelSpeedAnimation() {
        if (speedAnimator != null && speedAnimator.isRunning()) {
            speedAnimator.cancel();
        }
    }

    /**
     * Landscape scheme: a horizontal inset of one controlSize on the top and control rows, a
     * smaller more-button padding (controlSize/20), and a full-size square play/pause button. The
     * back button and subtitle are always shown here, whatever the portrait flags say.
     */
    private void applyLandscapeLayout() {
        topLayout.setPadding(controlSize, 0, controlSize, 0);
        controlLayout.setPadding(controlSize, 0, controlSize, 0);
        lockButton.setImageResource(R.drawable.list_lock);
        lockButton.setPadding(0, 0, 0, 0);
        moreButton.setPadding(controlSize / 20, controlSize / 20, controlSize / 20, controlSize / 20);
        titleText.setPadding(controlSize / 30, 0, 0, 0);

        // The layout params are null-checked because the button may not yet be attached with
        // params; resizing is simply skipped in that case.
        ViewGroup.LayoutParams playPauseLayoutParams = playPauseButton.getLayoutParams();
        if (playPauseLayoutParams != null) {
            playPauseLayoutParams.width = playPauseLayoutParams.height = controlSize;
            playPauseButton.setLayoutParams(playPauseLayoutParams);
        }

        ViewUtils.showViews(backButton, subtitleText, controlLayout, playPauseButton, backButton);
        // The previous and next buttons are made invisible on every orientation switch; they come
        // back only through refreshNavButtons in showControls.
        hideNavButtons();
    }

    /**
     * Portrait scheme: no side insets, a play/pause button at 5/6 of controlSize (50 dp from 60
     * dp), and the back button and subtitle governed by showPortraitBack and showTitle. Those
     * flags must be set before this runs to take effect here.
     */
    private void applyPortraitLayout() {
        topLayout.setPadding(0, 0, 0, 0);
        controlLayout.setPadding(0, 0, 0, 0);
        lockButton.setPadding(controlSize / 12, controlSize / 12, controlSize / 12, controlSize / 12);
        moreButton.setPadding(controlSize / 12, controlSize / 12, controlSize / 12, controlSize / 12);
        titleText.setPadding(0, 0, 0, 0);
        lockButton.setImageResource(R.drawable.list_unlock);
        ViewGroup.LayoutParams playPauseLayoutParams = playPauseButton.getLayoutParams();
        if (playPauseLayoutParams != null) {
            playPauseLayoutParams.width  = controlSize * 5 / 6;
            playPauseLayoutParams.height = controlSize * 5 / 6;
            playPauseButton.setLayoutParams(playPauseLayoutParams);
        }

        if (showTitle) {
            ViewUtils.showViews(subtitleText);
        } else {
            ViewUtils.hideViews(subtitleText);
        }

        if (showPortraitBack) {
            ViewUtils.showViews(backButton);
        } else {
            ViewUtils.hideViews(backButton);
        }
        ViewUtils.showViews(controlLayout, playPauseButton);
        hideNavButtons();
    }

    private void hideNavButtons() {
        ViewUtils.makeInvisible(prevButton, nextButton);
    }

    /**
     * Routes every button and the gesture view through onClick, and seek bar drags through the
     * SeekBar callbacks below.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        lockButton.setOnClickListener(this);
        gestureView.setOnClickListener(this);
        speedText.setOnClickListener(this);
    }

    /**
     * Order matters: the layout must be inflated before findViews looks up children, and the
     * children must exist before listeners are bound. The gesture detector only records a long
     * press; onTouch feeds it the events.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_short_video_control, this);
        findViews();
        bindClickListeners();
        handler = new ControlHandler(this);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_layer_list);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        // The detector receives every event from onTouch, so a held finger reaching the long-press
        // timeout sets speedPressed before the ACTION_UP that reads it.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                speedPressed = true;
            }
        });
    }

    /**
     * 各种找view操作
     */
    private void findViews() {
        backButton = findViewById(R.id.ic_video_short_back);
        subtitleText = findViewById(R.id.txt_video_short_subtitle);
        bottomLayout = findViewById(R.id.linear_bottom_container);

        prevButton = findViewById(R.id.ic_video_short_prev);
        playPauseButton = findViewById(R.id.ic_video_short_play_pause);
        nextButton = findViewById(R.id.ic_video_short_next);

        moreButton = findViewById(R.id.ic_video_short_more);
        titleText = findViewById(R.id.txt_video_short_title);
        currentTimeText = findViewById(R.id.txt_video_short_playtime);
        durationText = findViewById(R.id.txt_video_short_duration);
        seekBar = findViewById(R.id.seekbar_video_short);
        lockButton = findViewById(R.id.ic_video_short_lock);
        progressBar = findViewById(R.id.pro_short_video_loading);
        coverImage = findViewById(R.id.img_short_video_cover);
        speedText = findViewById(R.id.txt_video_short_speed);
        topLayout = findViewById(R.id.rela_video_short_top_container);
        controlLayout = findViewById(R.id.rela_video_short_control_container);
        gestureView = findViewById(R.id.view_video_short_gesture);
        speedLayout = findViewById(R.id.linear_video_short_speed_container);
        // This view is looked up by a numeric id rather than an R.id constant.
        speedHintText = findViewById(2131299511);
        arrowLeft = findViewById(R.id.ic_speed_arrow_left);
        arrowRight = findViewById(R.id.ic_speed_arrow_right);
        gestureHintText = findViewById(R.id.txt_video_short_gesture_hint);

        // Each icon is loaded locally at a size derived from controlSize, so the icons scale with
        // the 60 dp base unit.
        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.ic_back);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize / 2, controlSize / 2);
        ImageLoader2.getInstance().displayImage(backButton, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.list_unlock);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 25 / 60, controlSize * 25 / 60);
        ImageLoader2.getInstance().displayImage(lockButton, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.list_previous);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 25 / 60, controlSize * 25 / 60);
        ImageLoader2.getInstance().displayImage(prevButton, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.list_play);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 50 / 60, controlSize * 50 / 60);
        ImageLoader2.getInstance().displayImage(playPauseButton, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.list_next);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 25 / 60, controlSize * 25 / 60);
        ImageLoader2.getInstance().displayImage(nextButton, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.bg_loading);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 50 / 60, controlSize * 50 / 60);
        ImageLoader2.getInstance().displayImage(coverImage, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.ic_play_speed_arrow);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 12 / 60, controlSize * 2 / 9);
        ImageLoader2.getInstance().displayImage(arrowLeft, optionsBuilder.build());

        optionsBuilder.reset();
        optionsBuilder.setResourceId(R.drawable.ic_play_speed_arrow);
        optionsBuilder.setLocalImage(true);
        optionsBuilder.setSize(controlSize * 12 / 60, controlSize * 2 / 9);
        ImageLoader2.getInstance().displayImage(arrowRight, optionsBuilder.build());
    }

    /**
     * Calls getVideoPlayCallback twice; the first call guards the second against a missing player.
     */
    private boolean isPlaying() {
        return getVideoPlayCallback() != null && getVideoPlayCallback().isPlaying();
    }

    /**
     * 显示控制视图
     */
    public void showControls() {
        if (!controlsVisible) {
            HandlerUtil.replaceRunnableDelayed(handler, hideControlsTask, 3000L);
            if (landscape) {
                // landscape mode, control view show:
                ViewUtils.showViews(controlLayout, bottomLayout);
                ViewUtils.showViews(backButton, subtitleText);
            } else {
                ViewUtils.showViews(bottomLayout);
                ViewUtils.showViews(controlLayout);

                if (showPortraitBack) {
                    ViewUtils.showViews(backButton);
                } else {
                    ViewUtils.hideViews(backButton);
                }

                if (showTitle) {
                    ViewUtils.showViews(subtitleText);
                } else {
                    ViewUtils.hideViews(subtitleText);
                }
            }
            controlsVisible = true;
            setSpeedVisible(speedFeatureEnabled );
        }
        updateProgress();
        if (playPauseButton!=null){
            playPauseButton.requestFocus();
        }
        ViewUtils.showViews(playPauseButton);
        refreshNavButtons();
        updatePlayPauseIcon();
        // start sending progress messages
        HandlerUtil.replaceDelayedMessage(handler, ControlHandler.MSG_PROGRESS, 0);
    }

    /**
     * 切换控制view的状态
     */
    public void toggleControls() {
        // Hiding goes through MSG_HIDE with a 100 ms delay rather than calling hideControls
        // directly, so it runs later from the handler.
        if (isControlsVisible()) {
            Message msg = handler.obtainMessage(ControlHandler.MSG_HIDE);
            HandlerUtil.postMessageDelayed(handler, msg, 100L);
        } else {
            showControls();
        }
    }

    /**
     * 自适应播放和暂停按钮的icon
     */
    public void updatePlayPauseIcon() {

        ShortVideoPlayerControl opCallback = getVideoPlayCallback();
        if (opCallback == null) {
            return;
        }
        int imgWidth ;
        if(landscape){
            imgWidth =  controlSize   ;
        } else{
            imgWidth =       controlSize * 5 / 6  ;
        }

        int resId = R.drawable.list_play;
        if (opCallback.isCompleted()) {
            resId = R.drawable.list_replay;
        } else if (opCallback.isPlaying()) {
            resId = R.drawable.list_pause;
        }
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setResourceId(resId);
        builder.setSize(imgWidth, imgWidth);
        ImageLoader2.getInstance().displayImage(playPauseButton, builder.build());
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(TAG, "onClick, threadName:" + Thread.currentThread().getName());

        switch (v.getId()) {
            case R.id.ic_video_short_back:
                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onBackClick();
                }
                break;
            case R.id.ic_video_short_more:
            case R.id.txt_video_short_title:
                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onMoreClick();
                }
                break;
            case R.id.ic_video_short_play_pause:
                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onPlayPauseClick();
                }
                break;
            case R.id.ic_video_short_next:

                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onNextClick();
                }
                break;
            case R.id.ic_video_short_prev:

                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onPrevClick();
                }
                break;
            case R.id.ic_video_short_lock:

                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onLockClick();
                }
                break;
            case R.id.txt_video_short_speed:
                if (getOnShortVideoControlCallback() != null) {
                    getOnShortVideoControlCallback().onSpeedClick();
                }
                break;
            case R.id.view_video_short_gesture:
                // A tap on the gesture view reaches the GestureListener only while the player is
                // playing; when paused or with no player the tap does nothing.
                if (getGestureListener() != null && getVideoPlayCallback() != null) {
                    if (getVideoPlayCallback().isPlaying()) {
                        // 播放中才回调手势点击
                        getGestureListener().onGestureClick();
                    }
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpeedVisible(speedFeatureEnabled);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            applyPortraitLayout();
        } else {
            landscape = true;
            applyLandscapeLayout();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ShortVideoPlayerControl callback = getVideoPlayCallback();
        if (callback == null) {
            return;
        }
        if (!fromUser) {
            return;
        }
        long duration = callback.getDuration();
        long curPos = progress * duration / 1000;
        LogUtil.debug(TAG, "-------------->onProgressChanged,progress:" + progress + ",curPos:" + curPos + ",duration:" + duration);
        callback.seekTo((int) curPos);
        if (currentTimeText != null) {
            currentTimeText.setText(DeviceInfoUtil.formatDuration((int) curPos));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        showControls();
        seeking = true;
        pendingSeek = false;
        HandlerUtil.cancelMessage(handler, ControlHandler.MSG_PROGRESS);
        HandlerUtil.cancelRunnable(handler, hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        hideGestureHint();
        updateProgress();
        updatePlayPauseIcon();
        showControls();
        // start sending progress messages
        HandlerUtil.sendDelayedMessage(handler, ControlHandler.MSG_PROGRESS, 0);
        HandlerUtil.replaceRunnableDelayed(handler, hideControlsTask, 3000L);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isListMode()) {
            return false;
        }
        // On release, a finished long press restores the configured speed and label, falling back
        // to 1x and the default label when no config exists. A release without a long press
        // toggles the controls instead.
        if(event.getAction() == MotionEvent.ACTION_UP){
            hideSpeedLayout();
            if(speedPressed){
                speedPressed = false;
                PlayerSpeedBean bean = ChannelDataManager.getInstance().getCurPlayerConfigSpeed();
                ShortVideoPlayerControl player = getVideoPlayCallback();
                if(bean != null){
                    if (player != null) {
                        player.setSpeed(bean.getSpeed());
                    }
                    if(speedText != null) {
                        speedText.setText(bean.getSpeedText());
                    }
                } else{
                    if (player != null) {
                        player.setSpeed(1f);
                    }
                    if(speedText != null) {
                        speedText.setText("倍速");
                    }
                }
            } else{
                toggleControls();
            }
        }

        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void hideGestureHint() {
        ViewUtils.hideViews(gestureHintText);
    }
    /**
     * 隐藏控制视图以及取消progress的更新
     */
    public void hideControls() {
        ViewUtils.hideViews(backButton, subtitleText, controlLayout, bottomLayout);
        HandlerUtil.cancelMessage(handler, ControlHandler.MSG_PROGRESS);
        controlsVisible = false;
    }

    public void hideSpeedLayout(){
        ViewUtils.hideViews(speedLayout);
    }
    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public boolean isListMode() {
        return listMode;
    }

    /**
     * Stores the flag so showControls and orientation changes can re-apply speed-button visibility
     * later.
     */
    public void setEnableSpeedFeature(boolean enable) {
        speedFeatureEnabled = enable;
        setSpeedVisible(enable);
    }

    /**
     * A null listener is ignored and the previous one kept. The listener is held weakly, so the
     * caller must keep its own reference.
     */
    public void setGestureListener(GestureListener gestureListener) {
        if (gestureListener != null) {
            gestureListenerRef = new WeakReference<GestureListener>(gestureListener);
        }
    }

    /**
     * Applied the next time the portrait layout is built or the controls are shown in portrait.
     */
    public void setIsShouldShowTitle(boolean isShouldShowTitle) {
        showTitle = isShouldShowTitle;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
    }

    /**
     * The gesture view is shown only in list mode, where onTouch declines events and taps go to
     * onClick instead.
     */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        if (listMode) {
            ViewUtils.showViews(gestureView);
        } else {
            ViewUtils.hideViews(gestureView);
        }
    }

    public void setOnEndLoadAdListener(EndLoadAdListener endLoadAdListener) {
        this.endLoadAdListener = endLoadAdListener;
    }

    public void setOnShortVideoControlCallback(ControlCallback onShortVideoControlCallback) {
        controlCallback = onShortVideoControlCallback;
    }

    public void setShowPortraitBackView(boolean showPortraitBackView) {
        showPortraitBack = showPortraitBackView;
    }

    /**
     * Empty labels are ignored. Otherwise it shows the non-pressed "speed enabled" hint on the
     * HandlerUtils thread and hides the speed layer 3000 ms later.
     */
    public void setSpeedLabel(String speedLabel) {
        if (TextUtils.isEmpty(speedLabel)) {
            return;
        }
        this.speedLabel = speedLabel;
        speedText.setText(speedLabel);
        speedPressed = false;
        HandlerUtils.post(showSpeedHintTask);
        HandlerUtils.postDelayed(hideSpeedLayoutTask,3000L);
    }

    /**
     * Like setSpeedLabel but shows the pressed "speeding up" hint with blinking arrows and no
     * timed hide; the layer is hidden by hideSpeedLayout on ACTION_UP.
     */
    public void setSpeedLabel2(String speedLabel) {
        if (TextUtils.isEmpty(speedLabel)) {
            return;
        }
        this.speedLabel = speedLabel;
        speedText.setText(speedLabel);
        speedPressed = true;
        HandlerUtils.post(showSpeedHintTask);
    }

    /**
     * Passing null drops the reference, after which progress updates, seeking and icon updates
     * become no-ops.
     */
    public void setVideoPlayCallback(ShortVideoPlayerControl opCallback) {
        if (opCallback == null) {
            playerRef = null;
        } else {
            playerRef = new WeakReference<>(opCallback);
        }
    }

    /**
     * Receives the button taps routed through onClick; each method maps to one control id.
     */
    public interface ControlCallback {
        void onBackClick();
        void onLockClick();
        void onMoreClick();
        void onNextClick();
        void onPlayPauseClick();
        void onPrevClick();
        void onSpeedClick();
    }

    public interface EndLoadAdListener {
    }
    /**
     * Notified of gesture-view taps, but only while the player is playing.
     */
    public interface GestureListener {
        void onGestureClick();
    }

    /**
     * Holds the view weakly and drops messages once it is gone, so queued hides and progress
     * refreshes cannot keep a detached view alive.
     */
    private static class ControlHandler extends Handler {
        private static final int MSG_HIDE = 20;
        private static final int MSG_PROGRESS = 21;
        private WeakReference<SvControlView> viewRef;

        ControlHandler(SvControlView view) {
            if (view == null) {
                viewRef = null;
            } else {
                viewRef = new WeakReference<>(view);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SvControlView controlView = viewRef == null ? null : viewRef.get();
            if (controlView == null) {
                return;
            }

            switch (msg.what) {
                case MSG_HIDE:
                    controlView.hideControls();
                    break;
                // Reschedules itself to land on the next whole second of playback. For example, at
                // position 12345 the delay is 1000 - 345 = 655 ms. The loop stops while seeking,
                // when the controls are hidden or when not playing, and is restarted by
                // showControls or onStopTrackingTouch.
                case MSG_PROGRESS:
                    int pos = controlView.updateProgress();
                    if (!controlView.seeking && controlView.controlsVisible && controlView.isPlaying()) {
                        msg = obtainMessage(MSG_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }
}
