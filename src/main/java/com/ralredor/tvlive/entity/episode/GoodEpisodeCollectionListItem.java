/*
 * Groups a list of episode items with a title block, a background colour value and a line count.
 * It holds data only, with no logic tying the fields together.
 */
package com.ralredor.tvlive.entity.episode;

import java.util.List;

public class GoodEpisodeCollectionListItem {

  private int bgColor;

  /**
   * The setter stores the caller's list reference as it is, so later changes to that list show up
   * here. It stays null until set.
   */
  private List<GoodEpisodeItem> goodEpisodeItemList;

  private GoodEpisodeItemTitle goodEpisodeItemTitle;

  /**
   * An int defaulting to 0. Nothing here limits its range.
   */
  private int lines;

  public int getBgColor() {
    return bgColor;
  }

  public List<GoodEpisodeItem> getGoodEpisodeItemList() {
    return goodEpisodeItemList;
  }

  public GoodEpisodeItemTitle getGoodEpisodeItemTitle() {
    return goodEpisodeItemTitle;
  }

  public int getLines() {
    return lines;
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  public void setGoodEpisodeItemList(
      List<GoodEpisodeItem> goodEpisodeItemList) {
    this.goodEpisodeItemList = goodEpisodeItemList;
  }

  public void setGoodEpisodeItemTitle(
      GoodEpisodeItemTitle goodEpisodeItemTitle) {
    this.goodEpisodeItemTitle = goodEpisodeItemTitle;
  }

  public void setLines(int lines) {
    this.lines = lines;
  }
}
