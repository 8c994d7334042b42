/*
 * Two-level cache of stream lists keyed by name: a static WeakHashMap in memory and CacheManager
 * storage holding the same list as JSON. putStreams writes to both layers, while getMemoryStreams
 * and getDiskStreams each read a single layer, so callers choose the lookup order. A private
 * SharedPreferences file also stores one history number per name under the key "KEY_HISTORY" plus
 * the name. releaseInstance clears the memory layer and drops the singleton, leaving the stored
 * JSON and preferences untouched.
 */
package com.ralredor.tvlive.utils.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 临时内存缓存管理类
 */
public class TempMemoryCache {

    private static volatile TempMemoryCache sInstance = new TempMemoryCache();
    /**
     * Entries here can vanish once their key string is no longer strongly referenced elsewhere, so
     * a memory miss is expected and the disk layer serves as the fallback.
     */
    private static WeakHashMap<String, List<StreamEntity>> mMemoryCache = new WeakHashMap<>();
    private static String SHARP_NAME = "CHANEL_TEMP_NAME_SHARE_V1";
    private static String KEY_PRE_HIS = "KEY_HISTORY";
    private static String TAG = "TempMemoryUtil:";
    private SharedPreferences mPref = null;
    private CacheManager mCacheManager = null;

    private TempMemoryCache() {
        if (mCacheManager == null) {
            mCacheManager = CacheManager.getInstance(GlobalApplication.appContext);
        }
        ensureDiskCache();
    }

    private void ensureDiskCache() {
        if (this.mCacheManager == null) {
            this.mCacheManager = CacheManager.getInstance(GlobalApplication.appContext);
        }
    }

    public static void releaseInstance() {
        mMemoryCache.clear();
        sInstance = null;
    }

    public static TempMemoryCache getInstance() {
        if (sInstance == null) {
            synchronized (TempMemoryCache.class) {
                sInstance = new TempMemoryCache();
            }
        }
        return sInstance;
    }

    /**
     * Opened on first use; the getters and setters call this before touching mPref.
     */
    public void initPrefs() {
        if (this.mPref == null) {
            this.mPref = GlobalApplication.appContext.getSharedPreferences(SHARP_NAME, Context.MODE_PRIVATE);
        }
    }

    public void clearPrefs() {
        try {
            initPrefs();
            if (this.mPref != null) {
                LogUtil.log(TAG, "TempMemoryUtil...");
                // Uses commit, which writes synchronously, while setHistory uses apply, which
                // writes in the background.
                this.mPref.edit().clear().commit();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void putStreams(String name, List<StreamEntity> streamEntities) {
        // A null or empty list, or an empty name, is never stored, so neither layer ever holds an
        // empty list.
        if (streamEntities == null || streamEntities.isEmpty() || TextUtils.isEmpty(name)) {
            return;
        }
        ensureDiskCache();
        mMemoryCache.put(name, streamEntities);
        // The same list is serialized to JSON and written to disk, so it can be read back after
        // the memory entry is gone.
        String diskJson = GsonUtil.getInstance().toJson(streamEntities);
        this.mCacheManager.put(name, diskJson);
    }

    public List<StreamEntity> getMemoryStreams(String name) {
        List<StreamEntity> streamEntities = null;
        if (!TextUtils.isEmpty(name) && mMemoryCache.containsKey(name)) {
            LogUtil.log(TAG, "get memory cache!" + name);
            streamEntities = mMemoryCache.get(name);
        }
        return streamEntities;
    }

    public List<StreamEntity> getDiskStreams(String name) {
        List<StreamEntity> streamEntities = null;
        try {
            String diskCacheJson = this.mCacheManager.getAsString(name);
            if (!TextUtils.isEmpty(diskCacheJson)) {
                Type listType1 = new TypeToken<List<StreamEntity>>() {
                }.getType();
                // Parsed with a list TypeToken so the elements come back as StreamEntity.
                streamEntities = GsonUtil.getInstance().getGson().fromJson(diskCacheJson,
                        listType1);
                if (streamEntities != null && !streamEntities.isEmpty()) {
                    LogUtil.log(TAG, "get disk cache!");
                } else {
                    // A missing, empty or unparsable stored value all yield null, matching what
                    // getMemoryStreams returns on a miss.
                    streamEntities = null;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return streamEntities;
    }

    public int getHistory(String name) {
        int hisNumber = 0;
        initPrefs();
        if (this.mPref == null) {
            return hisNumber;
        }
        if (!TextUtils.isEmpty(name)) {
            // A name that was never set, or an empty name, yields 0.
            hisNumber = this.mPref.getInt(KEY_PRE_HIS + name, 0);
        }
        return hisNumber;
    }

    public void setHistory(String name, int his) {
        initPrefs();
        if (this.mPref == null) {
            return;
        }
        // Negative values and empty names are ignored, and the stored value is left unchanged.
        if (his < 0) {
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            this.mPref.edit().putInt(KEY_PRE_HIS + name, his).apply();
        }
    }
}
