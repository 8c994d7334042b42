/*
 * Keeps a running play counter for one channel and starts it again from zero when the channel
 * changes. addPlayTime moves a pending tick counter into a recorded total, and getPlayTime returns
 * the sum of the two.
 */
package com.ralredor.tvlive.manager;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.utils.LogUtil;

public class PlayTimeManager {

    private static PlayTimeManager playTimeManager;
    private String TAG = "PlayTimeManager";
    private long lastPlayTime = 0L;//记录的播放时长
    private long currPlayTime = 0L;//当前播放时长
    private String channelId;//频道标示

    private PlayTimeManager() {
    }


    public static PlayTimeManager getInstance() {
        if (playTimeManager == null) {
            playTimeManager = new PlayTimeManager();
        }
        return playTimeManager;
    }

    public void addPlayTime(ChannelEntity channelEntity, long time) {
        if (channelEntity == null) {
            return;
        }
        setChannelId(channelEntity.getChannelId());

        // A time of exactly 1 moves the pending count into the total; for example, last=0 and
        // curr=3 become curr=4, then last=4 and curr=0.
        if (time == 1) {
            currPlayTime += time;
            lastPlayTime = getPlayTime();
            currPlayTime = 0;
            LogUtil.d(TAG, "记录=" + lastPlayTime);
        } else {
            // Any other time value adds one tick, not the value itself; for example, time=5 raises
            // curr by 1.
            currPlayTime += 1;
            LogUtil.d(TAG, "time=" + time + ",currPlayTime=" + currPlayTime + ",playTime=" + getPlayTime());
        }
    }

    public void clearPlayTime() {
        lastPlayTime = 0L;
        currPlayTime = 0L;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getPlayTime() {
        return lastPlayTime + currPlayTime;
    }

    public void setChannelId(String channelId) {
        // A null id, or the same id again, keeps the counts; a different id resets both counts to
        // zero.
        if (channelId == null || channelId.equals(this.channelId)) {
            return;
        }
        this.channelId = channelId;
        lastPlayTime = 0L;
        currPlayTime = 0L;
        LogUtil.d(TAG, "改变=" + channelId);
    }
}
