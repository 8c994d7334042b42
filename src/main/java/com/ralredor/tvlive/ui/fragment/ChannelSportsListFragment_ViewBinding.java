/*
 * Binds the sports channel list fragment's RecyclerView and loading view from the given source
 * view into the fragment's fields, and sets those fields back to null on unbind.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ChannelSportsListFragment_ViewBinding implements Unbinder {
  private ChannelSportsListFragment target;

  @UiThread
  public ChannelSportsListFragment_ViewBinding(ChannelSportsListFragment target, View source) {
    this.target = target;

    target.mChannelSportsRv = Utils.findRequiredViewAsType(source, R.id.rv_channel_sports, "field 'mChannelSportsRv'", RecyclerView.class);
    target.loadView = Utils.findRequiredView(source, R.id.loading_view_id, "field 'loadView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    ChannelSportsListFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelSportsRv = null;
    target.loadView = null;
  }
}
