/*
 * LinearLayoutManager that reports page changes. When scrolling comes to rest, it asks the snap
 * helper which view is snapped. It then tells a PageChangeListener when that page differs from the
 * last one reported, or when the first page was settled on again. On attach it installs the snap
 * helper as the RecyclerView's fling listener if none exists, and it adds a child attach listener
 * that is removed on detach. lastIdlePosition is the only state carried between scroll events.
 */
package com.ralredor.tvlive.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.callback.PageChangeListener;
import com.ralredor.tvlive.utils.LogUtil;

public class SlidingPlayLayoutManager extends LinearLayoutManager {
    private static final String TAG = "SlidingPlayLayoutManager";
    private PageChangeListener pageChangeListener;
    private RecyclerView recyclerView;
    private CustomPagerSnapHelper snapHelper;
    /**
     * Adapter position last passed to onPageSelected. It starts at 0, so first settling on
     * position 0 reports onFirstPageReselected rather than onPageSelected.
     */
    private int lastIdlePosition;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;

    protected SlidingPlayLayoutManager() {
        super(null);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        try {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener
            // is already set, so it is only attached when none exists. Any other failure is logged
            // and ignored.
            if (view.getOnFlingListener() == null) {
                this.snapHelper.attachToRecyclerView(this.recyclerView);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Added only when a listener has been set; onDetachedFromWindow removes it from the same
        // RecyclerView.
        if (this.childAttachListener != null) {
            this.recyclerView.addOnChildAttachStateChangeListener(this.childAttachListener);
        }
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Uses the RecyclerView saved at attach rather than the parameter.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this.childAttachListener);
        }
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            // 0, 1 and 2 are RecyclerView's idle, dragging and settling states, matching the
            // logged names; only idle does any work.
            case 0:
                LogUtil.logDebug(TAG, "onScrollStateChanged SCROLL_STATE_IDLE");
                View findSnapView = this.snapHelper == null ? null : this.snapHelper.findSnapView(this);
                if (findSnapView != null && this.pageChangeListener != null) {
                    int position = getPosition(findSnapView);
                    LogUtil.logDebug(TAG, "onScrollStateChanged SCROLL_STATE_IDLE,mLastIdlePosition:" + this.lastIdlePosition + ",position:" + position);
                    // Example: settling on 3 after 2 stores 3 and calls onPageSelected(3, view).
                    // Settling on 3 again does nothing, and settling on 0 when 0 is stored calls
                    // onFirstPageReselected.
                    if (this.lastIdlePosition != position) {
                        this.lastIdlePosition = position;
                        this.pageChangeListener.onPageSelected(position, findSnapView);
                        return;
                    } else if (position == 0) {
                        this.pageChangeListener.onFirstPageReselected();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                LogUtil.logDebug(TAG, "onScrollStateChanged SCROLL_STATE_DRAGGING");
                return;
            case 2:
                LogUtil.logDebug(TAG, "onScrollStateChanged SCROLL_STATE_SETTLING");
                return;
            default:
                return;
        }
    }
}
