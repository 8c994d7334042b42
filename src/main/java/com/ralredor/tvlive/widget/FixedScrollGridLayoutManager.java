/*
 * A GridLayoutManager whose smoothScrollToPosition uses its own scroller. That scroller moves at
 * five milliseconds per inch and always lines the target up with the start edge of the list.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class FixedScrollGridLayoutManager extends GridLayoutManager {

    public FixedScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixedScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Builds a new scroller for each request; startSmoothScroll stops any smooth scroll still
        // running.
        CustomSmoothScroller smoothScroller = new CustomSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    static class CustomSmoothScroller extends LinearSmoothScroller {

        /**
         * Held weakly so the scroller does not keep the manager alive; getManager returns null
         * when the reference is unset or cleared.
         */
        private WeakReference<FixedScrollGridLayoutManager> managerRef;

        public CustomSmoothScroller(Context context) {
            super(context);
        }

        private FixedScrollGridLayoutManager getManager() {
            return managerRef == null ? null : managerRef.get();
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Swaps whatever snap preference is passed for -1, SNAP_TO_START, so the target's
            // start edge meets the box start edge whatever the orientation and the snap getters
            // below return.
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, -1);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: densityDpi pixels make an inch, so this is 5 ms per inch; at
            // 480 dpi, 1000 px take about 10 ms.
            return 5f / displayMetrics.densityDpi;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            if (getManager() != null) {
                getManager().computeScrollVectorForPosition(targetPosition);
            }
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            if (getManager() != null && getManager().getOrientation() == HORIZONTAL) {
                return SNAP_TO_ANY;
            }
            return super.getHorizontalSnapPreference();
        }

        @Override
        protected int getVerticalSnapPreference() {
            if (getManager() != null && getManager().getOrientation() == VERTICAL) {
                return SNAP_TO_START;
            }
            return super.getVerticalSnapPreference();
        }
    }
}
