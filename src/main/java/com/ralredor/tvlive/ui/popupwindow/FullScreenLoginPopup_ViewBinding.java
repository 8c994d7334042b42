/*
 * Stores the layout's content text view in FullScreenLoginPopup.mContent, and unbind clears it.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class FullScreenLoginPopup_ViewBinding implements Unbinder {
  private FullScreenLoginPopup target;

  @UiThread
  public FullScreenLoginPopup_ViewBinding(FullScreenLoginPopup target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenLoginPopup target = this.target;
    // Only one unbind is allowed; the second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
