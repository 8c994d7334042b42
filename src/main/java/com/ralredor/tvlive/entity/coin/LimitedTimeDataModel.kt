/*
 * Loads the list of limited-time tasks from the server, checks each joined task against today's
 * locally stored viewing progress, and reports any task that has just reached its daily count.
 * requestLimitedTimeData runs getResponse, then getTaskStatu, inside one Rx emission and fetches
 * the list a second time when a completion was reported, so the result passed to the callback
 * reflects that. requestTaskReward and completed call separate endpoints with a task id and reduce
 * the reply to its errCode. Preference keys built from the companion prefixes, the server date and
 * the task id hold the joined and completed-today flags.
 */
package com.ralredor.tvlive.entity.coin

import android.text.TextUtils
import com.ralredor.tvlive.callback.ResultCallback2
import com.ralredor.tvlive.config.ApiUrls
import com.ralredor.tvlive.config.HttpClientHelper
import com.ralredor.tvlive.entity.resp.BaseRes
import com.ralredor.tvlive.entity.resp.LimitedTimeResponse
import com.ralredor.tvlive.net.RxSchedulers
import com.ralredor.tvlive.preference.PreferenceStore
import com.ralredor.tvlive.utils.DateUtil
import com.ralredor.tvlive.utils.GsonUtil
import com.ralredor.tvlive.utils.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.HttpUrl
import okhttp3.Request
import java.util.Date

class LimitedTimeDataModel {

    /**
     * Any exception inside the try, such as a network or parse failure, yields a new response with
     * errCode -1 instead of propagating.
     */
    private fun getResponse(): LimitedTimeResponse {
        return try {
            val request =
                Request.Builder().get().url(ApiUrls.getApiUrl("/api/task/limitedTimeTask/list")).build()
            val response = HttpClientHelper.executeSync(request)
            GsonUtil.getInstance()
                .fromJson(response.body()?.string(), LimitedTimeResponse::class.java)
        } catch (e: Exception) {
            val newRes = LimitedTimeResponse()
            newRes.errCode = -1
            return newRes
        }
    }

    /**
     * Returns true only when at least one task was newly reported complete; a null or empty data
     * list returns false before any preference reads.
     */
    private fun getTaskStatu(response: LimitedTimeResponse?): Boolean {
        if (response?.data.isNullOrEmpty()) return false
        val pref = PreferenceStore.getInstance()
        val formatCurrent =
            DateUtil.getDotDateFormat().format(Date(DateUtil.getCurrentServerTime()))
        val channelNum =
            pref.getStringOr("Key_PlayChannelNum_" + formatCurrent, "")
        val channelNumSize: Int =
            if (TextUtils.isEmpty(channelNum)) 0
            else channelNum.split("#").size
        val playTime =
            pref.getInt("Key_PlayChannelTime_" + formatCurrent, 0)
        // Reports every joined task that reached its daily count; true if any was completed now
        val requestReward = response!!.data.fold(false) { acc, data ->
            val keyJoin = key_join + data.id
            val isJoined = PreferenceStore.getInstance().getBooleanOr(keyJoin, false)
            if (!isJoined) {
                return@fold acc
            }
            val keyCompleted = Key_complete + formatCurrent + data.id
            var currentCount = 0
            // Type 1 measures stored play time and type 2 the channel count; any other type stays
            // at 0, so it passes only when oneDayCount is 0 or less.
            if (data.taskType == 1) {
                currentCount = playTime
            }
            if (data.taskType == 2) {
                currentCount = channelNumSize
            }
            val hasCompleted = pref.getBooleanOr(keyCompleted, false)
            // The per-date completed flag stops the same task being reported twice on one day,
            // e.g. with oneDayCount 3 and three channels played, only the first call reports it.
            if (!hasCompleted && currentCount >= data.oneDayCount) {
                // The flag is set only when the server answers errCode 0, so a failed report is
                // tried again on the next call.
                if (completed(data.id) == 0) {
                    pref.setBooleanFlag(keyCompleted, true)
                    return@fold true
                }
            }
            return@fold acc
        }
        return requestReward
    }

    fun requestLimitedTimeData(callback: ResultCallback2) {
        Observable.create(ObservableOnSubscribe<LimitedTimeResponse> { o ->
            val rawResponse = getResponse()
            // Fetches a second time only when a task was just completed; otherwise the first
            // response is emitted unchanged.
            o.onNext(if (getTaskStatu(rawResponse)) getResponse() else rawResponse)
            o.onComplete()
        })
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : Observer<LimitedTimeResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: LimitedTimeResponse) {
                    callback.onResult(t)
                }

                override fun onError(e: Throwable) {
                    // On error the callback receives 0 instead of a response object.
                    callback.onResult(0)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Emits the server errCode, or -1 on an exception; if the URL cannot be parsed nothing is
     * emitted and the callback is never invoked.
     */
    fun requestTaskReward(id: Int, callback: ResultCallback2) {
        Observable.create(ObservableOnSubscribe<Int> { o ->
            try {
                val url = HttpUrl.parse(ApiUrls.getApiUrl("/api/task/limitedTimeTask/reward"))
                    ?.newBuilder()?.addQueryParameter("id", id.toString())?.build()
                if (url != null) {
                    val request = Request.Builder().get().url(url).build()
                    val response = HttpClientHelper.executeSync(request)
                    val rsp = GsonUtil.getInstance()
                        .fromJson(response.body()!!.string(), BaseRes::class.java)
                    o.onNext(rsp?.errCode ?: -1)
                }
            } catch (e: Exception) {
                o.onNext(-1)
            }
            o.onComplete()
        }).compose(RxSchedulers.applySchedulers())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    LogUtil.log("限时任务领取奖励：onSubscribe")
                }

                override fun onNext(t: Int) {
                    callback.onResult(t)
                }

                override fun onError(e: Throwable) {
                    callback.onResult(-1)
                }

                override fun onComplete() {
                    LogUtil.log("限时任务领取奖励：onComplete")
                }
            })
    }

    /**
     * Blocks on the request; returns the server errCode, or -1 when the URL cannot be parsed or
     * the call or parsing throws.
     */
    private fun completed(id: Int): Int {
        try {
            val url = HttpUrl.parse(ApiUrls.getApiUrl("/api/task/limitedTimeTask/complete"))
                ?.newBuilder()?.addQueryParameter("id", id.toString())
                ?.build()
            if (url != null) {
                val request = Request.Builder().get().url(url).build()
                val response = HttpClientHelper.executeSync(request)
                val rsp = GsonUtil.getInstance().fromJson(
                    response.body()!!.string(),
                    BaseRes::class.java
                )
                return rsp.errCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * key_join plus a task id marks a joined task; Key_complete plus the dotted date plus the id
     * marks it completed on that date.
     */
    companion object {
        val key_join = "key_timetask_"
        val Key_complete = "Key_Task_CompletedStatu_"
    }

}
