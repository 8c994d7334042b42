package com.ralredor.tvlive.data;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvlive.dal.PrefsHelper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The channels the user added by hand (from search), kept by id in the preferences; such a
 * channel still plays when the server has taken it off line. Also counts the swipe-to-favourite
 * hint shown on the channel list.
 */
public class ChannelFavoriteManager {

    private static final String PREFS = "ChannelFavorite";
    private static final String KEY_IDS = "favorite_ids";
    private static final String KEY_SLIDE_HINT = "slide_hint_count";

    private static final ChannelFavoriteManager INSTANCE = new ChannelFavoriteManager();

    private final Set<String> ids = Collections.synchronizedSet(new LinkedHashSet<String>());
    private PrefsHelper prefs;

    public static ChannelFavoriteManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = new PrefsHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, PREFS);
        ids.clear();
        for (String id : prefs.getString(KEY_IDS, "").split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
    }

    public synchronized void add(String channelId) {
        if (!TextUtils.isEmpty(channelId) && ids.add(channelId) && prefs != null) {
            prefs.putString(KEY_IDS, TextUtils.join(",", ids));
        }
    }

    public boolean contains(String channelId) {
        return channelId != null && ids.contains(channelId);
    }

    public boolean isFavorite(String channelId) {
        return contains(channelId);
    }

    /** How many times the swipe hint was shown (it stops at 2). */
    public int getSlideHintState() {
        return prefs == null ? 0 : prefs.getInt(KEY_SLIDE_HINT, 0);
    }

    public void setSlideHintCount(int count) {
        if (prefs != null) {
            prefs.putInt(KEY_SLIDE_HINT, count);
        }
    }
}
