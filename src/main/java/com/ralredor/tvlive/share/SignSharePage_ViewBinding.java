/*
 * Wires the four share buttons of SignSharePage's layout to its handleOnclick method, and detaches
 * them later. The constructor keeps each view so that unbind can remove its listener and drop the
 * reference.
 */
package com.ralredor.tvlive.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SignSharePage_ViewBinding implements Unbinder {
  private SignSharePage target;

  private View rfriendView;

  private View rlessView;

  private View rqqView;

  private View rqzoneView;

  /**
   * All four views must be present in the source layout, because Utils.findRequiredView throws
   * when one of them is missing.
   */
  @UiThread
  public SignSharePage_ViewBinding(final SignSharePage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rfriend, "method 'handleOnclick'");
    rfriendView = view;
    // DebouncingOnClickListener drops quick repeat clicks, preventing duplicate share requests from
    // one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rless, "method 'handleOnclick'");
    rlessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rqq, "method 'handleOnclick'");
    rqqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rqzone, "method 'handleOnclick'");
    rqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
  }

  /**
   * Clears the target first and then each listener. Calling this a second time throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignSharePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rfriendView.setOnClickListener(null);
    rfriendView = null;
    rlessView.setOnClickListener(null);
    rlessView = null;
    rqqView.setOnClickListener(null);
    rqqView = null;
    rqzoneView.setOnClickListener(null);
    rqzoneView = null;
  }
}
