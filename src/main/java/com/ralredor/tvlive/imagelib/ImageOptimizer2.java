package com.ralredor.tvlive.imagelib;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** ImageOptimizer for the lists of a fragment: the loads it holds back are the fragment's. */
public class ImageOptimizer2 extends ImageOptimizer {

    public void attach(Fragment fragment, RecyclerView recyclerView) {
        if (fragment != null && fragment.getContext() != null) {
            watch(Glide.with(fragment), recyclerView);
        }
    }

    public void attachRecyclerView(Fragment fragment, RecyclerView recyclerView) {
        attach(fragment, recyclerView);
    }

    public void bindRecyclerView(Fragment fragment, RecyclerView recyclerView) {
        attach(fragment, recyclerView);
    }

    public void optimize(Fragment fragment, RecyclerView recyclerView) {
        attach(fragment, recyclerView);
    }
}
