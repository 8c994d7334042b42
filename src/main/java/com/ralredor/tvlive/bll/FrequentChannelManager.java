package com.ralredor.tvlive.bll;

import android.content.Context;

import com.ralredor.tvlive.dal.ChannelDBHelper;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.WatchingInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The channels the user watches most: the watching times kept in the database (the last
 * {@value #KEEP_DAYS} days), added up per channel, most watched first.
 */
public class FrequentChannelManager {

    static final int KEEP_DAYS = 7;
    /** How many frequent channels the channel list shows. */
    static final int DISPLAY_COUNT = 10;

    private static final FrequentChannelManager INSTANCE = new FrequentChannelManager();

    private ChannelDBHelper db;

    public static FrequentChannelManager getInstance() {
        return INSTANCE;
    }

    /** Opens the records and drops those older than the days kept. */
    public synchronized void init(Context context) {
        db = ChannelDBHelper.getInstance(context);
        db.deleteWatchingInfoBefore(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(KEEP_DAYS));
    }

    public synchronized void addWatchingInfo(WatchingInfo info) {
        if (db == null || info == null || info.getChannelId() == null || info.getEndData() <= info.getStartDate()) {
            return;
        }
        db.saveWatchingInfo(Collections.singletonList(info));
    }

    /** The loaded channels that have watching time, most watched first. */
    public synchronized List<ChannelEntity> getFrequentChannels() {
        List<ChannelEntity> frequent = new ArrayList<>();
        Map<String, List<WatchingInfo>> records = db == null ? null : db.getWatchingInfoMap();
        if (records == null || records.isEmpty()) {
            return frequent;
        }
        final Map<String, Long> watched = new HashMap<>();
        for (Map.Entry<String, List<WatchingInfo>> channel : records.entrySet()) {
            long total = 0;
            for (WatchingInfo info : channel.getValue()) {
                total += info.getEndData() - info.getStartDate();
            }
            watched.put(channel.getKey(), total);
        }
        for (ChannelEntity channel : ChannelManager.getInstance().getServerChannels()) {
            if (watched.containsKey(channel.getId()) && !frequent.contains(channel)) {
                frequent.add(channel);
            }
        }
        Collections.sort(frequent, (a, b) -> Long.compare(watched.get(b.getId()), watched.get(a.getId())));
        return frequent;
    }

    /** The first frequent channels, as many as the list shows. */
    public List<ChannelEntity> getDisplayChannels() {
        List<ChannelEntity> frequent = getFrequentChannels();
        return frequent.size() > DISPLAY_COUNT ? new ArrayList<>(frequent.subList(0, DISPLAY_COUNT)) : frequent;
    }

    public boolean hasFrequentChannels() {
        return !getFrequentChannels().isEmpty();
    }
}
