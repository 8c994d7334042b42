/*
 * Keeps the favorite channel list as one JSON string in PreferenceStore under a single key. Reads
 * parse it back with Gson, writes serialize the whole list, and updateFavorite merges new entries
 * into what is already stored before writing it back.
 */
package com.ralredor.tvlive.database.db;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CollectChannelCache {

    private static final String KEY_FAVORITE_CACHE = "favorite_channel";

    /**
     * Returns a new empty ArrayList when nothing is stored or the stored string is empty, so
     * callers always get a list they can add to.
     */
    public static List<ChannelEntity> getCacheFavorite() {
        String json = PreferenceStore.getInstance().getStringOr(KEY_FAVORITE_CACHE, null);
        if (json != null && !json.isEmpty()) {
            return new Gson().fromJson(json, new TypeToken<List<ChannelEntity>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static void putFavorite(List<ChannelEntity> list) {
        // A null or empty list leaves the stored value as it is, so this method cannot clear the
        // saved favorites.
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            PreferenceStore.getInstance().putString(KEY_FAVORITE_CACHE, gson.toJson(list));
        }
    }

    public static void reset() {
        List<ChannelEntity> list = getCacheFavorite();
        for (int i = 0; i < list.size(); i++) {

        }
        putFavorite(list);
    }

    public static void updateFavorite(List<ChannelEntity> list) {
        List<ChannelEntity> oldList = getCacheFavorite();
        if (oldList == null || oldList.isEmpty()) {
            putFavorite(list);
        } else {
            // Adds only the entries that the stored list does not already contain, as judged by
            // ChannelEntity.equals. For example, stored [A, B] merged with [B, C] is saved as [A,
            // B, C].
            for (int i = 0; i < list.size(); i++) {
                if (!oldList.contains(list.get(i))) {
                    oldList.add(list.get(i));
                }
            }
            putFavorite(oldList);
        }
    }

}
