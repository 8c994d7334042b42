/*
 * Pairs a show flag with a channel group id, both set by the constructor and changeable through
 * setters.
 */
package com.ralredor.tvlive.entity.event;

public class ShowAndHideFilterEvent {

    boolean show;
    /**
     * Public, unlike the package-private show flag, so it can be read or replaced without the
     * accessors.
     */
    public String channelGroupId;

    public ShowAndHideFilterEvent(boolean show, String channelGroupId) {
        this.show = show;
        this.channelGroupId = channelGroupId;
    }

    public String getChannelGroupId() {
        return channelGroupId;
    }

    public boolean isShow() {
        return show;
    }

    public void setChannelGroupId(String channelGroupId) {
        this.channelGroupId = channelGroupId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
