/*
 * Reduces a staggered grid's per-span visible positions to a single range: the smallest first
 * position and the largest last position.
 */
package com.ralredor.tvlive.utils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridUtil {

    /**
     * Both arrays must be non-empty; e.g. firsts {4, 2, 5} and lasts {9, 11, 8} give {2, 11}.
     */
    public static int[] mergeBounds(int[] firsts, int[] lasts) {
        int first = firsts[0];
        int last = lasts[0];
        for (int i = 1; i < firsts.length; i++) {
            if (first > firsts[i]) {
                first = firsts[i];
            }
        }
        for (int i = 1; i < lasts.length; i++) {
            if (last < lasts[i]) {
                last = lasts[i];
            }
        }
        return new int[]{first, last};
    }

    public static int[] getVisibleRange(StaggeredGridLayoutManager layoutManager) {
        // The arrays are sized to the span count, because the layout manager's find methods fill
        // one slot per span.
        int[] lpLastRows = new int[layoutManager.getSpanCount()];
        int[] lpFirstRows = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(lpFirstRows);
        layoutManager.findLastVisibleItemPositions(lpLastRows);
        return mergeBounds(lpFirstRows, lpLastRows);
    }

}
