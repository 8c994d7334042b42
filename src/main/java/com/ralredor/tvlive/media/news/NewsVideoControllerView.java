/*
 * Overlay of playback controls inflated from news_controller_layout: a top bar with back and
 * title, a bottom bar with play, next, seek bar, times and screen mode, plus a tip line, an ad
 * button, a retry button and a loading spinner. Clicks and user seeks are forwarded to a
 * BasePlayControlInterface that the owner sets, so taps do nothing until it is set; the ad button
 * instead goes to NewsAdControllerView with the item from setData. The owner pushes playback state
 * in, and showControls starts a 5-second auto-hide that the showing flag follows.
 */
package com.ralredor.tvlive.media.news;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DateUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class NewsVideoControllerView extends FrameLayout implements View.OnClickListener {
    private ImageView backButton;
    private AppCompatImageView nextButton;
    private AppCompatImageView playButton;
    private TextView titleView;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView tipView;
    private AppCompatImageView adButton;
    private AppCompatImageView screenModeButton;
    private Button retryButton;

    private Context context;
    private BasePlayControlInterface controlListener;
    /**
     * True while the top and bottom control bars are shown; set by showControls and hideControls
     * and read by the manager when the video is tapped.
     */
    private boolean showing;
    private RelativeLayout topBar;
    private RelativeLayout bottomControls;
    private RelativeLayout topControls;
    private NewsInfo newsInfo;
    private TvLiveProgressBar loadingBar;
    /**
     * Last auto-hide task posted by showControls, kept so the next call can cancel it and restart
     * the 5-second delay.
     */
    private Runnable hideRunnable;
    private String TAG = NewsVideoControllerView.class.getSimpleName();

    public NewsVideoControllerView(@NonNull Context context) {
        this(context, null);
    }

    public NewsVideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public NewsVideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout, so bindViews can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.news_controller_layout, this, true);
        bindViews();
    }

    private void bindViews() {
        topBar = findViewById(R.id.top_bar);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_text);
        playButton = findViewById(R.id.play_button);
        nextButton = findViewById(R.id.next_button);
        currentTimeView = findViewById(R.id.time_current);
        seekBar = findViewById(R.id.seekbar);
        totalTimeView = findViewById(R.id.time_total);
        screenModeButton = findViewById(R.id.screen_mode_button);
        loadingBar = findViewById(R.id.progressbar);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        screenModeButton.setOnClickListener(this);
        // Only user-driven changes are forwarded; the setProgress call in updateProgress reports
        // fromUser false, so it does not feed back into a seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (controlListener != null) {
                        controlListener.onSeek(seekBar, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        topControls = findViewById(R.id.rl_top_controls);
        bottomControls = findViewById(R.id.rl_bottom_controls);

        tipView = findViewById(R.id.tip);
        tipView.setOnClickListener(this);
        adButton = findViewById(R.id.ad_button);
        adButton.setOnClickListener(this);

        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        // Retry starts hidden; the manager shows it from onError and hides it when a new play
        // starts or the player is prepared.
        retryButton.setVisibility(GONE);
    }

    /**
     * Reads the display rotation rather than the configuration: values 1 and 3 are
     * Surface.ROTATION_90 and ROTATION_270, so both landscape directions count. Returns false when
     * there is no context.
     */
    protected boolean isLandscape() {
        boolean isLandscape = false;
        if (context != null) {
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            if (rotation == 1 || rotation == 3) {
                isLandscape = true;
            }

        }
        return isLandscape;
    }

    /**
     * Hides both bars but does not cancel a pending auto-hide task; when that task runs later it
     * only hides them again.
     */
    public void hideControls() {
        showing = false;
        topControls.setVisibility(GONE);
        bottomControls.setVisibility(GONE);
    }
    public void hideLoading() {
        if (loadingBar != null){
            Log.d(TAG, "hideLoading");
            loadingBar.setVisibility(GONE);
        }
    }

    public void hideTip() {
        if (tipView.getVisibility() == VISIBLE) {
            tipView.setVisibility(GONE);
        }
    }


    public boolean isTipShowing() {
        return tipView.getVisibility() == VISIBLE;
    }


    public boolean isShowed() {
        return showing;
    }
    /**
     * progress is a 0 to 100 percent for the seek bar, and the times are whole seconds. The
     * current time is clamped to the duration; for example, current 125 with duration 120 formats
     * 120000 ms for both labels.
     */
    public void updateProgress(int progress, final int currentSeconds, final int durationSeconds) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }

        int progressTime = currentSeconds >= durationSeconds ? durationSeconds : currentSeconds;
        if (currentTimeView != null) {
            currentTimeView.setText(DateUtil.formatTime(progressTime * 1000));
        }
        if (totalTimeView != null) {
            CharSequence text0 = totalTimeView.getText();
            String text = DateUtil.formatTime(durationSeconds * 1000);

            // The total label is rewritten only when its text differs, since the manager's timer
            // calls this every second.
            if (!TextUtils.equals(text0, text)) {
                totalTimeView.setText(text);
            }

        }

    }
    /**
     * Left and right insets equal the status-bar height on both control bars; the tip gets an
     * extra 10 dp on its left.
     */
    public void applyLandscapePadding() {
        if (topControls != null) {
            topControls.setPadding( DisplayUtil.getStatusBarHeight(context), 0, DisplayUtil.getStatusBarHeight(context), 0);
        }
        if (bottomControls != null) {
            bottomControls.setPadding( DisplayUtil.getStatusBarHeight(context), 0, DisplayUtil.getStatusBarHeight(context), 0);
        }

        if (tipView != null) {
            tipView.setPadding(DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dpToPx(10.0F), 0, DisplayUtil.getStatusBarHeight(context), 0);
        }
    }

    public void applyPortraitPadding() {
        if (topControls != null) {
            topControls.setPadding(0, 0, 0, 0);
        }
        if (bottomControls != null) {
            bottomControls.setPadding(0,0,0,0);
        }
        if (tipView != null) {
            tipView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Each call cancels the previous auto-hide and posts a new one, so the bars stay visible for 5
     * seconds after the last call.
     */
    public void showControls() {
        showing = true;
        topControls.setVisibility(VISIBLE);
        bottomControls.setVisibility(VISIBLE);
        HandlerUtils.removeCallbacks(hideRunnable);
        HandlerUtils.postDelayed(hideRunnable = () -> {
            hideControls();
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                if (controlListener != null) {
                    controlListener.onBackButton();
                }
                break;
            case R.id.play_button:
                if (controlListener != null) {
                    controlListener.togglePlay();
                }
                break;
            case R.id.next_button:
                if (controlListener != null) {
                    controlListener.next();
                }
                break;
            case R.id.screen_mode_button:
                if (controlListener != null) {
                    controlListener.toggleScreenMode();
                }
                break;
            case R.id.tip:
                if (controlListener != null) {
                    controlListener.onTipClick();
                }
                break;
            // The ad button bypasses controlListener and passes the item last given to setData,
            // which is null if setData was never called.
            case R.id.ad_button: {
                NewsAdControllerView.shareToUnlock(context, newsInfo);
                break;
            }
            case R.id.btn_retry: {
                if (controlListener != null) {
                    controlListener.retry();
                }

                break;
            }
        }
    }

    /**
     * Padding follows the orientation in the new configuration, whereas updatePlayIcon decides by
     * display rotation through isLandscape.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapePadding();
        } else {
            applyPortraitPadding();
        }
    }
    public void showLoading() {
        if (loadingBar != null) {
            Log.d(TAG, "showLoading");
            loadingBar.setVisibility(VISIBLE);
        }
    }

    public void setNextVisible(boolean show) {
        nextButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Acts only when the tip is hidden, so repeated calls while it is shown neither change the
     * text nor extend its 5-second timeout. Showing the tip also shows the control bars and
     * restarts their auto-hide.
     */
    public void showTip(final String tip) {
        if(tipView.getVisibility() != VISIBLE) {
            showControls();
            tipView.setVisibility(VISIBLE);
            // The text is HTML: the fixed string resource followed by the tip inside an orange
            // font tag.
            tipView.setText(Html.fromHtml(getResources().getString(R.string.news_video_tips) + "<font color=\"#FF9310\">" + tip + "</font>"));
            // This hide task is not stored, so unlike hideRunnable it cannot be cancelled.
            HandlerUtils.postDelayed(() -> tipView.setVisibility(GONE), 5000);
        }
    }


    public void setRetryVisible(boolean visible) {
        retryButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBasePlayControlInterface(BasePlayControlInterface listener) {
        this.controlListener = listener;
    }

    public void setData(NewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    public void setShowed(boolean showed) {
        this.showing = showed;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    /**
     * Loads the pause or play drawable through ImageLoader2 with caching and animation off, sized
     * 56 dp in landscape and 40 dp otherwise.
     */
    public synchronized void updatePlayIcon(boolean isPlaying) {
        int resourceId = isPlaying ? R.drawable.live_news_btn_pause : R.drawable.live_news_btn_play;

        int defaultIconSize = isLandscape() ? DisplayUtil.dpToPx(GlobalApplication.appContext, 56.0F) : DisplayUtil.dpToPx(GlobalApplication.appContext, 40.0F);

        if (playButton != null) {
            ImageLoader2.getInstance().loadImage(playButton, new ImageOptions.ImageOptionsBuilder().setResId(resourceId).setAnimated(false).setSize(defaultIconSize, defaultIconSize).setCacheable(false).build());
        }


    }
}
