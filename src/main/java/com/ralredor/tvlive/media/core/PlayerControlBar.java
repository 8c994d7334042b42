/*
 * Builds and drives a video player's overlay. The overlay has a top bar, a bottom bar with a seek
 * panel, popups for brightness, volume and seek gestures, a speed hint, one shared tip banner and
 * ad slots. The constructor inflates a single root layout, looks up its views, registers the
 * buttons with onClick and starts an ad fetch; attachRootToParent later places that root inside
 * the given container. Button clicks go to the PlayerControls listener set through
 * setPlayerListener, and that listener also answers the pause ad's playing check. Timed show and
 * hide steps are Runnable fields posted on a main-looper Handler, so removeCallbacks must run when
 * the player goes away. Two flags track the bars: controlVisible drives toggling and auto-hide,
 * and controlBarShown makes the show and hide animations run once per state change.
 */
package com.ralredor.tvlive.media.core;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.PayManager;
import com.ralredor.tvlive.manager.VideoUltraClearTrialManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchConfig;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.expressad.AdLayoutHolder;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.VideoPauseAdLoader;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.utils.event_report.TvInstallReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DailyMarkUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.AnimationHelper;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements View.OnClickListener so that one switch in onClick serves every view registered in
 * bindClickListeners; the ad button is the exception and gets its own lambda in showAd.
 */
