/*
 * Binds the video channel list fragment's RecyclerView and its TvLiveProgressBar loading view from
 * the given source view into the fragment's fields, and sets both fields back to null on unbind.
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

public class ChannelVideoListFragment_ViewBinding implements Unbinder {
  private ChannelVideoListFragment target;

  @UiThread
  public ChannelVideoListFragment_ViewBinding(ChannelVideoListFragment target, View source) {
    this.target = target;

    target.mChannelVideoListRv = Utils.findRequiredViewAsType(source, R.id.rv_channel_video_list, "field 'mChannelVideoListRv'", RecyclerView.class);
    // The loading view must be a TvLiveProgressBar, because it is fetched by type.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_id, "field 'mLoadingView'", TvLiveProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChannelVideoListFragment target = this.target;
    // Because target is nulled on the first call, unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelVideoListRv = null;
    target.mLoadingView = null;
  }
}
