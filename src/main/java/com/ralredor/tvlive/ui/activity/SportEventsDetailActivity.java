/*
 * Shows a sports match's video page: it fetches the match detail by id, fills a horizontal list of
 * playback streams and a vertical clip list whose contents are switched by category tabs, and
 * plays the chosen clip in an embedded video view. Every way of choosing a clip ends in playVideo:
 * list taps, the forward and rewind buttons, the first entry after loading, and onResume.
 * playVideo stores the URL and posts playRunnable, which restarts the player with it. The activity
 * registers itself as the player's listener and keeps playbackEnded, bufferingPercent and two list
 * indices, which the control view reads back through videoPlayCallback. Rotation is requested
 * explicitly, and onConfigurationChanged resizes the player and switches immersive mode.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.callback.VideoPlayCallback;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.SportEventsDetailResponse;
import com.ralredor.tvlive.entity.SportEventsDetailTab;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.loader.SportEventsFetcher;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.shortvideo.VideoUrlParser;
import com.ralredor.tvlive.ui.adapter.PlayerSpeedSelectListOxAdapter;
import com.ralredor.tvlive.ui.adapter.SportEventsCasteAdapter;
import com.ralredor.tvlive.ui.adapter.SportEventsPointAdapter;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.ui.popupwindow.PlayerSpeedSelectPopup;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.SportEventPlayerControlView;
import com.ralredor.tvlive.widget.SportEventVideoPlayer;
import com.ralredor.tvlive.widget.SportEventsDetailTabRv;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is the player's buffering, completion, error, info and prepared listener, and the
 * nav click listener for the category tab strip.
 */
@SuppressLint("NonConstantResourceId")
public class SportEventsDetailActivity extends BaseActivity implements RecyclerNav.NavItemClickListener, IMediaPlayer.OnBufferingUpdateListener, PlayerController.OnErrorListener, PlayerController.OnInfoListener, PlayerController.OnCompletionListener, PlayerController.OnPreparedListener {

    @BindView(R.id.vt_simple_video_player)
    SportEventVideoPlayer mSimpleVideoPlayer;

    @BindView(R.id.ctl_content_layout)
    ConstraintLayout mContentLayout;

    @BindView(R.id.sport_events_detail_title_tv)
    TextView mSportEventsTitleTv;

    @BindView(R.id.sport_events_detail_subtitle_tv)
    TextView mSportEventsSubTitleTv;

    @BindView(R.id.group_empty_layout)
    Group mEmptyLayout;

    @BindView(R.id.ctl_empty_loading_layout)
    ConstraintLayout mEmptyLoadingLayout;

    @BindView(R.id.loading_view)
    DSJGifLoadingView mLoadingView;

    @BindView(R.id.rv_sport_events_point)
    RecyclerView mSportEventsPointRv;

    @BindView(R.id.rv_sport_events_caste)
    RecyclerView mSportEventsCasteRv;

    /**
     * Horizontal tab strip built from the category keys of the response; a tap swaps the contents
     * of the caste list.
     */
    @BindView(R.id.rv_sport_events_cate_tab)
    SportEventsDetailTabRv mSportEventsCateTab;

    /**
     * Obtained in bindVideoView from ShareVideoContext and released through
     * ShareVideoContext.releaseForActivity in onDestroy; many methods null-check it before use.
     */
    private PlayerController playerController;

    /**
     * Created once in initViews and given to the control view so that it can read buffering,
     * playing, completion, position and next-clip state from this activity.
     */
    private VideoPlayCallback videoPlayCallback;
    private SportEventPlayerControlView.ShortVideoControlCallback controlCallback;

    /**
     * Backs the horizontal top list: a copied first entry followed by the playback streams, as
     * built in loadData.
     */
    private final SportEventsPointAdapter pointAdapter = new SportEventsPointAdapter();
    /**
     * Backs the vertical list. It starts with the first tab's list and is replaced by a category's
     * list when a tab is tapped.
     */
    private final SportEventsCasteAdapter casteAdapter = new SportEventsCasteAdapter();

