/*
 * Binds the toolbar, phone field and button of PayShopBindPhoneActivity's layout to its @BindView
 * fields. Construction throws IllegalStateException if any of the three ids is missing or is not
 * of the expected type. unbind nulls the fields and throws if it is called a second time.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class PayShopBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null here marks the bindings as already cleared.
   */
  private PayShopBindPhoneActivity target;

  @UiThread
  public PayShopBindPhoneActivity_ViewBinding(PayShopBindPhoneActivity target, View source) {
    this.target = target;

    target.mTool = Utils.findRequiredViewAsType(source, R.id.bind_phone_tool, "field 'mTool'", Toolbar.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", AppCompatEditText.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayShopBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTool = null;
    target.mPhoneEdit = null;
    target.mBtn = null;
  }
}
