/*
 * Binds MobileBindingActivity's views by id from the given source view and sends clicks on the
 * code button, the bind button and the back view to onPageClick. unbind reverses this: it nulls
 * the activity's four view fields and removes the three click listeners.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class MobileBindingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how it detects a second call.
   */
  private MobileBindingActivity target;

  /**
   * These three views are kept only so that unbind can remove the listeners set on them. The back
   * view in view2131296650 has no field in the activity.
   */
  private View view2131299563;

  private View view2131299407;

  private View view2131296650;

  /**
   * Each lookup throws an exception naming the field or method when its id is missing from source.
   * A layout without any of the five ids therefore cannot be bound.
   */
  @UiThread
  public MobileBindingActivity_ViewBinding(final MobileBindingActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileEditTextView = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mMobileEditTextView'", EditText.class);
    target.mVerifyCodeEditTextView = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCodeEditTextView'", EditText.class);
    // The button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.verify_code_get_btn, "field 'mVerifyCodeGetBtn' and method 'onPageClick'");
    target.mVerifyCodeGetBtn = Utils.castView(view, R.id.verify_code_get_btn, "field 'mVerifyCodeGetBtn'", TextView.class);
    view2131299563 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_binding_btn, "field 'mMobileBindingBtn' and method 'onPageClick'");
    target.mMobileBindingBtn = Utils.castView(view, R.id.mobile_binding_btn, "field 'mMobileBindingBtn'", TextView.class);
    view2131299407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
    // The back view is bound only for clicks; onPageClick recognises it by id and finishes the
    // activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onPageClick'");
    view2131296650 = view;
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
    MobileBindingActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEditTextView = null;
    target.mVerifyCodeEditTextView = null;
    target.mVerifyCodeGetBtn = null;
    target.mMobileBindingBtn = null;

    view2131299563.setOnClickListener(null);
    view2131299563 = null;
    view2131299407.setOnClickListener(null);
    view2131299407 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
