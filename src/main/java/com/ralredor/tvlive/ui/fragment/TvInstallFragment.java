/*
 * Fills an install-guide screen from the common_config_v3 config: image buttons for each enabled
 * brand, poster and tip texts with built-in defaults, an optional looping video, and an operations
 * banner. Each button opens its install activity and reports the click. The player is created only
 * when the config gives a video URL, so every control checks it for null. It pauses on onPause, on
 * invisibility and when the visible hint is lost. onResume resumes it only while the home screen's
 * interactive TV tab is at index 0, and onDestroy releases it.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.install.CHBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.CurrencyInstallActivity;
import com.ralredor.tvlive.ui.activity.install.HisenseBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.KonkaBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.MiBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.OtherBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.SkyworthBrandInstallActivity;
import com.ralredor.tvlive.ui.activity.install.TCLBrandInstallActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TvInstallReporter;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.ralredor.tvlive.widget.tagview.ExtFlowLayout;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("NonConstantResourceId")
public class TvInstallFragment extends CommonFragment {
    @BindView(R.id.bs)
    ExtFlowLayout mEFlowLayout;
    @BindView(R.id.nb)
    TextView mTvPoster;
    @BindView(R.id.iy)
    TextView mTvGoInstall;
    @BindView(R.id.c3)
    AppCompatImageView mCoverView;
    @BindView(R.id.s_pause_view)
    AppCompatImageView sPauseView;
    @BindView(R.id.s_play_view)
    AppCompatImageView mPlayingIconView;
    @BindView(R.id.iv_mute)
    AppCompatImageView mVoiceView;
    @BindView(R.id.v_control)
    SurfaceView surfaceView;
    @BindView(R.id.op)
    View sControlView;
    protected View rootView;
    private Unbinder unbinder;
    private IjkPlayerController player;
    private boolean videoPlaying;
    private String videoUrl;
    private boolean muted;
    @BindView(R.id.iv)
    DsjOperateBannerView mOperateRv;

    // The view id doubles as the brand key read by the click handler.
    private View createBrandButton(int icon, int id) {
        // The child count before adding decides the column: even indexes sit on the left and get a
        // 7dp right margin. Width is (screen − 37dp) / 2 − 2dp and height keeps a 686:248 ratio.
        // For example, with a 1080px screen, 37dp = 111px and 2dp = 6px give 969 / 2 = 484, minus
        // 6 = 478 wide; 478 × 248 / 686 = 172.8, truncated to 172 high.
        int index = mEFlowLayout.getChildCount();
        boolean isLeft = index % 2 == 0;
        int width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dpToPx(37.0F)) / 2 - DisplayUtil.dpToPx(2.0F);
        int height = (int) (width * 248f / 686f);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.setMargins(0, 0, DisplayUtil.dpToPx(isLeft ? 7.0F : 0.0F), DisplayUtil.dpToPx(7.0F));
        ImageView iv = new ImageView(mContext);
        iv.setId(id);
        iv.setImageResource(icon);
        iv.setLayoutParams(params);
        iv.setOnClickListener(v -> {
            // Ids with no case do nothing on click.
            switch (v.getId()) {
                case 1:
                    IntentHelper.goPageAndClear(getActivity(), MiBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("小米电视");
                    break;
                case 8:
                    IntentHelper.goPageAndClear(getActivity(), TCLBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("tcl电视");
                    break;
                case 7:
                    IntentHelper.goPageAndClear(getActivity(), CHBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("长虹电视");
                    break;
                case 5:
                    IntentHelper.goPageAndClear(getActivity(), KonkaBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("康佳电视");
                    break;
                case 4:
                    IntentHelper.goPageAndClear(getActivity(), OtherBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("华为更多品牌");
                    break;
                case 3:
                    IntentHelper.goPageAndClear(getActivity(), HisenseBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("海信电视");
                    break;
                case 2:
                    IntentHelper.goPageAndClear(getActivity(), SkyworthBrandInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("创维电视");
                    break;
                case 6:
                    IntentHelper.goPageAndClear(getActivity(), CurrencyInstallActivity.class);
                    TvInstallReporter.reportInstallPageClick("通用方法");
                    break;
            }
        });
        return iv;
    }

    private void initView() {
        setupInstallButtons();
        setupPosterAndVideo();
        TvInstallReporter.reportInstallShow();
        setupOperateBanner();
    }

    /**
     * A missing config or key counts as 0, which hides that button; any positive value shows it.
     * Button order follows this sequence of checks, not the ids, and the id-6 button is always
     * added last when present.
     */
    private void setupInstallButtons() {
        JSONObject brandConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        int miInstall = 0;
        int skyworthInstall = 0;
        int hisenseInstall = 0;
        int huaweiInstall = 0;
        int konkaInstall = 0;
        int currencyInstall = 0;
        int tclInstall = 0;
        int chInstall = 0;
        if (brandConfig != null) {
            miInstall = brandConfig.optInt("install_btn_config", 0);
            huaweiInstall = brandConfig.optInt("install_btn_config2", 0);
            skyworthInstall = brandConfig.optInt("install_btn_skyworth", 0);
            hisenseInstall = brandConfig.optInt("install_btn_hisense", 0);
            konkaInstall = brandConfig.optInt("install_btn_konka", 0);
            currencyInstall = brandConfig.optInt("install_btn_currency", 0);
            tclInstall = brandConfig.optInt("install_btn_tcl", 0);
            chInstall = brandConfig.optInt("install_btn_ch", 0);
        }
        // Clears earlier buttons, since initView runs on every onCreateView and would otherwise
        // add duplicates.
        mEFlowLayout.removeAllViews();
        if (miInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231749, 1));
        }
        if (skyworthInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231750, 2));
        }
        if (hisenseInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231746, 3));
        }
        if (huaweiInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231747, 4));
        }
        if (konkaInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231748, 5));
        }
        if (tclInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231744, 7));
        }
        if (chInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231751, 8));
        }
        if (currencyInstall > 0) {
            mEFlowLayout.addView(createBrandButton(2131231745, 6));
        }
    }

    /**
     * The banner is sized to the screen width minus 30dp before scheduleLoad, so the load sees the
     * final width.
     */
    private void setupOperateBanner() {
        mOperateRv.setSiteIndex(19);
        int width = DisplayUtil.getCurrentResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30.0F);
        mOperateRv.setWidth(width);
        mOperateRv.scheduleLoad();
    }

    private void setupPosterAndVideo() {
        // optString returns the given fallback when a key is missing, so the default texts stay
        // unless the config overrides them.
        JSONObject actionConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        String tvPosterTxt = "星光电视版，央视卫视地方台，2000+频道，超清零延迟";
        String tvGoTxt = "您可点击下方按钮，查看保姆级视频安装教程，3分钟快速安装。";
        String tvPosterVideo = "";
        String tvVideoCover = "";
        if (actionConfig != null) {
            tvPosterTxt = actionConfig.optString("tv_poster_text", tvPosterTxt);
            tvGoTxt = actionConfig.optString("tv_go_install_tip", tvGoTxt);
            tvPosterVideo = actionConfig.optString("tv_poster_video", "");
            tvVideoCover = actionConfig.optString("tv_video_cover", "");
        }
        mTvPoster.setText(tvPosterTxt);
        mTvGoInstall.setText(tvGoTxt);
        // The video is only set up when the config supplies a URL; the player instance is reused
        // if an earlier view creation made one.
        if (!TextUtils.isEmpty(tvPosterVideo)) {
            this.videoUrl = tvPosterVideo;
            if (this.player == null) {
                this.player = new IjkPlayerController();
            }
            int coverWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(30.0F);

            // Multiplying before dividing keeps precision in integer math: a 1000px width gives
            // 9000 / 16 = 562px.
            int playHeight = 9 * coverWidth / 16;
            FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) mCoverView.getLayoutParams();
            coverParams.width = coverWidth;
            coverParams.height = playHeight;
            // Refers to the same LayoutParams object as coverParams, so the surface view and the
            // cover share one params instance.
            FrameLayout.LayoutParams playParam = (FrameLayout.LayoutParams) mCoverView.getLayoutParams();
            playParam.width = coverWidth;
            playParam.height = playHeight;
            this.surfaceView.setLayoutParams(playParam);
            DeviceInfoUtil.loadImage(mCoverView, new ImageSource(tvVideoCover), 0, coverWidth, playHeight, 0, 0);
            this.player.setReplayEnabled(false);
            // Autoplay is stopped once prepared if the host HomeActivity is finishing or
            // destroyed, or if the interactive tab is not active. A host of any other type is not
            // checked.
            this.player.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (mContext != null && mContext instanceof HomeActivity) {
                        if (((HomeActivity) mContext).isFinishing() || ((HomeActivity) mContext).isDestroyed()) {
                            player.pause();
                        }
                        if (!isInteractiveTabActive()) {
                            player.pause();
                        }
                    }
                }
            });
            this.player.setSurfaceView(this.surfaceView);
            this.player.setReportId("");
            this.player.setLooping(true);
            // On start, the pause image is hidden and the playing and volume icons shown. On
            // error, all three are shown and videoPlaying is reset.
            this.player.setListener(new IjkPlayerController.PlayerListener() {
                @Override
                public void onVideoPlayStart() {
                    videoPlaying = true;
                    ViewUtils.hideViews(sPauseView);
                    ViewUtils.showViews(mPlayingIconView, mVoiceView);
                }

                @Override
                public void onPlayError() {
                    videoPlaying = false;
                    ViewUtils.showViews(sPauseView, mPlayingIconView, mVoiceView);
                }
            });
            this.player.play(videoUrl, mCoverView, sPauseView);
            // The icon follows the muted field, which keeps its value across view re-creation.
            ImageLoader2.getInstance().setImageResource(mVoiceView, muted ? 2131231637 : 2131231638);
        }
    }

    /**
     * False without a HomeActivity host or while it is finishing. True only when the home
     * fragment's selected page is InteractiveTvTabFragment with tab index 0.
     */
    public boolean isInteractiveTabActive() {
        if (getActivity() == null || !(getActivity() instanceof HomeActivity) || getActivity().isFinishing()) {
            return false;
        }

        HomeFragment homeFragment = ((HomeActivity) getActivity()).getHomeFragment();
        return homeFragment != null && homeFragment.getSelectedFragment() instanceof InteractiveTvTabFragment && ((InteractiveTvTabFragment) homeFragment.getSelectedFragment()).getCurrentTabIndex() == 0;
    }

    @OnClick({R.id.iv_install_wx, R.id.s_pause_view, R.id.v_control, R.id.iv_mute, R.id.s_play_view})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_install_wx:
                try {
                    final String content = CopyWritingManager.getInstance().getActionString("common_txt_config", false);
                    // A missing config string, invalid JSON or a missing push_mini_path key
                    // (getString throws) ends in the catch, with no navigation. An empty value
                    // falls back to the default path.
                    JSONObject jsonObject = new JSONObject(content);
                    String path = jsonObject.getString("push_mini_path");
                    if (TextUtils.isEmpty(path)) {
                        path = "gh_000000000000?pages/index/index";
                    }
                    WxMiniUtil.goMiniFromPath(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.s_pause_view:
                if (player != null) {
                    // Tapping the pause image resumes playback and removes the cover so the video
                    // surface shows.
                    player.resume();
                    ViewUtils.hideViews(mCoverView, sPauseView);
                    ViewUtils.showViews(mPlayingIconView);
                }
                break;
            case R.id.v_control:
                // Tapping the video surface only reveals the playing and volume icons.
                ViewUtils.showViews(mPlayingIconView, mVoiceView);
                break;
            case R.id.iv_mute:
                // Toggled even with no player, so the icon still changes on every tap.
                muted = !muted;
                if (player != null) {
                    player.setMuted(muted);
                }
                ImageLoader2.getInstance().setImageResource(mVoiceView, muted ? 2131231637 : 2131231638);
                break;
            case R.id.s_play_view:
                if (player != null) {
                    player.pause();
                    ViewUtils.showViews(sPauseView, mVoiceView);
                    ViewUtils.hideViews(mPlayingIconView);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation and initView runs each time, rebuilding
        // the buttons and calling play again when a video URL is configured.
        super.onCreateView(inflater, container, savedInstanceState);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(2131493138, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens only in onDestroy; view destruction alone leaves the player alive.
        if (this.player != null) {
            this.player.release();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the interactive tab is at index 0, matching the check in onPrepared.
        if (this.isInteractiveTabActive() && this.player != null) {
            this.player.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible hint resumes without the interactive-tab check used in onResume.
        if (this.player != null) {
            if (isVisibleToUser) {
                this.player.resume();
            } else {
                this.player.pause();
            }
        }
    }


}
