package com.ralredor.tvlive.ui.news;

/**
 * 标识可播放的 RecyclerView item
 */
public interface PlayableItem {
}
