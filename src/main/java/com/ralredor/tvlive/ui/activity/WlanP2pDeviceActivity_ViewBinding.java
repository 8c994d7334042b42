/*
 * Fills the seven view fields of `WlanP2pDeviceActivity` from a root view by id and clears them
 * again. Each lookup requires the view to exist with the expected type and fails with the field
 * name in the message otherwise. `unbind` nulls every field and can succeed only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class WlanP2pDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Null once `unbind` has run, which marks the bindings as cleared.
   */
  private WlanP2pDeviceActivity target;

  @UiThread
  public WlanP2pDeviceActivity_ViewBinding(WlanP2pDeviceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", AppCompatImageView.class);
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'mDeviceTv'", AppCompatTextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mDescTitle = Utils.findRequiredViewAsType(source, R.id.desc_title, "field 'mDescTitle'", AppCompatTextView.class);
    target.mDescContent = Utils.findRequiredViewAsType(source, R.id.desc_content, "field 'mDescContent'", AppCompatTextView.class);
    target.mWayTv = Utils.findRequiredViewAsType(source, R.id.way_tv, "field 'mWayTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WlanP2pDeviceActivity target = this.target;
    // A second `unbind` is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLoadingview = null;
    target.mDeviceTv = null;
    target.mRv = null;
    target.mDescTitle = null;
    target.mDescContent = null;
    target.mWayTv = null;
  }
}
