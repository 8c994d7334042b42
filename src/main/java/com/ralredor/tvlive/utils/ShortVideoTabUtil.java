/*
 * Inserts extra entries into a list of channel types: a recommend entry at the front, and a short
 * video entry at a position read from the main_tab_config JSON. It also stores in preferences
 * whether the short video type should show, defaulting to shown.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.TabConfig;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.google.gson.Gson;

import java.util.List;

public class ShortVideoTabUtil {
    /**
     * A null or empty list is left alone. Otherwise an entry with id "-1" and sort weight 0 goes
     * in at index 0, shifting every other entry back one place.
     */
    public static void addRecommendType(List<ChannelType> channelTypes) {
        if (channelTypes == null || channelTypes.isEmpty()) {
            return;
        }
        ChannelType channelType = new ChannelType();
        channelType.setId("-1");
        channelType.setChineseName("推荐");
        channelType.sortWeight = 0;
        channelTypes.add(0, channelType);
    }

    /**
     * Returns null when the list is null or empty, or when the config says the short video tab is
     * hidden. A missing config string makes Gson return null, and the exception that follows is
     * logged and also gives null.
     */
    public static int[] addShortVideoTab(List<ChannelType> channelTypes) {
        int[] tabIndex = null;
        if (channelTypes != null && !channelTypes.isEmpty()) {
            try {
                String json = CopyWritingManager.getInstance().getActionString("main_tab_config", false);
                TabConfig tabConfig = new Gson().fromJson(json, TabConfig.class);
                if (tabConfig.isSvContentShow()) {
                    ChannelType shortVideoType = new ChannelType();
                    shortVideoType.setId("-72");
                    shortVideoType.setChineseName(tabConfig.getSv_home_title());
                    int index = tabConfig.getSv_home_index();
                    tabIndex = new int[2];
                    // Index 0 gives {1, 0}, and any other index n gives {0, n}. Element 1 is
                    // always the insert position, which is also passed to the task manager.
                    if (index != 0) {
                        tabIndex[0] = 0;
                        tabIndex[1] = index;
                    } else {
                        tabIndex[0] = 1;
                        tabIndex[1] = 0;
                    }
                    // The index must lie between 0 and the list size. A larger one makes add
                    // throw, and the exception is caught below.
                    channelTypes.add(index, shortVideoType);
                    GlobalApplication.getInstance().getTaskManager().setSvHomeIndex(tabIndex[1]);
                }
            } catch (Exception ex) {
                LogUtil.logException(ex);
            }
        }
        return tabIndex;
    }
    public static void disableShortVideoTypeCache() {
        PreferenceStore.getInstance().putBoolean("KEY_CACHE_SHOW_SHORTVIDEOTYPE", false);
    }

    public static boolean isShortVideoTypeShown() {
        // Defaults to true when the key has never been written; disableShortVideoTypeCache stores
        // false under the same key.
        return PreferenceStore.getInstance().getBooleanOr("KEY_CACHE_SHOW_SHORTVIDEOTYPE", true);
    }
}
