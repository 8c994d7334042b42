/*
 * Finds the required ShortVideoDetailView with id shortVideoViewDetail in the source view and
 * assigns it to the fragment's mDetailView; unbind nulls that field and drops the fragment
 * reference.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.ShortVideoDetailView;

public class ShortVideoDetailFragment_ViewBinding implements Unbinder {
  private ShortVideoDetailFragment target;

  @UiThread
  public ShortVideoDetailFragment_ViewBinding(ShortVideoDetailFragment target, View source) {
    this.target = target;

    target.mDetailView = Utils.findRequiredViewAsType(source, R.id.shortVideoViewDetail, "field 'mDetailView'", ShortVideoDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoDetailFragment target = this.target;
    // Makes a second unbind fail loudly; the fragment unbinds only its previous binder before
    // binding again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailView = null;
  }
}
