/*
 * Saves two home-screen payloads as JSON strings in PreferenceStore under fixed keys and reads
 * them back with Gson. Each writer serializes with a new Gson and overwrites the previous string,
 * and each reader parses the stored string into the matching type. Any exception on either path is
 * logged and swallowed, so a failed write leaves the old value in place and a failed read returns
 * null.
 */
package com.ralredor.tvlive.manager

import com.ralredor.tvlive.entity.HotRecommendBean
import com.ralredor.tvlive.entity.RecommendLives
import com.ralredor.tvlive.preference.PreferenceStore
import com.ralredor.tvlive.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object HomeDataCacheManager {
    fun clearAll() {}

    fun addHomeRecommendCacahe(hotRecommendBean: HotRecommendBean) {
        try {
            val spception = PreferenceStore.getInstance()
            spception.setStringValue(
                "sp_cache_home_recommend",
                Gson().toJson(hotRecommendBean as Any?)
            )
        } catch (throwable: Throwable) {
            LogUtil.logThrowable(throwable)
        }
    }

    fun addRecommendLiveCacahe(dataList: List<RecommendLives.DataBean>) {
        try {
            val spception = PreferenceStore.getInstance()
            spception.setStringValue("sp_cache_home_live_recommend", Gson().toJson(dataList as Any?))
        } catch (throwable: Throwable) {
            LogUtil.logThrowable(throwable)
        }
    }

    fun getHomeRecommendCache(): HotRecommendBean? {
        return try {
            val spception = PreferenceStore.getInstance()
            // Gson returns null for a null or empty string, so when the stored string is null or
            // empty the result is null without an exception.
            Gson().fromJson(spception.getString("sp_cache_home_recommend"), HotRecommendBean::class.java) as HotRecommendBean?
        } catch (th: Throwable) {
            LogUtil.logThrowable(th)
            null
        }
    }

    fun getRecommendLiveCache(): List<RecommendLives.DataBean>? {
        return try {
            Gson().fromJson<List<RecommendLives.DataBean>?>(
                PreferenceStore.getInstance()
                    .getString("sp_cache_home_live_recommend"),
                object : TypeToken<List<RecommendLives.DataBean>>() {}.type
            )
        } catch (throwable: Throwable) {
            LogUtil.logThrowable(throwable)
            null
        }
    }
}
