/*
 * Process-wide store for short-video state, reached through the double-checked getInstance. It
 * holds video lists and channel objects filed under string keys, plus one shared feed. Every write
 * ignores an empty or null key, and every keyed read then returns null. Both maps are
 * WeakHashMaps, so an entry can vanish once nothing else strongly references its key string.
 * Callers should treat null from getVideos or getChannel as a miss. clearCache drops both the list
 * and the channel for a key.
 */
package com.ralredor.tvlive.shortvideo;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoCache {

    /**
     * The field is volatile so that the unsynchronized first check in getInstance sees a fully
     * constructed object.
     */
    private static volatile ShortVideoCache instance;
    private Map<String, CopyOnWriteArrayList<ShortVideo>> videosByKey;
    private Map<String, ShortVideoChannel> channelsByKey;
    private ShortVideoFeed feed;


    private ShortVideoCache() {
        videosByKey = new WeakHashMap<>();
        channelsByKey = new WeakHashMap<>();
    }

    public static ShortVideoCache getInstance() {
        if (instance == null) {
            synchronized (ShortVideoCache.class) {
                if (instance == null) {
                    instance = new ShortVideoCache();
                }
            }
        }
        return instance;
    }

    public void putChannel(String key, ShortVideoChannel channel) {
        if (TextUtils.isEmpty(key) || channel == null) {
            return;
        }
        channelsByKey.put(key, channel);
    }

    public void addVideos(String key, List<ShortVideo> videoList) {
        if (TextUtils.isEmpty(key) || videoList == null)
            return;
        CopyOnWriteArrayList<ShortVideo> videos = null;
        // Appends to any existing list in place, so a key holding 3 videos that gets 2 more ends
        // up with 5.
        if (videosByKey.containsKey(key)) {
            videos = videosByKey.get(key);
        }
        if (videos == null) {
            videos = new CopyOnWriteArrayList<>();
        }
        videos.addAll(videoList);
        // The put matters when the list is new; for an existing list it stores the same object
        // again.
        videosByKey.put(key, videos);
    }

    public void replaceVideos(String key, List<ShortVideo> videoList) {
        if (TextUtils.isEmpty(key) || videoList == null)
            return;
        CopyOnWriteArrayList<ShortVideo> videos = null;
        if (videosByKey.containsKey(key)) {
            videos = videosByKey.get(key);
        }
        if (videos == null) {
            videos = new CopyOnWriteArrayList<>();
        } else {
            // clear and addAll change the same list object, so a list returned earlier by
            // getVideos shows the new contents.
            videos.clear();
        }
        videos.addAll(videoList);
        videosByKey.put(key, videos);
    }

    public List<ShortVideo> getVideos(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        // Returns the cached list itself, not a copy, so changes made by the caller land in the
        // cache.
        return videosByKey.get(key);
    }

    public ShortVideoFeed getFeed() {
        return feed;
    }

    public ShortVideoChannel getChannel(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        return channelsByKey.get(key);
    }

    public void clearCache(String key) {
        if (TextUtils.isEmpty(key))
            return;
        videosByKey.remove(key);
        channelsByKey.remove(key);
    }

    public void setFeed(ShortVideoFeed feed) {
        this.feed = feed;
    }
}
