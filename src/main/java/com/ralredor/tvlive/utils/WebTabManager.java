/*
 * Keeps the web tabs shown among the home channels, both in memory and in a preferences cache.
 * saveTabsJson keeps only entries with a title, a URL and a column other than -1, then replaces
 * the in-memory list and rewrites the cache. getValidTabs fills an empty in-memory list from the
 * cache, and findTabByTitle and hasTabs read only the in-memory list. appendTabsToChannels reads
 * only the cache and inserts tabs into a channel list as ChannelType entries.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.WebTabEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * web tab管理器
 */
public class WebTabManager {
    private static volatile WebTabManager instance;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so the reference
     * getValidTabs hands out sees later changes.
     */
    private List<WebTabEntity> tabs;

    private WebTabManager() {
        tabs = new ArrayList<>();
    }

    private List<WebTabEntity> getTabList() {
        return tabs;
    }

    public static WebTabManager getInstance() {
        if (instance == null) {
            synchronized (WebTabManager.class) {
                if (instance == null) {
                    instance = new WebTabManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a missing cache or for JSON that fails to parse; the parse error is logged.
     */
    private List<WebTabEntity> loadTabsFromCache() {
        String json = PreferenceStore.getInstance().getStringOr("KEY_HOME_H5_TAB_GROUP_JSON_CACHE_v2", "");

        List<WebTabEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = (List<WebTabEntity>) GsonUtil.getInstance().fromJson(json, new TypeToken<List<WebTabEntity>>() {
                }.getType());
            } catch (Throwable throwable) {
                LogUtil.i(throwable);
            }
        }
        return list;
    }


    public void saveTabsJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<WebTabEntity> list = (List<WebTabEntity>) GsonUtil.getInstance().fromJson(json, new TypeToken<List<WebTabEntity>>() {
            }.getType());
            // An empty or null payload removes the cache but leaves the in-memory tabs untouched.
            if (list == null || list.isEmpty()) {
                PreferenceStore.getInstance().removeKey("KEY_HOME_H5_TAB_GROUP_JSON_CACHE_v2");
                return;
            }

            for (Iterator<WebTabEntity> listIterator = list.listIterator(); listIterator.hasNext(); ) {
                WebTabEntity item = listIterator.next();
                String title = item.getTitle();
                String url = item.getH5Url();
                int column = item.getColumn();
                // A tab is dropped for an empty title, an empty URL or a column of exactly -1;
                // other negative columns survive here.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || column == -1) {
                    listIterator.remove();
                }
            }
            if (!list.isEmpty()) {
                // Cleared and refilled in place so the same list object stays shared.
                tabs.clear();
                tabs.addAll(list);
                // The filtered list is re-serialized so the cache holds only tabs that passed the
                // check.
                json = new Gson().toJson(list);
                PreferenceStore.getInstance().putString("KEY_HOME_H5_TAB_GROUP_JSON_CACHE_v2", json);
            } else {
                PreferenceStore.getInstance().removeKey("KEY_HOME_H5_TAB_GROUP_JSON_CACHE_v2");
            }
        } catch (Throwable e) {
            // Bad JSON is logged here, leaving both the cache and the in-memory list unchanged.
            LogUtil.i(e);
        }
    }

    public WebTabEntity findTabByTitle(String title) {
        // Only the in-memory list is searched, so until saveTabsJson or getValidTabs has filled it
        // this returns null even when the cache has tabs.
        if (TextUtils.isEmpty(title) || !hasTabs()) {
            return null;
        }

        for (WebTabEntity tab : getTabList()) {
            String tabTitle = tab.getTitle();
            // Returns the first tab whose title equals the query or contains it, so "News" finds
            // "Local News".
            if (TextUtils.equals(title, tabTitle) || (!TextUtils.isEmpty(tabTitle) && tabTitle.contains(title))) {
                return tab;
            }
        }
        return null;
    }

    public List<WebTabEntity> getValidTabs() {
        // Returns the internal list itself, not a copy. When it is empty, valid cached tabs are
        // loaded into it, so later calls and hasTabs see them too.
        List<WebTabEntity> list = getTabList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.isEmpty()) {
            List<WebTabEntity> cacheList = loadTabsFromCache();
            if (cacheList != null && !cacheList.isEmpty()) {
                for (Iterator<WebTabEntity> listIterator = cacheList.listIterator(); listIterator.hasNext(); ) {
                    WebTabEntity item = listIterator.next();
                    String title = item.getTitle();
                    String url = item.getH5Url();
                    int column = item.getColumn();
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || column == -1) {
                        listIterator.remove();
                    }
                }
                list.addAll(cacheList);
            }
        }
        return list;
    }

    public boolean hasTabs() {
        return getTabList() != null && !getTabList().isEmpty();
    }

    /**
     * 将 H5 tab 插入到频道列表指定 column 位置
     */
    public void appendTabsToChannels(List<ChannelType> channelList) {
        int channelCount = channelList == null ? 0 : channelList.size();
        if(channelCount<=0){
            return ;
        }
        // Reads the cache on every call, not the in-memory list, and checks nothing already in
        // channelList, so calling twice inserts each tab twice.
        List<WebTabEntity> tabList = loadTabsFromCache();
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        for (WebTabEntity tab : tabList) {
            int insertIndex = tab.getColumn();
            String name = tab.getTitle();
            String url = tab.getH5Url();
            // Any negative column is skipped here, a wider check than the -1 test used elsewhere.
            if (insertIndex < 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                continue;
            }
            // Clamped to the current size, which grows with each insert: with 5 channels, a column
            // of 9 appends at index 5. Tabs go in cache order, so of two tabs both at column 1,
            // the later ends at 1 and the earlier is pushed to 2.
            int safeIndex = Math.min(insertIndex, channelList.size());

            // Maps the tab to a ChannelType: webCateId as id, title as Chinese name, plus its
            // state color and URL.
            ChannelType channelType = new ChannelType();
            channelType.setId(tab.getWebCateId());
            channelType.setChineseName(name);
            channelType.setStatusColor(tab.getH5StateColor());
            channelType.setWebUrl(url);
            channelList.add(safeIndex, channelType);
        }
    }
}
