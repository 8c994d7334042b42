package com.ralredor.tvlive.bll;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.appengine.net.ResponseListener;
import com.ralredor.tvlive.callback.LoadCallback;
import com.ralredor.tvlive.dal.ChannelDBHelper;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.StreamEntity;
import com.ralredor.tvlive.entity.WatchingInfo;
import com.ralredor.tvlive.net.ActionListParser;
import com.ralredor.tvlive.net.ApiEndpoint;
import com.ralredor.tvlive.net.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

/**
 * The channels of the live page (the older shell): the categories loaded from the server, with
 * the user's favourites first (category 0) and the frequently watched channels second (category
 * 1); the channel playing, the chosen category and source, and the watching time of each channel.
 */
public class ChannelManager {

    public static final int CATEGORY_FAVORITE = 0;
    public static final int CATEGORY_FREQUENT = 1;

    private static final ChannelManager INSTANCE = new ChannelManager();

    private static volatile ChannelEntity currentChannel;
    private static volatile ChannelEntity pendingChannel;
    private static volatile int categoryIndex = 2;
    private static volatile int playState;
    private static volatile int programState;
    private static volatile int currentGroupPosition;
    private static final List<Integer> scrollPositions = new CopyOnWriteArrayList<>();

    private final List<CategoryEntity> serverCategories = new CopyOnWriteArrayList<>();
    private final CategoryEntity favoriteCategory = namedCategory("我的收藏", "favorite");
    private final CategoryEntity frequentCategory = namedCategory("常看频道", "frequent");
    private Context context;
    private int currentChannelIndex;
    private int streamIndex;
    private long playStartTime;

