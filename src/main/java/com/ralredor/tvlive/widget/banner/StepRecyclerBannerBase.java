package com.ralredor.tvlive.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless banner of local images (drawable ids) on a RecyclerView, one page at a time,
 * turning by itself every interval once startScroll is called; a touch holds it while the finger
 * is down. Subclasses give the layout manager and the adapter.
 */
public abstract class StepRecyclerBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter> extends FrameLayout {

    protected final RecyclerView bannerRecycler;
    protected L layoutManager;
    protected A adapter;
    protected final List<Integer> icons = new ArrayList<>();
    protected int interval = 3000;
    protected int currentPosition;
    private boolean scrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (icons.size() > 1 && isShown()) {
                bannerRecycler.smoothScrollToPosition(++currentPosition);
            }
            handler.postDelayed(this, interval);
        }
    };

    public StepRecyclerBannerBase(Context context) {
        this(context, null);
    }

    public StepRecyclerBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepRecyclerBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerRecycler = new RecyclerView(context);
        addView(bannerRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new PagerSnapHelper().attachToRecyclerView(bannerRecycler);
        bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                StepRecyclerBannerBase.this.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                StepRecyclerBannerBase.this.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected abstract A createAdapter(Context context, List<Integer> data);

    protected abstract L createLayoutManager(Context context, int orientation);

    protected abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /** Shows these images, starting in the middle of the endless list at the first image. */
    public void setIcons(List<Integer> data) {
        icons.clear();
        if (data != null) {
            icons.addAll(data);
        }
        layoutManager = createLayoutManager(getContext(), RecyclerView.HORIZONTAL);
        adapter = createAdapter(getContext(), icons);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerRecycler.setAdapter(adapter);
        currentPosition = icons.isEmpty() ? 0 : (Integer.MAX_VALUE / 2) / icons.size() * icons.size();
        bannerRecycler.scrollToPosition(currentPosition);
    }

    /** The view that holds the pages now laid out. */
    public RecyclerView getIndicatorContainer() {
        return bannerRecycler;
    }

    /** Turns the pages every interval from now on. */
    public void startScroll() {
        scrolling = true;
        handler.removeCallbacks(step);
        handler.postDelayed(step, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrolling) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(step);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(step);
                handler.postDelayed(step, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
