/*
 * Fills the fragment's five view fields from the inflated layout by resource id when constructed,
 * and nulls them all again in unbind. findRequiredViewAsType throws if a view is missing or has
 * the wrong type, so a layout without one of these ids fails at bind time. Each binding can be
 * unbound once. After that, target is null and a second unbind throws IllegalStateException, which
 * is why the fragment nulls its unbinder after unbinding.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SvWtfNormalFragment_ViewBinding implements Unbinder {
  private SvWtfNormalFragment target;

  @UiThread
  public SvWtfNormalFragment_ViewBinding(SvWtfNormalFragment target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'mRootLayout'", FrameLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRv'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoading'", DSJGifLoadingView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SvWtfNormalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mRv = null;
    target.mLoading = null;
    target.mEmptyView = null;
    target.mSmartRefreshLayout = null;
  }
}
