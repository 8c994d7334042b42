/*
 * Connects LiveGuideActivity's eight @BindView fields to views under a given root view, and
 * disconnects them again. The constructor looks up each id in source and assigns the result to the
 * matching field, passing a field description that the lookup helpers use in their error messages.
 * unbind sets the same eight fields back to null.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.banner.widget.RvBanner;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.google.android.material.appbar.AppBarLayout;

public class LiveGuideActivity_ViewBinding implements Unbinder {
    private LiveGuideActivity target;

    @UiThread
    public LiveGuideActivity_ViewBinding(LiveGuideActivity target, View source) {
        this.target = target;

        // Typed lookups cast the view to the field's declared class. mEmpty and mOrderView use the
        // untyped lookup because they are plain Views.
        target.mTool = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_tool, "field 'mTool'", Toolbar.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_banner, "field 'mBanner'", RvBanner.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_rv, "field 'mRv'", RecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_loading, "field 'mLoading'", DSJGifLoadingView.class);
        target.mEmpty = Utils.findRequiredView(source, R.id.activity_live_guide_empty, "field 'mEmpty'");
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mStateLayer = Utils.findRequiredViewAsType(source, R.id.activity_live_guide_cl, "field 'mStateLayer'", ConstraintLayout.class);
        target.mOrderView = Utils.findRequiredView(source, R.id.activity_live_guide_order_tv, "field 'mOrderView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveGuideActivity target = this.target;
        // Clearing target first makes unbind work only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTool = null;
        target.mBanner = null;
        target.mRv = null;
        target.mLoading = null;
        target.mEmpty = null;
        target.mAppbar = null;
        target.mStateLayer = null;
        target.mOrderView = null;
    }
}
