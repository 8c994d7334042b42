/*
 * Holds a share-unlock rule: an id, a title, a channels string, a daily trigger limit and a trial
 * time. Unlike most response types here it does not extend BaseRes, so it has no errCode or msg.
 */
package com.ralredor.tvlive.entity.resp;

public class ChannelShareUnlockResponse {

    public ChannelShareUnlockResponse() {
    }

    private String channels;
    private int dailyTriggerLimit;
    private long id;
    private String title;
    private long trialTime;

    public String getChannels() {
        return this.channels;
    }

    public int getDailyTriggerLimit() {
        return this.dailyTriggerLimit;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTrialTime() {
        return this.trialTime;
    }

    /**
     * Gson maps the field by its name, so the getid/setid spelling does not affect parsing.
     */
    public long getid() {
        return this.id;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setDailyTriggerLimit(int dailyTriggerLimit) {
        this.dailyTriggerLimit = dailyTriggerLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setid(long id) {
        this.id = id;
    }
}
