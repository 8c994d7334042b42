package com.ralredor.tvlive.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid manager that gives RecyclerView a scroll offset from item sizes recorded after each layout.
 */
public class OffsetGridLayoutManager extends GridLayoutManager {
    /**
     * Keys are adapter positions, recorded after each completed layout. A missing key counts as 0.
     */
    private Map<Integer, Integer> itemSizes = new HashMap<>();

    public OffsetGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OffsetGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    // 滚动偏移：首个可见项之前各行记录的尺寸之和减去首个可见项的位置
    public int getScrollOffset() {
        if (getChildCount() == 0) {
            return 0;
        }

        try {
            int firstVisibleItem = findFirstVisibleItemPosition();
            View firstVisibleView = findViewByPosition(firstVisibleItem);

            // A view scrolled partly past the start has a negative x (horizontal) or y (vertical),
            // so negating it adds the hidden part. For example, y = -30 gives 30.
            int firstVisibleItemOffset = (int) (getOrientation() == HORIZONTAL ? firstVisibleView.getX() : firstVisibleView.getY()) * -1;

            // Adds the sizes of the rows before the first visible item, once per row through the
            // row's first item. With rows of 100 and 120 and the first visible at y = -30, the
            // offset is 250.
            for (int position = 0; position < firstVisibleItem; position++) {
                if (getSpanSizeLookup().getSpanIndex(position, getSpanCount()) == 0) {
                    firstVisibleItemOffset += (itemSizes.get(position) == null ? 0 : itemSizes.get(position));
                }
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

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View childAt = getChildAt(index);
            // Records widths when horizontal and heights when vertical, matching the scroll axis.
            if (getOrientation() == HORIZONTAL) {
                itemSizes.put(getPosition(childAt), childAt.getWidth());
            } else {
                itemSizes.put(getPosition(childAt), childAt.getHeight());
            }
        }
    }
}
