/*
 * Keeps recently used byte arrays in memory under string keys, through one lazily created shared
 * instance; put and get go straight to the cache.
 */
package com.ralredor.tvlive.utils;

import android.util.LruCache;

public class ByteArrayCache {

    private static ByteArrayCache instance;

    /**
     * LruCache counts each entry as size 1 by default, so the limit is 20 arrays whatever their
     * byte length.
     */
    private LruCache<String, byte[]> cache = new LruCache<>(20);

    private ByteArrayCache() {
    }

    public static ByteArrayCache getInstance() {
        if (instance == null) {
            synchronized (ByteArrayCache.class) {
                if (instance == null) {
                    instance = new ByteArrayCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, byte[] bytes) {
        cache.put(key, bytes);
    }

    public byte[] get(String key) {
        return cache.get(key);
    }
}
