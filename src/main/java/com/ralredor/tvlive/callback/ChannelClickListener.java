package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.db.ChannelEntity;

/**
 * Clicks on a channel list: a channel, or the "more" entry of a category.
 */
public interface ChannelClickListener {
    void onChannelClick(String pageFrom, ChannelEntity channel);

    /**
     * The "more" entry of a category; lists without categories ignore it.
     */
    default void onCategoryClick(String categoryName, String categoryId) {
    }

    default void onChannelSelected(String pageFrom, String pageTo) {
    }
}
