/*
 * Abstract contract for the feed object that ShortVideoCache keeps through setFeed. It has no
 * fields or logic of its own. Subclasses store the play position, source label, duration and
 * completion count, and receive the video list, current video and next video through setters.
 */
package com.ralredor.tvlive.shortvideo;

import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

import java.util.List;

public abstract class ShortVideoFeed {

    public abstract int getPosition();

    public abstract String getTitle();

    public abstract String getCategory();

    public abstract String getId();

    public abstract String getPlayFrom();

    public abstract int getCompleteNum();

    public abstract void setPlayFrom(String playFrom);

    public abstract void setVideoList(List<ShortVideo> videoList);

    public abstract long getPlayDuration();

    public abstract void setNextVideo(ShortVideo nextVideo);

    public abstract void setPosition(int position);

    public abstract void setVideo(ShortVideo shortVideo);

    public abstract void setDuration(long duration);

    public abstract void setCompleteNum(int complete);
}
