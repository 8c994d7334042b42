/*
 * Binds LocalFragmentNew's RecyclerView and progress bar fields to views found by id in the given
 * source view, failing if either is missing or of the wrong type. unbind nulls both fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class LocalFragmentNew_ViewBinding implements Unbinder {
  private LocalFragmentNew target;

  @UiThread
  public LocalFragmentNew_ViewBinding(LocalFragmentNew target, View source) {
    this.target = target;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", TvLiveProgressBar.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    LocalFragmentNew target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mRv = null;
    target.mLoadingProgress = null;
  }
  

}
