/*
 * Binds NormalVodChannelFragment's list and loading views from its root view by id, and clears
 * them again on unbind.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class NormalVodChannelFragment_ViewBinding implements Unbinder {
    private NormalVodChannelFragment target;

    @UiThread
    public NormalVodChannelFragment_ViewBinding(NormalVodChannelFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks a view with this id or the view has another type.
        target.mMovieList = Utils.findRequiredViewAsType(source, R.id.live_list, "field 'mMovieList'",
                RecyclerView.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.movie_loading, "field 'mLoadingProgress'",
                TvLiveProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalVodChannelFragment target = this.target;
        // A second unbind throws, which is why the fragment creates a new binding after each
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMovieList = null;
        target.mLoadingProgress = null;
    }
}
