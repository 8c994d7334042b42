/*
 * Plays a news item's video full screen, with the item taken from the intent. A player controller
 * passed in the intent is reused and its playback resumed; otherwise a new controller is fetched
 * and the item's video URL is played. Back presses go to the player first, a rotation resizes the
 * container, and destroy releases the player.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.media.news.NewsAdVideoManager;
import com.ralredor.tvlive.media.news.NewsVideoManager;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.IntentWrapper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

public class NewsDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: the controller is read through IntentWrapper, and the news item as a
     * Serializable extra.
     */
    private static String PLAYER_CONTROLLER_KEY = "playerController";

    private static String NEWS_INFO_KEY = "news_info";

    private FrameLayout playerContainer;
    private NewsAdVideoManager newsPlayer;
    private PlayerController playerController;

    private NewsInfo newsInfo;

    /**
     * 播放窗口
     */
    private NewsAdVideoManager getNewsPlayer() {
        return newsPlayer;
    }

    @Override
    protected void initViews() {
        super.initViews();
        playerContainer = findViewById(R.id.player_container);
        // Without a NewsInfo extra the page stays open with only a toast, and newsPlayer stays
        // null. onBackPressed and onDestroy both check for that null.
        newsInfo = (NewsInfo) getIntent().getSerializableExtra(NEWS_INFO_KEY);
        if (newsInfo == null) {
            ToastUtil.showToast("参数非法");
            return;
        }
        // A controller found in the intent counts as a cache hit: its playback is resumed instead
        // of the URL being started again.
        playerController = (PlayerController) IntentWrapper.getExtra(getIntent(), PLAYER_CONTROLLER_KEY);

        boolean isCacheHit = true;
        if (playerController == null) {
            playerController = ShareVideoContext.getPlayController2(mContext);
            isCacheHit = false;
        }

        newsPlayer = new NewsAdVideoManager(mContext, playerController);
        // The player is attached and set to normal mode before enterFullScreen and before playback
        // starts.
        getNewsPlayer().attachToContainer(playerContainer);
        getNewsPlayer().setDisplayMode(NewsVideoManager.MODE_NORMAL);
        newsPlayer.enterFullScreen();

        if (isCacheHit) {
            newsPlayer.resumePlayback();
        } else {
            getNewsPlayer().play(newsInfo.getVideoUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // The player is missing when the intent had no news info
        if (getNewsPlayer() == null || getNewsPlayer().canGoBack()) {
            // When canGoBack is false the player has used the press, so the activity stays open.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the screen; portrait keeps full width with a height of 180dp.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            playerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.getLayoutParams().height = DisplayUtil.dpToPx(180);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playerContainer is assigned before the NewsInfo check, so this works even when no player
        // was created.
        playerContainer.removeAllViews();
        if (getNewsPlayer() != null) {
            getNewsPlayer().release();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_news_detail;
    }


}
