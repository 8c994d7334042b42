package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.utils.WatchHistoryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The play history of the older live tab: each channel that starts playing goes to the user's
 * watch history (kept by the server for a signed-in user), and the time (ms) it shows is kept per channel.
 */
public class PlayHistoryManager {

    private static volatile PlayHistoryManager instance;

    private final Map<String, Long> watchedTimes = new HashMap<>();

    public static PlayHistoryManager getInstance() {
        if (instance == null) {
            synchronized (PlayHistoryManager.class) {
                if (instance == null) {
                    instance = new PlayHistoryManager();
                }
            }
        }
        return instance;
    }

    public synchronized void record(ChannelEntity channel, long watchedAtMillis) {
        if (channel == null) {
            return;
        }
        watchedTimes.put(channel.getChannelId(), watchedAtMillis);
        WatchHistoryUtils.addHistory(channel.getChannelId(), channel.getName(), null);
    }
}
