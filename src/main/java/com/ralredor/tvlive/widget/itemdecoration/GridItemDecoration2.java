package com.ralredor.tvlive.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing, in px, for a grid of cards: an outer gap at the left and right edges, a gap between
 * the columns, and a gap above every row but the first. Cells keep equal widths. An item that
 * fills the whole row gets no side gaps (it lays out its own).
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridItemDecoration2(int edgeSpacing, int rowSpacing, int columnSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        outRect.top = row > 0 ? rowSpacing : 0;
        if (spanSize >= spanCount) {
            return;
        }
        // Each column gets the same share of the side gaps, so the cells keep equal widths.
        int share = (2 * edgeSpacing + (spanCount - 1) * columnSpacing) / spanCount;
        outRect.left = edgeSpacing + spanIndex * (columnSpacing - share);
        outRect.right = share - outRect.left;
    }
}
