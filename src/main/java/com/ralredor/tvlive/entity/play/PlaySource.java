/*
 * Describes what to play: a URL plus optional request headers, a duration, a seek position and two
 * player type numbers. getValidUrl is the accessor that never returns null; it turns a null or
 * empty URL into an empty string.
 */
package com.ralredor.tvlive.entity.play;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PlaySource implements Serializable {

    private long duration;

    private Map<String, String> headers;

    private int playerType;

    /**
     * Starts at 1 rather than 0, unlike playerType, and both constructors keep that default.
     */
    private int specPlayerType = 1;

    private long seekTo;

    private String url;

    public PlaySource(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getPlayerType() {
        return playerType;
    }

    public long getSeekTo() {
        return seekTo;
    }

    public int getSpecPlayerType() {
        return specPlayerType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Uses TextUtils.isEmpty, so both null and a zero-length url give an empty string. A url made
     * only of spaces is returned unchanged.
     */
    public String getValidUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return "";
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setSeekTo(long seekTo) {
        this.seekTo = seekTo;
    }

    public void setSpecPlayerType(int specPlayerType) {
        this.specPlayerType = specPlayerType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlaySource() {
    }
}
