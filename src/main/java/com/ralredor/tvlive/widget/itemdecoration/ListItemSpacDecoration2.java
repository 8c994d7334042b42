package com.ralredor.tvlive.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap, in px, between the items of a list, across or down as the list runs, and a gap before
 * the first item and after the last (none unless given).
 */
public class ListItemSpacDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edgeSpacing;

    public ListItemSpacDecoration2(int spacing) {
        this(spacing, 0);
    }

    public ListItemSpacDecoration2(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? edgeSpacing : spacing;
        int after = position == state.getItemCount() - 1 ? edgeSpacing : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
