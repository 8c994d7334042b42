package com.ralredor.tvlive.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Behaves exactly as StaggeredGridLayoutManager; only the span count and orientation constructor
 * is exposed.
 */
public class RcScrollStaggeredManager extends StaggeredGridLayoutManager {
    /**
     * Creates a StaggeredGridLayoutManager with given parameters.
     *
     * @param spanCount   If orientation is vertical, spanCount is number of columns. If
     *                    orientation is horizontal, spanCount is number of rows.
     * @param orientation {@link #VERTICAL} or {@link #HORIZONTAL}
     */
    public RcScrollStaggeredManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

}
