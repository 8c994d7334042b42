/*
 * Butter Knife binding for LogoutConfirmFragment. The constructor assigns the OK and cancel
 * buttons from the inflated view and throws IllegalStateException if either id is missing or not a
 * Button; unbind nulls both fields.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class LogoutConfirmFragment_ViewBinding<T extends LogoutConfirmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LogoutConfirmFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mExitConfirmOkButton = Utils.findRequiredViewAsType(source, R.id.btn_exit_confirm_ok, "field 'mExitConfirmOkButton'", Button.class);
    target.mExitConfirmCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_exit_confirm_cancel, "field 'mExitConfirmCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExitConfirmOkButton = null;
    target.mExitConfirmCancelButton = null;

    this.target = null;
  }
}
