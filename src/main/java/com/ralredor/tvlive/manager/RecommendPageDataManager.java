package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot channels of the recommend page: the server's hot list (kept under
 * AppConstants.hotCacheKey by DbManager.startUp, at the home screen's start) made into the
 * program's own channel entries, in the server's order. The made list is kept under
 * "generated_hot_recommend_data" until a logout asks for it anew ("refresh_recommend_data").
 */
public class RecommendPageDataManager {

    static final String KEY_GENERATED = "generated_hot_recommend_data";
    static final String KEY_REFRESH = "refresh_recommend_data";

    private RecommendPageDataManager() {
    }

    /** The kept list, null when there is none or a refresh is due. */
    public static List<ChannelEntity> findCache() {
        PreferenceStore store = PreferenceStore.getInstance();
        if (store.getBooleanOr(KEY_REFRESH, false)) {
            return null;
        }
        String json = store.getStringOr(KEY_GENERATED, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<ChannelEntity>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.i(e);
            return null;
        }
    }

    /** Makes the list from the server's hot list and keeps it (database reads: a worker thread). */
    public static List<ChannelEntity> getHotChannelsBlocking() {
        List<ChannelEntity> channels = new ArrayList<>();
        String hot = PreferenceStore.getInstance().getStringOr(AppConstants.hotCacheKey, "");
        if (!TextUtils.isEmpty(hot)) {
            try {
                JSONArray array = new JSONArray(hot);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    String channelId = item != null ? item.optString("channelId") : array.optString(i);
                    ChannelEntity channel = TextUtils.isEmpty(channelId) ? null
                            : DbManager.getInstance().queryChannelEntityById(channelId);
                    if (channel != null && !channels.contains(channel)) {
                        channels.add(channel);
                    }
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        if (!channels.isEmpty()) {
            PreferenceStore store = PreferenceStore.getInstance();
            store.putString(KEY_GENERATED, new Gson().toJson(channels));
            store.putBoolean(KEY_REFRESH, false);
        }
        return channels;
    }

    /** The kept list, or (forceRefresh, none kept, refresh due) a newly made one, on a worker. */
    public static Observable<List<ChannelEntity>> getHotChannels(final boolean forceRefresh) {
        return Observable.fromCallable(() -> {
            List<ChannelEntity> cached = forceRefresh ? null : findCache();
            return cached != null && !cached.isEmpty() ? cached : getHotChannelsBlocking();
        }).subscribeOn(Schedulers.io());
    }
}
