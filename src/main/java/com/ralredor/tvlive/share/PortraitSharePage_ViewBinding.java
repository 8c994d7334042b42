/*
 * Connects the four share buttons of PortraitSharePage's layout to its handleOnclick method, and
 * disconnects them again. The constructor looks up each view and keeps a reference to it so that
 * unbind can later clear its listener.
 */
package com.ralredor.tvlive.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class PortraitSharePage_ViewBinding implements Unbinder {
  private PortraitSharePage target;

  private View rfriendView;

  private View rlessView;

  private View rqqView;

  private View rqzoneView;

  /**
   * Each view is required. Utils.findRequiredView throws if the layout lacks one of rfriend,
   * rless, rqq or rqzone, so all four ids must stay in the inflated layout.
   */
  @UiThread
  public PortraitSharePage_ViewBinding(final PortraitSharePage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rfriend, "method 'handleOnclick'");
    rfriendView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap cannot start two shares.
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
   * Releases the target and every listener. The method can run only once per binding: a second
   * call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PortraitSharePage target = this.target;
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
