/*
 * Gathers an id, a content entity, a guide channel and a click-play flag, all filled through
 * setters after construction since there is no constructor taking them.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;

public class NoticeOrderEvent {
    private String id;

    /**
     * Content and channel are set independently, so either may stay null if the sender fills only
     * one.
     */
    private ContentEntity content;
    private GuideChannel channel;

    /**
     * False unless setClickPlay(true) is called.
     */
    private boolean clickPlay;

    public GuideChannel getChannel() {
        return channel;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public boolean isClickPlay() {
        return clickPlay;
    }

    public void setChannel(GuideChannel channel) {
        this.channel = channel;
    }

    public void setClickPlay(boolean clickPlay) {
        this.clickPlay = clickPlay;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
