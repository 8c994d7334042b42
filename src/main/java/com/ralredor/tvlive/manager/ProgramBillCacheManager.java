/*
 * Keeps an in-memory LRU cache of channel program data, keyed by caller-built strings. The cache
 * is restored once from a JSON snapshot in PreferenceStore when the singleton is first created.
 * addCache wraps each entry in a CacheProgramBean, getCache and hasCacahe look entries up, and
 * removeCache rebuilds a key from an EPG key and a date.
 */
package com.ralredor.tvlive.manager;

import android.util.LruCache;

import com.ralredor.tvlive.entity.CacheProgramBean;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlvie.model.ProgramResponseOuterClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ProgramBillCacheManager {

    /**
     * Holds at most 200 entries, each counted as one; adding past that evicts the least recently
     * used. getInstance() replaces it wholesale with the restored cache.
     */
    private LruCache<String, CacheProgramBean> programChannelCache
            = new LruCache<>(200);

    private static ProgramBillCacheManager programBillCacheManager;

    private ProgramBillCacheManager() {

    }

    public static ProgramBillCacheManager getInstance() {
        if (programBillCacheManager == null) {
            synchronized (ProgramBillCacheManager.class) {
                if (programBillCacheManager == null) {
                    programBillCacheManager = new ProgramBillCacheManager();
                    // Restoring happens inside the lock right after construction; the nested
                    // getInstance() call returns at once because the field is already set.
                    try {
                        String cache = PreferenceStore.getInstance().getString("channel_program_bill_cacahe");
                        Gson gson = new Gson();
                        LruCache<String, CacheProgramBean> lruCache = gson.fromJson(cache, new TypeToken<LruCache<String, CacheProgramBean>>() {
                        }.getType());
                        // A null result, as when no string is stored, or any exception leaves the
                        // empty 200-entry cache in place.
                        if (lruCache != null){
                            LogUtil.d("WY", "cache size " + lruCache.size());
                            ProgramBillCacheManager.getInstance().programChannelCache = lruCache;
                        }
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                }
            }
        }
        return programBillCacheManager;
    }

    public void clear(){
    }

    /**
     * 添加缓存
     *
     * @param key
     * @param programChannel
     */
    public void addCache(String key, ProgramResponseOuterClass.ProgramChannelDto programChannel) {
        // LruCache rejects null keys and values with NullPointerException, so key must be
        // non-null; putting an existing key replaces its entry.
        programChannelCache.put(key, new CacheProgramBean(true, programChannel));
    }

    /**
     * 获取缓存
     *
     * @param key
     * @return
     */
    public ProgramResponseOuterClass.ProgramChannelDto getCache(String key) {
        // get() counts as a use and moves the entry to most recent, so lookups change the eviction
        // order.
        CacheProgramBean cacheProgramBean = programChannelCache.get(key);
        if (cacheProgramBean == null) return null;
        return cacheProgramBean.getProgram();
    }

    public boolean hasCacahe(String key){
        // Same lookup as getCache, so checking also refreshes the entry's recency.
        return programChannelCache.get(key) != null;
    }

    /**
     * 移除缓存
     *
     * @param epgKey
     * @param date
     */
    public void removeCache(String epgKey, long date) {
        // The key is epgKey, an underscore, then the date in DateUtil's compact format. addCache
        // takes a finished key, so an entry can be removed here only if the caller built its key
        // the same way.
        String key = epgKey + "_" + DateUtil.getCompactDateFormat().format(date);
        programChannelCache.remove(key);
    }

}
