/*
 * A LinearLayoutManager whose smoothScrollToPosition uses its own scroller, which moves at five
 * milliseconds per inch. This scroller keeps the superclass fit calculation, so the snap getters
 * decide alignment. A vertical manager aligns to the start and a horizontal one accepts any
 * visible position. When no manager is reachable, the superclass choice applies.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class FixedScrollLinearLayoutManager extends LinearLayoutManager {

    public FixedScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixedScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CustomSmoothScroller smoothScroller = new CustomSmoothScroller(recyclerView.getContext());
        // Replaces the default scroller so the custom speed and snap rules apply to each request.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    static class CustomSmoothScroller extends LinearSmoothScroller {

        /**
         * Held weakly so the scroller never keeps the manager alive; getManager returns null when
         * unset or cleared.
         */
        private WeakReference<FixedScrollLinearLayoutManager> managerRef;

        public CustomSmoothScroller(Context context) {
            super(context);
        }

        private FixedScrollLinearLayoutManager getManager() {
            return managerRef == null ? null : managerRef.get();
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // densityDpi pixels make an inch, so this is 5 ms per inch; 1000 px at 320 dpi take
            // about 16 ms.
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
                // SNAP_TO_ANY scrolls only as far as needed to bring the target into view, from
                // whichever side it lies.
                return SNAP_TO_ANY;
            }
            return super.getHorizontalSnapPreference();
        }

        @Override
        protected int getVerticalSnapPreference() {
            if (getManager() != null && getManager().getOrientation() == VERTICAL) {
                // SNAP_TO_START aligns the target's top edge with the top of the list.
                return SNAP_TO_START;
            }
            return super.getVerticalSnapPreference();
        }
    }
}
