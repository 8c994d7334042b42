/*
 * A step-style banner that shows a list of integers through a StepBannerAdapter and scrolls with a
 * speed-adjusted linear layout manager in step-speed mode, leaving all scroll handling to its base
 * class.
 */
package com.ralredor.tvlive.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.banner.widget.layoutmanager.ScrollSpeedLinearLayoutManager;
import com.ralredor.tvlive.widget.banner.adapter.StepBannerAdapter;

import java.util.List;

public class RecyclerBannerStep extends StepRecyclerBannerBase<LinearLayoutManager, StepBannerAdapter> {

    public RecyclerBannerStep(Context context) {
        this(context, null);
    }

    public RecyclerBannerStep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBannerStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected StepBannerAdapter createAdapter(Context context, List<Integer> data) {
        return new StepBannerAdapter(context, data);
    }

    @Override
    protected LinearLayoutManager createLayoutManager(Context context, int orientation) {
        // The factory returns the base type, so the cast is needed to switch on step speed before
        // the manager is handed back.
        LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context, orientation, false);
        ((ScrollSpeedLinearLayoutManager) layoutManager).enableStepSpeed();
        return layoutManager;
    }

    /**
     * No action on scroll-state changes, unlike the normal banner's page tracking.
     */
    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * No action per scroll, so this banner has no direction, color or title tracking.
     */
    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
