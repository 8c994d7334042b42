/*
 * Looks up the help screen's title, list and progress-bar views in the given root and assigns them
 * to the activity's fields, then routes clicks on one more view to the activity's onPageClick.
 * unbind undoes this once, clearing the fields and the listener.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class TvCastHelpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private TvCastHelpActivity target;
    /**
     * Kept only so unbind can remove its click listener.
     */
    private View pageClickView;

    @UiThread
    public TvCastHelpActivity_ViewBinding(final TvCastHelpActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout and field types must agree.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131298765, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, 2131299162, "field 'mLoadingProgressBar'", TvLiveProgressBar.class);
        View view = Utils.findRequiredView(source, 2131296650, "method 'onPageClick'");
        this.pageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onPageClick can tell by its id which view
                // fired.
                target.onPageClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TvCastHelpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mLoadingProgressBar = null;
        // The anonymous listener captured the activity, so clearing it stops the view from holding
        // the activity after unbinding.
        this.pageClickView.setOnClickListener(null);
        this.pageClickView = null;
    }
}
