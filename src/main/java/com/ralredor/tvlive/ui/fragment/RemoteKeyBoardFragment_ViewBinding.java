/*
 * Fills the fragment's mKeyView field from its view through Utils.findRequiredViewAsType, which
 * throws if the key_view id is absent or is not a KeyboardCtrlView, and unbind nulls it again.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.KeyboardCtrlView;

public class RemoteKeyBoardFragment_ViewBinding implements Unbinder {
  private RemoteKeyBoardFragment target;

  @UiThread
  public RemoteKeyBoardFragment_ViewBinding(RemoteKeyBoardFragment target, View source) {
    this.target = target;

    target.mKeyView = Utils.findRequiredViewAsType(source, R.id.key_view, "field 'mKeyView'", KeyboardCtrlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteKeyBoardFragment target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyView = null;
  }
}
