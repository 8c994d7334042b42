/*
 * Carries the result of checking a play source: the source that was checked, whether it passed,
 * and the stream entity tied to it.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.play.PlaySource;

public class DetectResult {
    private PlaySource playSource;
    /**
     * False until setValid is called, so a fresh result reads as not valid.
     */
    private boolean isValid;
    private StreamEntity streamEntity;

    public PlaySource getPlaySource() {
        return playSource;
    }

    public StreamEntity getStreamEntity() {
        return streamEntity;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setPlaySource(PlaySource playSource) {
        this.playSource = playSource;
    }

    public void setStreamEntity(StreamEntity streamEntity) {
        this.streamEntity = streamEntity;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
