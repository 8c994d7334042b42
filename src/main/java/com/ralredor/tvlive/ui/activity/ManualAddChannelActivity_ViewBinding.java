/*
 * Binds the empty-state icon, text and container of ManualAddChannelActivity by id, and unbind
 * nulls them again. No click listeners are set here; the activity wires its own buttons in
 * initViews. Each lookup fails at construction if its id is missing, and a second unbind throws
 * because target is already cleared.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ManualAddChannelActivity_ViewBinding implements Unbinder {
  private ManualAddChannelActivity target;

  @UiThread
  public ManualAddChannelActivity_ViewBinding(ManualAddChannelActivity target, View source) {
    this.target = target;

    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'mEmptyIcon'", AppCompatImageView.class);
    target.mEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mEmptyContent'", TextView.class);
    target.mEmptyLayer = Utils.findRequiredView(source, R.id.empty_icon_layer, "field 'mEmptyLayer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualAddChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyIcon = null;
    target.mEmptyContent = null;
    target.mEmptyLayer = null;
  }
}
