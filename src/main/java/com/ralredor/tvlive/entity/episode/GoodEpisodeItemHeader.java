/*
 * Holds two string references, tagUrl and url. It is a plain data holder with no logic.
 */
package com.ralredor.tvlive.entity.episode;

public class GoodEpisodeItemHeader {
  private String tagUrl;

  private String url;

  public String getTagUrl() {
    return tagUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setTagUrl(String tagUrl) {
    this.tagUrl = tagUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
