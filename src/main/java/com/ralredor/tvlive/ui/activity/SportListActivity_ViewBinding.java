/*
 * Fills seven view fields of SportListActivity from source by id and clears them on unbind. Most
 * lookups are checked against a concrete class. mEmptyView and mLoadingView stay plain Views,
 * which is all the activity needs to pass them to ViewUtils for showing and hiding.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DsjSportTablayout;
import com.ralredor.tvlive.widget.webview.DsjWebView;

public class SportListActivity_ViewBinding implements Unbinder {
  private SportListActivity target;

  @UiThread
  public SportListActivity_ViewBinding(SportListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", DsjSportTablayout.class);
    // The lookup order here differs from the field order in the activity; this has no effect,
    // because each lookup is independent.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.sport_list_content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", DsjWebView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.sport_list_loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SportListActivity target = this.target;
    // The target is read and then nulled first, so a repeated unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTab = null;
    target.mContentLayout = null;
    target.mVp = null;
    // Nulling the WebView field only drops the activity's reference to it; the WebView client and
    // JavaScript bridge set in the activity are left as they are.
    target.mWebView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
  }
}
