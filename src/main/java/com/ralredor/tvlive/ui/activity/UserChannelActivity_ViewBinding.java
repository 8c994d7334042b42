/*
 * Wires UserChannelActivity's four view fields and its seven clickable views to the layout. The
 * constructor looks each one up in the source view, assigns the fields and routes every click to
 * handleOnclick, which switches on the view id. The clickable views are kept in fields only so
 * unbind can detach their listeners. unbind reverses all of this and may run once; the fields it
 * nulls are why the activity checks its views before use.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class UserChannelActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private UserChannelActivity target;

  private View addByCodeView;

  private View addManuallyView;

  private View cleanInvalidStreamView;

  private View manageView;

  private View backView;

  private View copyView;

  private View hintView;

  @UiThread
  public UserChannelActivity_ViewBinding(final UserChannelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or has another type, so a layout change that drops one of these ids breaks the screen
    // at bind time.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ConstraintLayout.class);
    target.mUserChannelInfoGroup = Utils.findRequiredViewAsType(source, R.id.user_channel_info, "field 'mUserChannelInfoGroup'", Group.class);
    target.mShareCode = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'mShareCode'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    // The string names the target method in the exception thrown if this id is missing.
    view = Utils.findRequiredView(source, R.id.btn_add_by_code, "method 'handleOnclick'");
    addByCodeView = view;
    // DebouncingOnClickListener ignores a further click, on any bound view, that arrives before the
    // previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so handleOnclick can tell the seven buttons apart by
        // id.
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_manually, "method 'handleOnclick'");
    addManuallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean_invalid_stream, "method 'handleOnclick'");
    cleanInvalidStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manage, "method 'handleOnclick'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'handleOnclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'handleOnclick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hint, "method 'handleOnclick'");
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChannelActivity target = this.target;
    // A second unbind throws, since the target reference is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mUserChannelInfoGroup = null;
    target.mShareCode = null;
    target.mTitle = null;

    // Removing each listener drops the reference it holds to the activity.
    addByCodeView.setOnClickListener(null);
    addByCodeView = null;
    addManuallyView.setOnClickListener(null);
    addManuallyView = null;
    cleanInvalidStreamView.setOnClickListener(null);
    cleanInvalidStreamView = null;
    manageView.setOnClickListener(null);
    manageView = null;
    backView.setOnClickListener(null);
    backView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    hintView.setOnClickListener(null);
    hintView = null;
  }
}
