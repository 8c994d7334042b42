/*
 * Finds the required ShortVideoDetailView with id shortVideoViewDetail inside a source view and
 * stores it in the target fragment's mDetailView; unbind later clears that field and drops the
 * target reference.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.ShortVideoDetailView;

public class ShortVideoChanleTypeFragment_ViewBinding implements Unbinder {
  private ShortVideoChanleTypeFragment target;

  @UiThread
  public ShortVideoChanleTypeFragment_ViewBinding(ShortVideoChanleTypeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // ShortVideoDetailView, naming the quoted field in the error.
    target.mDetailView = Utils.findRequiredViewAsType(source, R.id.shortVideoViewDetail, "field 'mDetailView'", ShortVideoDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoChanleTypeFragment target = this.target;
    // Each instance can be unbound only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailView = null;
  }
}
