/*
 * Binds VideoDetailFragment's WebView from the inflated layout by id and clears it on unbind.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class VideoDetailFragment_ViewBinding<T extends VideoDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.video_detail_wv, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
