/*
 * Serializable description of one playable stream: its URL, definition label, source, rate type,
 * access flags, shift URLs and playback streams. Four transient fields hold runtime state and drop
 * out on serialization. buildEntity creates a ready-made entry from a bare URL. getRateType
 * substitutes SwitchStreamPopup.DEFAULT_RATE_TYPE when no rate type has been set. hashCode is
 * derived from the URL.
 */
package com.ralredor.tvlive.entity.channel;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.ui.popupwindow.SwitchStreamPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreamEntity implements Serializable {

    private String id;

    private String url;

    private String definition;

    private int offset;

    private String fromCode;

    private String from;

    private int customStreamType;

    /**
     * Boxed so that "never set" can be told apart from a real value; getRateType hides the null
     * from callers.
     */
    private Integer rateType;

    private boolean urlIllegal;

    private boolean isNeedVip;

    private boolean isNeedLogin;

    /**
     * Starts as an empty list so that callers can iterate without a null check, but setShiftUrl
     * can still store null.
     */
    private List<String> shiftUrl = new ArrayList<>();

    /**
     * Same rule as shiftUrl: empty by default, and null only if it is set that way.
     */
    private List<PlaybackStream> playbackStreams = new ArrayList<>();

    /**
     * This field and the three below are transient, so a serialized copy comes back with false,
     * false, false and null.
     */
    private transient boolean isDetected;

    private transient boolean switched;

    private transient boolean isVod;

    private transient String tag;

    /**
     * Builds a stream already marked as detected, with source "jar" and a fixed definition label;
     * id, fromCode and rateType stay unset, so getRateType returns the default.
     */
    public static StreamEntity buildEntity(String url) {
        StreamEntity entity = new StreamEntity();
        entity.setUrl(url);
        entity.setDetected(true);
        entity.setFrom("jar");
        entity.setDefinition("超清");
        return entity;
    }

    public int getCustomStreamType() {
        return customStreamType;
    }

    public String getDefinition() {
        return definition;
    }

    public String getFrom() {
        return from;
    }

    public String getFromCode() {
        return fromCode;
    }

    public String getId() {
        return id;
    }

    public int getOffset() {
        return offset;
    }

    public List<PlaybackStream> getPlaybackStreams() {
        return playbackStreams;
    }

    /**
     * Example: a fresh entity with no setRateType call returns
     * SwitchStreamPopup.DEFAULT_RATE_TYPE; after setRateType(null) it also returns the default.
     */
    public Integer getRateType() {
        return rateType == null ? SwitchStreamPopup.DEFAULT_RATE_TYPE : rateType;
    }

    public List<String> getShiftUrl() {
        return shiftUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Two entities with the same non-empty URL get the same hash code; when the URL is null or
     * empty, the identity hash is used instead.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(url) ? super.hashCode() :  url.hashCode();
    }

    public boolean isDetected() {
        return isDetected;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public boolean isNeedVip() {
        return isNeedVip;
    }

    public boolean isSwitched() {
        return switched;
    }

    public boolean isUrlIllegal() {
        return urlIllegal;
    }

    public boolean isVod() {
        return isVod;
    }

    public void setCustomStreamType(int customStreamType) {
        this.customStreamType = customStreamType;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDetected(boolean detected) {
        isDetected = detected;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public void setNeedVip(boolean needVip) {
        isNeedVip = needVip;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlaybackStreams(List<PlaybackStream> playbackStreams) {
        this.playbackStreams = playbackStreams;
    }

    public void setRateType(Integer rateType) {
        this.rateType = rateType;
    }

    public void setShiftUrl(List<String> shiftUrl) {
        this.shiftUrl = shiftUrl;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlIllegal(boolean urlIllegal) {
        this.urlIllegal = urlIllegal;
    }

    public void setVod(boolean vod) {
        isVod = vod;
    }

    /**
     * Prints only the URL, definition, source fields, offset, custom type and illegal flag; id,
     * rate type, access flags and the lists are left out.
     */
    @Override
    public String toString() {
        return "StreamEntity{" +
                "url='" + url + '\'' +
                ", definition='" + definition + '\'' +
                ", fromCode='" + fromCode + '\'' +
                ", from='" + from + '\'' +
                ", offset=" + offset +
                ", customStreamType=" + customStreamType +
                ", urlIllegal=" + urlIllegal +
                '}';
    }
}
