/*
 * Binds one news entry to a list row and drives a video manager that the adapter shares across
 * rows. Only the row at the adapter's current position shows the sound toggle and hosts the
 * player. Tapping a row moves that current position, redraws the old row, restarts playback here
 * and enters full screen. startPlayback attaches the player and installs a listener whose
 * callbacks loop a highlight clip inline, show an ad past an unlock point in full screen, offer
 * the next entry near the end and advance on completion. The adapter's auto-play flag, page id and
 * source-type counter are shared state that these callbacks and reports read and reset.
 */
package com.ralredor.tvlive.ui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.media.news.NewsAdVideoManager;
import com.ralredor.tvlive.media.news.VideoManagerListener;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.adapter.NewsAdapter;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.widget.outline.RoundOutlineProvider;
import com.pelvavik.fusionsdk.R;

public class PlayViewHolder extends BaseRecyclerViewHolder implements PlayableItem {
    private NewsAdapter adapter;
    private ViewGroup clipContainer;
    private FrameLayout playerContainer;
    private ImageView coverImage;
    private ImageView playToggle;
    private View descView;
    private View hotView;
    private String tag = "PlayViewHolder";
    /**
     * Entry after the current one, set near the end of full-screen playback or by next();
     * onCompletion and onTipClick use it to decide whether to advance.
     */
    private NewsInfo nextInfo;
    /**
     * Adapter position from the last bindData; compared with the adapter's current position to
     * tell whether this row owns the shared player.
     */
    private int position;
    private final Context context;
    private NewsInfo newsInfo;

