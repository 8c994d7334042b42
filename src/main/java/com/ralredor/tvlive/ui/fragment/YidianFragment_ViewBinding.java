/*
 * Binds YidianFragment's single web view by id and nulls it on unbind; target is cleared on the
 * first unbind, so a second unbind throws.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.webview.DsjWebView;

public class YidianFragment_ViewBinding implements Unbinder {
  private YidianFragment target;

  @UiThread
  public YidianFragment_ViewBinding(YidianFragment target, View source) {
    this.target = target;

    // Throws if the layout has no DsjWebView with this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", DsjWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YidianFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
