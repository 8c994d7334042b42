/*
 * Runs a product install guide whose target, intro video and tutorial banner all come from the
 * remote "common_config_v3" object. initViews binds and wires the views first, then reads the
 * config, because setupVideo and setupBanner size and fill those bound views. A single player
 * controller is created on the first configured video and reused after that, and the lifecycle
 * callbacks pause, resume and release it. Taps on the video and its control buttons change which
 * overlays are visible and drive the same player. The install button opens whatever target the
 * config supplied.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.gyf.immersionbar.ImmersionBar;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("NonConstantResourceId")
public class CurrencyInstallActivity extends TvInstallBaseActivityOld implements View.OnClickListener {

    private SurfaceView surfaceView;
    private AppCompatImageView videoCover;
    private AppCompatImageView playButton;
    private AppCompatImageView pauseButton;
    private AppCompatImageView muteButton;
    private TextView installButton;
    private UltraViewPager viewPager;
    private Toolbar toolbar;


    /**
     * Stays null until the config array supplies it, and onClick ignores install taps while it is
     * null.
     */
    String installLabel = null;
    /**
     * Starts false and is flipped only by the mute button; setupVideo redraws the icon from it, so
     * the choice survives a second video setup.
     */
    private boolean muted;
    /**
     * Created lazily in setupVideo, so it stays null when no video URL is configured; every
     * lifecycle and click path checks for that.
     */
    private IjkPlayerController videoPlayer;

    /**
     * Reads the config in three independent passes. The label array holds the target at index 0,
     * the video URL at 1 and the cover URL at 2. optString returns an empty string for a missing
     * index, so a one-element array sets only the label, and setupVideo then returns early. A
     * non-empty "currency_video_url" replaces any video from the array, because setupVideo
     * releases the earlier one. Example: array ["gh_x"] plus URL "v.mp4" gives label "gh_x" and
     * plays "v.mp4".
     */
    private void loadCurrencyConfig() {
        // brandKey is inherited from the base activity and is set before any config read.
        brandKey = "currency";
        JSONObject configInfo = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        if (configInfo != null) {
            JSONArray curRencyInstall = configInfo.optJSONArray("currency_tv_install_label");
            if (curRencyInstall != null && curRencyInstall.length() > 0) {
                installLabel = curRencyInstall.optString(0);
                setupVideo(curRencyInstall.optString(1), curRencyInstall.optString(2));
            }
        }

        if (configInfo != null) {
            String videoUrl = configInfo.optString("currency_video_url");
            String videoCoverUrl = configInfo.optString("currency_video_cover");
            if (!TextUtils.isEmpty(videoUrl)) {
                setupVideo(videoUrl, videoCoverUrl);
            }
        }

        if (configInfo != null) {
            JSONArray bannerArray = configInfo.optJSONArray("interactive_tv_install_course_currency");
            // The array goes to the base setupBanner even when the key is absent and optJSONArray
            // returned null.
            setupBanner(viewPager, bannerArray);
        }
    }

    /**
     * Has to run before loadCurrencyConfig, because setupVideo and setupBanner use the fields
     * assigned here.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        surfaceView = findViewById(R.id.surface_view);
        videoCover = findViewById(R.id.iv_kukan_video);
        playButton = findViewById(R.id.bn_play);
        pauseButton = findViewById(R.id.bn_pause);
        muteButton = findViewById(R.id.bn_mute);
        installButton = findViewById(R.id.tv_add_preset);
        viewPager = findViewById(R.id.ultra_view_pager);

        installButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        ImmersionBar immersionBar = ImmersionBar.with(mContext);
        immersionBar.statusBarView(R.id.top_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Back navigation goes through handleExitPress rather than finishing directly.
        toolbar.setNavigationOnClickListener(v -> handleExitPress());
    }


    /**
     * An empty url returns before any view or player is touched. The player is created once and
     * reused when this is called again, after releasing the video it played.
     */
    private void setupVideo(String url, String videoCoverUrl) {
        if (TextUtils.isEmpty(url)) return;
        if (videoPlayer == null) {
            videoPlayer = new IjkPlayerController();
        } else {
            videoPlayer.release();
        }
        // 16:9 video area spanning the screen width minus 30dp
        int videoWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(30.0f);
        // Integer math, e.g. a 1080px screen at density 3 gives 1080 - 90 = 990 wide and 990 * 9 /
        // 16 = 556 high (556.875 truncated).
        int videoHeight = videoWidth * 9 / 16;
        // The cast requires the cover's parent to be a FrameLayout. Both reads return the cover's
        // own params object, and the surface view is then given that same object, so video and
        // cover share one size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoCover.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) videoCover.getLayoutParams();
        layoutParams0.width = videoWidth;
        layoutParams0.height = videoHeight;
        surfaceView.setLayoutParams(layoutParams0);
        DeviceInfoUtil.loadImage(videoCover, new ImageSource(videoCoverUrl), 0, videoWidth, videoHeight, 0, 0);
        // Replay is turned off while looping is turned on, so the video repeats by itself.
        videoPlayer.setReplayEnabled(false);
        videoPlayer.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                // The activity may already be gone once the player is ready
                if (mContext != null && (mContext.isFinishing() || mContext.isDestroyed())) {
                    videoPlayer.pause();
                }
            }
        });
        videoPlayer.setSurfaceView(this.surfaceView);
        videoPlayer.setReportId("");
        videoPlayer.setLooping(true);
        videoPlayer.setListener(new IjkPlayerController.PlayerListener() {
            @Override
            public void onPlayError() {
                // On error all three controls are shown so the user can retry, pause or mute.
                ViewUtils.showViews(playButton, pauseButton, muteButton);
            }

            @Override
            public void onVideoPlayStart() {
                ViewUtils.hideViews(playButton);
                ViewUtils.showViews(pauseButton, muteButton);
            }
        });
        videoPlayer.play(url, videoCover, playButton);
        // Syncs the mute icon with the current muted flag, including after a re-setup.
        ImageLoader2.getInstance().displayResource(muteButton, muted ? R.drawable.ic_common_kukan_mute_true : R.drawable.ic_common_kukan_mute_false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
        // Binding comes before the config read because the config steps use the bound views.
        loadCurrencyConfig();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_preset:
                // Labels starting with "gh_" are mini program ids, anything else is a web page
                if (installLabel == null) break;
                if (installLabel.startsWith("gh_")) {
                    WxMiniUtil.goMiniFromPath(installLabel);
                } else {
                    IntentHelper.goWebActivity(mContext, installLabel, mContext.getResources().getString(R.string.app_name), false);
                }
                // Reported after either navigation path, and only when a label exists.
                ChannelEventReporter.reportKukanButtonClick();
                break;
            // Tapping the video reveals the pause and mute controls.
            case R.id.surface_view:
                ViewUtils.showViews(pauseButton, muteButton);
                break;
            case R.id.bn_mute:
                // The flag and the icon change even when there is no player; the player only
                // receives the value when it exists.
                muted = !muted;
                if (videoPlayer != null) {
                    videoPlayer.setMuted(muted);
                }
                ImageLoader2.getInstance().displayResource(muteButton, muted ? R.drawable.ic_common_kukan_mute_true : R.drawable.ic_common_kukan_mute_false);
                break;
            case R.id.bn_play:
                if (videoPlayer != null) {
                    videoPlayer.resume();
                    // Resuming also hides the cover image that was shown over the video.
                    ViewUtils.hideViews(videoCover, playButton);
                    ViewUtils.showViews(pauseButton);
                }
                break;
            case R.id.bn_pause:
                if (videoPlayer != null) {
                    videoPlayer.pause();
                    ViewUtils.showViews(playButton, muteButton);
                    ViewUtils.hideViews(pauseButton);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses with the activity and resumes in onResume, but only when setupVideo
        // created a player.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Frees the player when the activity is destroyed.
            videoPlayer.release();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_tv_install_btv_old;
    }
}
