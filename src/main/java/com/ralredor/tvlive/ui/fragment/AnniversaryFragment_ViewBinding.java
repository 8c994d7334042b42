/*
 * Fills AnniversaryFragment's RecyclerView, background image and loading view from the source
 * view, and nulls them again on unbind. Each lookup fails with an error naming the field if the
 * view is missing or has the wrong type. The fragment unbinds the old binding before each rebind
 * in onCreateView. A second unbind of the same instance throws.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class AnniversaryFragment_ViewBinding implements Unbinder {
    private AnniversaryFragment target;

    @UiThread
    public AnniversaryFragment_ViewBinding(AnniversaryFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType checks that the view exists and has the expected class before
        // assigning it.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'mRv'", RecyclerView.class);
        target.mBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mBgImg'", ImageView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TvLiveProgressBar.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        AnniversaryFragment target = this.target;
        if (target != null) {
            this.target = null;
            // With the fields nulled, the fragment's null checks on mLoading and mRv skip work
            // once the views are unbound.
            target.mRv = null;
            target.mBgImg = null;
            target.mLoading = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
