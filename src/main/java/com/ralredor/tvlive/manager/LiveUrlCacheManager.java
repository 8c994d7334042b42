/*
 * Maps string keys to URL strings in one eagerly created shared WeakHashMap, where an entry can
 * disappear once its key string is no longer strongly referenced elsewhere. putCache ignores empty
 * keys or values, and findCache returns "" for any miss.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import java.util.WeakHashMap;

public class LiveUrlCacheManager {
    private static LiveUrlCacheManager instance = new LiveUrlCacheManager();

    private WeakHashMap<String, String> urlMapper = new WeakHashMap();

    private LiveUrlCacheManager() {
    }

    public static LiveUrlCacheManager getInstance() {
        return instance;
    }

    public void clear() {
        urlMapper.clear();
    }

    public String findCache(String paramString) {
        try {
            String url = urlMapper.get(paramString);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void putCache(String param, String vale) {
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(vale)) {
            urlMapper.put(param, vale);
        }
    }

    /**
     * Stores an empty value instead of removing the entry, which findCache treats the same as a
     * missing key.
     */
    public void deleCache(String param) {
        if (!TextUtils.isEmpty(param)) {
            urlMapper.put(param, "");
        }
    }
}
