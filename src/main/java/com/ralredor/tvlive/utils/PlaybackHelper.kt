package com.ralredor.tvlive.utils

import com.ralredor.tvlive.entity.ContentEntity
import com.ralredor.tvlive.manager.VideoBackTrialManager
import com.ralredor.tvlive.theme.DsjUserManager

/**
 * Builds replay access labels, decides whether a program entry matches a target time span, and
 * tests membership in a comma-separated string.
 */
object PlaybackHelper {

    fun getReplayLabel(time: Long, channelId: String): String {
        return getAccessLabel(DateUtil.isWithinDays(time, VideoBackTrialManager.isVipBackDay(channelId)))
    }

    fun getAccessLabel(isVipBackDay: Boolean): String {
        // A false flag gives "会员回看". A true flag gives "登录回看" when the user is logged out and "回看"
        // when logged in.
        return if (!isVipBackDay) "会员回看" else if (!DsjUserManager.getInstance().isLoggedIn) "登录回看" else "回看"
    }

    fun matchesProgramTime(tag: String, program: ContentEntity?, targetTime: ContentEntity?): Boolean {
        // With no target, a zero-length window at the current server time is used.
        val time = targetTime ?: ContentEntity().apply {
            startTime = DateUtil.getCurrentServerTime()
            endTime = DateUtil.getCurrentServerTime()
        }
        if (program == null) {
            return false
        }
        val playbackStartTime = program.startTime
        val playbackEndTime = program.endTime
        val targetTimeStart = time.startTime
        val targetTimeEnd = time.endTime

        LogUtil.log(tag, "${program.title}: ${playbackStartTime}(${targetTimeStart}_$targetTimeEnd)$playbackEndTime")

        if (program.isChecked) {
            LogUtil.log(tag, "isCheck---->${program.title}")
            return true
        }

        if (program === time) {
            LogUtil.log(tag, "sameCheck---->${program.title}")
            return true
        }

        // The program lies inside the target. Example: program 120–150 with target 100–200 matches
        // here.
        if (playbackStartTime >= targetTimeStart && playbackEndTime <= targetTimeEnd) {
            LogUtil.log(tag, "time1Check---->${program.title}")
            return true
        }

        // Otherwise there is a match only when the target lies inside the program. Example:
        // program 100–200 matches target 120–150 but not target 90–150.
        if (targetTimeStart < playbackStartTime || targetTimeEnd > playbackEndTime) {
            return false
        }

        LogUtil.log(tag, "time2Check---->${program.title}")
        return true

    }

    fun containsCsvItem(csv: String?, item: String?): Boolean {
        if (csv != null && item != null) {
            return try {
                // Items must match exactly and are not trimmed, so "a, b" does not contain "b".
                // Null input returns false.
                csv.split(",").contains(item)
            } catch (e: Throwable) {
                return false
            }
        }
        return false
    }
}
