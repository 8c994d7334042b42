/*
 * Butter Knife binding for ProjectionSuccessFragment. The constructor finds five views by id in
 * the source view and assigns them to the target's fields, failing with IllegalStateException on a
 * missing id or a wrong class. unbind sets the fields to null and drops the target.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ProjectionSuccessFragment_ViewBinding<T extends ProjectionSuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectionSuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainProjection = Utils.findRequiredViewAsType(source, R.id.layout_main_projection, "field 'mMainProjection'", LinearLayout.class);
    // Bound as ImageView, so iv_ad_parent must be an ImageView or a subclass.
    target.mAdImageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_parent, "field 'mAdImageView'", ImageView.class);
    target.mPacketClick = Utils.findRequiredViewAsType(source, R.id.btn_projection_packet_click, "field 'mPacketClick'", Button.class);
    target.mProjectionClose = Utils.findRequiredViewAsType(source, R.id.iv_projection_close, "field 'mProjectionClose'", ImageView.class);
    target.mIFlyAdLayout = Utils.findRequiredViewAsType(source, R.id.layout_iflyad, "field 'mIFlyAdLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainProjection = null;
    target.mAdImageView = null;
    target.mPacketClick = null;
    target.mProjectionClose = null;
    target.mIFlyAdLayout = null;

    this.target = null;
  }
}
