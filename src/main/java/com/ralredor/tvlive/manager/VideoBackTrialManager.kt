/*
 * Caches the playback-trial configuration list fetched by getConfig and answers per-channel
 * questions from it. Each query takes the first entry whose channels CSV contains the code, as
 * checked by PlaybackHelper.containsCsvItem. Until getConfig succeeds, or when no entry matches,
 * the lookups fall back to their defaults.
 */
package com.ralredor.tvlive.manager

import com.ralredor.tvlive.api.ApiService
import com.ralredor.tvlive.entity.VideoBackResponse
import com.ralredor.tvlive.net.HttpCallback
import com.ralredor.tvlive.net.HttpRequestHelper
import com.ralredor.tvlive.utils.DateUtil
import com.ralredor.tvlive.utils.PlaybackHelper

object VideoBackTrialManager {
    var trialUsing: Boolean = false

    private fun getVideoBackConfig(channelCode: String): VideoBackResponse? {
        for (response in dataList) {
            if (response != null && PlaybackHelper.containsCsvItem(response.channels, channelCode)) {
                return response
            }
        }
        return null
    }

    fun getConfig() {
        HttpRequestHelper.request<List<VideoBackResponse>?>(
            ApiService.getInstance().videoBackConfig(),
            object : HttpCallback<List<VideoBackResponse>?> {
                override fun onSuccess(videoBackResponses: List<VideoBackResponse>?) {
                    // A successful response replaces the whole list, and a null body leaves it
                    // empty; onFail does nothing, so a failure keeps the previous list.
                    dataList.clear()
                    videoBackResponses?.let {
                        dataList.addAll(it)
                    }
                }

                override fun onFail(code: Int, errMsg: String) {
                }
            })
    }

    fun getTrialTime(channelId: String): Long {
        val videoBackResponse = getVideoBackConfig(channelId)
        return videoBackResponse?.tryWatchSeconds ?: 0L
    }

    fun isUseTrialLogic(channelCode: String, startAt: Long): Boolean {
        // Trial logic applies only to a configured channel, and only when DateUtil.isWithinDays
        // reports that startAt is not within that channel's lookBackDays.
        return getVideoBackConfig(channelCode) != null && !DateUtil.isWithinDays(startAt, isVipBackDay(channelCode))
    }

    fun isVipBackDay(channelId: String): Int {
        val videoBackResponse = getVideoBackConfig(channelId)
        return videoBackResponse?.lookBackDays ?: 1000
    }

    private const val TAG: String = "VideoBackTrialManager"
    private val dataList = ArrayList<VideoBackResponse?>()
}
