/*
 * Fills three view fields of a RadioFragment from its inflated view and clears them again. The
 * constructor looks up each id with Butter Knife's Utils.findRequiredViewAsType, which throws if a
 * view is missing or is of another type; unbind nulls the same fields and forgets the target.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class RadioFragment_ViewBinding implements Unbinder {
  private RadioFragment target;

  @UiThread
  public RadioFragment_ViewBinding(RadioFragment target, View source) {
    this.target = target;

    target.mChannelGroupCateNameView = Utils.findRequiredViewAsType(source, R.id.channel_group_cate_name, "field 'mChannelGroupCateNameView'", TextView.class);
    target.mRadioRv = Utils.findRequiredViewAsType(source, R.id.radio_rv, "field 'mRadioRv'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", TvLiveProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelGroupCateNameView = null;
    target.mRadioRv = null;
    target.mLoadingView = null;
  }
}
