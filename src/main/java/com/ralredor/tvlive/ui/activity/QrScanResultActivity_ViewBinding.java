/*
 * Binds the activity's annotated view fields and its back-icon click handler to views found under
 * a source view, and releases them again. The constructor looks up and casts each required view
 * and keeps the back view, so unbind can detach its listener. unbind may run only once. A second
 * call finds the target cleared and throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrScanResultActivity_ViewBinding implements Unbinder {
  private QrScanResultActivity target;

  private View backView;

  @UiThread
  public QrScanResultActivity_ViewBinding(final QrScanResultActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails with an error naming this field if the id is absent or the view has another
    // type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mQrResultTitleView = Utils.findRequiredViewAsType(source, R.id.tv_qr_scan_result_title, "field 'mQrResultTitleView'", TextView.class);
    target.mQrResultTextView = Utils.findRequiredViewAsType(source, R.id.tv_qr_result, "field 'mQrResultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onPageClick'");
    backView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one finishes, so
    // a fast double tap calls onPageClick once.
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
    QrScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.mRootView = null;
    target.mTitleTv = null;
    target.mQrResultTitleView = null;
    target.mQrResultTextView = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
