/*
 * Concrete banner that pairs a ScrollSpeedLinearLayoutManager with an RvBannerAdapter and relays
 * page changes to an optional BannerCallback. The callback reaches the adapter only when
 * createAdapter runs during the first setData. onBannerScrollStateChanged, by contrast, reads the
 * field on every settle. Setting the callback before data arrives therefore covers both.
 */
package com.ralredor.tvlive.banner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.banner.widget.adapter.RvBannerAdapter;
import com.ralredor.tvlive.banner.widget.layoutmanager.ScrollSpeedLinearLayoutManager;
import com.ralredor.tvlive.common.callback.BannerCallback;

import java.util.List;

public class RvBanner<T> extends RecyclerBannerBase<LinearLayoutManager, RvBannerAdapter, T> {


    public RvBanner(Context context) {
        this(context, null);
    }

    public RvBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RvBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onBannerScrolled(recyclerView, dx, dy);
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (null == recyclerView) {
            return;
        }
        // Fires only when scrolling has stopped, a callback is set and the layout manager is
        // linear.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && callback != null && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // A single visible item means the snap has finished; two visible items mean the pager
            // sits between pages.
            if (layoutManager.findLastVisibleItemPosition() == layoutManager.findFirstVisibleItemPosition()) {
                try {
                    // The adapter position is folded into a data index, so position 7 with 3 items
                    // gives 1; an empty list throws here and the exception is caught.
                    int selectedIndex = layoutManager.findFirstVisibleItemPosition() % dataList.size();
                    callback.onPageSelected(selectedIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected LinearLayoutManager createLayoutManager(Context context, int orientation) {
        // Called during the superclass constructor, so it relies only on its arguments.
        return new ScrollSpeedLinearLayoutManager(context, orientation, false);
    }

    @Override
    protected RvBannerAdapter createAdapter(Context context, List<T> dataList) {
        RvBannerAdapter adapter = new RvBannerAdapter<>(context, dataList);
        if (callback != null) {
            adapter.setCallback(callback);
        }
        return adapter;
    }

    protected BannerCallback callback = null;

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

}
