/*
 * Pairs a target string with an int title type, defaulting to null and 0. It is a plain holder.
 */
package com.ralredor.tvlive.entity.episode;

public class GoodEpisodeItemTitle {
  private String target;

  private int titleType;

  public String getTarget() {
    return target;
  }

  public int getTitleType() {
    return titleType;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setTitleType(int titleType) {
    this.titleType = titleType;
  }
}
