/*
 * Fills the root layout, list and tracking-root fields of a RecommendFragment from its view, and
 * unbind nulls them again. Each lookup goes through Utils.findRequiredViewAsType, which throws
 * when the id is missing or the view is of another type.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.trackingRootView = Utils.findRequiredViewAsType(source, R.id.tracking_root_view, "field 'trackingRootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mRv = null;
    target.trackingRootView = null;
  }
}
