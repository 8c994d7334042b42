/*
 * ButterKnife binder for SportListFragment. The constructor finds the recycler, empty and loading
 * views in the inflated layout and writes them into the fragment's fields, and it fails when one
 * of them is missing. unbind sets those fields and its own target to null.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SportListFragment_ViewBinding implements Unbinder {
    private SportListFragment target;

    @UiThread
    public SportListFragment_ViewBinding(SportListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is absent or is not a RecyclerView, and the
        // quoted field name appears in that error.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SportListFragment target = this.target;
        // Because the target is cleared first, a second unbind throws instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mEmptyView = null;
        target.mLoadingView = null;
    }
}
