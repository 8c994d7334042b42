/*
 * Drives a news feed in which one row at a time plays video through a single NewsAdVideoManager
 * created by the constructor. Data rows are bound by PlayViewHolder, which receives this adapter,
 * and a non-empty list gets a trailing padding row. onPositionChanged is handed each settled row;
 * it releases the previously playing holder, reports that item's play, rebinds it and starts
 * playback at the new row, tracking the playing row in currentPosition. togglePlayback pauses or
 * resumes, releasePlayer frees the player, and initPlayer replaces it with a new one.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.media.news.NewsAdVideoManager;
import com.ralredor.tvlive.ui.news.PlayViewHolder;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;

import java.util.List;

/**
 * 新闻适配器
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "NewsAdapter";
    /**
     * Item type of the padding row; getNextNews also treats a data item carrying this type as
     * having no next item.
     */
    public static int VIEW_TYPE_BOTTOM = -2;
    /**
     * Held by reference, not copied, so the caller's later changes to this list show here once the
     * adapter is notified.
     */
    private List<NewsInfo> newsList;
    private Context context;
    /**
     * listener, pageId and autoPlayEnabled are only stored and returned by this class; none of its
     * own methods read them.
     */
    private OnChangeListener listener;
    private int sourceType = 0;
    private String pageId = "";
    private NewsAdVideoManager player;

    /**
     * -1 means no row is current; getNextNews then returns item 0, and the first settled row
     * counts as a change in onPositionChanged.
     */
    private int currentPosition = -1;

    private boolean autoPlayEnabled = false;

    public boolean isPlayerIdle() {
        // Idle here means only that the player is not in full screen, not that playback has
        // stopped.
        return !getPlayer().isFullScreen();
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }


    public NewsInfo getNews(int i) {
        if (i >= 0 && i < newsList.size()) {
            return this.newsList.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing; otherwise one extra row is counted, so 5 news items give 6
        // rows with the padding row at position 5.
        if (newsList.size() == 0) {
            return 0;
        }
        return newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < newsList.size()) {
            return newsList.get(position).getvType();
        } else {
            return VIEW_TYPE_BOTTOM;
        }
    }

    public NewsAdVideoManager getPlayer() {
        return player;
    }

    public NewsInfo getNextNews() {
        if (currentPosition + 1 >= newsList.size()) {
            return null;
        }
        NewsInfo newsInfo = this.newsList.get(currentPosition + 1);
        if (newsInfo != null && newsInfo.getvType() != VIEW_TYPE_BOTTOM) {
            return newsInfo;
        } else {
            return null;
        }
    }

    public interface OnChangeListener {
        void onChange(int oldPosition);
    }

    public NewsAdapter(Context context, List<NewsInfo> newsList) {
        this.context = context;
        this.newsList = newsList;
        initPlayer();
    }

    public void initPlayer() {
        LogUtil.debug(TAG, "initPlayer");
        PlayerController playerController = new PlayerController(context, 2, 2, false, 0, 0);
        this.player = new NewsAdVideoManager(context, playerController);
        // The shared player starts unmuted; calling initPlayer again replaces the manager held in
        // player.
        this.player.setMuted(false);
    }

    public void releasePlayer() {
        getPlayer().release();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayViewHolder) {
            ((PlayViewHolder) holder).bindData(newsList.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_pad, parent, false);
            return new BottomViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
            return new PlayViewHolder(this, view);
        }
    }

    public void togglePlayback(boolean pause) {
        if (pause) {
            getPlayer().pausePlayback();
        } else {
            getPlayer().resumePlayback();
        }
    }

    public void resetPosition() {
        currentPosition = -1;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public void onPositionChanged(RecyclerView recyclerView, int newPosition) {
        if (newPosition == -1) {
            return;
        }

        // The same row settled again: playback is restarted only if the player is not currently
        // playing.
        if (currentPosition == newPosition) {
            if (!getPlayer().getPlayer().isPlaying()) {
                RecyclerView.ViewHolder newHolder = recyclerView.findViewHolderForAdapterPosition(newPosition);
                if (newHolder != null && newHolder instanceof PlayViewHolder) {
                    ((PlayViewHolder) newHolder).startPlayback();
                }
            }
            // When row 0 is settled and its item's getFrom value is 1, startPlayback is called
            // again whether or not the player is already playing.
            if (newPosition == 0) {
                NewsInfo newsInfo = getNews(0);
                if (newsInfo != null && newsInfo.getFrom() == 1) {
                    RecyclerView.ViewHolder newHolder = recyclerView.findViewHolderForAdapterPosition(newPosition);
                    if (newHolder != null && newHolder instanceof PlayViewHolder) {
                        ((PlayViewHolder) newHolder).startPlayback();
                    }
                }
            }
            LogUtil.debug("WY", getPlayer().getPlayer().isPlaying() + "--" + recyclerView.findViewHolderForAdapterPosition(newPosition));
        } else {
            //当滑动到其它位置时如果正在播放，就停止
            RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            // Example: moving from row 2 to row 3 releases holder 2 and reports item 2 with the
            // current sourceType unless in full screen. It then resets sourceType to 0, rebinds
            // row 2, starts holder 3 and sets currentPosition to 3. A holder scrolled out of view
            // comes back null and is skipped.
            RecyclerView.ViewHolder newHolder = recyclerView.findViewHolderForAdapterPosition(newPosition);

            if (oldHolder != null && oldHolder instanceof PlayViewHolder) {
                ((PlayViewHolder) oldHolder).release();
            }

            NewsInfo newsInfo = getNews(currentPosition);
            if (newsInfo != null) {
                if (!player.isFullScreen()) {
                    NewsAdReporter.reportNewsListPlay(newsInfo.getTitle(), newsInfo.getCode(), getSourceType());
                }
                // sourceType applies to one report only; it is reset even when full screen skipped
                // the report.
                setSourceType(0);
            }
            notifyItemChanged(currentPosition);

            if (newHolder != null && newHolder instanceof PlayViewHolder) {
                ((PlayViewHolder) newHolder).startPlayback();
            }
            // Updated last, so getNews and the holder lookup above still see the old position.
            setCurrentPosition(newPosition);
        }
    }

    public boolean isAutoPlayEnabled() {
        return this.autoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public OnChangeListener getListener() {
        return listener;
    }
}
