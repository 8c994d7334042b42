/*
 * Binds VoiceCtrlDescActivity's RecyclerView field and routes clicks on the tv_back view to
 * onViewClicked. That method takes no arguments, so the clicked view is not passed on.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class VoiceCtrlDescActivity_ViewBinding implements Unbinder {
  private VoiceCtrlDescActivity target;

  private View backView;

  @UiThread
  public VoiceCtrlDescActivity_ViewBinding(final VoiceCtrlDescActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCtrlDescActivity target = this.target;
    // unbind may run only once; afterwards the target reference is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
