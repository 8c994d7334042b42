/*
 * Looks up CollectionFragment's four views in the inflated source and assigns them to its fields,
 * with the empty view's clicks routed to onPageClick. unbind undoes this by nulling those fields
 * and removing the listener. The fragment calls unbind before each new bind of the same view tree.
 * A second unbind on one instance throws, because the target reference is cleared on the first
 * call.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class CollectionFragment_ViewBinding implements Unbinder {
    private CollectionFragment target;

    private View emptyView;

    @UiThread
    public CollectionFragment_ViewBinding(final CollectionFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field when the view id is absent from the
        // source or has another type.
        target.mMovieList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mMovieList'", RecyclerView.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'mLoadingProgress'", TvLiveProgressBar.class);
        view = Utils.findRequiredView(source, R.id.replaceViewEmpty, "field 'mEmptyView' and method 'onPageClick'");
        target.mEmptyView = view;
        // Kept so that unbind can remove the listener even after the fragment's own field is
        // nulled.
        emptyView = view;
        // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPageClick(clickedView);
            }
        });
        target.mFavoriteLabelView = Utils.findRequiredViewAsType(source, R.id.favoriteLabel, "field 'mFavoriteLabelView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionFragment target = this.target;
        if (target == null) {
            // A null target means this binding was already released.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mMovieList = null;
        target.mLoadingProgress = null;
        target.mEmptyView = null;
        target.mFavoriteLabelView = null;

        // Removing the listener drops the reference from the view to the fragment, in case the
        // view outlives this binding.
        emptyView.setOnClickListener(null);
        emptyView = null;
    }
}
