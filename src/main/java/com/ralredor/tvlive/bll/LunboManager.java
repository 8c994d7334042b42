package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.StreamEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel ("lunbo") stream lists: one list of streams per source. PlayPresenter steps through
 * the sources when a stream fails. Nothing in the program loads these lists, so they stay empty and
 * a channel keeps its own streams.
 */
public class LunboManager {
    private static final List<List<StreamEntity>> sources = new ArrayList<>();

    /** Number of sources. */
    public static int getCount() {
        return sources.size();
    }

    /** Number of streams over all sources. */
    public static int getTotalCount() {
        int total = 0;
        for (List<StreamEntity> streams : sources) {
            total += streams.size();
        }
        return total;
    }

    /**
     * Gives the channel the streams of source {@code index}, each starting at {@code offset}
     * seconds; a channel or index with no source keeps its streams.
     */
    public static void loadLunboStreams(ChannelEntity channel, int index, int offset) {
        if (channel == null || index < 0 || index >= sources.size()) return;
        List<StreamEntity> streams = new ArrayList<>();
        for (StreamEntity stream : sources.get(index)) {
            stream.setOffset(offset);
            streams.add(stream);
        }
        channel.setStreams(streams);
    }
}
