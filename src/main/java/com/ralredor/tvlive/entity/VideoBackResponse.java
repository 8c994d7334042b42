/*
 * Holds a channels string, a lookBackDays count and a tryWatchSeconds duration. Unlike the other
 * responses here, it does not extend BaseRes.
 */
package com.ralredor.tvlive.entity;

public class VideoBackResponse {

    private String channels;
    private int lookBackDays;
    //试看时长
    private long tryWatchSeconds;

    public String getChannels() {
        return channels;
    }

    public int getLookBackDays() {
        return lookBackDays;
    }

    public long getTryWatchSeconds() {
        return tryWatchSeconds;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setLookBackDays(int lookBackDays) {
        this.lookBackDays = lookBackDays;
    }

    public void setTryWatchSeconds(long tryWatchSeconds) {
        this.tryWatchSeconds = tryWatchSeconds;
    }
}
