/*
 * Binds the fragment's channel RecyclerView and loading view from the inflated layout and clears
 * both references on unbind.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ChannelProvinceListFragment_ViewBinding implements Unbinder {
  private ChannelProvinceListFragment target;

  @UiThread
  public ChannelProvinceListFragment_ViewBinding(ChannelProvinceListFragment target,
      View source) {
    this.target = target;

    // Both views are required; a missing id throws with the field name in the message.
    target.mChannelSportsRv = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'mChannelSportsRv'", RecyclerView.class);
    target.loadView = Utils.findRequiredView(source, R.id.load_view, "field 'loadView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelProvinceListFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelSportsRv = null;
    target.loadView = null;
  }
}