public class PlayerControlBar extends OrientationAwareBase implements View.OnClickListener {
    private static final String TAG = PlayerControlBar.class.getSimpleName();
    private ImageView backView;
    /**
     * Duration in milliseconds of the top and bottom bar animations in showControlBar and
     * hideControls; showSeekView passes 0 to hide the bars at once.
     */
    int animDuration = 300;
    /**
     * Start and end offsets given to AnimationHelper along with 0: the top bar uses -300 and the
     * bottom bar 300, and hiding passes the same pair in reverse order.
     */
    int topOffset = -300;
    int bottomOffset = 300;
    private LayoutInflater inflater;
    private Context context;
    private ImageView switchChannelView;
    private FrameLayout rootContainer;
    private RelativeLayout rootLayout;
    private RelativeLayout topBar;
    private TextView titleText;
    private TextView timeText;
    private ImageView moreSettingView;
    private ImageView backIcon;
    private ImageView audioModeView;
    private RelativeLayout bottomLayout;
    private ImageView fullscreenView;
    private TextView switchStreamText;
    private FrameLayout landscapePanelContainer;
    private FrameLayout portraitPanelContainer;
    /**
     * Pixel edge of the lock icon images loaded by showAdMode and resetAdMode, worked out once
     * from 40 dp; at a density of 3 that is 120 px.
     */
    private int imageSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 40.0F);
    private LinearLayout volumeLayout;
    private ImageView lockView;
    private LinearLayout speedHintLayout;
    /**
     * Created on the main looper in initViews, so every Runnable posted here touches views on the
     * UI thread.
     */
    private Handler handler;
    /**
     * True while the bars are in their shown state; showControlBar and animateHideControls return
     * early when it already matches, which keeps repeated calls from restarting the animations or
     * firing visibilityCallback twice.
     */
    private boolean controlBarShown;
    private ViewStub volumeStub;
    private ViewStub brightnessStub;
    private ViewStub seekStub;
    private ViewGroup seekLayout;
    private LinearLayout brightnessLayout;
    private PlayerControls listener;
    private TextView menuText;
    private TextView speedText;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private LottieAnimationView loadingAnimation;
    private ImageView playPauseView;
    private TextView tipText;
    private RelativeLayout controlLayout;
    private TextView trialText;
    /**
     * Selects the layout in updateSpeedHintTask: 2 is fast-forward with the loading animation, 3
     * is the fixed live-stream message, 4 is a custom hint, and any other value is the "switched
     * speed" message.
     */
    private int speedType = 0;
    /**
     * Cleared when the daily share mark exists or the user is VIP; while false, the bar animations
     * leave trialText alone.
     */
    private boolean showTrialHint = true;
    /**
     * Toggle state that toggleControlBar flips. hideControlsTask clears it after an auto-hide so
     * the next toggle shows the bars again. It is atomic because setControlVisible and
     * resumeAutoHide are public and can change it from outside.
     */
    private final AtomicBoolean controlVisible = new AtomicBoolean(false);
    /**
     * Both flags are set by showRewardState and cleared only when the reward tip's fade-out ends.
     * rewardEnabled blocks showRewardTip, and the two together route a tip tap to the reward
     * result.
     */
    private boolean rewardEnabled;
    private boolean rewardFinished;
    private LinearLayout leftControlLayout;
    private ImageView pipView;
    private BaseCallback<Boolean> visibilityCallback;
    private View seekPanelView;
    private ImageView tvPlayView;
    /**
     * Posted by showRewardTip; it fades in the tip banner through animateLoginTip, which schedules
     * hideLoginTipTask 30 seconds later.
     */
    private final Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            animateLoginTip(true);
        }
    };
    /**
     * Besides fading the banner out, clears loginRewardPending, so a tap on the banner after this
     * no longer triggers the silent login broadcast.
     */
    private final Runnable hideLoginTipTask = new Runnable() {
        @Override
        public void run() {
            animateLoginTip(false);
            loginRewardPending.set(false);
        }
    };
    /**
     * Posted by showLoginTip; fades the banner in through animateTipBar, which queues
     * hideRewardTask after 7000 ms.
     */
    private Runnable showRewardTask = new Runnable() {
        @Override
        public void run() {
            animateTipBar(true);
        }
    };
    private Runnable hideRewardTask = new Runnable() {
        @Override
        public void run() {
            animateTipBar(false);
        }
    };
    /**
     * Posted by showRewardState; the banner stays up until the reward state is hidden, unless the
     * reward is still unfinished, in which case it hides after 3000 ms.
     */
    private Runnable showRewardStateTask = new Runnable() {
        @Override
        public void run() {
            animateRewardTip(true);
        }
    };
    private Runnable hideRewardStateTask = new Runnable() {
        @Override
        public void run() {
            animateRewardTip(false);
        }
    };
    /**
     * Posted by showDataFlowTip; the banner hides after 8000 ms, and the fade-out clears
     * dataFlowPlaying.
     */
    private Runnable showDataFlowTask = new Runnable() {
        @Override
        public void run() {
            animateDataFlowTip(true);
        }
    };
    private Runnable hideDataFlowTask = new Runnable() {
        @Override
        public void run() {
            animateDataFlowTip(false);
        }
    };
    /**
     * Auto-hide step queued 5000 ms after the bars appear. Clearing controlVisible afterwards
     * keeps the toggle in step, so the next tap shows the bars instead of trying to hide them
     * again.
     */
    private Runnable hideControlsTask = () -> {
        LogUtil.debug(TAG, "sendHideBarEvent task is called: hideBar");
        hideControls();
        controlVisible.set(false);
    };
    /**
     * The brightness, volume and seek popups each queue one of these 2000 ms after their latest
     * update.
     */
    private Runnable hideBrightnessTask = new Runnable() {
        @Override
        public void run() {
            hideBrightnessLayout();
        }
    };
    private Runnable hideVolumeTask = new Runnable() {
        @Override
        public void run() {
            hideVolumeLayout();
        }
    };
    private Runnable hideSeekTask = () -> hidePlaybackView();
    private ConstraintLayout tipLayout;
    private ConstraintLayout vipLayout;
    private TextView adTipText;
    /**
     * vipMode is changed only through updateVipState and decides which top-bar buttons
     * setLandscapeLayout and updateVipState show. adMode makes showControlBar and
     * animateHideControls hide the top and bottom bars instead of animating them.
     */
    private boolean vipMode = false;
    private boolean adMode = false;
    /**
     * Starts true, which sends the show and hide fades to adTipText for non-VIP users rather than
     * to trialText.
     */
    private boolean useAlphaAnimation = true;
    private TextView adButton;
    /**
     * Kept in a field so the callback can remove itself from PayManager after its first result.
     */
    private BaseCallback payCallback;
    /**
     * At most one login listener is registered for an ad tap; showAd unregisters the old one
     * before registering a new one.
     */
    DsjLoginMgr.OnLoginListener loginListener;
    private AdFrameLayout feedAdLayout;

    private AdFrameLayout pauseAdLayout;

    private MarqueeTextView marqueeText;
    /**
     * Set from outside through setLoginRewardPending. While true, showRewardTip does nothing and a
     * banner tap sends the silent login broadcast. It is cleared by that tap and by
     * hideLoginTipTask.
     */
    private AtomicBoolean loginRewardPending = new AtomicBoolean(false);
    /**
     * Text used when speedType is 4; speedHintText is the speed label from showSpeedInfo, and
     * updateSpeedHintTask shows nothing while it is empty.
     */
    private String customSpeedHint;
    private String speedHintText;
    /**
     * Gives VideoPauseAdLoader the listener's isInTrial result as its playing state, and false
     * when no listener is set yet.
     */
    private VideoPauseAdLoader.PlayingStateProvider playingChecker = new VideoPauseAdLoader.PlayingStateProvider() {
        @Override
        public boolean isPlaying() {
            if (listener != null) {
                return listener.isInTrial();
            } else {
                return false;
            }
        }
    };

    /**
     * Stores the container and context and then builds everything in initViews; the root layout is
     * not added to the container until attachRootToParent is called.
     */
    public PlayerControlBar(@NonNull Context context, @NonNull FrameLayout rootContainerView, boolean showNetworkTip) {
        DisplayUtil.dpToPx(GlobalApplication.appContext, 22.0F);
        DisplayUtil.dpToPx(GlobalApplication.appContext, 25.0F);
        rootContainer = rootContainerView;
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    /**
     * The seek panel is one inflated view that moves between the portrait and landscape
     * containers. A View can have only one parent, so the panel is first detached by clearing
     * whatever currently holds it. The target container is then emptied so it holds just the
     * panel.
     */
    private void attachPanelView(boolean landscape) {
        if (seekPanelView.getParent() != null) {
            ((ViewGroup) seekPanelView.getParent()).removeAllViews();
        }
        if (landscape) {
            landscapePanelContainer.removeAllViews();
            landscapePanelContainer.addView(seekPanelView);
        } else {
            portraitPanelContainer.removeAllViews();
            portraitPanelContainer.addView(seekPanelView);
        }
    }

    /**
     * Colours the first 7 characters (the watch-time-reached clause and its comma) white and
     * characters 7 to 12 (the tap-to-claim part) amber, covering all 13 characters of the fixed
     * text.
     */
    private SpannableString buildRewardTipText() {
        SpannableString spannableString = new SpannableString("观看时长已满,点击领取奖励");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFC107")), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Synchronized and wrapped in try/catch so a failure while updating the clock is logged
     * instead of breaking showControlBar. The clock shows only in landscape.
     */
    synchronized void updateTime() {
        try {
            if (isLandscape()) {
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
            // A new formatter is built on each call; "HH" gives a 24-hour clock, so 2:05 pm shows
            // as 14:05.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String date = simpleDateFormat.format(new Date());
            timeText.setText(date);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    /**
     * Fades the shared tip banner in or out. Showing first cancels the bars' auto-hide. On show,
     * the listener makes the banner visible as soon as the fade starts and queues its own hide; on
     * hide, the banner is hidden once the fade ends.
     */
    private void animateTipBar(final boolean show) {
        if (show) {
            HandlerUtil.cancelRunnable(handler, hideControlsTask);
        }
        // View.animate() returns the same animator object for this view, and setListener replaces
        // its single listener, so the most recent of the four banner methods decides what the
        // animation callbacks do.
        tipLayout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    // Removing the listener right away keeps this show callback from running again
                    // on a later animation of the same banner.
                    animator.removeAllListeners();
                    ViewUtils.showViews(tipLayout);
                    HandlerUtil.postRunnableDelayed(handler, hideRewardTask, 7000L);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    animator.removeAllListeners();
                    ViewUtils.hideViews(tipLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).alpha(show ? 1 : 0).start();
    }

    /**
     * Same fade as animateTipBar, but showing also reports a floating-reward display and queues
     * hideLoginTipTask for 30000 ms, which also clears loginRewardPending.
     */
    private void animateLoginTip(final boolean show) {
        if (show) {
            HandlerUtil.cancelRunnable(handler, hideControlsTask);
        }
        tipLayout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    animator.removeAllListeners();
                    ViewUtils.showViews(tipLayout);
                    TeaUtil.reportFloatingRewardDisplay();
                    HandlerUtil.postRunnableDelayed(handler, hideLoginTipTask, 30000L);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    animator.removeAllListeners();
                    ViewUtils.hideViews(tipLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).alpha(show ? 1 : 0).start();
    }

    /**
     * Dropping the click listener as well as hiding the button stops a hidden button from still
     * opening an ad jump.
     */
    private void hideAdButton() {
        adButton.setVisibility(View.GONE);
        adButton.setOnClickListener(null);
    }

    /**
     * Looks up the bottom bar's controls, then inflates the seek panel without a parent. It is
     * placed into the container that matches the current orientation, because attachPanelView
     * moves it whenever the layout changes.
     */
    private void initBottomViews() {
        playPauseView = bottomLayout.findViewById(2131297482);
        fullscreenView = bottomLayout.findViewById(2131297621);
        pipView = bottomLayout.findViewById(2131297622);
        switchStreamText = bottomLayout.findViewById(2131299568);
        speedText = bottomLayout.findViewById(2131299567);
        menuText = bottomLayout.findViewById(2131299565);
        portraitPanelContainer = bottomLayout.findViewById(2131298381);
        landscapePanelContainer = bottomLayout.findViewById(2131298350);
        seekPanelView = inflater.inflate(2131493614, null);
        progressBar = seekPanelView.findViewById(2131298796);
        currentTimeText = seekPanelView.findViewById(2131299443);
        totalTimeText = seekPanelView.findViewById(2131299441);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        attachPanelView(landscape);
    }

    /**
     * Every view registered here is dispatched by id in onClick; adButton is left out because
     * showAd gives it a listener bound to one ad.
     */
    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        switchChannelView.setOnClickListener(this);
        switchStreamText.setOnClickListener(this);
        moreSettingView.setOnClickListener(this);
        backView.setOnClickListener(this);
        lockView.setOnClickListener(this);
        menuText.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        pipView.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        audioModeView.setOnClickListener(this);
        speedText.setOnClickListener(this);
        tvPlayView.setOnClickListener(this);
    }

    /**
     * The order matters: the handler has to exist before initRootViews, because toggleControlBar
     * at the end of that method posts tasks, and the views have to be found before click listeners
     * or ads can be attached.
     */
    private void initViews() {
        handler = new Handler(Looper.getMainLooper());
        initRootViews();
        bindClickListeners();
        loadAds();
    }

    private void initTopViews() {
        titleText = topBar.findViewById(2131299584);
        timeText = topBar.findViewById(2131297636);
        backIcon = topBar.findViewById(2131297635);
        moreSettingView = topBar.findViewById(2131297633);
        audioModeView = topBar.findViewById(2131297632);
        adButton = topBar.findViewById(2131297634);
        tvPlayView = topBar.findViewById(2131297637);
    }

    /**
     * Same fade as animateTipBar with an 8000 ms auto-hide. The fade-out also clears
     * dataFlowPlaying, which lets reward tips and banner taps work again.
     */
    private void animateDataFlowTip(final boolean show) {
        if (show) {
            HandlerUtil.cancelRunnable(handler, hideControlsTask);
        }
        tipLayout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    animator.removeAllListeners();
                    ViewUtils.showViews(tipLayout);
                    HandlerUtil.postRunnableDelayed(handler, hideDataFlowTask, 8000L);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    animator.removeAllListeners();
                    ViewUtils.hideViews(tipLayout);
                    dataFlowPlaying = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).alpha(show ? 1 : 0).start();
    }

    /**
     * Inflates the root overlay with no parent so it can be attached later, then wires up the top
     * and bottom bars, the lazy popup stubs and the tip views. It ends by toggling the bars into
     * their shown state, which also starts the 5000 ms auto-hide.
     */
    @SuppressLint("InflateParams")
    private void initRootViews() {
        this.rootLayout = (RelativeLayout) inflater.inflate(2131493617, null);
        topBar = rootLayout.findViewById(2131299730);
        bottomLayout = rootLayout.findViewById(2131299725);
        tipLayout = rootLayout.findViewById(2131299727);
        vipLayout = rootLayout.findViewById(2131299763);
        speedHintLayout = rootLayout.findViewById(2131298373);
        loadingAnimation = rootLayout.findViewById(2131298283);
        lockView = rootLayout.findViewById(2131299726);
        backView = rootLayout.findViewById(2131297608);
        leftControlLayout = rootLayout.findViewById(2131298354);
        initTopViews();
        initBottomViews();
        switchChannelView = rootLayout.findViewById(2131299566);
        pauseAdLayout = rootLayout.findViewById(2131298721);
        feedAdLayout = rootLayout.findViewById(2131298722);
        brightnessStub = rootLayout.findViewById(2131299775);
        volumeStub = rootLayout.findViewById(2131299777);
        seekStub = rootLayout.findViewById(2131299776);
        controlLayout = rootLayout.findViewById(2131298728);
        trialText = rootLayout.findViewById(2131299411);
        adTipText = rootLayout.findViewById(2131299216);
        tipText = rootLayout.findViewById(2131299415);
        marqueeText = rootLayout.findViewById(2131299442);
        // Once the share record has been marked for today, the trial hint stays off for this bar.
        if (DailyMarkUtil.isMarkedToday("key_channel_share_record")) {
            showTrialHint = false;
            ViewUtils.hideViews(trialText);
        }
        // Puts the left control column 90 dp in from the edge. Any failure, such as unexpected
        // layout params, is logged and setup continues.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftControlLayout.getLayoutParams();
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                DeviceInfoUtil.hasNotch(activity);
            }
            layoutParams.leftMargin = DisplayUtil.dpToPx(90);
            leftControlLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtil.error(TAG, "fail=" + Log.getStackTraceString(e));
        }
        // Orientation is read from the context's configuration because isLandscape may not reflect
        // the layout yet at construction time.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutMode(landscape);
        toggleControlBar();
    }

    /**
     * Asks DsjAdManager for type 8 ads. The reply is dropped if the hosting activity is finishing
     * or destroyed; otherwise it is handled through HandlerUtils.post, either showing the first
     * usable ad or hiding the button when none came back.
     */
    private void loadAds() {
        DsjAdManager.getInstance().getAdByType(8, beans -> {
            if (this.context instanceof Activity && (((Activity) this.context).isDestroyed() || ((Activity) this.context).isFinishing())) {
                return;
            }
            HandlerUtils.post(() -> {
                if (beans != null && beans.length > 0) {
                    ArrayList<DsjAdBean> adBeans = new ArrayList<>();
                    Collections.addAll(adBeans, beans);
                    showAd(adBeans);
                } else {
                    hideAdButton();
                }
            });
        });
    }

    /**
     * Registers a one-shot PayManager callback before starting the jump, so a successful payment
     * hides the ad button. The callback unregisters itself after any result, whether success or
     * not.
     */
    final void jumpAd(DsjAdBean adBean) {
        payCallback = (BaseCallback<Boolean>) success -> {
            if (success) {
                hideAdButton();
            }
            PayManager.getInstance().removeListener(payCallback);
            payCallback = null;
        };
        PayManager.getInstance().addListener(payCallback);
        IntentHelper.adJump(context, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), payCallback);
    }

    /**
     * Picks the first ad in the list that can still be shown and wires the button to it; each call
     * also records a display and reports it. The list is changed in place as spent ads are
     * removed.
     */
    private void showAd(List<DsjAdBean> adBeans) {
        if (adBeans == null || adBeans.size() == 0) {
            hideAdButton();
            return;
        }
        DsjAdBean adBean = adBeans.get(0);
        // A null ad at the head is removed and the button hidden; the remaining ads are not tried
        // on this call.
        if (adBean == null) {
            adBeans.remove(adBean);
            hideAdButton();
            return;
        }
        // A showTimes of 0 means no limit. For example, with showTimes 3 and showedCount 3 the ad
        // is dropped and the method recurses on the rest of the list.
        if (adBean.getShowTimes() != 0 && adBean.getShowedCount() >= adBean.getShowTimes()) {
            hideAdButton();
            adBeans.remove(adBean);
            showAd(adBeans);
            return;
        }
        String from = "";
        // Only jump type 1 carries an H5 URL; its "source" query value is reported as the origin.
        // That value is null if the parameter is missing and "" if there is no URL.
        if (adBean.getJumpType() == 1) {
            String url = adBean.getJumpValue().getH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                TextHelper.splitUrlParams(params, adBean.getJumpValue().getH5Url());
                from = params.get("source");
            }
        }
        adButton.setVisibility(View.VISIBLE);
        adButton.setText(adBean.getButtonDocs());
        String finalFrom = from;
        // Each tap reports the click. Ads that require login start a WeChat login for users who
        // are logged out, and AdLoginListener receives that ad; otherwise the jump starts straight
        // away.
        adButton.setOnClickListener((v) -> {
            MiscEventReporter.reportTypedStatusEvent("", adBean.getButtonDocs(), adBean.getJumpType(), "1", finalFrom);
            if ((adBean.isCheckLogin() == 1) && !LoginUserManager.getInstance().isLoggedIn()) {
                if (loginListener != null) {
                    DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                    loginListener = null;
                }
                loginListener = new AdLoginListener(this, adBean);
                DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
            } else {
                jumpAd(adBean);
            }
        });
        // Records the display for ad type 8 so the showedCount checked above can grow over time.
        DsjAdManager.getInstance().saveAdRecord(8, adBean.getId());
        MiscEventReporter.reportTypedStatusEvent("", adBean.getButtonDocs(), adBean.getJumpType(), "1", from);
    }

    /**
     * Reward-progress fade. On show, the banner hides itself after 3000 ms only while the reward
     * is unfinished, so a finished reward stays visible until hidden explicitly. The fade-out
     * resets both reward flags.
     */
    private void animateRewardTip(final boolean show) {
        if (show) {
            HandlerUtil.cancelRunnable(handler, hideControlsTask);
        }
        tipLayout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    animator.removeAllListeners();
                    ViewUtils.showViews(tipLayout);
                    if (!rewardFinished) {
                        HandlerUtil.postRunnableDelayed(handler, hideRewardStateTask, 3000L);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    animator.removeAllListeners();
                    ViewUtils.hideViews(tipLayout);
                    rewardFinished = false;
                    rewardEnabled = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).alpha(show ? 1 : 0).start();
    }

    public void setLoginRewardPending(boolean loginRewardPending) {
        this.loginRewardPending.set(loginRewardPending);
    }

    public void setPlayerListener(PlayerControls listener) {
        this.listener = listener;
    }

    /**
     * Only the bottom bar's progress bar is wired; the seek popup's bar is display-only.
     */
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekBarListener);
        }
    }

    /**
     * Empty text is ignored. Otherwise the marquee is shown through showMarqueeTip, which also
     * queues its 3000 ms hide, and its scrolling is turned on.
     */
    public void showMarqueeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showMarqueeTip(true);
        if (marqueeText != null) {
            marqueeText.setText(text);
            marqueeText.setMarqueeEnable(true);
        }
    }

    /**
     * Stops both the pending auto-hide of the bars and any queued display of the reward tip from
     * showRewardTip.
     */
    public void cancelTipTasks() {
        HandlerUtil.cancelRunnable(handler, hideControlsTask);
        HandlerUtil.cancelRunnable(handler, showControlsTask);
    }

    public void setVisibilityCallback(BaseCallback<Boolean> visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * In landscape the bars are padded by 90 dp minus the status bar height; for example, 270 px
     * minus a 72 px status bar gives 198 px on each side. In portrait the padding is 0. The same
     * value becomes the back view's left margin.
     */
    public void adjustLayoutForOrientation(boolean landscape) {
        int padding = 0;
        if (landscape) {
            padding = DisplayUtil.dpToPx(90) - DisplayUtil.getStatusBarHeight(GlobalApplication.getAppInstance());
        }
        bottomLayout.setPadding(padding, 0, padding, 0);
        topBar.setPadding(padding, 0, padding, 0);
        ((RelativeLayout.LayoutParams) backView.getLayoutParams()).leftMargin = padding;
        // The ad button text is 14 sp in landscape and 12 sp in portrait.
        adButton.setTextSize(landscape ? 14 : 12);
    }

    /**
     * Writes the toggle state directly without scheduling or cancelling the auto-hide.
     */
    public void setControlVisible(boolean visible) {
        controlVisible.set(visible);
    }

    /**
     * Inverted sense: true hides the top and bottom bars and false shows them, which is how the
     * ad-mode branches in showControlBar and animateHideControls use it.
     */
    public void setTopBottomVisible(boolean visible) {
        if (visible) {
            ViewUtils.hideViews(bottomLayout, topBar);
        } else {
            ViewUtils.showViews(bottomLayout, topBar);
        }
    }

    /**
     * A null title is ignored so that the current title is kept.
     */
    public void setTitle(CharSequence title) {
        if (title == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * When isNeed is true the label is cleared. Otherwise an empty text falls back to a string
     * resource.
     */
    public void setSwitchStreamText(boolean isNeed, String text) {
        if (switchStreamText != null) {
            if (isNeed) {
                text = "";
            } else {
                if (TextUtils.isEmpty(text)) {
                    text = context.getResources().getString(2131755411);
                }
            }
            switchStreamText.setText(text);
        }
    }

    public void showRootLayout() {
        ViewUtils.showViews(rootLayout);
    }

    /**
     * Does nothing when the VIP state has not changed. Otherwise it updates the top-bar buttons
     * for the given orientation: VIP hides the audio-mode, back and ad-tip views (plus tvPlayView
     * in portrait), and leaving VIP shows the controls again.
     */
    public void updateVipState(boolean landscape, boolean newValue) {
        if (vipMode == newValue) return;
        this.vipMode = newValue;
        if (newValue) {
            ViewUtils.hideViews(trialText);
        }
        if (landscape) {
            if (newValue) {
                ViewUtils.hideViews(audioModeView, backIcon, adTipText);
            } else {
                ViewUtils.showViews(audioModeView, backIcon);
            }
        } else {
            if (newValue) {
                ViewUtils.hideViews(audioModeView, backIcon, adTipText, tvPlayView);
            } else {
                ViewUtils.showViews(moreSettingView, backIcon, tvPlayView, audioModeView);
            }
        }
    }

    /**
     * Synchronized, and returns early for VIP users or when there is no slot. Any existing pause
     * ad is always cleared first, so calling with false only removes it. A new loader is built on
     * each call with show set to true.
     */
    public synchronized void showPauseAd(boolean show) {
        if (pauseAdLayout == null) {
            return;
        }
        if (LoginUserManager.getInstance().isVip()) {
            return;
        }
        pauseAdLayout.removeAllViews();
        if (show && context != null) {
            AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(context);
            if (activity.isFinishing()) {
                return;
            }
            // The ad width is the screen height in landscape and the screen width in portrait.
            int adWidth = isLandscape() ? DisplayUtil.getScreenHeight(activity) : DisplayUtil.getScreenWidth(activity);
            VideoPauseAdLoader videoPauseAdLoader = new VideoPauseAdLoader(activity, pauseAdLayout, "Gdt_feed_pause", "TT_feed_pause", adWidth);
            videoPauseAdLoader.setPlayingChecker(playingChecker);
            videoPauseAdLoader.loadAd();
        }
    }

    /**
     * Acts only if controlVisible is true: it clears the flag and queues hideControlsTask for 5000
     * ms, so the bars close later even though the toggle state already reads hidden.
     */
    public void resumeAutoHide() {
        if (controlVisible.compareAndSet(true, false)) {
            HandlerUtil.postRunnableDelayed(handler, hideControlsTask, 5000L);
        }
    }

    public void showBackView() {
        ViewUtils.showViews(backView);
    }

    /**
     * Detaches the root overlay from its parent; attachRootToParent puts it back.
     */
    public void showRootLayer() {
        ViewUtils.removeFromParent(rootLayout);
    }


    /**
     * Inflates the brightness popup on first use, because a ViewStub can be inflated only once,
     * and keeps the layout. Each call closes all three gesture popups, then shows this one, sets
     * its level and picks an icon. The popup hides 2000 ms after the latest call.
     */
    public void showBrightnessGesture(float percent, boolean isLandscape) {
        if (brightnessStub == null) {
            return;
        }
        if (brightnessLayout == null) {
            brightnessLayout = (LinearLayout) brightnessStub.inflate();
        }
        hideVolumeLayout();
        hideBrightnessLayout();
        hidePlaybackView();
        // hideBrightnessLayout has just set the layout to GONE, so this branch runs on every call
        // and logs the landscape gesture event each time.
        if (brightnessLayout.getVisibility() != View.VISIBLE) {
            brightnessLayout.setVisibility(View.VISIBLE);
            if (isLandscape) {
                AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_gesture_operation", "");
            }
        }
        SeekBar seekBar = brightnessLayout.findViewById(2131298794);
        // Percent is a fraction rounded to the nearest whole level; for example, 0.456 becomes
        // 46.1 and then 46, which selects the icon for the band above 40 and below 70.
        int mLevel = (int) (percent * 100 + 0.5f);
        seekBar.setProgress(mLevel);
        ImageView brightnessImage = brightnessLayout.findViewById(2131297495);
        if (mLevel >= 70) {
            brightnessImage.setImageResource(2131231227);
        } else if (mLevel > 40) {
            brightnessImage.setImageResource(2131231226);
        } else if (mLevel > 20) {
            brightnessImage.setImageResource(2131231225);
        } else {
            brightnessImage.setImageResource(2131231224);
        }
        HandlerUtil.postRunnableDelayed(handler, hideBrightnessTask, 2000L);
    }

    /**
     * Passes the handler to HandlerUtil.cancelAll so that queued show and hide tasks do not run on
     * a torn-down overlay.
     */
    public void removeCallbacks() {
        HandlerUtil.cancelAll(handler);
    }

    /**
     * Runs once per hidden-to-shown change. It refreshes the clock, hides the centre controls and
     * the seek popup, then either hides the bars in ad mode or shows them and animates them in. It
     * notifies visibilityCallback with TRUE and reports the show with the listener's channel.
     */
    public void showControlBar() {
        if (controlBarShown) {
            return;
        }
        controlBarShown = true;
        if (isLandscape()) {
            showBackView();
        }
        updateTime();
        hideControlLayout();
        hidePlaybackView();
        try {
            if (adMode) {
                setTopBottomVisible(true);
            } else {
                setTopBottomVisible(false);
                AnimationHelper.animateTranslation(topBar, topOffset, 0, 0, animDuration);
                AnimationHelper.animateTranslation(bottomLayout, bottomOffset, 0, 0, animDuration);
                // With useAlphaAnimation true as initialised, the first branch is skipped and
                // non-VIP users get adTipText faded in; VIP users get neither.
                if (showTrialHint && !vipMode && !useAlphaAnimation) {
                    trialText.animate().alpha(1).start();
                } else if (useAlphaAnimation && !vipMode) {
                    adTipText.animate().alpha(1).start();
                }
            }
            lockView.animate().alpha(1).start();
            switchChannelView.animate().alpha(1).start();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        if (visibilityCallback != null) {
            visibilityCallback.call(Boolean.TRUE);
        }
        if (listener != null) {
            ContentEventReporter.reportPlayerShow(listener.getChannel());
        }
    }

    public int getSpeedType() {
        return speedType;
    }

    /**
     * Ignores a null bean or empty speed text. It stores the type and label and updates the bottom
     * speed button. When direct is true it also shows the large hint; every type except 2 then
     * hides after 3000 ms, while type 2 stays until hideSpeedHint.
     */
    public void showSpeedInfo(int type, PlayerSpeedBean speedBean, boolean direct) {
        if (speedBean == null) {
            return;
        }
        String hint = speedBean.getSpeedText();
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        this.speedType = type;
        this.speedHintText = hint;
        speedText.setText("".equals(hint) ? "" : speedHintText);
        if (direct) {
            HandlerUtil.postRunnableNow(handler, updateSpeedHintTask);
        }
        if (type != 2 && direct) {
            HandlerUtil.postRunnableDelayed(handler, hideSpeedHintTask, 3000L);
        }
    }

    public void hideControls() {
        animateHideControls(animDuration);
    }

    /**
     * Animates the bars out and then hides the whole root overlay.
     */
    public void hideRootLayout() {
        hideControls();
        ViewUtils.hideViews(rootLayout);
    }

    /**
     * Stores the hint and type, shows the large hint at once and hides it after 3000 ms.
     * updateSpeedHintTask returns early while speedHintText is empty, so this shows nothing until
     * showSpeedInfo has stored a label.
     */
    public void showSpeedHint(int type, String hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        this.speedType = type;
        customSpeedHint = hint;
        HandlerUtil.postRunnableNow(handler, updateSpeedHintTask);
        HandlerUtil.postRunnableDelayed(handler, hideSpeedHintTask, 3000L);
    }

    /**
     * Hides the time labels and progress bar and also the menu button. showProgressViews shows the
     * same views and brings the menu back.
     */
    public void hideProgressViews() {
        ViewUtils.hideViews(currentTimeText, totalTimeText, progressBar);
        setMenuVisible(false);
    }

    /**
     * Type 4 makes updateSpeedHintTask show the given text as it is, instead of a speed message.
     */
    public void showCustomSpeedHint(String hint) {
        showSpeedHint(4, hint);
    }

    public void hideBackView() {
        ViewUtils.hideViews(backView);
    }

    /**
     * Inserts a feed ad into the player during landscape playback at fixed intervals. It returns
     * on any thread other than main, in portrait, when ads are closed, or when the configured
     * interval is 0. Exceptions are logged.
     */
    public void showFeedAd(int mtime) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            if (!isLandscape()) {
                return;
            }
            if (AdUtil.isAdClosed()) {
                return;
            }
            AdSwitchConfig adSwitchData = AdSwitchUtil.getInstance().getData("");
            int interval = adSwitchData.getIntervalTime();
            if (interval == 0) {
                return;
            }
            // Fires only when mtime is a positive multiple of the interval; for example, with an
            // interval of 300, mtime 600 triggers and 0 or 450 do not. Only ad types 1 and 2
            // qualify.
            if (mtime > 0 && mtime % interval == 0) {
                int adType = adSwitchData.getAdType();
                if (adType >= 1 && adType <= 2) {
                    // The counter key includes the server date, so the daily count starts again on
                    // a new day. An ad is placed only while that count is below the configured
                    // daily limit.
                    int todayShow = PreferenceStore.getInstance().getInt("KEY_Count_Day_PlayDetailFeed_Interval" + DateUtil.getServerDate(), 0);
                    if (adSwitchData.getDayShowCount() >= 0 && todayShow < adSwitchData.getDayShowCount()) {
                        // The configured type 1 or 2 becomes 0 or 1 for AdLayoutHolder, together
                        // with the configured show time, position and margin.
                        AdLayoutHolder holder = new AdLayoutHolder(adType - 1, adSwitchData.getShowTime(), adSwitchData.getShowPosition(), adSwitchData.getMargin());
                        holder.setUnitId("");
                        holder.setFallbackId("");
                        holder.applyLayout(feedAdLayout);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Safe to call before the popup has been inflated; it does nothing while the layout is null or
     * already GONE.
     */
    public void hideBrightnessLayout() {
        if (brightnessLayout == null || brightnessLayout.getVisibility() == View.GONE) {
            return;
        }
        brightnessLayout.setVisibility(View.GONE);
    }

    public void showProgressViews() {
        ViewUtils.showViews(currentTimeText, totalTimeText, progressBar);
        setMenuVisible(true);
    }

    /**
     * Swaps the lock icon to the ad-mode image without caching and hides the ad tip. From then on
     * showControlBar and animateHideControls keep the top and bottom bars hidden until
     * resetAdMode.
     */
    public void showAdMode() {
        adMode = true;
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setResId(2131231667);
        builder.setSize(imageSize, imageSize);
        builder.setAnimate(false);
        builder.setCache(false);
        ImageLoader2.getInstance().display(lockView, builder.build());
        ViewUtils.hideViews(adTipText);
    }

    /**
     * Mirror of showControlBar with a caller-chosen duration: it runs only when the bars are
     * shown, reverses their offsets, fades the same views to 0 and notifies visibilityCallback
     * with FALSE. The back view is hidden only in landscape.
     */
    public void animateHideControls(int dur) {
        if (!controlBarShown) {
            return;
        }
        controlBarShown = false;
        if (isLandscape()) {
            hideBackView();
        }
        try {
            if (adMode) {
                setTopBottomVisible(true);
            } else {
                setTopBottomVisible(false);
                AnimationHelper.animateTranslation(topBar, 0, topOffset, 0, dur);
                AnimationHelper.animateTranslation(bottomLayout, 0, bottomOffset, 0, dur);
                if (showTrialHint && !vipMode && !useAlphaAnimation) {
                    trialText.animate().alpha(0).start();
                } else if (useAlphaAnimation && !vipMode) {
                    adTipText.animate().alpha(0).start();
                }
            }
            lockView.animate().alpha(0).start();
            switchChannelView.animate().alpha(0).start();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        if (visibilityCallback != null) {
            visibilityCallback.call(Boolean.FALSE);
        }
    }

    /**
     * The speed tip appears only when ads are closed and show is true, and it hides after 3000 ms.
     * Any other call cancels the pending hide and hides the tip at once.
     */
    public void showSpeedTip(boolean show) {
        if (show && AdUtil.isAdClosed()) {
            ViewUtils.showViews(tipText);
            HandlerUtil.postRunnableDelayed(handler, hideSpeedTipTask, 3000L);
        } else {
            HandlerUtil.cancelRunnable(handler, hideSpeedTipTask);
            ViewUtils.hideViews(tipText);
        }
    }

    private Runnable hideSpeedTipTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(tipText);
        }
    };
    private Runnable hideMarqueeTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(marqueeText);
        }
    };
    /**
     * True while the mobile-data warning owns the banner. It blocks showRewardTip and makes banner
     * taps do nothing until the warning is hidden.
     */
    private boolean dataFlowPlaying;

    /**
     * Skips the hide when the seek popup was never inflated or is already GONE. The hide itself
     * goes through HandlerUtils.post.
     */
    public void hidePlaybackView() {
        if (seekLayout == null || seekLayout.getVisibility() == View.GONE) {
            return;
        }
        HandlerUtils.post(() -> {
            LogUtil.debug("internalControl", "hidePlayBackView");
            seekLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Applies the speed colour resource and keeps the speed button visible only in landscape.
     * updateSpeedColorWhite does the same with white.
     */
    public void updateSpeedColor() {
        if (context != null) {
            speedText.setTextColor(context.getResources().getColor(2131099780));
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewUtils.showViews(speedText);
            } else {
                ViewUtils.hideViews(speedText);
            }
        }
    }

    /**
     * Cancels the reward tip's pending show and its 30 second hide. Showing sets the login-speed
     * message, clears the second line and posts showRewardTask, so this banner hides after 7000
     * ms; hiding fades it out directly.
     */
    public void showLoginTip(boolean show) {
        HandlerUtil.cancelRunnable(handler, showControlsTask);
        HandlerUtil.cancelRunnable(handler, hideLoginTipTask);
        if (show) {
            AppCompatTextView tipTitleText = tipLayout.findViewById(2131299728);
            tipTitleText.setText("登录后获得3倍加载速度,不再卡顿");

            AppCompatTextView tipTipText = tipLayout.findViewById(2131299729);
            tipTipText.setText("");
            HandlerUtil.postRunnableNow(handler, showRewardTask);
        } else {
            animateTipBar(false);
        }
    }

    /**
     * Builds and shows the large speed hint for the current speedType. It sets the text,
     * background, size, gravity and top margin for that type, then hides the bars so the hint is
     * not covered, and finally shows the hint.
     */
    private Runnable updateSpeedHintTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(speedHintText) || speedHintLayout == null) {
                return;
            }
            TextView H5SpeedText = rootLayout.findViewById(2131299511);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) speedHintLayout.getLayoutParams();
            SpannableString spannableString;
            Drawable drawable;
            int padding = 40, margin;
            switch (speedType) {
                // Fast-forward: a 28 dp pill sized to its content and centred, 50 dp from the top,
                // with the loading animation playing and no text padding.
                case 2:
                    spannableString = new SpannableString(speedHintText + " 快进中");
                    // Colours the first four characters of the label blue; the label is expected
                    // to be at least four characters long.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F8FFF")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    drawable = context.getResources().getDrawable(2131232090);

                    loadingAnimation.playAnimation();
                    loadingAnimation.setVisibility(View.VISIBLE);

                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = DisplayUtil.dpToPx(28.0F);

                    speedHintLayout.setGravity(Gravity.CENTER);

                    padding = 0;
                    margin = 50;
                    break;
                // Types 3 and 4 and the default case use a 140 dp full-width black-to-transparent
                // gradient with no loading animation, keeping the initial text padding of 40 dp.
                case 3:
                case 4:
                    margin = 0;
                    spannableString = new SpannableString(speedType == 3 ? "当前为直播，已切换回正常倍速" : customSpeedHint);
                    drawable = DrawableUtils.createTopBottomGradient(new int[]{Color.BLACK, Color.TRANSPARENT});
                    loadingAnimation.setVisibility(View.GONE);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = DisplayUtil.dpToPx(140.0F);
                    speedHintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                default:
                    margin = 0;
                    spannableString = new SpannableString("当前已切换" + speedHintText + "播放");
                    // The prefix is 5 characters and the suffix 2, so the span covers exactly the
                    // speed label; for a label "2.0X" the string has 11 characters and characters
                    // 5 to 8 are coloured and set to 18 dp.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F8FFF")), 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(18.0F)), 5, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    drawable = DrawableUtils.createTopBottomGradient(new int[]{Color.BLACK, Color.TRANSPARENT});
                    loadingAnimation.setVisibility(View.GONE);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = DisplayUtil.dpToPx(140.0F);
                    speedHintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
            }
            H5SpeedText.setPadding(0, DisplayUtil.dpToPx(padding), 0, 0);
            H5SpeedText.setText(spannableString);
            speedHintLayout.setBackground(drawable);
            layoutParams.setMargins(0, DisplayUtil.dpToPx(margin), 0, 0);
            hideControls();
            ViewUtils.showViews(speedHintLayout);
        }
    };
    /**
     * Also stops the loading animation that type 2 started, so it does not keep running behind a
     * hidden view.
     */
    private Runnable hideSpeedHintTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideViews(speedHintLayout);
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
        }
    };

    public void hideSpeedHint() {
        ViewUtils.hideViews(speedHintLayout);
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * VIP users lose the trial hint; everyone else gets it back. The hint text is then chosen by
     * whether the trial has ended.
     */
    public void updateTrialState(boolean isEnd) {
        if (vipMode) {
            showTrialHint = false;
            ViewUtils.hideViews(trialText);
        } else {
            showTrialHint = true;
        }
        if (trialText != null) {
            trialText.setText(isEnd ? 2131755585 : 2131755584);
        }
    }

    public void hideSwitchStream() {
        ViewUtils.hideViews(switchStreamText);
    }

    /**
     * Shows the watch-time reward prompt with the minutes still needed. It stays silent when the
     * title is empty, when a login reward is pending, when the reward state is already shown, or
     * when the data warning is up. A pending 30 second hide is cancelled before the new show is
     * posted.
     */
    public void showRewardTip(String title, int min) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (loginRewardPending.get()) {
            return;
        }
        if (rewardEnabled) {
            return;
        }
        if (dataFlowPlaying) {
            return;
        }
        AppCompatTextView tipTitleText = tipLayout.findViewById(2131299728);
        tipTitleText.setText(String.format("%s", title));
        AppCompatTextView tipTipText = tipLayout.findViewById(2131299729);
        tipTipText.setText(String.format(Locale.CHINA, "再观看%d分钟可领取奖励", min));
        HandlerUtil.cancelRunnable(handler, hideLoginTipTask);
        HandlerUtil.postRunnableNow(handler, showControlsTask);
    }

    /**
     * The centre control layout is hidden only while controlVisible is true; showControlLayout
     * shows it only while the flag is false.
     */
    public void hideControlLayout() {
        HandlerUtils.post(() -> {
            if (isControlVisible()) {
                ViewUtils.hideViews(controlLayout);
            }
        });
    }

    /**
     * Shows the seek popup with the position and duration. Nothing happens when there is no stub
     * or the ultra-clear trial is in use. The other popups and the bars close at once, and the
     * popup hides 2000 ms after the latest call.
     */
    @SuppressLint("")
    public void showSeekView(int position, int duration, boolean isLandscape) {
        if (seekStub == null) {
            return;
        }
        if (VideoUltraClearTrialManager.getInstance().isTrialUsing()) {
            return;
        }
        hideBrightnessLayout();
        hideVolumeLayout();
        if (controlBarShown) {
            animateHideControls(0);
        }
        // Inflated on first use and reused afterwards, because a ViewStub can be inflated only
        // once.
        if (seekLayout == null) {
            seekLayout = (ViewGroup) seekStub.inflate();
        }
        if (seekLayout.getVisibility() != View.VISIBLE) {
            seekLayout.setVisibility(View.VISIBLE);
            if (isLandscape) {
                AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_gesture_operation", "");
            }
        }

        TextView timeText = seekLayout.findViewById(2131299353);
        SeekBar seekBar = seekLayout.findViewById(2131298795);
        String currentTime = DateUtil.formatDuration(position);
        // Only the current-time part before the slash is coloured blue; for example, if the
        // position formats as "01:05", characters 0 to 4 are coloured.
        SpannableString spannableString = new SpannableString(currentTime + "/" + DateUtil.formatDuration(duration));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F8FFF")), 0, currentTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        timeText.setText(spannableString);

        seekBar.setProgress(position);
        seekBar.setMax(duration);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        if (isLandscape) {
            // The bar is 65% of the window width in landscape and 40% in portrait; for example, a
            // 2400 px window gives 1560 px and 960 px.
            layoutParams.width = (int) (DisplayUtil.getWindowWidth(context) * 0.65);
            layoutParams.topMargin = DisplayUtil.dpToPx(120.0F);
            // setMinHeight and setMaxHeight exist only from API 29, so older devices keep the
            // layout's bar thickness.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                seekBar.setMinHeight(DisplayUtil.dpToPx(3.0F));
                seekBar.setMaxHeight(DisplayUtil.dpToPx(3.0F));
            }
            timeText.setPadding(0, DisplayUtil.dpToPx(110.0F), 0, 0);
        } else {
            layoutParams.width = (int) (DisplayUtil.getWindowWidth(context) * 0.4);
            layoutParams.topMargin = DisplayUtil.dpToPx(20.0F);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                seekBar.setMinHeight(DisplayUtil.dpToPx(2.0F));
                seekBar.setMaxHeight(DisplayUtil.dpToPx(2.0F));
            }
            timeText.setPadding(0, 0, 0, 0);
        }
        HandlerUtil.postRunnableDelayed(handler, hideSeekTask, 2000L);
    }

    public void hideVolumeLayout() {
        ViewUtils.hideViews(volumeLayout);

    }

    /**
     * Showing queues a 3000 ms hide. Hiding cancels that pending task first, so an old task cannot
     * hide a marquee that is shown again later.
     */
    public void showMarqueeTip(boolean show) {
        if (show) {
            ViewUtils.showViews(marqueeText);
            HandlerUtil.postRunnableDelayed(handler, hideMarqueeTask, 3000L);
        } else {
            HandlerUtil.cancelRunnable(handler, hideMarqueeTask);
            ViewUtils.hideViews(marqueeText);
        }
    }

    /**
     * Removes the root from any previous parent before adding it again full-size, since adding a
     * view that still has a parent throws.
     */
    public void attachRootToParent() {
        if (rootContainer != null && rootLayout != null) {
            ViewGroup viewGroup = (ViewGroup) rootLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootLayout);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootContainer.addView(rootLayout, params);
        }


    }

    public void updateSpeedColorWhite() {
        if (context != null) {
            speedText.setTextColor(context.getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewUtils.showViews(speedText);
            } else {
                ViewUtils.hideViews(speedText);
            }
        }
    }

    /**
     * showSeekViews and showSeekBarViews both show the time labels and progress bar and hide the
     * menu button.
     */
    public void showSeekViews() {
        ViewUtils.showViews(currentTimeText, totalTimeText, progressBar);
        setMenuVisible(false);
    }

    public void showSeekBarViews() {
        ViewUtils.showViews(currentTimeText, totalTimeText, progressBar);
        setMenuVisible(false);
    }


    public void showSwitchStream() {
        ViewUtils.showViews(switchStreamText);
    }

    /**
     * Records whether the data warning owns the banner. Showing sets the warning text, replaces
     * any pending 8000 ms hide and posts the show. Hiding fades out, and dataFlowPlaying is set
     * again to false when that fade ends.
     */
    public void showDataFlowTip(boolean show) {
        dataFlowPlaying = show;
        if (show) {
            AppCompatTextView tipTitleText = tipLayout.findViewById(2131299728);
            tipTitleText.setText("您当前正在使用流量播放,请注意流量消耗");
            AppCompatTextView tipTipText = tipLayout.findViewById(2131299729);
            tipTipText.setText("");
            HandlerUtil.cancelRunnable(handler, hideDataFlowTask);
            HandlerUtil.postRunnableNow(handler, showDataFlowTask);
        } else {
            animateDataFlowTip(false);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Clears ad mode and restores the normal lock icon at the same 40 dp size. The ad tip hidden
     * by showAdMode is not shown again here.
     */
    public void resetAdMode() {
        adMode = false;
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setResId(2131231676);
        builder.setSize(imageSize, imageSize);
        builder.setAnimate(false);
        builder.setCache(false);
        ImageLoader2.getInstance().display(lockView, builder.build());
    }

    public boolean isControlVisible() {
        return controlVisible.get();
    }

    public void showControlLayout() {
        HandlerUtils.post(() -> {
            if (!isControlVisible()) {
                ViewUtils.showViews(controlLayout);
            }
        });
    }

    /**
     * Same pattern as the brightness popup. The volume value is used directly as seek bar
     * progress: 50 and above, 1 to 49, and 0 each get their own icon. The popup hides 2000 ms
     * after the latest call.
     */
    public void showVolumeGesture(int currentVolume, boolean isLandscape) {
        if (volumeStub == null) {
            return;
        }
        hideVolumeLayout();
        hidePlaybackView();
        hideBrightnessLayout();
        if (volumeLayout == null) {
            volumeLayout = (LinearLayout) volumeStub.inflate();
        }
        if (volumeLayout.getVisibility() != View.VISIBLE) {
            volumeLayout.setVisibility(View.VISIBLE);
            if (isLandscape) {
                AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_gesture_operation", "");
            }
        }
        SeekBar seekBar = volumeLayout.findViewById(2131298797);
        seekBar.setProgress(currentVolume);
        ImageView volumeImage = volumeLayout.findViewById(2131297639);
        if (currentVolume >= 50) {
            volumeImage.setImageResource(2131231707);
        } else if (currentVolume > 0) {
            volumeImage.setImageResource(2131231706);
        } else {
            volumeImage.setImageResource(2131231704);
        }
        HandlerUtil.postRunnableDelayed(handler, hideVolumeTask, 2000L);
    }

    /**
     * Takes over the banner for reward progress. It cancels the login and reward tasks still
     * pending and stores both flags before showing or hiding, because the animation and onClick
     * read them.
     */
    public void showRewardState(boolean show, boolean finished, int min) {
        HandlerUtil.cancelRunnable(handler, showControlsTask);
        HandlerUtil.cancelRunnable(handler, hideLoginTipTask);
        HandlerUtil.cancelRunnable(handler, showRewardTask);
        HandlerUtil.cancelRunnable(handler, hideRewardTask);
        rewardFinished = finished;
        rewardEnabled = show;
        if (show) {
            AppCompatTextView tipTitleText = tipLayout.findViewById(2131299728);
            // A finished reward gets the two-colour tap-to-claim text; otherwise the minutes still
            // needed are shown, for example "5" for min 5.
            if (finished) {
                tipTitleText.setText(buildRewardTipText());
            } else {
                tipTitleText.setText(String.format(Locale.CHINA, "再观看%d分钟就可以领取奖励了", min));
            }
            AppCompatTextView tipTipText = tipLayout.findViewById(2131299729);
            tipTipText.setText("");
            HandlerUtil.postRunnableNow(handler, showRewardStateTask);
        } else {
            animateRewardTip(false);
        }

    }

    /**
     * Rearranges the overlay for the orientation. Landscape sets a 45 dp top margin and shows the
     * title, switching and speed controls. Portrait sets 30 dp and shows the fullscreen button.
     * VIP users see fewer top-bar buttons in both. The seek panel then moves to the matching
     * container.
     */
    public void setLandscapeLayout(boolean landscape) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) controlLayout.getLayoutParams();
        if (landscape) {
            layoutParams.topMargin = DisplayUtil.dpToPx(context, 45.0F);
            controlLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) adTipText.getLayoutParams();
            if (layoutParams1 != null) {
                layoutParams1.rightMargin = 0;
                adTipText.setLayoutParams(layoutParams1);
            }
            if (vipMode) {
                ViewUtils.showViews(backView, switchStreamText, leftControlLayout, timeText);
                ViewUtils.hideViews(moreSettingView);
            } else {
                ViewUtils.showViews(backIcon, backView, moreSettingView, switchStreamText, leftControlLayout, timeText, audioModeView, titleText);
            }
            ViewUtils.hideViews(fullscreenView, tvPlayView);
            titleText.setPadding(DisplayUtil.dpToPx(GlobalApplication.appContext, 30.0F), 0, 0, 0);
            ViewUtils.showViews(speedText);
            attachPanelView(true);
            updateLayoutMode(true);
        } else {
            layoutParams.topMargin = DisplayUtil.dpToPx(context, 30.0F);
            controlLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) adTipText.getLayoutParams();
            if (layoutParams1 != null) {
                layoutParams1.rightMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 50.0F);
                adTipText.setLayoutParams(layoutParams1);
            }
            if (vipMode) {
                ViewUtils.hideViews(moreSettingView, switchStreamText, leftControlLayout, timeText, audioModeView, backIcon);
                ViewUtils.showViews(fullscreenView);
            } else {
                ViewUtils.hideViews(switchStreamText, leftControlLayout, timeText, titleText, moreSettingView);
                ViewUtils.showViews(fullscreenView, tvPlayView, audioModeView);
            }
            ViewUtils.hideViews(speedText);
            attachPanelView(false);
            updateLayoutMode(false);
        }
    }

    /**
     * Synchronized. It picks one of two icons by needFullScreenIcon and a 28 dp or 25 dp size by
     * showSwitchView, then loads the icon into playPauseView through HandlerUtils.post without
     * caching.
     */
    public synchronized void updateCoverImage(boolean needFullScreenIcon, boolean showSwitchView) {
        int resFullscreenIcon = needFullScreenIcon ? 2131231671 : 2131231670;
        int cSize;
        if (showSwitchView) {
            cSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 28.0F);
        } else {
            cSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 25.0F);
        }
        int switchSize = cSize;
        if (playPauseView != null) {
            HandlerUtils.post(() -> {
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setResId(resFullscreenIcon);
                builder.setAnimate(false);
                builder.setSize(switchSize, switchSize);
                builder.setCache(false);
                ImageLoader2.getInstance().display(playPauseView, builder.build());
            });
        }
    }


    /**
     * Routes clicks by view id to the PlayerControls listener; most cases do nothing while no
     * listener is set. The ids match the views looked up in the init methods.
     */
    @SuppressLint({"CheckResult", "NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play/pause button: acts only while the listener reports playing. It pauses and shows
            // the pause ad when isInTrial is true; otherwise it starts playback and clears the
            // pause ad.
            case 2131297482:
                if (listener != null && listener.isPlaying()) {
                    if (listener.isInTrial()) {
                        listener.pausePlayback();
                        showPauseAd(true);
                    } else {
                        listener.startPlayback();
                        showPauseAd(false);
                    }
                }
                break;
            // backView exits the player. backIcon, handled below, resets it instead.
            case 2131297608:
                if (listener != null) {
                    listener.exitPlayer();
                }
                break;
            case 2131297621:
                LogUtil.debug(TAG, "onTouch:iv_video_bottom_bar_fullscreen");
                if (listener != null) {
                    listener.fullscreen();
                }
                break;
            case 2131297622:
                LogUtil.debug(TAG, "onTouch:iv_video_bottom_bar_p2p");
                if (listener != null) {
                    listener.pip();
                }
                break;
            case 2131297632:
                if (listener != null) {
                    listener.changeAudioMode();
                }
                break;
            // The more-settings action depends on the current orientation.
            case 2131297633:
                LogUtil.debug(TAG, "onTouch:tv_video_more_setting_title");
                if (listener != null) {
                    if (isLandscape()) {
                        listener.moreInLandscapeCase();
                    } else {
                        listener.moreInPortraitCase();
                    }
                }
                break;
            case 2131297635:
                if (listener != null) {
                    listener.resetPlayer();
                }
                break;
            case 2131297637:
                if (listener != null) {
                    listener.tvPlay();
                }
                break;
            case 2131299565:
                if (listener != null) {
                    listener.showControls();
                }
                break;
            // The channel switch and stream switch buttons also report a play-page button click,
            // even when no listener is set.
            case 2131299566:
                LogUtil.debug(TAG, "onTouch:iv_video_bottom_bar_switch_channel");
                if (listener != null) {
                    listener.onChannelChange();
                }
                ShowEventReporter.reportPlaypageButtonClick("");
                break;
            case 2131299567:
                if (listener != null) {
                    listener.showPlayerSpeedSelectDialog();
                    ContentEventReporter.reportFastForwardClick(listener.getChannel());
                }
                break;
            case 2131299568:
                LogUtil.debug(TAG, "onTouch:iv_video_bottom_bar_switch_stream");
                if (listener != null) {
                    listener.changeSource();
                }
                ShowEventReporter.reportPlaypageButtonClick("");
                break;
            case 2131299726:
                LogUtil.debug(TAG, "onTouch:video_touch_control_lock");
                if (listener != null) {
                    listener.lock();
                }
                break;
            // Banner tap. It does nothing while the data warning is up. A finished reward shows
            // its result. A pending login reward fades the banner, clears the flag and broadcasts
            // "silent_auto_login". Otherwise, on a VideoDetailActivity, it reports the tap and
            // calls clickGoToSignPage.
            case 2131299727:
                if (!dataFlowPlaying) {
                    if (rewardEnabled && rewardFinished) {
                        if (listener != null) {
                            listener.showNewUserWatchTaskRewardResult();
                        }
                    } else if (loginRewardPending.get()) {
                        animateTipBar(false);
                        loginRewardPending.set(false);
                        Utils.sendBroadcast("silent_auto_login");
                    } else {
                        if (getContext() instanceof VideoDetailActivity) {
                            TeaUtil.reportFloatingRewardClick();
                            ((VideoDetailActivity) v.getContext()).clickGoToSignPage("");
                        }
                    }
                }
                break;
            // VIP prompt: opens the pay shop with source "vip_3", reports the page show and the
            // click, then hides the prompt.
            case 2131299763:
                IntentHelper.startPayShopWithSource(getContext(), "vip_3");
                TvInstallReporter.reportPayPageShow(3);
                TvInstallReporter.reportWatchRemindClick();
                ViewUtils.hideViews(vipLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the bars. Showing sets the flag, queues the 5000 ms auto-hide and animates in; hiding
     * clears the flag, cancels the auto-hide and animates out. Either way, the reward tip is faded
     * and loginRewardPending is cleared at once.
     */
    public void toggleControlBar() {
        if (rootContainer == null || rootLayout == null) {
            return;
        }
        if (!controlVisible.get()) {
            controlVisible.set(true);
            HandlerUtil.postRunnableDelayed(handler, hideControlsTask, 5000L);
            showControlBar();
        } else {
            controlVisible.set(false);
            HandlerUtil.cancelRunnable(handler, hideControlsTask);
            hideControls();
        }
        HandlerUtil.postRunnableNow(handler, hideLoginTipTask);
    }


    /**
     * Triggers backIcon's click, which onClick turns into listener.resetPlayer.
     */
    public void performBackClick() {
        if (backIcon != null) {
            backIcon.performClick();
        }
    }

    /**
     * Shows the first argument as the current time after rounding it to whole seconds; for
     * example, 61500 ms becomes 62000 ms before formatting.
     */
    public void updateSeekTime(int duration, int startTime, boolean avoidClipFirstFrame) {
        if (currentTimeText != null) {
            currentTimeText.setText(DateUtil.formatDuration(Math.round(duration / 1000f) * 1000L));
        }
    }

    /**
     * Sets the progress bar from mtime and the labels from progress and duration. progress is
     * capped at duration; for example, 125400 against 120000 shows 120000.
     */
    public void updateProgress(int mtime, int progress, int duration) {
        if (progressBar != null) {
            progressBar.setProgress(mtime);
        }

        if (progress >= duration) {
            progress = duration;
        }

        if (currentTimeText != null) {
            // Rounds to the nearest second before formatting, so 61499 ms shows as 61000 ms.
            currentTimeText.setText(DateUtil.formatDuration(Math.round(progress / 1000f) * 1000L));
        }

        if (totalTimeText != null) {
            CharSequence totalTimeStr = totalTimeText.getText();
            String newTotalTimeStr = DateUtil.formatDuration(duration);
            // The total label is rewritten only when the formatted text changes, which avoids
            // resetting the text on every progress tick.
            if (!TextUtils.equals(totalTimeStr, newTotalTimeStr)) {
                totalTimeText.setText(newTotalTimeStr);
            }
        }

    }

    /**
     * Updates the bar and labels, then opens the seek popup; the last flag is passed on as
     * showSeekView's landscape flag.
     */
    public void updateProgressAndSeek(int mtime, int progress, int duration, boolean cancelDataSource) {
        updateProgress(mtime, progress, duration);
        showSeekView(progress, duration, cancelDataSource);

    }

    /**
     * Clears the speed button label and resets the speed setting stored in ChannelDataManager.
     */
    public void resetSpeed() {
        speedText.setText("");
        ChannelDataManager.getInstance().resetPlayerSpeedConfig();
    }

    /**
     * The menu button uses GONE rather than INVISIBLE, so the bottom bar's layout closes the gap
     * when it is hidden.
     */
    public void setMenuVisible(boolean visible) {
        menuText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateLayoutMode(boolean landscape) {
    }
}
