/*
 * Connects the single close view of QrScanActivity to onPageClick through a
 * DebouncingOnClickListener, keeping the view in closeView so unbind can detach the listener.
 * unbind clears the target first, so a second call throws IllegalStateException instead of
 * touching the released activity.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrScanActivity_ViewBinding implements Unbinder {
  private QrScanActivity target;

  private View closeView;

  @UiThread
  public QrScanActivity_ViewBinding(final QrScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131296650, "method 'onPageClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
