/*
 * Binds the title and description TextViews of QrLoginActivity and routes clicks on the close and
 * confirm views to onPageClick, which tells them apart by view id. Both listeners are
 * DebouncingOnClickListener instances, which drop rapid repeat clicks. The two clickable views are
 * kept in fields so unbind can remove their listeners; unbind also nulls the activity fields and
 * throws IllegalStateException on a second call.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrLoginActivity_ViewBinding implements Unbinder {
  private QrLoginActivity target;

  private View closeView;

  private View confirmView;

  @UiThread
  public QrLoginActivity_ViewBinding(final QrLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, 2131299465, "field 'mDescTv'", TextView.class);
    view = Utils.findRequiredView(source, 2131296650, "method 'onPageClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131299464, "method 'onPageClick'");
    confirmView = view;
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
    QrLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mDescTv = null;

    // The listeners are detached before the references are dropped, so these views no longer call
    // into the released activity.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
