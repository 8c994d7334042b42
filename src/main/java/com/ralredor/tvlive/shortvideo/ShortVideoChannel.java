/*
 * Holds one channel's display settings and forwards video events to a single registered
 * ShortVideoCallback. Each of the three dispatch methods does nothing while no listener is set.
 * setListener replaces any earlier listener, so only the most recent one receives events. A new
 * channel starts enabled; its position defaults to 0 and its strings to null.
 */
package com.ralredor.tvlive.shortvideo;

import com.ralredor.tvlive.callback.ShortVideoCallback;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

import java.util.List;

public class ShortVideoChannel {

    private String name;
    private String type;
    private String category;
    private boolean enabled;
    private int position;
    /**
     * This field may be null. Each dispatch checks it first, so setListener(null) silences the
     * channel without errors.
     */
    private ShortVideoCallback listener;

    public ShortVideoChannel() {
        this.enabled = true;
    }

    public void dispatchList(List<ShortVideo> videoList) {
        if (listener != null) {
            listener.onVideoListLoaded(videoList);
        }
    }

    public void dispatchVideo(ShortVideo shortVideo) {
        if (listener != null) {
            listener.onVideoDispatched(shortVideo);
        }
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void dispatchSelected(ShortVideo shortVideo) {
        if (listener != null) {
            listener.onVideoSelected(shortVideo);
        }
    }

    public void setListener(ShortVideoCallback listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMuted(boolean isMuted) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }
}