    /**
     * Ten dp in pixels, used only for the two rounded top corners of the speed dialog background.
     */
    private static final int cornerRadius = DisplayUtil.dpToPx(GlobalApplication.appContext, 10f);
    /**
     * A LinkedHashMap so category lookups by tab name work while keeping the response's insertion
     * order; it is cleared and refilled on each successful load with categories.
     */
    private final Map<String, List<SportEventsDetailResponse.SportEventsDetail>> cateMap = new LinkedHashMap<>();
    private final ArrayList<NavItemData> navItems = new ArrayList<>();
    /**
     * Filled in loadData by appending; index 0 is the copied entry, followed by the playback
     * streams.
     */
    private final List<SportEventsDetailResponse.SportEventsDetail> pointList = new ArrayList<>();
    private final List<SportEventsDetailResponse.SportEventsDetail> firstTabList = new ArrayList<>();

    private boolean isLandscape;
    /**
     * Set by onCompletion and onError and cleared by playRunnable once a new path is set;
     * pauseOrPlay uses it to decide between replaying the clip and a plain resume.
     */
    private boolean playbackEnded;
    private String matchId;
    private String pageFrom;
    /**
     * The URL most recently passed to playVideo, before parsing; playRunnable reads it and
     * onResume replays it.
     */
    private String videoUrl;
    /**
     * Last value from onBufferingUpdate, returned as-is by
     * videoPlayCallback.getBufferedPercentage.
     */
    private int bufferingPercent;
    /**
     * Position of the playing clip in pointAdapter. It starts at 0 to match the first entry that
     * loadData marks checked, and is moved by taps and by the forward and rewind buttons.
     */
    private final AtomicInteger pointIndex = new AtomicInteger(0);
    private final AtomicInteger casteIndex = new AtomicInteger(0);
    private PlayerSpeedSelectPopup speedPopup;
    /**
     * 0 means the current clip came from the top point list, 1 from the vertical caste list;
     * hasNext, forward and rewind choose their adapter and index by this value.
     */
    private int listType = 0;
    private String currentVideoUrl;

    /**
     * Points all five player callbacks at this activity; playRunnable calls it after
     * clearPlayerListeners so each new clip reports here.
     */
    private void setPlayerListeners() {
        if (this.playerController != null) {
            this.playerController.setOnBufferingUpdateListener(this);
            this.playerController.setOnCompletionListener(this);
            this.playerController.setOnErrorListener(this);
            this.playerController.setOnInfoListener(this);
            this.playerController.setOnPreparedListener(this);
        }
    }

    private void clearPlayerListeners() {
        if (this.playerController != null) {
            this.playerController.setOnBufferingUpdateListener(null);
            this.playerController.setOnCompletionListener(null);
            this.playerController.setOnErrorListener(null);
            this.playerController.setOnInfoListener(null);
            this.playerController.setOnPreparedListener(null);
        }
    }

