/*
 * Connects the fragment's four view fields to views in a given root by id, failing when a view is
 * missing or of another type; unbind sets those fields back to null. onCreateView unbinds the
 * previous binding before each new bind.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class NationalLocalFragment_ViewBinding implements Unbinder {
  private NationalLocalFragment target;

  @UiThread
  public NationalLocalFragment_ViewBinding(NationalLocalFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_channel_category, "field 'mLoadingView'", TvLiveProgressBar.class);
    target.mLocalChannelCategoryList = Utils.findRequiredViewAsType(source, R.id.local_channel_category_list, "field 'mLocalChannelCategoryList'", RecyclerView.class);
    target.mLocalChannelList = Utils.findRequiredViewAsType(source, R.id.local_channel_list, "field 'mLocalChannelList'", RecyclerView.class);
    target.rvRoot = Utils.findRequiredViewAsType(source, R.id.rv_root, "field 'rvRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NationalLocalFragment target = this.target;
    // A second unbind on the same object throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mLocalChannelCategoryList = null;
    target.mLocalChannelList = null;
    target.rvRoot = null;
  }
}
