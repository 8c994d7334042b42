package com.ralredor.tvlive.banner.widget.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout manager of the banners: a smooth scroll to a position moves slower than the list's
 * default, so that a page turn reads as a slide; with enableStepSpeed slower still, for banners
 * that move one narrow step at a time.
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLIS_PER_INCH = 100f;
    private static final float STEP_MILLIS_PER_INCH = 200f;

    private float millisPerInch = MILLIS_PER_INCH;

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void enableStepSpeed() {
        millisPerInch = STEP_MILLIS_PER_INCH;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
