/*
 * Connects X5WebActivity's layout views to its fields and sends clicks on the share and go-back
 * views to onPageClick. The click views are kept so that unbind can detach their listeners and
 * clear every bound field. A binding can be undone only once.
 */
package com.ralredor.tvlive.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class X5WebActivity_ViewBinding implements Unbinder {
  private X5WebActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View mShareView;

  private View mPageButtonView;

  @UiThread
  public X5WebActivity_ViewBinding(X5WebActivity target) {
    // Binds against the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X5WebActivity_ViewBinding(final X5WebActivity target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.view_status, "field 'statusBarView'");
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mPageTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onPageClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", TextView.class);
    mShareView = view;
    // The debouncing listener blocks rapid repeat clicks before they reach onPageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    target.mWebParent = Utils.findRequiredViewAsType(source, R.id.web_parent, "field 'mWebParent'", FrameLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", DSJGifLoadingView.class);
    // The go-back view has no field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.go_back, "method 'onPageClick'");
    mPageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X5WebActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.headerView = null;
    target.mPageTitle = null;
    target.mShare = null;
    target.mWebParent = null;
    target.mLoadingView = null;

    mShareView.setOnClickListener(null);
    mShareView = null;
    mPageButtonView.setOnClickListener(null);
    mPageButtonView = null;
  }
}
