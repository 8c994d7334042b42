/*
 * Fills the list, loading, empty and data view fields of a SelfBuildFragment and clears them on
 * unbind. Lookups use Utils.findRequiredViewAsType, so a missing id or a wrong view type throws
 * while binding. The fragment's onCreateView unbinds the previous binding before making a new one,
 * so each instance is unbound at most once there.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class SelfBuildFragment_ViewBinding implements Unbinder {
  private SelfBuildFragment target;

  @UiThread
  public SelfBuildFragment_ViewBinding(SelfBuildFragment target, View source) {
    this.target = target;

    target.mMovieList = Utils.findRequiredViewAsType(source, R.id.movie_list, "field 'mMovieList'", RecyclerView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingProgress'", TvLiveProgressBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'mDataView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfBuildFragment target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieList = null;
    target.mLoadingProgress = null;
    target.mEmptyView = null;
    target.mDataView = null;
  }
}
