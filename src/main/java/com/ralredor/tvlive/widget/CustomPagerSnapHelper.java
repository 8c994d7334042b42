/*
 * Behaves as a PagerSnapHelper, while also keeping the RecyclerView it is attached to and the last
 * smooth scroller it created in fields.
 */
package com.ralredor.tvlive.widget;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomPagerSnapHelper extends PagerSnapHelper {

    private RecyclerView.SmoothScroller scroller;
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // May hold null, since the parent can return none. It is overwritten each time a snap
        // creates a new scroller.
        scroller = super.createScroller(layoutManager);
        return scroller;
    }
}
