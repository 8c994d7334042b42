/*
 * Loads the episode list of a VOD channel on a background thread and turns it into the channel's
 * streams. loadVodChannelEpisodes takes JSON from TrackFix.getVodEpisodes and parses it with Gson.
 * It keeps the result paired with the channel id for getVodEpisodes and gives each episode a vod
 * StreamEntity whose definition is the episode name. Results go both to the optional callback and
 * to a sticky VodChannelEpisodesLoadEvent on the default EventBus.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.channel.VodChannelEpisode;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.VodChannelEpisodesLoadEvent;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VodEpisodesDataManager {

    private static VodEpisodesDataManager instance;

    private static final String TAG = "VodEpisodesDataManager";

    private ChannelEntity mVodChannel;

    /**
     * Channel id with its last parsed episodes; null until a load succeeds.
     */
    private Pair<String , List<VodChannelEpisode>> mVodChannelEpisodes;

    public interface Callback {

        void onSuccess();

        void onFailure(Throwable error);
    }

    public static VodEpisodesDataManager getInstance() {
        if (instance == null) {
            instance = new VodEpisodesDataManager();
        }
        return instance;
    }

    public VodEpisodesDataManager() {

    }

    /**
     * 获取频道对应的剧集集合
     *
     * @return 频道 ID 与剧集集合
     */
    public Pair<String , List<VodChannelEpisode>> getVodEpisodes() {
        return mVodChannelEpisodes;
    }

    public void loadVodChannelEpisodes(final ChannelEntity vodChannel , final Callback callback) {

        // A null channel or an empty id returns silently, with no callback and no event. The
        // channel is stored before the id check.
        if (vodChannel == null) {
            return;
        }
        mVodChannel = vodChannel;
        final String channelId = vodChannel.getId();
        if (TextUtils.isEmpty(channelId) ) {
            return;
        }

        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                String json = TrackFix.getInstance().getVodEpisodes(channelId);
                LogUtil.info(TAG , "json:" + json);
                try {
                    // Parse errors and any other exception in this block reach the catch, which
                    // calls onFailure and posts a false event.
                    List<VodChannelEpisode> episodeList = (List<VodChannelEpisode>) GsonUtil.getInstance().fromJson(json,
                            new TypeToken<List<VodChannelEpisode>>() {
                            }.getType());
                    // A null or empty result also returns without a callback or event, leaving the
                    // previous episodes and streams in place.
                    if (episodeList == null || episodeList.isEmpty()) {
                        return;
                    }

                    // The previous list is cleared in place, so anyone still holding the old pair
                    // sees it empty.
                    if (mVodChannelEpisodes != null) {
                        mVodChannelEpisodes.second.clear();
                    }
                    mVodChannelEpisodes = Pair.create(channelId,episodeList);
                    List<StreamEntity> streamEntityList = new ArrayList<>();
                    for (VodChannelEpisode episode : episodeList) {
                        StreamEntity streamEntity = new StreamEntity();
                        streamEntity.setUrl(episode.getUrl());
                        streamEntity.setVod(true);
                        streamEntity.setDefinition(episode.getName());

                        streamEntityList.add(streamEntity);
                    }

                    // Replaces the channel's streams with one entry per episode, in list order.
                    vodChannel.setStreams(streamEntityList);

                    // Runs on the worker thread, not the caller's. The sticky event is posted
                    // afterwards, so subscribers that register later still get the outcome.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    EventBus.getDefault().postSticky(new VodChannelEpisodesLoadEvent(true));
                } catch (Exception e) {
                    LogUtil.error(e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    EventBus.getDefault().postSticky(new VodChannelEpisodesLoadEvent(false));
                }

            }
        });

    }
}
