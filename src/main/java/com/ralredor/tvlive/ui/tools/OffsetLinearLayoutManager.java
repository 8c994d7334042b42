/*
 * Makes a LinearLayoutManager report its scroll offset from item sizes it has recorded.
 * onLayoutCompleted stores the width (horizontal) or height (vertical) of each attached child
 * under its adapter position. getScrollOffset adds the stored sizes of all positions before the
 * first visible item to the hidden part of that item. Both compute…ScrollOffset overrides return
 * this same value.
 */
package com.ralredor.tvlive.ui.tools;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Keys are adapter positions, recorded after each completed layout. An absent key counts as 0.
     */
    private Map<Integer, Integer> itemSizes = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // 滚动偏移：首个可见项之前记录的各项尺寸之和减去首个可见项的位置
    public int getScrollOffset() {
        // With no children the offset is 0. Any exception during the computation, such as the
        // first visible view not being found, also gives 0.
        if (getChildCount() == 0) {
            return 0;
        }

        try {
            int firstVisibleItem = findFirstVisibleItemPosition();
            View firstVisibleView = findViewByPosition(firstVisibleItem);

            // A partly hidden first view has a negative x (horizontal) or y (vertical), so negating
            // it adds the hidden part. For example, y = -40 gives 40.
            int firstVisibleItemOffset = (int) (getOrientation() == HORIZONTAL ? firstVisibleView.getX() : firstVisibleView.getY()) * -1;

            // Positions never laid out count as 0. With sizes 100, 80 and 120 for positions 0 to
            // 2, and position 3 first visible at y = -40, the offset is 40 + 300 = 340.
            for (int position = 0; position < firstVisibleItem; position++) {
                firstVisibleItemOffset += (itemSizes.get(position) == null ? 0 : itemSizes.get(position));
            }

            return firstVisibleItemOffset;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return getScrollOffset();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return getScrollOffset();
    }

    /**
     * Each completed layout overwrites the sizes of the attached positions. Entries for other
     * positions stay in the map and are never removed.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View childAt = getChildAt(index);
            if (getOrientation() == HORIZONTAL) {
                itemSizes.put(getPosition(childAt), childAt.getWidth());
            } else {
                itemSizes.put(getPosition(childAt), childAt.getHeight());
            }
        }
    }
}
