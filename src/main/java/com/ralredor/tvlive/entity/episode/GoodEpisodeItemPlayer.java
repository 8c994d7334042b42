/*
 * Holds a channel with its id, a cover, a mask, a title and an int type code. It is data only, and
 * nothing here interprets the type value.
 */
package com.ralredor.tvlive.entity.episode;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class GoodEpisodeItemPlayer {

  /**
   * Kept separate from channelId, and no code here keeps the two in step.
   */
  private ChannelEntity channel;

  private String channelId;

  private String cover;

  private String mask;

  private String title;

  /**
   * Defaults to 0 until set. This class places no limits on it.
   */
  private int type;

  public ChannelEntity getChannel() {
    return channel;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getCover() {
    return cover;
  }

  public String getMask() {
    return mask;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public void setChannel(ChannelEntity channel) {
    this.channel = channel;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setMask(String mask) {
    this.mask = mask;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
