package com.ralredor.tvlive.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.banner.widget.RecyclerBannerBase;

import java.util.List;

/**
 * A banner of local pictures (drawable ids), scrolled page by page: setIcons() fills it and
 * startScroll() starts the automatic paging. Subclasses hear scrolling through onScrolled and
 * onScrollStateChanged.
 */
public abstract class StepRecyclerBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter>
        extends RecyclerBannerBase<L, A, Integer> {

    public StepRecyclerBannerBase(Context context) {
        this(context, null);
    }

    public StepRecyclerBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepRecyclerBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcons(List<Integer> icons) {
        setData(icons);
    }

    public void startScroll() {
        setPlaying(true);
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        onScrollStateChanged(recyclerView, newState);
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(recyclerView, dx, dy);
    }

    protected abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