    public PlayViewHolder(NewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        bindViews(itemView);
        // 圆角
        clipContainer.setClipToOutline(true);
        // Clips the image area to an outline with 6 dp rounded corners; setClipToOutline above is
        // what makes the outline take effect.
        clipContainer.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.dpToPx(context, 6.0F)));
        itemView.setOnClickListener(v -> {
            adapter.setPageId("列表点击进入");
            if (newsInfo != null) {
                int currentPosition = adapter.getCurrentPosition();
                // This row is already playing, so it only switches to full screen.
                if (currentPosition == position) {
                    getPlayer().enterFullScreen();
                    NewsAdReporter.reportNewsShow(newsInfo.getTitle(), newsInfo.getCode(), newsInfo.getCategory());
                } else {
                    // The current position moves first so that notifyItemChanged rebinds the old
                    // row as non-current (cover shown, toggle hidden) before the shared player is
                    // released and reattached here.
                    adapter.setCurrentPosition(position);
                    adapter.notifyItemChanged(currentPosition);
                    getPlayer().getPlayer().release();
                    startPlayback();
                    getPlayer().enterFullScreen();
                    NewsInfo news = adapter.getNews(position);
                    NewsAdReporter.reportNewsListPlay(news.getTitle(), news.getCode(), adapter.getSourceType());
                    // The counter is reset after it has been reported, so the next report counts
                    // from zero.
                    adapter.setSourceType(0);
                    NewsAdReporter.reportNewsShow(newsInfo.getTitle(), newsInfo.getCode(), newsInfo.getCategory());
                }
            }
        });
    }

    private void bindViews(View itemView) {
        playerContainer = itemView.findViewById(R.id.video_container);
        clipContainer = itemView.findViewById(R.id.ll_image);
        coverImage = itemView.findViewById(R.id.iv_image);
        playToggle = (ImageView) findViewById(R.id.iv_play_toggle);
        descView = findViewById(R.id.ll_tv_desc);
        hotView = findViewById(R.id.ll_hot);

        // 点击声音按钮切换静音
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current row controls the sound; taps on other rows are ignored.
                if (position != adapter.getCurrentPosition()) {
                    return;
                }
                // Passing the current selection flips it: a selected toggle (sound on) becomes
                // muted, and the report below reads the new state, so muting sends "1".
                applyPlayState(playToggle.isSelected());
                if (playToggle.isSelected()) {
                    NewsAdReporter.reportVoiceButtonClick("0"); // 有声音
                } else {
                    NewsAdReporter.reportVoiceButtonClick("1");  // 无声音
                }

            }
        });
    }

    /**
     * Sets the toggle to the opposite of isSelected and stores isSelected as the adapter's
     * auto-play flag, so a true flag means muted: true gives volume 0 and the closed-audio icon,
     * false gives volume 1 and the open-audio icon.
     */
    private void applyPlayState(boolean isSelected) {
        if (playToggle == null) {
            return;
        }
        adapter.setAutoPlayEnabled(isSelected);
        if (isSelected) {
            playToggle.setSelected(false);
            getPlayer().setVolume(0);
            playToggle.setImageResource(R.drawable.ic_news_close_audio);
        } else {
            playToggle.setSelected(true);
            playToggle.setImageResource(R.drawable.ic_news_open_audio);
            getPlayer().setVolume(1);
        }
    }

    public void bindData(NewsInfo newsInfo, int position) {
        this.newsInfo = newsInfo;
        this.position = position;
        setText(R.id.tv_title, newsInfo.getTitle());
        // The hot count text is written only when there is a description, but hotView's visibility
        // below depends on the count alone.
        if (TextUtils.isEmpty(newsInfo.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            setText(R.id.tv_hot, String.valueOf(newsInfo.getHot()));
            setText(R.id.tv_desc, newsInfo.getDescription());
        }
        hotView.setVisibility(newsInfo.getHot() == 0 ? View.GONE : View.VISIBLE);

        setImageUrl(R.id.iv_image, newsInfo.getCover());

        // Only the current row shows the toggle and hides the cover so the attached player is
        // visible; other rows keep the cover.
        if (adapter != null && adapter.getCurrentPosition() == position) {
            playToggle.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            applyPlayState(adapter.isAutoPlayEnabled());
        } else {
            playToggle.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
        }
        // List-show is reported only while the shared player is inline.
        if (!getPlayer().isFullScreen()) {
            NewsAdReporter.reportNewsListShow(newsInfo.getTitle(), newsInfo.getCode());
        }

    }

    public NewsAdVideoManager getPlayer() {
        return adapter.getPlayer();
    }

    /**
     * Meant for the adapter's current row: it attaches the shared player into this row's container
     * and replaces the player's listener, so the row clicked above releases the player before
     * calling it.
     */
    public void startPlayback() {
        playerContainer = (FrameLayout) findViewById(R.id.video_container);
        playToggle.setVisibility(View.VISIBLE);
        applyPlayState(adapter.isAutoPlayEnabled());
        // Inline playback is muted when the auto-play flag is set; full screen starts with sound.
        getPlayer().setMuted(!getPlayer().isFullScreen() && adapter.isAutoPlayEnabled());
        getPlayer().attachToContainer(playerContainer);
        getPlayer().setListener(new VideoManagerListener() {
            @Override
            public void onSmallScreenChanged(boolean isSmallScreen) {
                if (!isSmallScreen) {
                    adapter.setPageId("列表点击进入");
                }
                // Leaving the small screen enters full screen; the show report is skipped when the
                // adapter has no next entry.
                if (!isSmallScreen) {
                    getPlayer().enterFullScreen();
                    if (adapter.getNextNews() == null) {
                        return;
                    }
                    NewsAdReporter.reportNewsShow(PlayViewHolder.this.newsInfo.getTitle(), PlayViewHolder.this.newsInfo.getCode(), PlayViewHolder.this.newsInfo.getCategory());

                } else {
                    NewsAdReporter.reportNewsToggleShow(PlayViewHolder.this.newsInfo.getTitle(), PlayViewHolder.this.newsInfo.getCode());
                }
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                // 刷新静音状态与按钮图标
                if (isFullScreen) {// 全屏
                    getPlayer().setMuted(false);
                } else { // 小屏
                    // Back inline, the mute state follows the auto-play flag and the toggle icon
                    // is redrawn to match.
                    boolean autoPlayEnabled = adapter.isAutoPlayEnabled();
                    getPlayer().setMuted(autoPlayEnabled);
                    applyPlayState(autoPlayEnabled);
                }

                NewsInfo news = adapter.getNews(adapter.getCurrentPosition());
                if (news != null) {
                    LogUtil.d(tag, "screenChange playTime=" + adapter.getSourceType());
                    if (isFullScreen) {
                        NewsAdReporter.reportNewsListPlay(news.getTitle(), news.getCode(), adapter.getSourceType());
                    } else {
                        NewsAdReporter.reportNewsPlay(news.getTitle(), news.getCode(), adapter.getSourceType(), adapter.getPageId(), news.getCategory());
                    }
                }
                // Reset after either report so the counter restarts in the new mode.
                adapter.setSourceType(0);
            }

            @Override
            public void onProgressChanged(long progress) {
                NewsInfo news = adapter.getNews(adapter.getCurrentPosition());
                if (news == null) return;
                if (!getPlayer().isFullScreen()) { // 小屏幕内循环精彩片段
                    // Keeps inline playback inside the highlight clip, in seconds: with start 30
                    // and end 45, progress 46 or 12 seeks back to 30.
                    if (progress < news.getHighFragStartAt() || progress > news.getHighFragEndAt()) {
                        getPlayer().seekToSeconds((int) news.getHighFragStartAt());
                    }
                } else {
                    // isVip is true for unlock type 4 when the login manager's ad flag is on, or
                    // for unlock type 1.
                    boolean isVip = (news.getUnlockType() == 4 && LoginUserManager.getInstance().isAdEnabled()) || (news.getUnlockType() == 1);

                    // With fewer than 7 seconds left (duration 120, progress 114) and no tip
                    // already showing, the next entry is stored and its title shown as a tip.
                    if (isVip && (getPlayer().getDurationSeconds() - progress < 7) && !getPlayer().isTipShowing()) {
                        nextInfo = adapter.getNews(adapter.getCurrentPosition() + 1);
                        if (nextInfo != null && !TextUtils.isEmpty(nextInfo.getTitle())) {
                            LogUtil.d(tag, "next play" + nextInfo.getTitle());
                            getPlayer().showTip(nextInfo.getTitle());
                        }
                    }
                    // Past the unlock point without isVip the ad is shown and the callback returns
                    // early, so the counter below is not advanced.
                    if (progress > news.getUnlockStartAt() && !isVip) {
                        getPlayer().showAd(news);
                        return;
                    }
                    // Otherwise playback is kept running and any ad view is hidden.
                    getPlayer().startPlayback();
                    getPlayer().hideAdView();
                }
                // Counts progress callbacks since the last reset; the reports send this count as
                // the source type.
                adapter.setSourceType(adapter.getSourceType() + 1);
                LogUtil.d(tag, "playTime=" + adapter.getSourceType());
            }

            @Override
            public void onPrepare() {

                coverImage.setVisibility(View.GONE);
                // Pauses right after preparing if the host activity is finishing or destroyed, or
                // if its news tab is not selected, so the video does not play unseen.
                if (context != null && context instanceof HomeActivity) {
                    if (((HomeActivity) context).isFinishing() || ((HomeActivity) context).isDestroyed()) {
                        getPlayer().pausePlayback();
                    }
                    HomeFragment homeFragment = ((HomeActivity) context).getHomeFragment();
                    if (homeFragment != null && !homeFragment.isNewsTabSelected()) {
                        getPlayer().pausePlayback();
                    }
                }
            }

            @Override
            public void onCompletion() {
                NewsInfo player = adapter.getNews(adapter.getCurrentPosition());
                if (player != null) {
                    if (getPlayer().isFullScreen()) {
                        NewsAdReporter.reportNewsPlay(player.getTitle(), player.getCode(), adapter.getSourceType(), adapter.getPageId(), player.getCategory());
                    } else {
                        NewsAdReporter.reportNewsListPlay(player.getTitle(), player.getCode(), adapter.getSourceType());
                    }
                }
                if (getPlayer().isFullScreen()) {  // 全屏播放结束直接进入下一条
                    adapter.setPageId("全屏下一个");
                    // Advances only when a next entry was recorded and it is not the bottom view
                    // type; otherwise the same video loops.
                    if (nextInfo != null && nextInfo.getvType() != NewsAdapter.VIEW_TYPE_BOTTOM) {
                        if (adapter.getListener() != null) {
                            adapter.getListener().onChange(adapter.getCurrentPosition() + 1);
                        }
                        getPlayer().hideTip();
                    } else {
                        getPlayer().replay();
                        getPlayer().hideTip();
                    }
                } else {
                    getPlayer().replay();
                    getPlayer().hideTip();
                }
            }

            @Override
            public void onTipClick() {
                // A tip click advances to the next position through the adapter listener; the
                // report afterwards reads whichever entry is current at that point.
                if (nextInfo != null) {
                    if (adapter.getListener() != null) {
                        adapter.getListener().onChange(adapter.getCurrentPosition() + 1);
                    }
                    getPlayer().hideTip();
                }
                NewsInfo news = adapter.getNews(adapter.getCurrentPosition());
                if (news != null) {
                    LogUtil.d(tag, "clickHint playTime=" + adapter.getSourceType());
                    NewsAdReporter.reportNewsPlay(news.getTitle(), news.getCode(), adapter.getSourceType(), adapter.getPageId(), news.getCategory());
                }
                adapter.setPageId("全屏下一个");
            }

            @Override
            public void onBackButton() {

            }

            @Override
            public void next() {
                // Looks up the next entry itself instead of relying on the tip, and advances
                // unless that entry is missing or is the bottom view type.
                nextInfo = adapter.getNews(adapter.getCurrentPosition() + 1);
                if (nextInfo != null && nextInfo.getvType() != NewsAdapter.VIEW_TYPE_BOTTOM) {
                    if (adapter.getListener() != null) {
                        adapter.getListener().onChange(adapter.getCurrentPosition() + 1);
                    }
                }
                NewsInfo news = adapter.getNews(adapter.getCurrentPosition());
                if (news != null) {
                    NewsAdReporter.reportNewsToggleClick(news.getTitle(), news.getCode(), news.getCategory());
                    NewsAdReporter.reportNewsPlay(news.getTitle(), news.getCode(), adapter.getSourceType(), adapter.getPageId(), news.getCategory());
                }
                adapter.setPageId("全屏下一个");
            }

        });
        getPlayer().setAutoPlay(true);

        if (newsInfo != null) {
            if (getPlayer().isFullScreen()) {
                NewsAdReporter.reportNewsShow(newsInfo.getTitle(), newsInfo.getCode(), newsInfo.getCategory());
            }
            getPlayer().setTitle(newsInfo.getTitle());
            LogUtil.d(tag, "--->title=" + newsInfo.getTitle() + ",url=" + newsInfo.getVideoUrl() + ", start=" + newsInfo.getHighFragStartAt());
            // An entry whose from value is 1 opens in full screen; the value is cleared to 0 after
            // 3000 ms.
            if (newsInfo.getFrom() == 1) {
                getPlayer().setFullScreenFlag(true);
                HandlerUtils.postDelayed(() -> newsInfo.setFrom(0), 3000L);
            }
            getPlayer().play(newsInfo.getVideoUrl());
            // Starting a new URL clears any ad or next tip left from the previous entry.
            getPlayer().hideAdView();
            getPlayer().hideTip();

            getPlayer().setNewsInfo(newsInfo);
            // Compared by reference with the second-to-last adapter entry; the next button is
            // hidden for that entry.
            if (newsInfo == adapter.getNews(adapter.getItemCount() - 2)) {// 倒数第二条
                getPlayer().hideNextButton();
            } else {
                getPlayer().showNextButton();
            }
        }
    }

    /**
     * Pauses the shared player and removes its views from this row's container, leaving the player
     * itself for the next row to attach.
     */
    public void release() {
        getPlayer().pausePlayback();
        playerContainer.removeAllViews();
        playToggle.setVisibility(View.GONE);
    }

}
