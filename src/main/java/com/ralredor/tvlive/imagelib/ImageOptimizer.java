package com.ralredor.tvlive.imagelib;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back the image loads of a screen's lists while they fling, and lets them go when the list
 * settles or is dragged, so that a fast scroll does not start a load for every row it passes.
 */
public class ImageOptimizer {
    private final List<RecyclerView> mRecyclerViews = new ArrayList<>();
    private final List<RecyclerView.OnScrollListener> mListeners = new ArrayList<>();

    public void attach(FragmentActivity activity, RecyclerView recyclerView) {
        if (activity != null) {
            watch(Glide.with(activity), recyclerView);
        }
    }

    void watch(final RequestManager manager, RecyclerView recyclerView) {
        if (recyclerView == null || mRecyclerViews.contains(recyclerView)) {
            return;
        }
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    manager.pauseRequests();
                } else if (manager.isPaused()) {
                    manager.resumeRequests();
                }
            }
        };
        recyclerView.addOnScrollListener(listener);
        mRecyclerViews.add(recyclerView);
        mListeners.add(listener);
    }

    /** Stops watching the lists. */
    public void release() {
        for (int i = 0; i < mRecyclerViews.size(); i++) {
            mRecyclerViews.get(i).removeOnScrollListener(mListeners.get(i));
        }
        mRecyclerViews.clear();
        mListeners.clear();
    }
}