    private static CategoryEntity namedCategory(String name, String identifier) {
        CategoryEntity category = new CategoryEntity();
        category.setChineseName(name);
        category.setIdentifier(identifier);
        category.setChannels(new ArrayList<>());
        return category;
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the channel list ({@link ApiEndpoint#GET_CHANNEL_LIST}, an actions document whose data
     * is the categories with their channels) and tells the callback.
     */
    public void load(Context context, final LoadCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Request request = new Request.Builder().url(ApiEndpoint.GET_CHANNEL_LIST.getUrl()).get().build();
        HttpHelper.executeWithParser(request, new ResponseListener<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(Object result) {
                List<CategoryEntity> loaded = result instanceof List ? (List<CategoryEntity>) result : null;
                if (loaded == null || loaded.isEmpty()) {
                    callback.onResult(LoadCallback.LOAD_FAILED, "no channels");
                    return;
                }
                setCategories(loaded);
                callback.onResult(LoadCallback.LOAD_SUCCESS, "");
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(LoadCallback.LOAD_FAILED, String.valueOf(e.getMessage()));
            }
        }, new ActionListParser<>(CategoryEntity.class));
    }

    /** The server's categories; favourites and frequent channels stay in front of them. */
    public void setCategories(List<CategoryEntity> categories) {
        serverCategories.clear();
        serverCategories.addAll(categories);
        scrollPositions.clear();
    }

    /** Every category, favourites (0) and frequent channels (1) first. */
    public List<CategoryEntity> getCategories() {
        List<CategoryEntity> all = new ArrayList<>(serverCategories.size() + 2);
        all.add(favoriteCategory);
        all.add(frequentCategory);
        all.addAll(serverCategories);
        return all;
    }

    private static List<ChannelEntity> channelsOf(CategoryEntity category) {
        return category == null || category.getChannels() == null ? Collections.<ChannelEntity>emptyList() : category.getChannels();
    }

    /** The channels of the server's categories, each once. */
    public List<ChannelEntity> getServerChannels() {
        List<ChannelEntity> channels = new ArrayList<>();
        for (CategoryEntity category : serverCategories) {
            for (ChannelEntity channel : channelsOf(category)) {
                if (!channels.contains(channel)) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    /** Every channel of every category in order, as the "all channels" list shows them. */
    public static List<ChannelEntity> getChannelList() {
        List<ChannelEntity> all = new ArrayList<>();
        for (CategoryEntity category : INSTANCE.getCategories()) {
            all.addAll(channelsOf(category));
        }
        return all;
    }

    /** Where each category starts in {@link #getChannelList()}, by category position. */
    public static List<Integer> getCategoryCounts() {
        List<Integer> starts = new ArrayList<>();
        int start = 0;
        for (CategoryEntity category : INSTANCE.getCategories()) {
            starts.add(start);
            start += channelsOf(category).size();
        }
        return starts;
    }

    /** The category that holds the given row of {@link #getChannelList()}. */
    public static int findCategoryForPosition(int position) {
        List<Integer> starts = getCategoryCounts();
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (position >= starts.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /** The position of the category with that name, or -1. */
    public int findCategoryPosition(String name) {
        List<CategoryEntity> all = getCategories();
        for (int i = 0; i < all.size(); i++) {
            if (TextUtils.equals(all.get(i).getChineseName(), name)) {
                return i;
            }
        }
        return -1;
    }

    public int getGroupPosition(String name) {
        return findCategoryPosition(name);
    }

    public static void setCurrentGroupPosition(int position) {
        currentGroupPosition = position;
    }

    public static int getCategoryIndex() {
        return categoryIndex;
    }

    public static void setCategoryIndex(int index) {
        categoryIndex = index;
    }

    public CategoryEntity getCurrentCategory() {
        List<CategoryEntity> all = getCategories();
        if (categoryIndex == CATEGORY_FAVORITE) {
            return getMyFavoriteCategory();
        }
        if (categoryIndex == CATEGORY_FREQUENT) {
            frequentCategory.setChannels(FrequentChannelManager.getInstance().getDisplayChannels());
            return frequentCategory;
        }
        return categoryIndex >= 0 && categoryIndex < all.size() ? all.get(categoryIndex) : null;
    }

    public static String getCurrentCategoryName() {
        CategoryEntity category = INSTANCE.getCurrentCategory();
        return category == null ? "" : category.getChineseName();
    }

    public static List<ChannelEntity> getCurrentCategoryChannels() {
        return new ArrayList<>(channelsOf(INSTANCE.getCurrentCategory()));
    }

    /** Per category, the row the channel list was scrolled to. */
    public static List<Integer> getScrollPositions() {
        return scrollPositions;
    }

    public static ChannelEntity getCurrentChannel() {
        return currentChannel;
    }

    /** The channel shown now; a new channel starts its own watching time. */
    public static void setCurrentChannel(ChannelEntity channel) {
        if (channel != currentChannel) {
            INSTANCE.reportCurrentChannel();
        }
        currentChannel = channel;
    }

    /** The channel whose play was asked for and has not started. */
    public static ChannelEntity getPendingChannel() {
        return pendingChannel != null ? pendingChannel : currentChannel;
    }

    public static void setPendingChannel(ChannelEntity channel) {
        pendingChannel = channel;
    }

    /** The channel playing, whose watching time runs. */
    public static ChannelEntity getPlayingChannel() {
        return currentChannel;
    }

    public static void setPlayState(int state) {
        playState = state;
    }

    public static int getPlayState() {
        return playState;
    }

    /** 1 the program has started, 2 it is strictly off the air. */
    public static void setProgramState(int state) {
        programState = state;
    }

    public static int getProgramState() {
        return programState;
    }

    /** The program of that channel is over. */
    public static void endProgram(ChannelEntity channel) {
        if (channel != null && channel == currentChannel) {
            programState = 0;
        }
    }

    public int getCurrentChannelIndex() {
        return currentChannelIndex;
    }

    public void setCurrentChannelIndex(int index) {
        currentChannelIndex = index;
    }

    /** The index of the channel playing in {@link #getChannelList()}, or the one last chosen. */
    public int getCurrentIndex() {
        int index = getChannelList().indexOf(currentChannel);
        return index >= 0 ? index : currentChannelIndex;
    }

    /**
     * Chooses the channel at that row of the current category (favourites, frequent or a server
     * category) and makes it the current one; null when there is none.
     */
    public ChannelEntity switchToChannel(int position) {
        List<ChannelEntity> channels = getCurrentCategoryChannels();
        if (position < 0 || position >= channels.size()) {
            return null;
        }
        ChannelEntity channel = channels.get(position);
        currentChannelIndex = position;
        streamIndex = 0;
        setCurrentChannel(channel);
        return channel;
    }

    /** The source (stream) of the channel chosen; setCategoryPosition is its index. */
    public void setCategoryPosition(int index) {
        streamIndex = Math.max(0, index);
    }

    public int getCategoryPosition() {
        return streamIndex;
    }

    /** The number of the source playing, from 1. */
    public int getCurrentSource() {
        return streamIndex + 1;
    }

    /** The url of the source playing, or null. */
    public String getPlayUrl() {
        ChannelEntity channel = currentChannel;
        List<StreamEntity> streams = channel == null ? null : channel.getStreams();
        if (streams == null || streams.isEmpty()) {
            return null;
        }
        return streams.get(Math.min(streamIndex, streams.size() - 1)).getUrl();
    }

    /** The player SDK's source for the channel's chosen stream, or null when it has none. */
    public static com.selnofen.c.StreamSource getStreamSource(ChannelEntity channel) {
        List<StreamEntity> streams = channel == null ? null : channel.getStreams();
        if (streams == null || streams.isEmpty()) {
            return null;
        }
        int index = Math.min(getInstance().streamIndex, streams.size() - 1);
        return new com.selnofen.c.StreamSource(channel.getChannelId(), streams.get(index).getUrl());
    }

    /** Thinko channels are played by their own player. */
    public boolean isThinkoChannel(ChannelEntity channel) {
        return channel != null && channel.isThinko();
    }

    /** Thinko channels are cast through the multi-screen service, the others through the cast SDK. */
    public boolean usesMultiScreen(ChannelEntity channel) {
        return isThinkoChannel(channel);
    }

    private ChannelDBHelper db() {
        return context == null ? null : ChannelDBHelper.getInstance(context);
    }

    /** The favourites (category 0), read again from the database. */
    public CategoryEntity getMyFavoriteCategory() {
        favoriteCategory.setChannels(getMyFavoriteChannels());
        return favoriteCategory;
    }

    public CategoryEntity getCollectionCategory() {
        return getMyFavoriteCategory();
    }

    public List<ChannelEntity> getMyFavoriteChannels() {
        ChannelDBHelper db = db();
        return db == null ? new ArrayList<ChannelEntity>() : db.getFavoriteChannels();
    }

    public void saveToFavorites(ChannelEntity channel) {
        ChannelDBHelper db = db();
        if (channel != null && db != null) {
            db.addFavorite(channel);
            channel.setFavorite(true);
        }
    }

    public void removeFromFavorites(ChannelEntity channel) {
        ChannelDBHelper db = db();
        if (channel != null && db != null) {
            db.removeFavorite(channel);
            channel.setFavorite(false);
        }
    }

    /**
     * The channel starts playing: the watching time of the channel played before it is recorded,
     * and the time of this one starts.
     */
    public synchronized void savePlayRecord(ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        reportCurrentChannel();
        setCurrentChannel(channel);
        playStartTime = System.currentTimeMillis();
    }

    /** Records the watching time of the channel playing, up to now. */
    public synchronized void reportCurrentChannel() {
        ChannelEntity channel = currentChannel;
        if (channel == null || playStartTime <= 0) {
            return;
        }
        WatchingInfo info = new WatchingInfo();
        info.setChannelId(channel.getId());
        info.setStartDate(playStartTime);
        info.setEndData(System.currentTimeMillis());
        FrequentChannelManager.getInstance().addWatchingInfo(info);
        playStartTime = 0;
    }
}
