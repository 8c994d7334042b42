/*
 * Runs a full-screen vertical feed of short videos, with ad pages mixed into the list, and moves a
 * single PlayerController's view into whichever page is in view to play it. Scroll, gesture and
 * lifecycle callbacks all lead to startPlay, which reports the end of the previous video, rebinds
 * the player's listeners to the new holder and posts VideoPlayTask to set the URL and start
 * playback. Pages come from ShortVideoCache under cacheDataKey, and more are fetched near the end
 * of the list from either a local feed or a remote channel, chosen by fromLocal. The page also
 * handles likes, playback speed, seeking, program booking and dislike reports, and leaves empty
 * hooks for subclasses.
 */
package com.ralredor.tvlive.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.BannerResponse;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoClickLickEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoNextEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.AnimationHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.ad.DrawVideoView;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.wasabeef.blurry.Blurry;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint({"NonConstantResourceId"})
public class AbsSvPlayActivity extends BaseActivity implements SvRecyclerView.OnItemScrollCallback, ShortVideoStateListener, DsjLoginMgr.OnLoginListener {
    private static final String TAG = AbsSvPlayActivity.class.getSimpleName();
    // Speed choices shared by every instance of this activity, since the list is static;
    // initSpeedList fills it once with five entries from 0.75X to 2.0X, and the checked flag marks
    // the speed in use, with none checked meaning VideoPlayTask sets no speed.
    private static CopyOnWriteArrayList<PlayerSpeedBean> playerSpeeds = new CopyOnWriteArrayList<>();
    // Source label of the last like attempt, kept so onLoginSuccess can retry toggleLike with it
    // after a login that this attempt prompted.
    private String likeSource;
    // Last URL that VideoPlayTask handed to the player, after VideoUrlParser rewrote it.
    private String playUrl;
    // Start reason label of the video now playing, reused as the first argument when its end is
    // reported.
    protected String playFrom;
    private View guideView;
    // Chooses the paging source: true reads and extends the ShortVideoFeed in localCache, false
    // the ShortVideoChannel in remoteCache; set from the intent extra.
    protected boolean fromLocal;
    private ShortVideoFeed localCache;
    private ShortVideoChannel remoteCache;
    // Rotation animation for loading indicators, loaded on the first showLoading and then reused;
    // hideLoading does nothing while it is still null.
    private Animation loadingAnim;
    // True while the user drags a progress bar; updateProgress and ProgressHandler do nothing
    // meanwhile.
    private boolean seeking;
    // Holder that startPlay last moved the player view into; most controls act on it rather than
    // on a holder passed in.
    private SvViewHolder currentHolder;
    // Key into ShortVideoCache for the list this page opened with, read from the intent; it also
    // selects the remote channel.
    protected String cacheDataKey;
    private AnimatorSet speedHintAnim;
    private String speedText;
    // Flipped by each single tap and passed to showControls, which also writes it.
    private boolean controlsShown;
    // Created on the first showControls call and then reused, so removeCallbacks can cancel a
    // pending run before another is posted.
    private Runnable hideControlsTask;
    // Program waiting for a permission result; onRequestPermissionsResult books it when the
    // request code is 2025.
    private ContentEntity orderEntity;
    // One rounded drawable, created on first use, that serves as the background of the booking
    // tag.
    private GradientDrawable bookBackground;
    // Created once and restarted for every animated like; listeners are added on each call and
    // removed when a run ends.
    private ValueAnimator likeAnimator;
    // Set when the pause icon pauses the player and cleared when it resumes; onStopTrackingTouch
    // restarts playback while it is set.
    private boolean pausedBySeek;
    @BindView(R.id.back_tv)
    RelativeLayout mBackLayout;
    @BindView(R.id.sv_more_btn)
    RelativeLayout mMoreLayout;
    @BindView(R.id.sv_rv)
    protected SvRecyclerView mShortVideoRecyclerView;
    @BindView(R.id.speed_hint_layout)
    LinearLayout mSpeedHintLayout;
    @BindView(R.id.sv_speed_hint_logo)
    ImageView mSpeedHintLogoView;
    @BindView(R.id.sv_speed_hint_logo2)
    ImageView mSpeedHintLogoView2;
    @BindView(R.id.speed_hint_text)
    TextView mSpeedHintView;
    private SvAdapter adapter;
    @BindView(R.id.tv_new_btn)
    TextView shortVideoNewCompilationsBtn;
    @BindView(R.id.sv_new_layout)
    RelativeLayout shortVideoNewCompilationsBtnLayout;
    public SvLayoutManager layoutManager;
    protected int currentPosition;
    private PlayerController player;
    protected ShortVideo prevVideo;
    protected ShortVideo currentVideo;
    // Set by onPageChange; while it is true, an idle scroll state does not trigger
    // handleScrollPlay.
    private boolean isScrolling = false;
    private boolean positionChanged = false;
    // Collects the Rx observers of remote page loads, like requests and channel lookups.
    protected final CompositeDisposable disposables = new CompositeDisposable();
    // Holds this activity weakly and sends itself an empty message each second once playback
    // starts.
    private final ProgressHandler progressHandler = new ProgressHandler(this);
    // Posted to the main thread to load and start the video last given to setVideo; playComplete
    // posts it again.
    private VideoPlayTask playTask = new VideoPlayTask(this);
    private SvSpeedListAdapter speedAdapter = new SvSpeedListAdapter(null);
    // Blurred backgrounds of landscape covers, keyed by cover URL; the weak keys let an entry go
    // once nothing else refers to that URL string.
    private WeakHashMap<String, BitmapDrawable> blurCache = new WeakHashMap<>();
    // Duration in ms passed to AnimationHelper when the bottom bar slides; slideDistance below is
    // the distance it moves.
    int animDuration = 300;
    int slideDistance = 300;
    // Turns a settled scroll into playback and scroll movement into paging.
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The idle state is skipped while onPageChange
            // reports an upward page move in progress.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (AbsSvPlayActivity.this.isScrolling) {
                    return;
                }
                AbsSvPlayActivity.this.handleScrollPlay();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step. The loaders' loadingMore flag keeps their requests
            // from overlapping.
            AbsSvPlayActivity.this.loadMoreIfNeeded(recyclerView);
        }
    };
    // Each second, while the player exists and the duration is non-zero, stores the position on
    // currentVideo and redraws the bar. It reschedules itself through the progress bar, so a zero
    // duration, a missing player or an exception ends the loop.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getPlayer() != null && currentVideo != null) {
                int current = getPlayer().getCurrentPosition();
                int duration = getPlayer().getDuration();
                LogUtil.debug(AbsSvPlayActivity.TAG + "_progress", "position：" + current + " , duraiton:" + duration);
                if (duration != 0) {
                    currentVideo.setCurPlayPosition(current);
                    try {
                        currentHolder.progressBar.setSecondaryProgress(currentVideo.getBufferProgress());
                        currentHolder.progressBar.postDelayed(this, 1000L);
                        updateProgress();
                    } catch (Throwable th) {
                        LogUtil.error(th);
                    }
                }
            }
        }
    };
    // Posted on long press after speedText is set. It shows both logos, restarts their blinking
    // and fills the hint label, in which the first speedText.length() characters are the speed,
    // four for 2.0X.
    private Runnable speedHintRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ViewUtils.showViews(mSpeedHintLogoView, mSpeedHintLogoView2);
                String text = String.format(Locale.CHINA, "%s快进中", AbsSvPlayActivity.this.speedText);
                startSpeedHintAnim();
                SpannableString ss = new SpannableString(text);
                // The speed part, such as 2.0X, gets its own colour and the rest white.
                ss.setSpan(new ForegroundColorSpan(-14390786), 0, AbsSvPlayActivity.this.speedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), AbsSvPlayActivity.this.speedText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsSvPlayActivity.this.mSpeedHintView.setText(ss);
                ViewUtils.showViews(AbsSvPlayActivity.this.mSpeedHintLayout);
            } catch (Throwable e1) {
                LogUtil.error(e1);
            }
        }
    };
    // Index into likeLottieFiles for the next double-tap effect; starting at 1 makes the first
    // effect use the second file, then the third, then the first.
    private int likeEffectIndex = 1;
    private final String[] likeLottieFiles = {"sv_love_lottie_f.json", "sv_love_lottie_s.json", "sv_love_lottie_t.json"};
    // Keeps loadLocalVideos and loadRemoteVideos to one request at a time.
    private AtomicBoolean loadingMore = new AtomicBoolean(false);

    // Splits a dialog option at its first newline into a 14sp white heading and a 12sp grey
    // remainder. For "A\nB" the newline is at index 1, so "A" gets the heading spans and "\nB" the
    // rest. A newline at index 0, or none at all, gives plain text, and null or empty input gives
    // null.
    private SpannableString buildTitleSpan(String title) {
        int spLen = title == null ? 0 : title.length();
        if (spLen > 0) {
            int index = title.indexOf("\n");
            if (index > 0 && index < spLen) {
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(14 * this.sp1), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12 * this.sp1), index, spLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A7A2A5")), index, spLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return ss;
            }
            return new SpannableString(title);
        }
        return null;
    }

    // Moves the back and more buttons below the status bar, using 56dp when the reported height is
    // not positive.
    private void applyTopMargins() {
        int topMargin = DisplayUtil.getStatusBarHeight(GlobalApplication.appContext);
        if (topMargin <= 0) {
            topMargin = dp1 * 56;
        }
        ViewUtils.setViewMargins(this.mBackLayout, 0, topMargin, 0, 0);
        ViewUtils.setViewMargins(this.mMoreLayout, 0, topMargin, 0, 0);
    }

    // Names the ShortVideoCache list to rewrite after a removal: the feed title when fromLocal,
    // otherwise the channel name, or null when that cache is unset.
    private String getCacheKey() {
        return this.fromLocal ? this.localCache != null ? this.localCache.getTitle() : null : this.remoteCache != null ? this.remoteCache.getName() : null;
    }

    // Returns the first speed marked checked, or null when none is checked or the list is empty.
    private PlayerSpeedBean getCheckedSpeed() {
        if (!playerSpeeds.isEmpty()) {
            for (PlayerSpeedBean speed : playerSpeeds) {
                if (speed.isChecked()) {
                    return speed;
                }
            }
            return null;
        }
        return null;
    }

    private PlayerController getPlayer() {
        return this.player;
    }

    // Finds the page that settled in view and starts it when it differs from currentPosition. The
    // layout manager's current view is tried first. Without one, visible positions are scanned
    // from last to first, and the first holder whose position differs wins; holders at
    // currentPosition are passed over. An ad holder only moves currentPosition and starts nothing
    // here. positionChanged is reset at the end, so it only describes the pass in progress.
    private void handleScrollPlay() {
        try {
            if (this.layoutManager != null) {
                View centerView = this.layoutManager.findCurrentView();
                if (centerView != null) {
                    int position = this.mShortVideoRecyclerView.getChildAdapterPosition(centerView);
                    this.positionChanged = this.currentPosition != position;
                    LogUtil.debug(TAG, "findCurView not null, position: " + position);
                    if (this.positionChanged) {
                        RecyclerView.ViewHolder child = this.mShortVideoRecyclerView.getChildViewHolder(centerView);
                        if (child instanceof SvViewHolder) {
                            this.currentPosition = position;
                            // Reason 1 marks a swipe in the play reports.
                            startPlay((SvViewHolder) child, 1);
                        } else if (child instanceof SvAdapter.SvHolder) {
                            this.currentPosition = position;
                        }
                    }
                } else {
                    int firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition();
                    for (int lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition(); lastVisiblePosition >= firstVisiblePosition; lastVisiblePosition--) {
                        RecyclerView.ViewHolder holder = this.mShortVideoRecyclerView.findViewHolderForAdapterPosition(lastVisiblePosition);
                        if (holder instanceof SvViewHolder) {
                            LogUtil.debug(TAG, "findCurView  null, position: " + lastVisiblePosition);
                            this.positionChanged = this.currentPosition != lastVisiblePosition;
                            if (this.positionChanged) {
                                this.currentPosition = lastVisiblePosition;
                                startPlay((SvViewHolder) holder, 1);
                                break;
                            }
                        } else if (holder instanceof SvAdapter.SvHolder) {
                            this.positionChanged = this.currentPosition != lastVisiblePosition;
                            if (this.positionChanged) {
                                this.currentPosition = lastVisiblePosition;
                                break;
                            }
                        }
                    }
                }
            }
            this.positionChanged = false;
        } catch (Throwable th) {
            LogUtil.debug(TAG, "handleScrollPlay exp: " + Log.getStackTraceString(th));
        }
    }

    // Sets the program bar on a video page from the program's times, which arrive in seconds and
    // are scaled to ms. A program that has not started shows a booking tag. One that is airing, or
    // that ended inside the day window below, shows the watch tag, and an older one hides the bar.
    // The marquee uses the channel name found in the database, or the program title when none is
    // found, followed by the formatted start time.
    private void updateProgramStatus(BannerInfo.ProgramInfo programInfo, SvViewHolder viewHolder) {
        ChannelEntity entity;
        if (programInfo != null && viewHolder != null) {
            long startTime = programInfo.getStartTime() * 1000L;
            long endTime = programInfo.getEndTime() * 1000L;
            long now = DateUtil.getCurrentServerTime();
            String channelCode = programInfo.getChannelCode();
            String channelName = null;
            if (!TextUtils.isEmpty(channelCode) && (entity = DbManager.getInstance().queryChannelEntityById(channelCode)) != null) {
                channelName = entity.getName();
            }
            String str = TextUtils.isEmpty(channelName) ? String.format("%1$s%2$s", programInfo.getProgramTitle(), DateUtil.formatTime(startTime)) : String.format("%1$s%2$s", channelName, DateUtil.formatTime(startTime));
            if (this.bookBackground == null) {
                this.bookBackground = new GradientDrawable();
                this.bookBackground.setShape(0);
                this.bookBackground.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 3.0f));
            }
            if (startTime > now) {
                ViewUtils.showViews(viewHolder.rootLayout);
                // isBook 2 is the booked state; orderProgram sets 2 after a booking and 1 after a
                // cancel.
                boolean isBooked = programInfo.getIsBook() == 2;
                this.bookBackground.setColor(isBooked ? Color.parseColor("#ffb8b8b8") : Color.parseColor("#ff348fff"));
                viewHolder.tagText.setText(isBooked ? "已预约" : "立即预约");
                viewHolder.tagText.setBackground(this.bookBackground);
                viewHolder.marqueeTitle.setText(str);
                viewHolder.marqueeTitle.setMarqueeEnable(true);
                return;
            }
            boolean isPlayBackAvail;
            if (now > endTime) {
                // playback is only offered for programs that ended within the last 7 days
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTimeInMillis(now);
                // The check compares day-of-year numbers. For
                // example, today day 100 and end day 94 gives 6, which is inside the window.
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTimeInMillis(endTime);
                isPlayBackAvail = today - calendar.get(Calendar.DAY_OF_YEAR) <= 7;
            } else {
                isPlayBackAvail = true;
            }
            if (isPlayBackAvail) {
                ViewUtils.showViews(viewHolder.rootLayout);
                this.bookBackground.setColor(Color.parseColor("#ff348fff"));
                viewHolder.tagText.setText("立即看正片");
                viewHolder.tagText.setBackground(this.bookBackground);
                viewHolder.marqueeTitle.setText(str);
                viewHolder.marqueeTitle.setMarqueeEnable(true);
                return;
            }
            ViewUtils.hideViews(viewHolder.rootLayout);
        }
    }

    // Fills the static list once; later calls, from any instance, return at once because the list
    // is no longer empty.
    private void initSpeedList() {
        if (!playerSpeeds.isEmpty()) {
            return;
        }
        playerSpeeds.add(new PlayerSpeedBean("0.75X", 0.75f));
        playerSpeeds.add(new PlayerSpeedBean("1.0X", 1.0f));
        playerSpeeds.add(new PlayerSpeedBean("1.25X", 1.25f));
        playerSpeeds.add(new PlayerSpeedBean("1.5X", 1.5f));
        playerSpeeds.add(new PlayerSpeedBean("2.0X", 2.0f));
    }

    // Shows the like count and icon for video. Counts of 10000 or more are shown in units of ten
    // thousand with one decimal, so 12345 gives 1.2 with that suffix. With withAnim true the icon
    // is set at once and the Lottie view hidden. With false the icon pulses from scale 1 to 1.6
    // and back over 500 ms, a liked video plays the Lottie effect in step with the pulse, and the
    // final icon loads when the run ends.
    private void updateLoveState(final LottieAnimationView lottieView, final ImageView likeView, final TextView likeCountText, final ShortVideo video, boolean withAnim) {
        if (likeView == null || video == null || likeCountText == null) {
            return;
        }
        try {
            if (video.getLoveNum() >= 10000) {
                likeCountText.setText(String.format(Locale.CHINA, "%.1f万", Float.valueOf(video.getLoveNum() / 10000.0f)));
            } else {
                likeCountText.setText(String.format(Locale.CHINA, "%d", Integer.valueOf(video.getLoveNum())));
            }
            if (withAnim) {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setResId(video.isLove() ? 2131231377 : 2131231309);
                builder.setCenterCrop(true);
                builder.setCircleCrop(false);
                builder.setSize(25 * this.dp1, 25 * this.dp1);
                imageLoader2.load(likeView, builder.build());
                ViewUtils.hideViews(lottieView);
                return;
            }
            if (video.isLove()) {
                ViewUtils.showViews(lottieView);
                if (lottieView != null) {
                    lottieView.setAnimation("like_effect.json");
                }
            } else {
                ViewUtils.hideViews(lottieView);
            }
            if (this.likeAnimator == null) {
                this.likeAnimator = ValueAnimator.ofFloat(1.0f, 1.6f, 1.0f).setDuration(500L);
            }
            // Cancelling fires onAnimationEnd on the old listeners, which removes them, so only
            // the listeners added below stay for this run.
            if (this.likeAnimator.isRunning()) {
                this.likeAnimator.cancel();
            }
            this.likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float scale = (Float) animation.getAnimatedValue();
                        likeView.setScaleX(scale);
                        likeView.setScaleY(scale);
                        float frac = animation.getAnimatedFraction();
                        LogUtil.debug("LikeAnim", "---------> animFraction: " + frac);
                        // The effect follows the pulse only while it is visible, and it hides
                        // itself when the fraction reaches 1.
                        if (video.isLove() && lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
                            if (frac < 1.0f) {
                                lottieView.setProgress(frac);
                            } else {
                                ViewUtils.hideViews(lottieView);
                            }
                        }
                    } catch (Throwable e1) {
                        LogUtil.error(e1);
                    }
                }
            });
            this.likeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                    ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                    ImageView imageView = likeView;
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setResId(video.isLove() ? 2131231377 : 2131231309);
                    builder.setCenterCrop(true);
                    builder.setCircleCrop(false);
                    builder.setSize(25 * AbsSvPlayActivity.this.dp1, 25 * AbsSvPlayActivity.this.dp1);
                    imageLoader2.load(imageView, builder.build());
                }
            });
            this.likeAnimator.start();
        } catch (Throwable th) {
            LogUtil.error(th);
        }
    }

    // Refetches the banner list after a login made for booking. It copies the booking state of the
    // banner whose program id matches the current video onto that video, then redraws its tag on
    // the main thread. Whenever the response parses with errCode 0 and a non-empty list, a sticky
    // BannerNextEvent with refresh set is posted, whether a banner matched or not. Network
    // failures are ignored.
    private void refreshProgramBookState() {
        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.getUrl("/api/v2/banner/get")).build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String data = response.body().string();
                        if (!TextUtils.isEmpty(data)) {
                            LogUtil.debug(AbsSvPlayActivity.TAG, "onResponseSafely data== :" + data);
                            BannerResponse bannerResponse = GsonUtil.getInstance().fromJson(data, BannerResponse.class);
                            if (bannerResponse.errCode == 0 && bannerResponse.getData() != null && !bannerResponse.getData().isEmpty()) {
                                for (BannerInfo bannerInfo : bannerResponse.getData()) {
                                    BannerInfo.ProgramInfo programInfo = bannerInfo.getProgramInfo();
                                    if (programInfo == null) {
                                        continue;
                                    }
                                    String programId = programInfo.getProgramId();
                                    if (AbsSvPlayActivity.this.currentVideo != null && AbsSvPlayActivity.this.currentVideo.getProgramInfo() != null && TextUtils.equals(AbsSvPlayActivity.this.currentVideo.getProgramInfo().getProgramId(), programId)) {
                                        AbsSvPlayActivity.this.currentVideo.getProgramInfo().setIsBook(programInfo.getIsBook());
                                        // The program and holder are captured now because
                                        // currentVideo and currentHolder can change before the
                                        // posted redraw runs.
                                        final BannerInfo.ProgramInfo bookedInfo = AbsSvPlayActivity.this.currentVideo.getProgramInfo();
                                        final SvViewHolder bookedHolder = AbsSvPlayActivity.this.currentHolder;
                                        HandlerUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AbsSvPlayActivity.this.updateProgramStatus(bookedInfo, bookedHolder);
                                            }
                                        });
                                        break;
                                    }
                                }
                                BannerNextEvent event = new BannerNextEvent();
                                event.setRefresh(true);
                                EventBus.getDefault().postSticky(event);
                            }
                        }
                    }
                } catch (Exception e1) {
                    LogUtil.error(e1);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e1) {
            }
        });
    }

    // Sends a book or cancel request through ProgramAndOrderManager and handles its outcome. A
    // permission request keeps info in orderEntity for the retry in onRequestPermissionsResult. On
    // success, the current video's isBook becomes 2 after a booking and 1 after a cancel, its tag
    // is redrawn and an analytics event is logged.
    private void orderProgram(final ContentEntity info, boolean isOrder) {
        ProgramAndOrderManager.getInstance().sendOrderRequest(this, info, isOrder, new ProgramAndOrderManager.OrderCallback() {
            @Override
            public void onOrderComplete() {
                LogUtil.debug("PlayBillBug2", "requestEpgOrderAction, onOrderComplete");
            }

            @Override
            public void onOrderFailure(boolean isOrder2, Throwable e1) {
                ToastUtil.show(isOrder2 ? "取消失败" : "预约失败");
            }

            @Override
            public void onOrderPermissionRequest() {
                AbsSvPlayActivity.this.orderEntity = info;
            }

            @Override
            public void onOrderSuccess(boolean isOrder2) {
                ToastUtil.show(isOrder2 ? "预约成功，实际播出时间以官方为准" : "取消成功");
                if (AbsSvPlayActivity.this.currentVideo != null && AbsSvPlayActivity.this.currentVideo.getProgramInfo() != null) {
                    if (isOrder2) {
                        AbsSvPlayActivity.this.currentVideo.getProgramInfo().setIsBook(2);
                    } else {
                        AbsSvPlayActivity.this.currentVideo.getProgramInfo().setIsBook(1);
                    }
                    AbsSvPlayActivity.this.updateProgramStatus(AbsSvPlayActivity.this.currentVideo.getProgramInfo(), AbsSvPlayActivity.this.currentHolder);
                }
                Map<String, String> map = new HashMap<>(1);
                map.put("channel_play_program_list", "预约");
                MobclickAgent.onEvent(GlobalApplication.appContext, "channel_play", map);
            }
        });
    }

    // Fetches the next page of the local feed. The feed object holds the paging state in fields
    // whose names differ from their use here: getId is the province code, getCategory the city
    // code, getCompleteNum the last page number, getPlayDuration the last ts, getPosition the
    // status and getPlayFrom the last video id. A busy loadingMore flag, or a missing code,
    // returns before any request is sent.
    private void loadLocalVideos() {
        if (this.localCache == null || this.loadingMore.get()) {
            return;
        }
        String provinceCode = this.localCache.getId();
        String cityCode = this.localCache.getCategory();
        int pageNo = this.localCache.getCompleteNum();
        long duration = this.localCache.getPlayDuration();
        int status = this.localCache.getPosition();
        String videoId = this.localCache.getPlayFrom();
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            return;
        }
        this.loadingMore.set(true);
        String userId = LoginUserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = DeviceInfoUtil.getDeviceId(GlobalApplication.appContext);
        }
        // With page 3 stored, page 4 is requested, and page 4 is stored only after a page with
        // videos arrives.
        final int nextPageNumber = pageNo + 1;
        Request request;
        // When either ts or status is -1, both are sent as empty parameters.
        if (duration != -1L && status != -1) {
            request = new Request.Builder().url(HttpUrl.parse(ApiUrls.getUrl("/api/v2/shortvideo/homepage/site_local")).newBuilder().addQueryParameter("ts", String.valueOf(duration)).addQueryParameter("status", String.valueOf(status)).addQueryParameter("cityCode", cityCode).addQueryParameter("provinceCode", provinceCode).addQueryParameter("lastVideoId", videoId).addQueryParameter("page_num", String.valueOf(nextPageNumber)).addQueryParameter("userId", userId).build()).get().build();
        } else {
            request = new Request.Builder().url(HttpUrl.parse(ApiUrls.getUrl("/api/v2/shortvideo/homepage/site_local")).newBuilder().addQueryParameter("ts", "").addQueryParameter("status", "").addQueryParameter("cityCode", cityCode).addQueryParameter("provinceCode", provinceCode).addQueryParameter("lastVideoId", videoId).addQueryParameter("page_num", String.valueOf(nextPageNumber)).addQueryParameter("userId", userId).build()).get().build();
        }
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(e);
                AbsSvPlayActivity.this.loadingMore.set(false);
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                if (response.code() == 200) {
                    try {
                        String responseText = response.body().string();
                        ShortVideoResponse shortVideoResponse = GsonUtil.getInstance().fromJson(responseText, ShortVideoResponse.class);
                        if (shortVideoResponse.errCode == 0 && shortVideoResponse.getData() != null) {
                            final List<ShortVideo> videos = shortVideoResponse.getData().getVideos();
                            int size = videos == null ? 0 : videos.size();
                            if (size > 0) {
                                // The last video's ts and id, and the response status, become the
                                // cursor for the following request.
                                int last = size - 1;
                                long newDuration = videos.get(last).getTs();
                                String newVideoId = videos.get(last).getVideoId();
                                int newStatus = shortVideoResponse.getData().getStatus();
                                localCache.setPosition(newStatus);
                                localCache.setPlayFrom(newVideoId);
                                localCache.setDuration(newDuration);
                                localCache.setVideoList(videos);
                                localCache.setCompleteNum(nextPageNumber);
                                // Appending and the cache writes run on the main thread, where the
                                // adapter is used.
                                HandlerUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendData(videos);
                                        ShortVideoCache.getInstance().replaceVideos(localCache.getTitle(), AbsSvPlayActivity.this.adapter.getData());
                                        ShortVideoCache.getInstance().setFeed(localCache);
                                    }
                                });
                                PreferenceStore.getInstance().putString("KEY_CACHE_SHORT_VIDEO_LOCAL", responseText);
                            }
                        }
                    } catch (Exception e1) {
                        LogUtil.error(e1);
                    }
                }
                // Cleared on the main thread after the page, if any, is appended.
                HandlerUtils.post(() -> AbsSvPlayActivity.this.loadingMore.set(false));
            }
        });
    }

    // Fetches the next page of a remote channel on an IO thread and delivers it on the main
    // thread. The channel holds the paging state: getName is the category id, getType the last ts,
    // getCategory the last video id and getPosition the last page. An error or an empty page
    // disables the channel. A page of fewer than 10 videos is appended and then disables it, so
    // loading continues after 10 videos and stops after 7.
    private void loadRemoteVideos() {
        if (this.remoteCache == null || !this.remoteCache.isEnabled() || this.loadingMore.get()) {
            return;
        }
        this.loadingMore.set(true);
        int position = this.remoteCache.getPosition();
        final String cateId = this.remoteCache.getName();
        final String ts = this.remoteCache.getType();
        final String lastVideoId = this.remoteCache.getCategory();
        final int nextPage = position + 1;
        DisposableObserver<List<ShortVideo>> observer = new DisposableObserver<List<ShortVideo>>() {
            @Override
            public void onError(Throwable t) {
                AbsSvPlayActivity.this.loadingMore.set(false);
                AbsSvPlayActivity.this.remoteCache.setEnabled(false);
            }

            @Override
            public void onNext(List<ShortVideo> t) {
                // Cleared first, so every outcome that reaches onNext frees the next request.
                AbsSvPlayActivity.this.loadingMore.set(false);
                if (t.isEmpty()) {
                    AbsSvPlayActivity.this.remoteCache.setEnabled(false);
                    return;
                }
                ShortVideo last = t.get(t.size() - 1);
                String nextVideoId = last.getVideoId();
                String nextTs = String.valueOf(last.getTs());
                AbsSvPlayActivity.this.remoteCache.setPosition(nextPage);
                AbsSvPlayActivity.this.remoteCache.setCategory(nextVideoId);
                AbsSvPlayActivity.this.remoteCache.setType(nextTs);
                AbsSvPlayActivity.this.remoteCache.dispatchList(t);
                AbsSvPlayActivity.this.remoteCache.setEnabled(t.size() >= 10);
                if (!t.isEmpty()) {
                    appendData(t);
                    ShortVideoCache.getInstance().replaceVideos(AbsSvPlayActivity.this.remoteCache.getName(), AbsSvPlayActivity.this.adapter.getData());
                    ShortVideoCache.getInstance().putChannel(AbsSvPlayActivity.this.remoteCache.getName(), AbsSvPlayActivity.this.remoteCache);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ShortVideo>> e) {
                String requestUrl;
                // Category 10000 uses the new_list endpoint when the SWITCH_TUIJIAN preference is
                // false; every other case uses catevideo.
                if (cateId.equals(String.valueOf(10000)) && !PreferenceStore.getInstance().getBooleanOr("SWITCH_TUIJIAN", true)) {
                    requestUrl = ApiUrls.getUrl("/api/v2/shortvideo/homepage/new_list");
                } else {
                    requestUrl = ApiUrls.getUrl("/api/v2/shortvideo/homepage/catevideo");
                }
                Request request = new Request.Builder().url(HttpUrl.parse(requestUrl).newBuilder().addQueryParameter("cateId", cateId).addQueryParameter("ts", TextUtils.isEmpty(ts) ? "0" : ts).addQueryParameter("lastVideoId", TextUtils.isEmpty(lastVideoId) ? "" : lastVideoId).addQueryParameter("page_num", String.valueOf(nextPage)).build()).get().build();
                // The cache key passed to ApiRequester.fetchWithCache is built from the category
                // id. A parse failure becomes an empty list, so the observer disables paging
                // instead of erroring.
                ApiRequester.fetchWithCache(request, response -> {
                    try {
                        e.onNext(GsonUtil.getInstance().fromJson(response, ShortVideoListResponse.class).getData());
                        e.onComplete();
                    } catch (Exception e2) {
                        e.onNext(new ArrayList<>());
                        e.onComplete();
                    }
                }, "KEY_CACHE_SHORT_VIDEO_NEW" + cateId);
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        this.disposables.add(observer);
    }

    // Unchecks every speed; initViews runs this so a new page starts with no speed applied,
    // whatever an earlier instance chose.
    private void clearSpeedChecked() {
        if (playerSpeeds.isEmpty()) {
            return;
        }
        for (PlayerSpeedBean speed : playerSpeeds) {
            speed.setChecked(false);
        }
    }

    // Likes or unlikes the current video, deciding by currentVideo's isLove flag. The id comes
    // from currentVideo; when that object is null the id is the text null, which is not empty, so
    // video's id is used only when currentVideo's id is empty. A user who is not logged in gets a
    // login dialog with code 30014, and onLoginSuccess calls back here with the saved source. The
    // like report is sent right away, before the reply.
    private void toggleLike(final ShortVideo video, String source) {
        String videoId;
        likeSource = source;
        if (this.currentVideo != null) {
            videoId = this.currentVideo.getVideoId();
        } else {
            videoId = "null";
        }
        if (TextUtils.isEmpty(videoId) && video != null) {
            videoId = video.getVideoId();
        }
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        final boolean isLove = this.currentVideo.isLove();
        if (!LoginUserManager.getInstance().isLogin()) {
            DsjLoginMgr.getInstance().showLoginDialog(30014, null);
            return;
        }
        final String userId = LoginUserManager.getInstance().getUserId();
        DisposableObserver<BaseRes> likeObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull BaseRes data) {
                if (data.errCode == 0) {
                    try {
                        AbsSvPlayActivity.this.postLikeEvent(video.getVideoId(), !isLove);
                        int num = video.getLoveNum();
                        // The count moves by one and never drops below 0, so an unlike at 0 stays
                        // at 0.
                        if (isLove) {
                            video.setLove(false);
                            video.setLoveNum(Math.max(0, num - 1));
                        } else {
                            video.setLove(true);
                            video.setLoveNum(Math.max(0, num + 1));
                        }
                        // withAnim false runs the pulse animation for the new state.
                        AbsSvPlayActivity.this.updateLoveState(AbsSvPlayActivity.this.currentHolder.likeAnimation, AbsSvPlayActivity.this.currentHolder.followIcon, AbsSvPlayActivity.this.currentHolder.commentCountText, video, false);
                    } catch (Throwable th) {
                        LogUtil.error(th);
                    }
                } else {
                    ToastUtil.show(video.isLove() ? "取消点赞出错了" : "点赞出错了");
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e1) {
                ToastUtil.show(isLove ? "取消点赞出错了" : "点赞出错了");
            }

            @Override
            public void onComplete() {
            }
        };
        final String postVideoId = videoId;
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<BaseRes> emitter) {
                BaseRes data;
                try {
                    // t is -1 to unlike and 0 to like. Any failure, including a null body, becomes
                    // a BaseRes with errCode -1, so the observer's onNext shows the error toast.
                    FormBody form = new FormBody.Builder().add("userId", userId).add("videoId", postVideoId).add("t", isLove ? "-1" : "0").build();
                    String json = HttpClientHelper.executeSync(new Request.Builder().url(ApiUrls.getUrl("/api/v1/shortvideo/homepage/item/like")).post(form).build()).body().string();
                    data = GsonUtil.getInstance().fromJson(json, BaseRes.class);
                } catch (Throwable e1) {
                    LogUtil.error(e1);
                    data = null;
                }
                if (data == null) {
                    data = new BaseRes();
                    data.errCode = -1;
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(likeObserver);
        this.disposables.add(likeObserver);
        if (this.currentVideo != null) {
            if (isLove) {
                ShortVideoReporter2.reportUnlike(this.currentVideo.getTitle(), this.currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + this.currentVideo.getCategoryId());
            } else {
                ShortVideoReporter2.reportLike(this.currentVideo.getTitle(), this.currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + this.currentVideo.getCategoryId(), source);
            }
        }
    }

    // Draws the current holder's progress bar on a 0 to 1000 scale, with the buffer percentage as
    // secondary progress. It returns the position in ms, or 0 when seeking or when the holder,
    // player or video is missing. For 30000 ms of 120000 ms the bar gets 30000 * 1000 / 120000 =
    // 250, and the long product keeps long videos from overflowing int. nicknameText shows the
    // elapsed time and durationText the total.
    private int updateProgress() {
        if (seeking || currentHolder == null || getPlayer() == null || currentVideo == null) {
            return 0;
        }
        int position = getPlayer().getCurrentPosition();
        int duration = getPlayer().getDuration();
        try {
            if (currentHolder.progressBar != null) {
                if (duration > 0) {
                    long pos = position * 1000L / duration;
                    currentHolder.progressBar.setProgress((int) pos);
                }
                currentHolder.progressBar.setSecondaryProgress(currentVideo.getBufferProgress());
            }
            if (currentHolder.durationText != null) {
                currentHolder.durationText.setText(DeviceInfoUtil.formatDuration(duration));
            }
            if (currentHolder.nicknameText != null) {
                LogUtil.debug("WY", "-->" + position + ",timeText=" + DeviceInfoUtil.formatDuration(position));
                currentHolder.nicknameText.setText(DeviceInfoUtil.formatDuration(position));
            }
        } catch (Throwable th) {
            LogUtil.error(th);
        }
        return position;
    }

    // Opens a bottom dialog with four feedback options and a close view. Each option maps to a
    // type from 1 to 4, removes the current page with reason 4 and shows a toast; the close view
    // maps to -1 and only dismisses. The feedback report is sent either way, with None as the
    // label after a close. removeVideoAt starts the next video only after a delay, so currentVideo
    // in the report is still the video that was reported.
    private void showDislikeDialog() {
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setTag("JbDialog");
        builder.setGravity(Gravity.BOTTOM);
        builder.setLayoutRes(2131493564);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setWidthRatio(1.0f);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {
                String btn1 = GlobalApplication.getInstance().getString(2131755580);
                String btn2 = GlobalApplication.getInstance().getString(2131755577);
                String btn3 = GlobalApplication.getInstance().getString(2131755578);
                String btn4 = GlobalApplication.getInstance().getString(2131755579);
                ((TextView) viewHolder.getView(2131299343)).setText(buildTitleSpan(btn1));
                ((TextView) viewHolder.getView(2131299340)).setText(buildTitleSpan(btn2));
                ((TextView) viewHolder.getView(2131299341)).setText(buildTitleSpan(btn3));
                ((TextView) viewHolder.getView(2131299342)).setText(buildTitleSpan(btn4));
            }
        });
        builder.addClickViews(2131296701, 2131299343, 2131299340, 2131299341, 2131299342);
        builder.setOnClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog oxDialog) {
                int type;
                String btnText;
                switch (view.getId()) {
                    case 2131299340:
                        type = 2;
                        btnText = "内容重复";
                        break;
                    case 2131299341:
                        type = 3;
                        btnText = "标题党";
                        break;
                    case 2131299342:
                        btnText = "新闻过时";
                        type = 4;
                        break;
                    case 2131299343:
                        btnText = "不感兴趣";
                        type = 1;
                        break;
                    default:
                        btnText = "None";
                        type = -1;
                        break;
                }
                if (type != -1) {
                    AbsSvPlayActivity.this.removeVideoAt(AbsSvPlayActivity.this.currentPosition, 4);
                    ToastUtil.show("举报成功!");
                }
                if (currentVideo != null) {
                    ShortVideoReporter2.reportFeedback("短视频播放页", btnText, currentVideo.getTitle(), currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + currentVideo.getCategoryId());
                }
                oxDialog.dismissAllowingStateLoss();
            }
        });
        builder.create().show();
    }

    // Moves the current holder's bottom bar and sets the pause icon. With show true, the bar is
    // animated with the 0 and slideDistance arguments in one order and the pause icon is hidden.
    // With false they are passed in the other order, the pause icon appears with a tap handler,
    // and hideControlsTask runs showControls(true) after 3 seconds. A pending run of that task is
    // removed first, so each call restarts the 3 second wait.
    private void showControls(boolean show) {
        SvViewHolder holder = this.currentHolder;
        final LinearLayout layout = holder == null ? null : holder.bottomBar;
        if (layout == null) {
            return;
        }
        this.controlsShown = show;
        ViewUtils.showViews(layout);
        Runnable task = this.hideControlsTask;
        if (task == null) {
            this.hideControlsTask = () -> showControls(true);
        } else {
            HandlerUtils.removeCallbacks(task);
        }
        if (show) {
            AnimationHelper.animateTranslation(layout, 0, this.slideDistance, 0, this.animDuration);
            ViewUtils.hideViews(this.currentHolder.pauseIcon);
        } else {
            AnimationHelper.animateTranslation(layout, this.slideDistance, 0, 0, this.animDuration);
            ViewUtils.showViews(this.currentHolder.pauseIcon);
            HandlerUtils.postDelayed(this.hideControlsTask, 3000L);
            this.currentHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon toggles playback and records a pause in pausedBySeek, so that
                    // finishing a seek resumes the player.
                    if (getPlayer().isPlaying()) {
                        getPlayer().pause();
                        AbsSvPlayActivity.this.pausedBySeek = true;
                        currentHolder.pauseIcon.setImageResource(2131231670);
                    } else {
                        getPlayer().start();
                        AbsSvPlayActivity.this.pausedBySeek = false;
                        currentHolder.pauseIcon.setImageResource(2131231671);
                    }
                }
            });
        }
    }

    // Opens the speed list as a bottom dialog that an outside tap does not close. Tapping an entry
    // checks it and unchecks the rest, applies its rate to the player, writes its label on the
    // tapped button and reports a manual change. The choice stays in the static list, and
    // VideoPlayTask applies it again to later videos.
    private void showSpeedDialog(final TextView speedButton) {
        initSpeedList();
        this.speedAdapter.setData(playerSpeeds);
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setWidthRatio(1.0f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setAdapter(2131298768, this.speedAdapter);
        builder.setLayoutRes(2131493566);
        builder.addClickViews(2131299456);
        builder.setOnClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog oxDialog) {
                oxDialog.dismissAllowingStateLoss();
            }
        });
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {
                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setShape(0);
                dialogBg.setCornerRadii(new float[]{10 * dp1, 10 * dp1, 10 * dp1, 10 * dp1, 0.0f, 0.0f, 0.0f, 0.0f});
                dialogBg.setColor(Color.parseColor("#1D1E1F"));
                viewHolder.getRootView().setBackground(dialogBg);
                viewHolder.getView(2131299742).setBackgroundColor(Color.parseColor("#484949"));
                ((TextView) viewHolder.getView(2131299456)).setTextColor(Color.parseColor("#ffffff"));
            }
        });
        builder.setOnAdapterItemClickListener(new AdapterItemListener() {
            @Override
            public void bindView(OxDialogAdapterViewHolder holder, int position, Object data, OxDialog oxDialog) {
                int size = AbsSvPlayActivity.playerSpeeds.size();
                for (int i = 0; i < size; i++) {
                    PlayerSpeedBean speed = AbsSvPlayActivity.playerSpeeds.get(i);
                    if (position == i) {
                        speed.setChecked(true);
                        if (AbsSvPlayActivity.this.player != null) {
                            AbsSvPlayActivity.this.player.setSpeed(speed.getSpeed());
                        }
                        if (speedButton != null) {
                            speedButton.setText(speed.getSpeedText());
                        }
                    } else {
                        speed.setChecked(false);
                    }
                }
                speedAdapter.notifyDataSetChanged();
                ShortVideoReporter2.reportSpeed("手动调整");
                oxDialog.dismissAllowingStateLoss();
            }
        });
        builder.create().show();
    }

    // Builds the blinking for the two hint logos once: the first fades 1 to 0 to 1 while the
    // second goes 0.5 to 1 to 0.5, with each cycle lasting 600 ms and repeating without end. A
    // running set is cancelled before start, so each long press restarts it.
    private void startSpeedHintAnim() {
        if (this.speedHintAnim == null) {
            this.speedHintAnim = new AnimatorSet();
            ObjectAnimator lottie1 = ObjectAnimator.ofFloat(this.mSpeedHintLogoView, "alpha", 1.0f, 0.0f, 1.0f);
            ObjectAnimator lottie2 = ObjectAnimator.ofFloat(this.mSpeedHintLogoView2, "alpha", 0.5f, 1.0f, 0.5f);
            lottie1.setRepeatMode(ValueAnimator.RESTART);
            lottie1.setRepeatCount(ValueAnimator.INFINITE);
            lottie2.setRepeatMode(ValueAnimator.RESTART);
            lottie2.setRepeatCount(ValueAnimator.INFINITE);
            this.speedHintAnim.play(lottie1).with(lottie2);
            this.speedHintAnim.setDuration(600L);
        }
        cancelSpeedHintAnim();
        this.speedHintAnim.start();
    }

    // Hides a loading view and stops its animation; it only acts once showLoading has created
    // loadingAnim.
    private void hideLoading(View loadingView) {
        if (loadingView != null && this.loadingAnim != null) {
            ViewUtils.hideViews(loadingView);
            loadingView.clearAnimation();
        }
    }

    // Adds a one-shot Lottie heart to the current holder's player container. The view is a square
    // half the screen width wide, centred on the tap and kept on screen. With a screen 1080 wide
    // the view is 540: a tap at x 1000 would overflow and is placed at 540, a tap at x 100 is
    // clamped to 0, and a tap at x 500 goes to 230.
    private void showLikeEffect(float x, float y) {
        SvViewHolder holder = this.currentHolder;
        if (holder != null && holder.playerContainer != null) {
            // The modulo keeps the index within 0 to 2 before use; the increment after use moves
            // on to the next file.
            this.likeEffectIndex %= 3;
            final LottieAnimationView effectView = new LottieAnimationView(this);
            int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext());
            int screenHeight = DisplayUtil.getScreenSize(GlobalApplication.getAppContext())[1];
            int size = screenWidth / 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.TOP | Gravity.START;
            float half = size / 2.0f;
            params.leftMargin = x + half > screenWidth ? screenWidth - size : (int) Math.max(x - half, 0.0f);
            params.topMargin = y + half > screenHeight ? screenHeight - size : (int) Math.max(y - half, 0.0f);
            this.currentHolder.playerContainer.addView(effectView, params);
            effectView.setImageAssetsFolder("images");
            effectView.setAnimation(this.likeLottieFiles[this.likeEffectIndex]);
            effectView.setRepeatCount(0);
            effectView.playAnimation();
            effectView.addAnimatorUpdateListener(animation -> {
                // The view removes itself from the container once the fraction reaches 1.
                if (animation.getAnimatedFraction() == 1.0f) {
                    effectView.cancelAnimation();
                    currentHolder.playerContainer.removeView(effectView);
                }
            });
            this.likeEffectIndex++;
        }
    }

    // Shows a loading view and starts the shared rotation on it, loading that animation with a
    // linear interpolator the first time.
    private void showLoading(View loadingView) {
        if (loadingView != null) {
            ViewUtils.showViews(loadingView);
            if (this.loadingAnim == null) {
                this.loadingAnim = AnimationUtils.loadAnimation(this, 2130771991);
                this.loadingAnim.setInterpolator(new LinearInterpolator());
            }
            loadingView.startAnimation(this.loadingAnim);
        }
    }

    private void cancelSpeedHintAnim() {
        if (this.speedHintAnim != null && this.speedHintAnim.isRunning()) {
            this.speedHintAnim.cancel();
        }
    }

    // Removes the item at position and moves to a neighbour. That is the next item, or the
    // previous one if this is the last, or 0 if it is the only item. For example, with count 5,
    // position 2 moves to the old 3, which becomes 2, and position 4 moves to 3. The neighbour
    // index is the one it holds after removal, and the scroll is issued before removeData. Out-of-range positions are
    // ignored. The list under getCacheKey() is rewritten, and the removed video is handed to
    // whichever cache is set.
    protected void removeVideoAt(int position, int from) {
        int nextPos = 0;
        int count = this.adapter == null ? 0 : this.adapter.getItemCount();
        if (position < 0 || position >= count) {
            return;
        }
        if (position < count - 1) {
            nextPos = position;
        } else if (count != 1) {
            nextPos = position - 1;
        }
        if (nextPos != -1) {
            this.currentPosition = nextPos;
            try {
                scrollToPosition(this.mShortVideoRecyclerView, nextPos, true, from);
                ShortVideo video = null;
                if (this.adapter != null) {
                    // The item is read before removeData, because afterwards the same position
                    // holds its neighbour.
                    video = this.adapter.getItem(position);
                    this.adapter.removeData(position);
                    if (this.adapter.getItemCount() == 0) {
                        onDataEmpty();
                    }
                }
                ShortVideoCache.getInstance().replaceVideos(getCacheKey(), this.adapter.getData());
                if (this.localCache != null) {
                    this.localCache.setNextVideo(video);
                }
                if (this.remoteCache != null) {
                    this.remoteCache.dispatchVideo(video);
                }
            } catch (Throwable th) {
                LogUtil.error(th);
            }
        }
    }

    // Marks the first-time guide as seen and removes it. onDestroy calls this too, so leaving the
    // page records the guide as seen even if it was never shown.
    protected void dismissGuide() {
        PreferenceStore.getInstance().putBoolean("KEY_SHORT_VIDEO_NEW_FIRST_GUIDE", false);
        ViewUtils.removeFromParent(this.guideView);
        this.guideView = null;
    }

    // Starts a page load once the last visible item is within three of the end; with 20 items, a
    // last visible position of 17 or more triggers it. The cache object is read again from
    // ShortVideoCache each time, and a local feed whose position equals 50 gets no further pages.
    protected void loadMoreIfNeeded(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof SvLayoutManager) {
                SvLayoutManager slm = (SvLayoutManager) lm;
                int itemCount = lm.getItemCount();
                if (slm.findLastVisibleItemPosition() >= itemCount - 3) {
                    if (this.fromLocal) {
                        this.localCache = ShortVideoCache.getInstance().getFeed();
                        if (this.localCache != null && this.localCache.getPosition() != 50) {
                            loadLocalVideos();
                        }
                    } else {
                        this.remoteCache = ShortVideoCache.getInstance().getChannel(this.cacheDataKey);
                        loadRemoteVideos();
                    }
                }
            }
        }
    }

    // Posted sticky, so a subscriber that registers later still gets the latest like change.
    protected void postLikeEvent(String videoId, boolean isLove) {
        ShortVideoClickLickEvent event = new ShortVideoClickLickEvent(videoId, isLove);
        EventBus.getDefault().postSticky(event);
    }

    protected void exitPage() {
        finish();
    }

    // Jumps targetRv to position and, 500 ms later, starts the page found there with reason from.
    // Visibility is checked before the jump, so when the target was off screen and playable is
    // false, nothing is started. The holder is looked up by adapter position, then by layout
    // position, and in a one-item list the only child is used with currentPosition reset to 0. A
    // null view or a negative position is ignored.
    protected void scrollToPosition(final RecyclerView targetRv, final int position, final boolean playable, final int from) {
        if (targetRv != null && position >= 0) {
            try {
                boolean inFrame = DeviceInfoUtil.isItemVisible(targetRv, position);
                targetRv.scrollToPosition(position);
                if (inFrame || playable) {
                    targetRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] positions = DeviceInfoUtil.getVisibleItemRange(targetRv);
                                if (positions != null) {
                                    LogUtil.debug(AbsSvPlayActivity.TAG, "-----scrollToPosition End, firstPos:" + positions[0] + ",lastPos:" + positions[1] + ",pos:" + position);
                                }
                            } catch (Throwable e1) {
                                LogUtil.error(e1);
                            }
                            try {
                                RecyclerView.ViewHolder holder = targetRv.findViewHolderForAdapterPosition(position);
                                if (holder == null) {
                                    RecyclerView.ViewHolder layoutHolder = targetRv.findViewHolderForLayoutPosition(position);
                                    if (layoutHolder != null) {
                                        holder = layoutHolder;
                                    } else if (targetRv.getAdapter() != null && targetRv.getAdapter().getItemCount() == 1) {
                                        View firstChild = targetRv.getChildAt(0);
                                        AbsSvPlayActivity.this.currentPosition = 0;
                                        holder = targetRv.findContainingViewHolder(firstChild);
                                    }
                                }
                                // A null holder still reaches startPlay, which then only calls
                                // beforePlay.
                                AbsSvPlayActivity.this.startPlay((SvViewHolder) holder, from);
                            } catch (Throwable e2) {
                                LogUtil.error(e2);
                                LogUtil.debug(AbsSvPlayActivity.TAG, "exp: " + Log.getStackTraceString(e2));
                            }
                        }
                    }, 500L);
                }
            } catch (Throwable th) {
                LogUtil.error(th);
            }
        }
    }

    // Shows the compilation button with the given text; an empty text leaves the button as it was.
    public void setCompilationsText(String compilations) {
        if (!TextUtils.isEmpty(compilations)) {
            this.shortVideoNewCompilationsBtn.setText(compilations);
            ViewUtils.showViews(this.shortVideoNewCompilationsBtnLayout);
        }
    }

    // Reads the starting video, the source flag and the cache key; a bad extra is logged and
    // leaves the fields after it at their defaults.
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        try {
            this.currentVideo = (ShortVideo) intent.getSerializableExtra("video");
            this.fromLocal = intent.getBooleanExtra("fromLocal", false);
            this.cacheDataKey = intent.getStringExtra("cacheDataKey");
        } catch (Throwable th) {
            LogUtil.error(th);
        }
    }

    // Sets up the page once views are bound. It styles the status bar, gets the player and layout
    // manager (each kept if already set), configures the list and its callbacks, creates the
    // adapter, loads the speed hint logos and prepares the speed list. Last, it registers for
    // login results, which onDestroy unregisters.
    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor("#000000").init();
        applyTopMargins();
        if (this.player == null) {
            this.player = ShareVideoContext.getPlayController2(this);
        }
        if (this.layoutManager == null) {
            this.layoutManager = new SvLayoutManager(this, 1, false);
            this.layoutManager.setStateListener(this);
        }
        this.mShortVideoRecyclerView.setHasFixedSize(true);
        this.mShortVideoRecyclerView.setItemAnimator(null);
        this.mShortVideoRecyclerView.setLayoutManager(this.layoutManager);
        this.mShortVideoRecyclerView.addOnScrollListener(this.scrollListener);
        this.mShortVideoRecyclerView.setOnItemScrollCallback(this);
        this.mShortVideoRecyclerView.setOnConsumeClickEventCallback(new SvRecyclerView.OnConsumeClickEventCallback() {
            @Override
            public void onDoubleTap2(float x, float y) {
                LogUtil.debug("DyClick", "onDoubleClickEvent is called...");
                if (AbsSvPlayActivity.this.currentVideo == null) {
                    return;
                }
                AbsSvPlayActivity.this.showLikeEffect(x, y);
                if (AbsSvPlayActivity.this.currentVideo.isLove()) {
                    return;
                }
                AbsSvPlayActivity.this.toggleLike(AbsSvPlayActivity.this.currentVideo, "双击点赞");
            }

            @Override
            public void onLongPress2() {
                // A long press applies the last and fastest entry of the speed list, 2.0X, and
                // shows its hint until onTouchUp.
                AbsSvPlayActivity.this.initSpeedList();
                int size = AbsSvPlayActivity.playerSpeeds.size();
                PlayerSpeedBean maxSpeed = AbsSvPlayActivity.playerSpeeds.get(size - 1);
                if (AbsSvPlayActivity.this.player != null) {
                    AbsSvPlayActivity.this.player.setSpeed(maxSpeed.getSpeed());
                }
                AbsSvPlayActivity.this.speedText = maxSpeed.getSpeedText();
                // Posting with no delay runs the hint on the main thread after this callback
                // returns.
                HandlerUtils.postDelayed(AbsSvPlayActivity.this.speedHintRunnable, 0L);
                ShortVideoReporter2.reportSpeed("长按倍数");
                DeviceInfoUtil.vibrate2(80L);
            }

            @Override
            public void onSingleTapConfirmed2() {
                LogUtil.debug("DyClick", "onSingleClickEvent is called...");
                try {
                    AbsSvPlayActivity.this.controlsShown = !AbsSvPlayActivity.this.controlsShown;
                    AbsSvPlayActivity.this.showControls(AbsSvPlayActivity.this.controlsShown);
                } catch (Throwable throwable) {
                    LogUtil.error(throwable);
                }
            }

            @Override
            public void onTouchUp() {
                ViewUtils.hideViews(AbsSvPlayActivity.this.mSpeedHintLayout);
                if (AbsSvPlayActivity.this.player != null) {
                    // Lifting the finger resets the rate to 1.0, even when a speed was picked in
                    // the dialog.
                    AbsSvPlayActivity.this.player.setSpeed(1.0f);
                }
            }
        });
        this.adapter = new SvAdapter();
        // Stable ids are set before setAdapter because RecyclerView refuses the change once the
        // adapter has observers.
        if (useStableIds()) {
            this.adapter.setHasStableIds(true);
        }
        this.mShortVideoRecyclerView.setAdapter(this.adapter);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageView speedHintLogoView = this.mSpeedHintLogoView;
        ImageOptions.ImageOptionsBuilder imgOptionBuilder = new ImageOptions.ImageOptionsBuilder();
        imgOptionBuilder.setResId(2131231192);
        imgOptionBuilder.setCenterCrop(true);
        // The logos are 12dp wide and 120/9 dp tall; with a dp1 of 3 that is 36 by 40 px.
        imgOptionBuilder.setSize(12 * this.dp1, (120 * this.dp1) / 9);
        imageLoader.load(speedHintLogoView, imgOptionBuilder.build());
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageView speedHintLogoView2 = this.mSpeedHintLogoView2;
        ImageOptions.ImageOptionsBuilder imgOptionBuilder2 = new ImageOptions.ImageOptionsBuilder();
        imgOptionBuilder2.setResId(2131231192);
        imgOptionBuilder2.setCenterCrop(true);
        imgOptionBuilder2.setSize(12 * this.dp1, (120 * this.dp1) / 9);
        imageLoader2.load(speedHintLogoView2, imgOptionBuilder2.build());
        initCompilations(this.shortVideoNewCompilationsBtnLayout, this.shortVideoNewCompilationsBtn, this.adapter);
        initSpeedList();
        // The speed list is static, so a checked entry left by an earlier page is cleared here.
        clearSpeedChecked();
        DsjLoginMgr.getInstance().registerLoginListener(this);
    }

    // Shows the list cached under cacheDataKey when there is one, and otherwise requests a first
    // page from the local or remote source. With a cached list, the starting video is found by id
    // and the list jumps to it, starting play only if it was already in view. A video that is not
    // found gives position 0, since max(0, -1) is 0.
    @Override
    protected void loadData() {
        super.loadData();
        List<ShortVideo> lastCacheDatas = ShortVideoCache.getInstance().getVideos(this.cacheDataKey);
        if (this.fromLocal) {
            this.localCache = ShortVideoCache.getInstance().getFeed();
        } else {
            this.remoteCache = ShortVideoCache.getInstance().getChannel(this.cacheDataKey);
        }
        int size = lastCacheDatas == null ? 0 : lastCacheDatas.size();
        if (size > 0) {
            setData(lastCacheDatas);
            int position = -1;
            if (this.adapter != null) {
                int adapterCount = this.adapter.getItemCount();
                for (int i = 0; i < adapterCount; i++) {
                    ShortVideo video = this.adapter.getData().get(i);
                    if (this.currentVideo != null && video != null && TextUtils.equals(this.currentVideo.getVideoId(), video.getVideoId())) {
                        position = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    ShortVideo video = lastCacheDatas.get(i);
                    if (this.currentVideo != null && video != null && TextUtils.equals(this.currentVideo.getVideoId(), video.getVideoId())) {
                        position = i;
                        break;
                    }
                }
            }
            this.currentPosition = Math.max(0, position);
            scrollToPosition(this.mShortVideoRecyclerView, this.currentPosition, false, 3);
        } else if (this.fromLocal) {
            loadLocalVideos();
        } else {
            loadRemoteVideos();
        }
    }

    // Makes the page at currentPosition the playing one, using holder for its views. Callers set
    // currentPosition first, because the video is read from there rather than from holder.
    // beforePlay runs on every call, and a null or detached holder stops there. Then the previous
    // video's end is reported, the player view moves into the holder's cover container and stays
    // hidden until the first frame, the listeners are rebound to this holder and the play task is
    // posted.
    @SuppressLint({"ClickableViewAccessibility"})
    void startPlay(final SvViewHolder holder, final int from) {
        beforePlay();
        if (holder != null && holder.getAdapterPosition() != -1) {
            ShortVideo video = this.adapter.getItem(this.currentPosition);
            if (video == null) {
                return;
            }
            showControls(true);
            onChildAttached(this.currentPosition, holder);
            if (this.currentVideo != null) {
                ShortVideoReporter2.reportEndPlay(this.playFrom, getPlayEndReason(from), this.currentVideo.getTitle(), this.currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + this.currentVideo.getCategoryId(), this.currentVideo.getCurPlayPosition(), this.currentVideo.getPlayCompleteRate(), this.currentVideo.isOncePlayComplete(), this.currentVideo.getPlayCompleteCount());
                ShortVideoReporter.reportPlayEnd("" + this.currentVideo.getTs(), this.currentVideo.getVideoId(), this.currentVideo.getCurPlayPositionIntValue(), this.currentVideo.getPlayCompleteRate(), this.currentVideo.isOncePlayComplete(), this.currentVideo.getPlayCompleteCount());
            }
            LogUtil.debug(TAG, "startPlay, pos: " + this.currentPosition);
            this.currentHolder = holder;
            try {
                FrameLayout playerView = getPlayer().getVideoView();
                playerView.setVisibility(View.INVISIBLE);
                ViewUtils.removeFromParent(playerView);
                FrameLayout container = holder.coverContainer;
                if (playerView != null) {
                    container.removeAllViews();
                    container.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // Listeners of the previous page are cleared so none of them act on an old holder.
                if (getPlayer() != null) {
                    getPlayer().setOnInfoListener(null);
                    getPlayer().setOnErrorListener(null);
                    getPlayer().setOnCompletionListener(null);
                    getPlayer().setOnBufferingUpdateListener(null);
                    getPlayer().setOnPreparedListener(null);
                }
                if (getPlayer() != null) {
                    getPlayer().setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                            if (AbsSvPlayActivity.this.currentVideo != null) {
                                AbsSvPlayActivity.this.currentVideo.setBufferProgress(percent);
                            }
                        }
                    });
                    getPlayer().setOnPreparedListener(new PlayerController.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            // Preparing shows the loading indicator; the first frame or the end of
                            // buffering hides it.
                            AbsSvPlayActivity.this.showLoading(holder.avatarImage);
                        }
                    });
                    getPlayer().setOnCompletionListener(new PlayerController.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            HandlerUtil.cancelRunnable(AbsSvPlayActivity.this.progressHandler, AbsSvPlayActivity.this.progressRunnable);
                            ViewUtils.hideViews(AbsSvPlayActivity.this.mSpeedHintLayout);
                            // Completion stops the progress refresh, runs playComplete, which
                            // replays in the base class, and updates the video's completion flags
                            // and count for its end report.
                            AbsSvPlayActivity.this.playComplete();
                            if (AbsSvPlayActivity.this.currentVideo != null) {
                                AbsSvPlayActivity.this.currentVideo.setOncePlayComplete(true);
                                AbsSvPlayActivity.this.currentVideo.setCurPlayComplete(true);
                                int playCompleteCount = AbsSvPlayActivity.this.currentVideo.getPlayCompleteCount();
                                AbsSvPlayActivity.this.currentVideo.setPlayCompleteCount(playCompleteCount + 1);
                            }
                        }
                    });
                    getPlayer().setOnInfoListener(new PlayerController.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                            try {
                                // 3: first video frame rendered, 701/702: buffering start/end
                                if (what == 3) {
                                    AbsSvPlayActivity.this.hideLoading(holder.avatarImage);
                                    ViewUtils.hideViews(holder.pauseIcon);
                                    try {
                                        int rectWidth = GlobalApplication.getInstance().getScreenWidth();
                                        int rectHeight;
                                        if (currentVideo != null && currentVideo.getType() != 1) {
                                            rectHeight = GlobalApplication.getInstance().getScreenHeight();
                                        } else {
                                            // A landscape video gets a 16:9 box, so a width of
                                            // 1080 gives a height of 607.
                                            rectHeight = rectWidth * 9 / 16;
                                        }
                                        ViewGroup.LayoutParams params = holder.playIcon.getLayoutParams();
                                        if (params != null) {
                                            params.width = rectWidth;
                                            params.height = rectHeight;
                                            holder.playIcon.setLayoutParams(params);
                                        }
                                        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                                        ImageView playIconView = holder.playIcon;
                                        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                                        builder.setResId(2131230969);
                                        builder.setSize(rectWidth, rectHeight);
                                        builder.setCircleCrop(false);
                                        builder.setCenterCrop(true);
                                        builder.setPlaceholder(2131231291);
                                        imageLoader2.load(playIconView, builder.build());
                                    } catch (Throwable e1) {
                                        LogUtil.error(e1);
                                    }
                                    // The handler loop and progressRunnable both start on the
                                    // first frame.
                                    HandlerUtil.sendDelayedMessage(AbsSvPlayActivity.this.progressHandler, 0, 0L);
                                    HandlerUtil.postRunnableNow(AbsSvPlayActivity.this.progressHandler, AbsSvPlayActivity.this.progressRunnable);
                                    ViewUtils.showViews(AbsSvPlayActivity.this.getPlayer().getVideoView());
                                    AbsSvPlayActivity.this.showControls(true);
                                    AbsSvPlayActivity.this.onFirstFrame();
                                } else if (what == 701) {
                                    AbsSvPlayActivity.this.showLoading(holder.avatarImage);
                                } else if (what == 702) {
                                    AbsSvPlayActivity.this.hideLoading(holder.avatarImage);
                                }
                            } catch (Throwable e2) {
                                LogUtil.error(e2);
                            }
                            return false;
                        }
                    });
                    getPlayer().setOnErrorListener(new PlayerController.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                            ViewUtils.hideViews(AbsSvPlayActivity.this.mSpeedHintLayout);
                            AbsSvPlayActivity.this.hideLoading(holder.avatarImage);
                            HandlerUtil.cancelRunnable(AbsSvPlayActivity.this.progressHandler, AbsSvPlayActivity.this.progressRunnable);
                            ToastUtil.show("播放出错,请重试");
                            // An error marks the video as completed, so its end report carries
                            // that state, and a play error is reported with the start reason.
                            if (AbsSvPlayActivity.this.currentVideo != null) {
                                AbsSvPlayActivity.this.currentVideo.setOncePlayComplete(true);
                                AbsSvPlayActivity.this.currentVideo.setCurPlayComplete(true);
                                ShortVideoReporter2.reportPlayError(AbsSvPlayActivity.this.getPlayStartReason(from) + "起播超时", currentVideo.getTitle(), currentVideo.getType() == 1 ? "横屏" : "竖屏");
                            }
                            return false;
                        }
                    });
                }
                // The task reads this video when it runs, which is after the field changes below,
                // since the post only runs once this method returns.
                this.playTask.setVideo(video);
                HandlerUtils.postDelayed(this.playTask, 0L);
                video.reset();
                // prevVideo keeps the video that played before this one.
                this.prevVideo = this.currentVideo;
                this.currentVideo = video;
                this.playFrom = getPlayStartReason(from);
                ShortVideoReporter2.reportStartPlay(this.playFrom, video.getTitle(), video.getType() == 1 ? "横屏" : "竖屏", "" + video.getCategoryId());
                ShortVideoReporter.reportPlayStart("" + video.getTs(), video.getVideoId(), getPlayFromType(from), video.getType(), video.getCategoryId());
            } catch (Throwable th) {
                LogUtil.error(th);
            }
        }
    }

    // Records whether an upward page move is under way; state 0 always clears it.
    @Override
    public void onPageChange(int state, boolean isPageUp) {
        this.isScrolling = state != 0 && isPageUp;
    }

    // Reports the end of the current video with getExitReason before the base teardown. It then
    // stops the progress loop, removes the guide, releases the player for this activity, clears
    // the blur cache and unregisters from login results.
    @Override
    public void onDestroy() {
        if (this.currentVideo != null) {
            ShortVideoReporter2.reportEndPlay(this.playFrom, getExitReason(), this.currentVideo.getTitle(), this.currentVideo.getType() == 1 ? "横屏" : "竖屏", "" + this.currentVideo.getCategoryId(), this.currentVideo.getCurPlayPosition(), this.currentVideo.getPlayCompleteRate(), this.currentVideo.isOncePlayComplete(), this.currentVideo.getPlayCompleteCount());
            ShortVideoReporter.reportPlayEnd("" + this.currentVideo.getTs(), this.currentVideo.getVideoId(), this.currentVideo.getCurPlayPositionIntValue(), this.currentVideo.getPlayCompleteRate(), this.currentVideo.isOncePlayComplete(), this.currentVideo.getPlayCompleteCount());
        }
        super.onDestroy();
        HandlerUtil.cancelAll(this.progressHandler);
        dismissGuide();
        ShareVideoContext.releaseForActivity(this);
        this.player = null;
        if (this.blurCache != null && !this.blurCache.isEmpty()) {
            this.blurCache.clear();
        }
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    // Any login removes ad pages. Code 10010 comes from the booking tap and refreshes the booking
    // state; 30014 comes from toggleLike and retries the like with the saved source.
    @Override
    public void onLoginSuccess(int loginType) {
        if (this.adapter != null) {
            this.adapter.removeAdItems();
        }
        if (loginType == 10010) {
            refreshProgramBookState();
        } else if (loginType == 30014) {
            toggleLike(this.currentVideo, this.likeSource);
        }
    }

    // Moves past an ad page whose ad failed to load, using where currentVideo sits relative to
    // currentPosition. If the last played video is above the ad, the list scrolls down by one, and
    // otherwise up by one; a video not in the list counts as above. For example, with the ad at 5
    // and the video at 4 the target is 6. A target below 0 is ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoNextEvent event) {
        if (event == null) {
            return;
        }
        if (this.mShortVideoRecyclerView == null || this.adapter == null || this.mShortVideoRecyclerView.getLayoutManager() == null || !(this.mShortVideoRecyclerView.getLayoutManager() instanceof SvLayoutManager)) {
            return;
        }
        SvLayoutManager svm = (SvLayoutManager) this.mShortVideoRecyclerView.getLayoutManager();
        List<ShortVideo> items = this.adapter.getData();
        int index = 0;
        while (true) {
            if (index >= items.size()) {
                index = -1;
                break;
            }
            if (TextUtils.equals(items.get(index).getVideoId(), this.currentVideo.getVideoId())) {
                break;
            }
            index++;
        }
        int newPos = this.currentPosition + (index < this.currentPosition ? 1 : -1);
        if (newPos < 0) {
            return;
        }
        svm.smoothScrollToPosition(this.mShortVideoRecyclerView, null, newPos);
    }

    // Routes the bound header clicks to exitPage, the dislike dialog and the share hook.
    @OnClick
    void onPageClick(View view) {
        switch (view.getId()) {
            case 2131296691:
                exitPage();
                break;
            case 2131296692:
                showDislikeDialog();
                break;
            case 2131298709:
                onShareClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPlayer() != null) {
            getPlayer().pause();
        }
    }

    // Request code 2025 follows the permission prompt raised by a booking, and books the stored
    // orderEntity again with isOrder true.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2025) {
            orderProgram(this.orderEntity, true);
        }
    }

    // Restarts the current holder through startPlay with reason 2; on the first resume the holder
    // is null, so only beforePlay runs.
    @Override
    public void onResume() {
        super.onResume();
        startPlay(this.currentHolder, 2);
    }

    // The check avoids registering twice, which EventBus rejects.
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Posts the play task again. It still holds the finished video, so that video plays again
    // unless a subclass overrides this.
    protected void playComplete() {
        HandlerUtils.postDelayed(this.playTask, 0L);
    }

    // Replaces the adapter's list; null or empty input is ignored and the old list stays.
    protected void setData(List<ShortVideo> rawAppData) {
        if (rawAppData != null && !rawAppData.isEmpty()) {
            if (this.adapter != null) {
                this.adapter.setData(rawAppData);
            }
        }
    }

    // Appends a fetched page; null or empty pages are ignored.
    protected void appendData(List<ShortVideo> newAppData) {
        if (newAppData != null && !newAppData.isEmpty()) {
            if (this.adapter != null) {
                this.adapter.addData(newAppData);
            }
        }
    }

    // Shows the first-time guide over the whole content view unless it was dismissed before. Any
    // touch on it dismisses it, and the listener returns false, so it does not consume the touch.
    @SuppressLint("InflateParams")
    protected void showGuide() {
        if (!PreferenceStore.getInstance().getBooleanOr("KEY_SHORT_VIDEO_NEW_FIRST_GUIDE", true)) {
            return;
        }
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        if (this.guideView == null) {
            this.guideView = LayoutInflater.from(this).inflate(2131493565, null);
        }
        this.guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent event) {
                AbsSvPlayActivity.this.dismissGuide();
                return false;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ViewUtils.addChildWithParams(content, this.guideView, params);
        ImageView guideImage = (ImageView) this.guideView.findViewById(2131297580);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setResId(2131231540);
        builder.setCenterCrop(true);
        builder.setSize(144 * this.dp1, 176 * this.dp1);
        imageLoader.load(guideImage, builder.build());
    }

    // Binds a page. For a video holder it sizes and loads the cover, fills the labels, the like
    // state and the speed label, and wires the like, speed, seek and program controls. Type 1 gets
    // a 16:9 cover with a blurred copy as background, and any other type gets the cover at full
    // screen. For an ad holder it stops the player and the pending play task and loads the ad,
    // posting ShortVideoNextEvent if that fails.
    @SuppressLint({"SetTextI18n"})
    @Override
    public void onChildAttached(int position, RecyclerView.ViewHolder holder) {
        if (position == -1) {
            return;
        }
        LogUtil.debug(TAG, "onChildAttach, position:" + position);
        final ShortVideo video = this.adapter.getItem(position);
        if (video == null) {
            return;
        }
        if (holder instanceof SvViewHolder) {
            final SvViewHolder viewHolder = (SvViewHolder) holder;
            try {
                final String coverUrl = video.getCover();
                int type = video.getType();
                int width = GlobalApplication.getInstance().getScreenWidth();
                int height;
                if (type == 1) {
                    height = width * 9 / 16;
                } else {
                    height = GlobalApplication.getInstance().getScreenHeight();
                }
                ViewGroup.LayoutParams playIconParams = viewHolder.playIcon.getLayoutParams();
                if (playIconParams != null) {
                    playIconParams.width = width;
                    playIconParams.height = height;
                    viewHolder.playIcon.setLayoutParams(playIconParams);
                }
                // The image is cleared first so a reused holder does not show the previous cover.
                viewHolder.playIcon.setImageResource(0);
                if (type != 1) {
                    ViewUtils.hideViews(viewHolder.coverImage);
                    ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                    ImageView imageView = viewHolder.playIcon;
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(coverUrl);
                    builder.setSize(width, height);
                    builder.setCircleCrop(false);
                    builder.setCenterCrop(true);
                    builder.setPlaceholder(2131231291);
                    imageLoader2.load(imageView, builder.build());
                } else {
                    ViewUtils.showViews(viewHolder.coverImage);
                    ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                    com.bumptech.glide.request.target.CustomTarget coverTarget = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bmp, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            ImageView coverView = viewHolder.playIcon;
                            if (coverView != null) {
                                coverView.setImageBitmap(bmp);
                                LogUtil.debug("DyBug", "Cover ImgView is Filled... coverUrl:" + coverUrl);
                            }
                            try {
                                if (viewHolder.coverImage != null) {
                                    // The blurred copy is cached by URL, so returning to a page
                                    // skips the blur work.
                                    BitmapDrawable tempDrawable = AbsSvPlayActivity.this.blurCache.get(coverUrl);
                                    if (tempDrawable != null) {
                                        viewHolder.coverImage.setImageDrawable(tempDrawable);
                                        LogUtil.debug("DyBug", "Bg ImgView is Filled by Cache...bmp:" + tempDrawable);
                                        return;
                                    }
                                    Blurry.Composer composer = Blurry.with(viewHolder.coverImage.getContext());
                                    // A radius of 25 with sampling 10 blurs a copy scaled down
                                    // tenfold.
                                    composer.radius(25);
                                    composer.sampling(10);
                                    composer.async(new Blurry.ImageComposer.ImageComposerListener() {
                                        @Override
                                        public void onImageReady(BitmapDrawable bd) {
                                            if (viewHolder.coverImage != null) {
                                                viewHolder.coverImage.setImageDrawable(bd);
                                                LogUtil.debug("DyBug", "Bg ImgView is Filled by Blurry...drawable:" + bd);
                                                AbsSvPlayActivity.this.blurCache.put(coverUrl, bd);
                                            }
                                        }
                                    });
                                    composer.animate(500);
                                    composer.from(bmp).into(viewHolder.coverImage);
                                }
                            } catch (Exception e1) {
                                LogUtil.error(e1);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable drawable) {
                        }
                    };
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(coverUrl);
                    builder.setAsBitmap(true);
                    builder.setSize(width, height);
                    builder.setCircleCrop(false);
                    builder.setCenterCrop(true);
                    builder.setPlaceholder(2131231291);
                    imageLoader2.loadInto(this, coverTarget, builder.build());
                }
                viewHolder.likeCountText.setText("@" + video.getUploader());
                viewHolder.descriptionText.setText(video.getTitle());
                // withAnim true sets the icon at once, without the pulse.
                updateLoveState(viewHolder.likeAnimation, viewHolder.followIcon, viewHolder.commentCountText, video, true);
                viewHolder.actionBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbsSvPlayActivity.this.toggleLike(AbsSvPlayActivity.this.currentVideo, "手动点赞");
                    }
                });
                viewHolder.shareCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbsSvPlayActivity.this.showSpeedDialog((TextView) view);
                    }
                });
                // The button shows the checked speed's label, or the default label when none is
                // checked.
                if (getCheckedSpeed() != null) {
                    viewHolder.shareCountText.setText(getCheckedSpeed().getSpeedText());
                } else {
                    viewHolder.shareCountText.setText("倍速");
                }
                showLoading(viewHolder.avatarImage);
                viewHolder.nicknameText.setText(DeviceInfoUtil.formatDuration(0));
                viewHolder.durationText.setText(DeviceInfoUtil.formatDuration(video.getDuration() * 1000));
                // Dragging the bar seeks on release. Progress runs from 0 to 1000, so for a 120000
                // ms video progress 250 gives 120000 * 250 / 1000 = 30000 ms. The long cast keeps
                // a product like 3000000 * 1000 from overflowing int.
                viewHolder.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    long seekPosition;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!fromUser) {
                            return;
                        }
                        try {
                            this.seekPosition = (long) AbsSvPlayActivity.this.getPlayer().getDuration() * progress / 1000L;
                            viewHolder.nicknameText.setText(DeviceInfoUtil.formatDuration((int) this.seekPosition));
                        } catch (Throwable e1) {
                            LogUtil.error(e1);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // seeking keeps updateProgress and the handler loop from moving the bar
                        // under the finger.
                        AbsSvPlayActivity.this.seeking = true;
                        HandlerUtil.cancelAll(AbsSvPlayActivity.this.progressHandler);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        AbsSvPlayActivity.this.seeking = false;
                        try {
                            // A player paused from the pause icon is resumed before the seek.
                            if (AbsSvPlayActivity.this.pausedBySeek) {
                                AbsSvPlayActivity.this.getPlayer().start();
                                AbsSvPlayActivity.this.pausedBySeek = false;
                                ViewUtils.hideViews(AbsSvPlayActivity.this.currentHolder.pauseIcon);
                            }
                            AbsSvPlayActivity.this.getPlayer().seekTo((int) this.seekPosition);
                            AbsSvPlayActivity.this.currentHolder.pauseIcon.setImageResource(2131231671);
                        } catch (Throwable e1) {
                            LogUtil.error(e1);
                        }
                        AbsSvPlayActivity.this.updateProgress();
                        HandlerUtil.sendDelayedMessage(AbsSvPlayActivity.this.progressHandler, 0, 0L);
                    }
                });
                ViewUtils.hideViews(viewHolder.infoLayout);
                viewHolder.infoLayout.setOnClickListener(null);
                // The program bar appears only for videos that carry program info.
                if (video.getProgramInfo() != null) {
                    updateProgramStatus(video.getProgramInfo(), viewHolder);
                    viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final BannerInfo.ProgramInfo programInfo = video.getProgramInfo();
                            final long startTime = programInfo.getStartTime() * 1000L;
                            final long endTime = programInfo.getEndTime() * 1000L;
                            final long now = DateUtil.getCurrentServerTime();
                            // A future program needs a login with code 10010 before booking;
                            // otherwise the channel opens live while the program airs, or as
                            // playback once it has ended.
                            if (startTime > now) {
                                if (!LoginUserManager.getInstance().isLogin()) {
                                    DsjLoginMgr.getInstance().showLoginDialog(10010, null);
                                    return;
                                }
                                ContentEntity info = new ContentEntity();
                                info.setTitle(programInfo.getProgramTitle());
                                info.setStartTime(startTime);
                                info.setEndTime(endTime);
                                info.setChannelName(programInfo.getChannelCode());
                                info.setChannelId(programInfo.getChannelCode());
                                info.setOrder(programInfo.getIsBook() == 2);
                                // The booking state goes in through setOrder, and isOrder is
                                // passed as false here.
                                AbsSvPlayActivity.this.orderProgram(info, false);
                                String action = programInfo.getIsBook() == 2 ? "取消预约" : "预约";
                                String title = programInfo.getProgramTitle();
                                String id = currentVideo == null ? "" : currentVideo.getVideoId();
                                ShortVideo shortVideo = currentVideo;
                                ShortVideoReporter2.reportOrderClick(action, title, id, shortVideo != null ? shortVideo.getTitle() : "");
                            } else {
                                final String channelCode = programInfo.getChannelCode();
                                if (TextUtils.isEmpty(channelCode)) {
                                    ToastUtil.show("出错啦，请稍后再试");
                                    return;
                                }
                                // The channel is read from the database on an IO thread. A missing
                                // or failed read yields a fresh ChannelEntity, and onNext shows
                                // the error toast when its channel id is empty.
                                DisposableObserver<ChannelEntity> channelObserver = new DisposableObserver<ChannelEntity>() {
                                    @Override
                                    public void onError(@NonNull Throwable e1) {
                                        ToastUtil.show("出错啦，请稍后再试");
                                    }

                                    @Override
                                    public void onNext(@NonNull ChannelEntity channelEntity) {
                                        if (TextUtils.isEmpty(channelEntity.getChannelId())) {
                                            ToastUtil.show("出错啦，请稍后再试");
                                            return;
                                        }
                                        if (now <= endTime) {
                                            IntentHelper.goPlayActivityReal(AbsSvPlayActivity.this, channelEntity, "短视频节目", false);
                                        } else {
                                            ContentEntity contentEntity = new ContentEntity();
                                            contentEntity.setChannelId(channelEntity.getId());
                                            contentEntity.setStartTime(startTime);
                                            contentEntity.setEndTime(endTime);
                                            contentEntity.setChannelName(channelEntity.getName());
                                            IntentHelper.goPlayPageWithPlayBack(AbsSvPlayActivity.this, channelEntity, contentEntity, "短视频节目", false);
                                        }
                                        String title = programInfo.getProgramTitle();
                                        String id = currentVideo == null ? "" : currentVideo.getVideoId();
                                        ShortVideo shortVideo = currentVideo;
                                        ShortVideoReporter2.reportProgramClick(title, id, shortVideo != null ? shortVideo.getTitle() : "");
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                };
                                Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<ChannelEntity> emitter) {
                                        ChannelEntity tmpEntity;
                                        try {
                                            tmpEntity = DbManager.getInstance().queryChannelEntityById(channelCode);
                                            if (tmpEntity == null) {
                                                tmpEntity = new ChannelEntity();
                                            }
                                        } catch (Throwable e1) {
                                            LogUtil.error(e1);
                                            tmpEntity = new ChannelEntity();
                                        }
                                        emitter.onNext(tmpEntity);
                                        emitter.onComplete();
                                    }
                                }).compose(RxSchedulers.ioToMain()).subscribe(channelObserver);
                                AbsSvPlayActivity.this.getDispos().add(channelObserver);
                            }
                        }
                    });
                } else {
                    ViewUtils.hideViews(viewHolder.rootLayout);
                }
            } catch (Throwable e1) {
                LogUtil.error(e1);
            }
        } else if (holder instanceof SvAdapter.SvHolder) {
            // beforePlay runs, and the pending play task and the current stream are stopped, so
            // the ad page has no video playing behind it.
            beforePlay();
            HandlerUtils.removeCallbacks(this.playTask);
            getPlayer().stopPlayback();
            ((SvAdapter.SvHolder) holder).videoView.loadAd(new DrawVideoView.ErrorCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // Posted plain, not sticky, and handled by onMessageEvent on the main thread.
                    EventBus.getDefault().post(new ShortVideoNextEvent());
                }
            });
        }
    }

    // Maps the reason code to the number the start report takes: 1 to 2, 2 to 4, 3 to 1, 5 to 3,
    // and any other to 0.
    private int getPlayFromType(int from) {
        switch (from) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 1;
            case 5:
                return 3;
            default:
                return 0;
        }
    }

    // End report labels by reason code; 4 has its own label for a removal after a report.
    private String getPlayEndReason(int from) {
        switch (from) {
            case 1:
                return "上下切换";
            case 2:
                return "进入合集";
            case 3:
                return "列表卡片点击";
            case 4:
                return "短视频举报";
            case 5:
                return "合集中切换";
            default:
                return "自动启播";
        }
    }

    // Start labels match the end labels, except that code 4 falls to the default.
    private String getPlayStartReason(int from) {
        switch (from) {
            case 1:
                return "上下切换";
            case 2:
                return "进入合集";
            case 3:
                return "列表卡片点击";
            case 5:
                return "合集中切换";
            default:
                return "自动启播";
        }
    }

    // Reason sent when the page is destroyed with a video loaded; subclasses may override it.
    protected String getExitReason() {
        return "退出播放页";
    }

    // Hook for subclasses to set up the compilation button; the default does nothing.
    protected void initCompilations(RelativeLayout compilationLayout, TextView compilationBtn, SvAdapter adapter) {
    }

    // Whether the adapter uses stable ids; read once in initViews before the adapter is attached.
    protected boolean useStableIds() {
        return false;
    }

    // Called after a removal empties the list.
    protected void onDataEmpty() {
    }

    // Called when the first frame of a video is rendered.
    protected void onFirstFrame() {
    }

    // Left empty; the page uses none of these state callbacks.
    @Override
    public void onRefreshState(boolean state, int scrollState) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onChildDetached(int position, RecyclerView.ViewHolder holder) {
    }

    protected void onShareClick() {
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492899;
    }

    @Override
    public void onLoginFailure(Throwable th) {
    }

    // Called at the start of every startPlay and before an ad loads.
    protected void beforePlay() {
    }

    // Loads and starts a video on the player. The activity is held weakly, so a pending post keeps
    // it from nothing, and run does nothing once the activity is gone or has no player. A missing
    // id or URL shows an error toast. The URL passes through VideoUrlParser with the server time
    // plus 1800000 ms, which is 30 minutes. The old stream is then stopped, the new path set and
    // started, the aspect mode chosen by type and the checked speed applied again.
    private static class VideoPlayTask implements Runnable {
        ShortVideo video;
        WeakReference<AbsSvPlayActivity> activityRef;

        private AbsSvPlayActivity getActivity() {
            return this.activityRef == null ? null : this.activityRef.get();
        }

        public void setVideo(ShortVideo video2) {
            video = video2;
        }

        @Override
        public void run() {
            if (getActivity() != null && getActivity().getPlayer() != null && getActivity().getPlayer() != null) {
                try {
                    String vid = video == null ? "" : video.getVideoId();
                    String sourceUrl = "";
                    if (video != null) {
                        sourceUrl = video.getAvailableUrl();
                    }
                    if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(sourceUrl)) {
                        ToastUtil.show("播放出错,请重试");
                        return;
                    }
                    String parsedUrl = VideoUrlParser.parseUrl(sourceUrl, DateUtil.getCurrentServerTime() + 1800000L);
                    LogUtil.debug("ShortVideoUrlTag", "-------------------> parsedUrl:" + parsedUrl);
                    getActivity().playUrl = parsedUrl;
                    getActivity().getPlayer().stopPlayback();
                    getActivity().getPlayer().setVideoPath(parsedUrl, null);
                    // The shared player waits for start() (it does not start on prepared).
                    getActivity().getPlayer().start();
                    if (video.getType() == 1) {
                        getActivity().getPlayer().toggleAspectRatio(6);
                    } else {
                        getActivity().getPlayer().toggleAspectRatio(0);
                    }
                    // The checked speed, if any, is applied to each new video.
                    if (getActivity().getCheckedSpeed() != null) {
                        getActivity().getPlayer().setSpeed(getActivity().getCheckedSpeed().getSpeed());
                    }
                    video.setCurPlayComplete(false);
                } catch (Exception e) {
                    LogUtil.error(e);
                    ToastUtil.show("播放出错,请重试");
                }
            }
        }

        private VideoPlayTask(AbsSvPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    // Handler that, on each message, sends itself another empty message a second later while the
    // activity exists, is not seeking and has a player. It draws nothing itself; progressRunnable
    // draws the bar. The activity is held weakly.
    private static class ProgressHandler extends Handler {
        private WeakReference<AbsSvPlayActivity> activityRef;

        public ProgressHandler(AbsSvPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private AbsSvPlayActivity getActivity() {
            return this.activityRef == null ? null : this.activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            // The chain stops while seeking, and onStopTrackingTouch sends a new first message.
            if (!getActivity().seeking && getActivity().getPlayer() != null) {
                sendMessageDelayed(Message.obtain(), 1000L);
            }
        }
    }
}
