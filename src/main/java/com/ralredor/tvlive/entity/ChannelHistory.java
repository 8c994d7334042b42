/*
 * Serializable history item for a channel that extends TypeHistory and adds an id, tag, time, URL,
 * check flag, optional ChannelEntity and EPG ContentEntity. Two getters compute their results:
 * getEntity builds a default entity on demand, and getUrl prefers a value from TrackFix over the
 * stored URL.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.plugin.TrackFix;

import java.io.Serializable;

public class ChannelHistory extends TypeHistory implements Serializable {
    private String channelId;
    private String channelTag;
    private long utime;
    private String url;
    private boolean isCheck = false;
    private ChannelEntity entity;
    private ContentEntity epg;
    private int id;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelTag() {
        return channelTag;
    }

    /**
     * Creates the entity lazily from getChannelName(), which this class inherits rather than
     * declares, and caches it. Later calls return the same object until setEntity replaces it, and
     * setting null makes the next call build a fresh one.
     */
    public ChannelEntity getEntity() {
        if (entity == null) {
            entity = new ChannelEntity();
            entity.setName(getChannelName());
        }
        return entity;
    }

    public ContentEntity getEpg() {
        return epg;
    }

    public int getId() {
        return id;
    }

    /**
     * Queries TrackFix on every call with an empty first argument and the channel id. A null or
     * empty answer falls back to the stored url; any other answer is returned instead, and the url
     * field is left unchanged.
     */
    public String getUrl() {
        String checkUrl = TrackFix.getInstance().handlerPoser("", getChannelId());
        return TextUtils.isEmpty(checkUrl) ? url : checkUrl;
    }

    public long getUtime() {
        return utime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }

    public void setEpg(ContentEntity epg) {
        this.epg = epg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }
}
