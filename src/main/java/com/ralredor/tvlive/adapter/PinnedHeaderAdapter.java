package com.ralredor.tvlive.adapter;

import android.view.View;

/**
 * The adapter of a {@link com.ralredor.tvlive.view.PinnedHeaderListView}: it tells how the group
 * header pinned over the rows stands for the first visible row, and fills the header for that row.
 */
public interface PinnedHeaderAdapter {

    /**
     * The header's state when position is the first visible row: 0 hidden, 1 pinned at the top,
     * 2 pushed up by the row (the last row of its group).
     */
    int getPinnedHeaderState(int position);

    /** Sets the header's text (view id {@code header}) to the group of the row at position. */
    void configurePinnedHeader(View header, int position);
}
