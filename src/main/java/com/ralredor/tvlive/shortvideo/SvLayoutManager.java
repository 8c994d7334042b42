package com.ralredor.tvlive.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a short-video list one item at a time: a PagerSnapHelper settles every fling or drag on a
 * single item. Each scroll-state change goes to the ShortVideoStateListener together with the
 * direction of the last move (true when it went towards the next item).
 */
public class SvLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ShortVideoStateListener stateListener;
    private boolean towardsNext;

    public SvLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setStateListener(ShortVideoStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The item the pager rests on (the one closest to the list's centre), or null with no items.
     */
    public View findCurrentView() {
        return snapHelper.findSnapView(this);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A list takes one fling listener; a helper already attached to it is kept.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy != 0) {
            towardsNext = dy > 0;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx != 0) {
            towardsNext = dx > 0;
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (stateListener != null) {
            stateListener.onPageChange(state, towardsNext);
        }
    }
}