    /**
     * Takes the current state and requests the opposite orientation: true (landscape now) asks for
     * portrait, false asks for landscape. The actual layout change happens later in
     * onConfigurationChanged.
     */
    private void setOrientation(boolean isLandscape) {
        if (isLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Passes a tap to the control view after the orientation request.
        this.getControlView().handleTap();
    }

    /**
     * Each call also sets the portrait back view flag on the control view, so every caller
     * reapplies it. The result can be null if the player has no control view, and most callers do
     * not check for that.
     */
    private SportEventPlayerControlView getControlView() {
        SportEventPlayerControlView controlView = this.mSimpleVideoPlayer.getControlView();

        if (controlView != null) {
            controlView.setShowPortraitBackView(true);
        }

        return controlView;
    }

    private int getListType() {
        return this.listType;
    }

    private void hideEmptyLoading() {
        ViewUtils.hideViews(mEmptyLoadingLayout);
    }

    /**
     * Attaches the player's IjkVideoView to this page's player container once. The tag marks a
     * view that is already attached here, so later calls skip addVideoView.
     */
    private void bindVideoView() {
        this.playerController = ShareVideoContext.getPlayController2(this);
        IjkVideoView videoView = this.playerController.getVideoView();
        Object tag = videoView.getTag();
        if (tag == null || !TextUtils.equals(tag.toString(), "SportEventsDetailPage")) {
            this.mSimpleVideoPlayer.addVideoView(videoView);
            videoView.setTag("SportEventsDetailPage");
        }
    }

    /**
     * Creates the landscape speed popup on first use. The listener and speed list are set on every
     * call, so the popup always shows the current ChannelDataManager speed config.
     */
    private void initSpeedPopup() {
        if (this.speedPopup == null) {
            this.speedPopup = new PlayerSpeedSelectPopup(this);
            this.speedPopup.setAnimationStyle(R.style.BottomPopAnim);
        }

        this.speedPopup.setOnSpeedSelectListener(new PlayerSpeedSelectPopup.OnSpeedSelectListener() {
            @Override
            public void onSpeedSelected(final PlayerSpeedBean playerSpeedBean) {
                // Updates the speed label and the player, then sends a speed_play report. A
                // reporting failure is only logged and does not undo the speed change.
                applySpeed(playerSpeedBean);
                try {
                    TeaReporter report = new TeaReporter("speed_play");
                    report.addParam("way", "切换倍速");
                    report.addParam("speed", playerSpeedBean.getSpeed() + "");
                    report.send();
                } catch (Throwable th) {
                    LogUtil.i(th);
                }
            }
        });
        this.speedPopup.setSpeedList(ChannelDataManager.getInstance().getPlayerSpeedConfig());
    }


    /**
     * Reports the ended flag only while a controller exists; with no controller it is always
     * false.
     */
    private boolean isPlaybackEnded() {
        if (this.playerController != null) {
            return this.playbackEnded;
        }

        return false;
    }

    private void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Either half can be skipped: the label is not set when there is no control view, and the
     * speed is not set when there is no controller.
     */
    private void applySpeed(final PlayerSpeedBean playerSpeedBean) {
        if (this.getControlView() != null) {
            this.getControlView().setSpeedLabel(playerSpeedBean.getSpeedText());
        }
        if (this.playerController != null) {
            this.playerController.setSpeed(playerSpeedBean.getSpeed());
        }
    }

    private void showSpeedPopup() {
        this.initSpeedPopup();
        // Anchored to the player view at Gravity.END with zero offsets.
        this.speedPopup.showAtLocation(this.mSimpleVideoPlayer, Gravity.END, 0, 0);
    }

    /**
     * Play/pause toggle. After completion or an error it reloads the clip through playVideo
     * instead of calling start, because the ended player is not simply resumed. Otherwise it
     * pauses or starts depending on isPlaying.
     */
    private void pauseOrPlay() {
        if (this.playerController == null) {
            return;
        }

        if (isPlaybackEnded()) {
            playVideo(this.videoUrl);
        } else {
            if (this.playerController.isPlaying()) {
                this.playerController.pause();
            } else {
                this.playerController.start();
            }
        }

        // Seek controls are shown after any of the three branches.
        this.getControlView().showSeekControls();
    }

    /**
     * Shows the empty/loading container with the spinner visible and the empty group hidden;
     * showEmptyView is the same container with the two children swapped.
     */
    private void showLoading() {
        ViewUtils.showViews(this.mEmptyLoadingLayout);
        ViewUtils.hideViews(this.mEmptyLayout);
        ViewUtils.showViews(this.mLoadingView);
    }

    /**
     * Portrait speed picker shown as a full-width bottom dialog. It is closed by tapping the
     * backdrop view, by touching outside, or by choosing an item.
     */
    private void showSpeedDialog() {
        final PlayerSpeedSelectListOxAdapter speedSelectListOxAdapter = new PlayerSpeedSelectListOxAdapter(ChannelDataManager.getInstance().getPlayerSpeedConfig());

        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setWidthRatio(1f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setAdapter(R.id.oxrv_player_speed_select_list, speedSelectListOxAdapter);
        builder.setLayoutId(R.layout.dialog_player_speed_select);
        builder.addOnClickViewId(R.id.iv_dialog_bg);
        builder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog oxDialog) {
                oxDialog.dismissAllowingStateLoss();
            }
        });
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder dialogViewHolder) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                // GradientDrawable corner radii go in x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so only the two top corners are rounded.
                drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
                drawable.setColor(0xFFFFFFFF);
                dialogViewHolder.getRootView().setBackground(drawable);
            }
        });
        builder.setOnAdapterItemListener(new AdapterItemListener() {
            @Override
            public void bindView(OxDialogAdapterViewHolder oxDialogAdapterViewHolder, int position, Object data, OxDialog oxDialog) {
                // Walks the shared speed config and marks only the tapped position as checked. For
                // example, tapping position 2 of four entries checks entry 2, unchecks 0, 1 and 3,
                // and applies entry 2's speed to the label and the player.
                for (int i = 0, size = ChannelDataManager.getInstance().getPlayerSpeedConfig().size(); i < size; i++) {
                    PlayerSpeedBean playerSpeedBean = ChannelDataManager.getInstance().getPlayerSpeedConfig().get(i);
                    if (position == i) {
                        playerSpeedBean.setChecked(true);
                        if (getControlView() != null) {
                            getControlView().setSpeedLabel(playerSpeedBean.getSpeedText());
                        }
                        if (playerController != null) {
                            playerController.setSpeed(playerSpeedBean.getSpeed());
                        }
                        try {
                            TeaReporter report = new TeaReporter("speed_play");
                            report.addParam("way", "切换倍速");
                            report.addParam("speed", playerSpeedBean.getSpeed() + "");
                            report.send();
                        } catch (Throwable th) {
                            LogUtil.i(th);
                        }
                    } else {
                        playerSpeedBean.setChecked(false);
                    }
                }
                // Refreshes the checked marks in the list, then closes the dialog.
                speedSelectListOxAdapter.notifyDataSetChanged();
                oxDialog.dismissAllowingStateLoss();
            }
        });
        builder.build().show();
    }

    /**
     * Puts the player into its pre-render state: bottom cover on, top cover off, loading shown.
     * onInfo reverses this when video rendering starts.
     */
    private void resetPlayer() {
        this.mSimpleVideoPlayer.showBottomCover();
        this.mSimpleVideoPlayer.hideTopCover();
        this.getControlView().showLoading();
    }

    private void showEmptyView() {
        ViewUtils.showViews(this.mEmptyLoadingLayout);
        ViewUtils.hideViews(this.mLoadingView);
        ViewUtils.showViews(this.mEmptyLayout);
    }

    /**
     * Re-enters immersive fullscreen. It is posted two seconds after the system bars reappear in
     * landscape and removed when returning to portrait or on destroy.
     */
    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            DeviceInfoUtil.setFullScreenImmersive(getWindow());
        }
    };
    /**
     * Restarts playback for videoUrl. It stops the current stream, sets aspect mode 2,
     * re-registers the listeners, resets the control view, and only then sets the new path. Any
     * exception is logged and leaves playbackEnded unchanged.
     */
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            resetPlayer();
            try {
                playerController.stopPlayback();
                playerController.toggleAspectRatio(2);
                clearPlayerListeners();
                setPlayerListeners();
                getControlView().release();
                getControlView().hideControls();
                getControlView().resetNearEnd();

                // The URL is handed to VideoUrlParser with an expiry 30 minutes after the current
                // server time: 30 × 60 × 1000 = 1,800,000 ms added to the server clock.
                long currentServerTime = DateUtil.getCurrentServerTime();
                long timeout = currentServerTime + 30 * 60 * 1000L;
                String finalUrl = VideoUrlParser.parseUrl(videoUrl, timeout);
                currentVideoUrl = finalUrl;
                playerController.setVideoPath(finalUrl, null);

                // Re-applies the speed that ChannelDataManager reports as current, if any, so a
                // new clip keeps the selected playback speed.
                PlayerSpeedBean curSpeed = ChannelDataManager.getInstance().getCurPlayerConfigSpeed();
                if (curSpeed != null) {
                    playerController.setSpeed(curSpeed.getSpeed());
                }
                // Cleared only after the new path is set, so pauseOrPlay treats the new clip as
                // playing, not finished.
                playbackEnded = false;
            } catch (Throwable th) {
                LogUtil.i(th);
            }
        }
    };

    /**
     * Single entry point for starting a clip. Null or empty URLs are ignored. The start happens
     * 200 ms later on the handler, and onDestroy removes a pending start.
     */
    private void playVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) return;
        this.videoUrl = videoUrl;
        HandlerUtils.postDelayed(this.playRunnable, 200);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_sport_events_detail;
    }

    /**
     * Reads the match id from the serialized "event" extra and the source page from "page_from".
     * If the extra is missing, matchId stays null and is passed on as-is to the fetch in loadData.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        SportData.SportEntity sportEntity = (SportData.SportEntity) intent.getSerializableExtra("event");
        if (sportEntity != null) {
            this.matchId = sportEntity.getMid();
        }
        this.pageFrom = intent.getStringExtra("page_from");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Horizontal point list. Its adapter is only attached in loadData, once there are playback
        // streams to show.
        mSportEventsPointRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mSportEventsPointRv.setHasFixedSize(true);
        mSportEventsPointRv.setItemAnimator(null);
        // Tapping a top-list item makes the point list active, records and highlights its
        // position, shows its title and duration, and plays it. Any exception, such as a position
        // no longer in the adapter, is only logged.
        pointAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                try {
                    int position = viewHolder.getAdapterPosition();
                    setListType(0);
                    pointIndex.set(position);
                    pointAdapter.refreshSelectState(position);
                    SportEventsDetailResponse.SportEventsDetail sportEventsDetail = pointAdapter.getItem(position);
                    String videoUrl = sportEventsDetail.getVideoUrl();
                    getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                    playVideo(videoUrl);
                } catch (Throwable th) {
                    LogUtil.i(th);
                }
            }
        });

        mSportEventsCasteRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSportEventsCasteRv.setHasFixedSize(true);
        mSportEventsCasteRv.setItemAnimator(null);
        mSportEventsCasteRv.setAdapter(this.casteAdapter);
        // Tapping a vertical-list item makes the caste list active and plays that item. No
        // selection highlight is refreshed here, unlike the point list.
        casteAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                try {
                    int position = viewHolder.getAdapterPosition();
                    setListType(1);
                    casteIndex.set(position);
                    SportEventsDetailResponse.SportEventsDetail sportEventsDetail = casteAdapter.getItem(position);
                    getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                    String videoUrl = sportEventsDetail.getVideoUrl();
                    playVideo(videoUrl);
                } catch (Throwable th) {
                    LogUtil.i(th);
                }
            }
        });

        // The tab strip starts with the empty navItems list and focus on position 0; loadData
        // replaces the data once categories arrive.
        this.mSportEventsCateTab.setData(this.navItems);
        this.mSportEventsCateTab.setOnNavItemClickListener(this);
        this.mSportEventsCateTab.setFocusItem(0, null);

        if (this.videoPlayCallback == null) {
            this.videoPlayCallback = new VideoPlayCallback() {
                @Override
                public int getBufferedPercentage() {
                    return bufferingPercent;
                }

                @Override
                public boolean isPlaying() {
                    if (playerController != null) {
                        return playerController.isPlaying();
                    }
                    return false;
                }

                @Override
                public boolean isCompleted() {
                    return playbackEnded;
                }

                // There is a next clip while the active index is below the last position. For
                // example, with 3 items, index 1 gives 1 < 2, which is true, and index 2 gives
                // false. If the check throws, it answers true.
                @Override
                public boolean hasNext() {
                    try {
                        if (getListType() == 0) {
                            return pointIndex.get() < pointAdapter.getItemCount() - 1;
                        }

                        return casteIndex.get() < casteAdapter.getItemCount() - 1;
                    } catch (Throwable th) {
                        LogUtil.i(th);
                    }
                    return true;
                }

                @Override
                public int getCurrentPosition() {
                    if (playerController != null) {
                        return playerController.getCurrentPosition();
                    }
                    return 0;
                }

                @Override
                public int getDuration() {
                    if (playerController != null) {
                        return playerController.getDuration();
                    }
                    return 0;
                }

                @Override
                public void seekTo(int position) {
                    if (playerController != null) {
                        playerController.seekTo(position);
                    }
                }

                @Override
                public void setSpeed(float speed) {
                    if (playerController != null) {
                        playerController.setSpeed(speed);
                    }
                }
            };
        }
        // Maps control-view buttons to activity actions; the speed label opens the popup in
        // landscape and the bottom dialog in portrait.
        if (this.controlCallback == null) {
            this.controlCallback = new SportEventPlayerControlView.ShortVideoControlCallback() {
                @Override
                public void onSpeedLabelClick() {
                    if (isLandscape) {
                        showSpeedPopup();
                    } else {
                        showSpeedDialog();
                    }
                }

                @Override
                public void onZoomClick() {
                    // Toggles orientation based on the current isLandscape value.
                    setOrientation(isLandscape);
                }

                @Override
                public void onFullscreenClick() {
                    // Routes this button to the play/pause toggle.
                    pauseOrPlay();
                }

                // Steps the active list's index forward and plays that item. If getItem yields
                // null past the end, the index is clamped back to the last position. For example,
                // with 3 items at index 2, the index rises to 3, gets null, is set back to 2, and
                // the forward button is hidden because 2 ≥ 2.
                @Override
                public void onForwardClick() {
                    if (getListType() == 0) {
                        SportEventsDetailResponse.SportEventsDetail sportEventsDetail = pointAdapter.getItem(pointIndex.incrementAndGet());
                        if (sportEventsDetail != null) {
                            getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                            playVideo(sportEventsDetail.getVideoUrl());
                        } else {
                            pointIndex.set(pointAdapter.getItemCount() - 1);
                        }

                        if (pointIndex.get() >= pointAdapter.getItemCount() - 1) {
                            getControlView().hideForwardButton();
                        } else {
                            getControlView().showForwardButton();
                        }
                    } else {
                        SportEventsDetailResponse.SportEventsDetail sportEventsDetail = casteAdapter.getItem(casteIndex.incrementAndGet());
                        if (sportEventsDetail != null) {
                            getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                            playVideo(sportEventsDetail.getVideoUrl());
                        } else {
                            casteIndex.set(casteAdapter.getItemCount() - 1);
                        }

                        if (casteIndex.get() >= casteAdapter.getItemCount() - 1) {
                            getControlView().hideForwardButton();
                        } else {
                            getControlView().showForwardButton();
                        }
                    }

                    // After moving forward there is always an earlier clip, so rewind is shown.
                    getControlView().showRewindButton();
                }

                // Mirror of onForwardClick. At index 0 the decrement gives −1; if getItem returns
                // null the index is reset to 0, nothing new plays, and rewind is hidden because 0
                // ≤ 0.
                @Override
                public void onRewindClick() {
                    if (getListType() == 0) {
                        SportEventsDetailResponse.SportEventsDetail sportEventsDetail = pointAdapter.getItem(pointIndex.decrementAndGet());
                        if (sportEventsDetail != null) {
                            getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                            playVideo(sportEventsDetail.getVideoUrl());
                        } else {
                            pointIndex.set(0);
                        }

                        if (pointIndex.get() <= 0) {
                            getControlView().hideRewindButton();
                        } else {
                            getControlView().showRewindButton();
                        }
                    } else {
                        SportEventsDetailResponse.SportEventsDetail sportEventsDetail = casteAdapter.getItem(casteIndex.decrementAndGet());
                        if (sportEventsDetail != null) {
                            getControlView().setVideoInfo(sportEventsDetail.getTitle(), sportEventsDetail.getDuration());
                            playVideo(sportEventsDetail.getVideoUrl());
                        } else {
                            casteIndex.set(0);
                        }

                        if (casteIndex.get() <= 0) {
                            getControlView().hideRewindButton();
                        } else {
                            getControlView().showRewindButton();
                        }
                    }

                    // After moving back there is always a later clip, so forward is shown.
                    getControlView().showForwardButton();
                }

                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onBackClick() {
                    if (!isLandscape) {
                        finish();
                    } else {
                        setOrientation(true);
                    }
                }

            };
        }

        // The callbacks are wired before the player view is bound. getControlView is fetched fresh
        // for each call.
        this.getControlView().setVideoPlayCallback(this.videoPlayCallback);
        this.getControlView().setOnShortVideoControlCallback(this.controlCallback);
        this.getControlView().hideControls();

        this.bindVideoView();
    }

    /**
     * Resets the UI to loading, then fetches the match detail. Success fills the title, lists and
     * tabs and starts the first clip; an error shows the empty view, whose ox_empty tap calls
     * loadData again.
     */
    @Override
    protected void loadData() {
        super.loadData();
        this.showLoading();
        this.resetPlayer();
        SportEventsFetcher.loadEventDetail(matchId, new SportEventsFetcher.SportEventsCallback() {
            @Override
            public void onSuccess(SportEventsDetailResponse.SportEventsDetailData sportEventsDetailData) {
                List<SportEventsDetailResponse.SportEventsDetail> playbackList = sportEventsDetailData.getPlaybackList();
                List<SportEventsDetailResponse.SportEventsDetail> totalList = sportEventsDetailData.getTotalList();
                SportEventsDetailResponse.SportEventsDesc plan = sportEventsDetailData.getPlan();

                // Title and subtitle come from plan. A text failure is logged and does not block
                // the Entry_details report or the list setup below.
                if (plan != null) {
                    String matchDesc = plan.getMatchDesc();
                    String startDateStr = DateUtil.formatChineseMonthDayTime(DateUtil.parseIsoDate(plan.getStartTime()));
                    String competitionId = plan.getCompetitionId();

                    try {
                        mSportEventsTitleTv.setText(matchDesc);
                        mSportEventsSubTitleTv.setText(String.format(Locale.CHINA, "%1$s %2$s·已结束", startDateStr, matchDesc));
                    } catch (Throwable th) {
                        LogUtil.i(th);
                    }

                    try {
                        TeaReporter teaReporter = new TeaReporter("Entry_details");
                        // Missing values are reported as the literal "None" rather than left out.
                        teaReporter.addParam("source", TextUtils.isEmpty(pageFrom) ? "None" : pageFrom);
                        teaReporter.addParam("name", TextUtils.isEmpty(matchDesc) ? "None" : matchDesc);
                        teaReporter.addParam("type", TextUtils.isEmpty(competitionId) ? "None" : competitionId);
                        teaReporter.send();
                    } catch (Throwable th) {
                        LogUtil.i(th);
                    }
                }

                boolean totalEmpty = totalList == null || totalList.isEmpty();
                boolean playbackEmpty = playbackList == null || playbackList.isEmpty();

                // The empty view is shown only when both lists are null or empty.
                if (totalEmpty && playbackEmpty) {
                    showEmptyView();
                } else {
                    SportEventsDetailResponse.SportEventsDetail sportEventsDetail;
                    // With no playback streams, the top list stays hidden and the clip from
                    // getFirstJjSportEventsDetail is played directly.
                    if (playbackEmpty) {
                        // 回放没有集锦，隐藏顶部列表
                        ViewUtils.hideViews(mSportEventsPointRv);
                        sportEventsDetail = sportEventsDetailData.getFirstJjSportEventsDetail();
                    } else {
                        // 回放有集锦，把集锦添加到顶部列表
                        sportEventsDetail = sportEventsDetailData.getFirstJjSportEventsDetail();
                        if (sportEventsDetail != null) {
                            // A copy is retitled and placed first, so the title change does not
                            // affect the entry returned by getFirstJjSportEventsDetail. A null
                            // copy is skipped, and the list then starts with the first playback
                            // stream.
                            SportEventsDetailResponse.SportEventsDetail temp = sportEventsDetail.copy();
                            if (temp != null) {
                                temp.setTitle("全部集锦");
                                pointList.add(temp);
                            }
                        }
                        // Each playback stream's title is overwritten in place with the label from
                        // SportEventsFetcher.buildReplayLabel.
                        for (SportEventsDetailResponse.SportEventsDetail playbackStream : playbackList) {
                            String replayLabel = SportEventsFetcher.buildReplayLabel(playbackStream);
                            playbackStream.setTitle(replayLabel);
                        }

                        pointList.addAll(playbackList);
                        // The first entry is marked checked to match pointIndex 0 and is the clip
                        // started below.
                        sportEventsDetail = pointList.get(0);
                        sportEventsDetail.setChecked(true);
                        pointAdapter.setData(pointList);
                        ViewUtils.showViews(mSportEventsPointRv);
                        mSportEventsPointRv.setAdapter(pointAdapter);
                    }

                    if (sportEventsDetail != null) {
                        playVideo(sportEventsDetail.getVideoUrl());
                    }

                    // One tab is built per category, in the map's iteration order. Each tab holds
                    // the category name and its item count, which is 0 for a null list. The local
                    // map is also copied into the field so onNavItemClick can look lists up by
                    // name.
                    Map<String, List<SportEventsDetailResponse.SportEventsDetail>> cateMap = sportEventsDetailData.getCateMap();
                    if (cateMap != null && !cateMap.isEmpty()) {
                        SportEventsDetailActivity.this.cateMap.clear();
                        SportEventsDetailActivity.this.cateMap.putAll(cateMap);
                        navItems.clear();

                        for (String cate : cateMap.keySet()) {
                            NavItemData navItemData = new NavItemData();
                            navItemData.viewType = 1;
                            SportEventsDetailTab tab = new SportEventsDetailTab();
                            tab.setCateName(cate);

                            final List<SportEventsDetailResponse.SportEventsDetail> sportEventsDetails = cateMap.get(cate);
                            tab.setCateSize(sportEventsDetails == null ? 0 : sportEventsDetails.size());

                            navItemData.innerData = tab;
                            navItems.add(navItemData);
                        }

                        SportEventsDetailActivity.this.mSportEventsCateTab.setData(navItems);
                    }

                    // The vertical list starts with getFirstTabList and is only set when the total
                    // list is not empty.
                    if (!totalEmpty && sportEventsDetailData.getFirstTabList() != null) {
                        firstTabList.clear();
                        firstTabList.addAll(sportEventsDetailData.getFirstTabList());
                        casteAdapter.setData(firstTabList);
                    }

                }

                // Runs after both the success and empty branches, hiding the loading/empty
                // container.
                hideEmptyLoading();
            }

            @Override
            public void onError(int errorCode, String apiPath, Throwable e) {
                showEmptyView();
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        this.bufferingPercent = percent;
    }

    /**
     * Marks the clip as ended so the play button replays it, and shows the controls with
     * auto-hide.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        this.playbackEnded = true;
        this.getControlView().hideLoading();
        this.getControlView().showControlsWithAutoHide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, counts as landscape.
        this.isLandscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        if (this.isLandscape) {
            // 横屏时隐藏系统栏
            DeviceInfoUtil.setFullScreenImmersive(this.getWindow());
            // 监听系统栏显示：系统栏一旦出现，2 秒后自动隐藏

            if (this.getWindow() != null) {
                // While in landscape, whenever the fullscreen flag is cleared, which means the
                // system bars have become visible, a re-hide is posted for 2000 ms later.
                this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            HandlerUtils.postDelayed(hideUiRunnable, 2000);
                        }
                    }
                });
            }

            // In landscape the details layout is hidden and the player fills the screen with
            // aspect mode 0.
            ViewUtils.hideViews(this.mContentLayout);
            ViewUtils.setViewSize(this.mSimpleVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (this.playerController != null) {
                this.playerController.toggleAspectRatio(0);
            }
        } else {
            HandlerUtils.removeCallbacks(this.hideUiRunnable);
            DeviceInfoUtil.clearSystemUiFlags(this.getWindow());
            ViewUtils.showViews(mContentLayout);
            // In portrait the player is full width with a 16:9 height from integer math. For
            // example, a 1080-pixel-wide screen gives 1080 × 9 / 16 = 607. Aspect mode 2 matches
            // the mode that playRunnable sets.
            ViewUtils.setViewSize(this.mSimpleVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, GlobalApplication.getInstance().getScreenWidth() * 9 / 16);
            if (this.playerController != null) {
                this.playerController.toggleAspectRatio(2);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending starts and re-hides are removed before teardown so they cannot run against a
        // destroyed page. The speed config is then reset and the shared player released for this
        // activity.
        HandlerUtils.removeCallbacks(this.playRunnable);
        HandlerUtils.removeCallbacks(this.hideUiRunnable);
        super.onDestroy();
        ChannelDataManager.getInstance().resetPlayerSpeedConfig();
        ShareVideoContext.releaseForActivity(this);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int error) {
        this.playbackEnded = true;
        if (!this.isLandscape) {
            this.onStop();
        }

        this.getControlView().hideLoading();
        this.getControlView().hideProgressBar();
        ToastUtil.showToast("播放出错,请重试");
        this.mSimpleVideoPlayer.hideBottomCover();

        // Returns false for the player's error callback.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Rendering start swaps the covers and hides loading, undoing resetPlayer. Buffering start
        // and end show and hide the loading indicator.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            LogUtil.debug(TAG, "---------------> onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
            this.mSimpleVideoPlayer.hideBottomCover();
            this.mSimpleVideoPlayer.showTopCover();
            this.getControlView().hideLoading();
            this.getControlView().resumeAutoHide();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            this.getControlView().showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            this.getControlView().hideLoading();
        }

        return false;
    }

    @Override
    public void onNavItemClick(int position, NavItemData navItemData, View view) {
        this.mSportEventsCateTab.setFocusItem(position, null);
        try {
            SportEventsDetailTab sportEventsDetailResponse = (SportEventsDetailTab) navItemData.innerData;
            List<SportEventsDetailResponse.SportEventsDetail> sportEventsDetails = this.cateMap.get(sportEventsDetailResponse.getCateName());
            if (sportEventsDetails != null && !sportEventsDetails.isEmpty()) {
                this.casteAdapter.setData(sportEventsDetails);
            }
        } catch (Throwable th) {
            LogUtil.i(th);
        }

    }


    @OnClick({R.id.ox_empty})
    void onPageClick(final View view) {
        if (view.getId() == R.id.ox_empty) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.playerController != null) {
            this.playerController.pause();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        this.getControlView().showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.playVideo(this.videoUrl);
    }

}
