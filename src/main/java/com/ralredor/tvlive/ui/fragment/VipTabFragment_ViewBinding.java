/*
 * Binds the eight annotated VipTabFragment views by id through Utils.findRequiredView and
 * findRequiredViewAsType, which fail when a view is missing or has the wrong type. unbind sets
 * every one of them back to null.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class VipTabFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a second call then throws. VipTabFragment unbinds before each
   * rebind in onCreateView.
   */
  private VipTabFragment boundFragment;

  @UiThread
  public VipTabFragment_ViewBinding(VipTabFragment target, View source) {
    this.boundFragment = target;
    target.mUserVipRv = Utils.findRequiredViewAsType(source, R.id.movie_rv_layer, "field 'mUserVipRv'", RecyclerView.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.layer_search, "field 'mSearchContainer'", FrameLayout.class);
    target.mTvSearchHint = Utils.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
    target.mSearchBgView = Utils.findRequiredViewAsType(source, R.id.view_search_bg, "field 'mSearchBgView'", FrameLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.layer_searchBar, "field 'mSearchLayout'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.progressBar_cyclic, "field 'mLoadingView'");
    target.mEmptyLayer = Utils.findRequiredViewAsType(source, R.id.layer_empty, "field 'mEmptyLayer'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipTabFragment target = this.boundFragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundFragment = null;
    target.mUserVipRv = null;
    target.mSearchContainer = null;
    target.mTvSearchHint = null;
    target.mSearchBgView = null;
    target.mSearchLayout = null;
    target.mLoadingView = null;
    target.mEmptyLayer = null;
    target.mRootView = null;
  }
}
