package com.ralredor.tvlive.bottompager.listener;

/**
 * Told when a tab of the bottom bar is picked ({@code onTabSelected}) or picked again while it is
 * already the selected one ({@code onTabRepeated}). The tag is the tab's title.
 */
public interface PagerTabListener {

    void onTabSelected(int index, Object tag);

    void onTabRepeated(int index, Object tag);
}
