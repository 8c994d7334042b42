/*
 * Binds the open-app tip, frame and confirm button of CHBrandInstallActivity after the base
 * binding has attached the shared install views, and clears them again on unbind.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class CHBrandInstallActivity_ViewBinding extends TVInstallBaseActivity_ViewBinding {
  private CHBrandInstallActivity target;

  @UiThread
  public CHBrandInstallActivity_ViewBinding(CHBrandInstallActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mOpenTipTv = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'mOpenTipTv'", TextView.class);
    target.mOpenAppFrame = Utils.findRequiredViewAsType(source, R.id.open_app_frame, "field 'mOpenAppFrame'", ViewGroup.class);
    target.mConfirmOpenBtn = Utils.findRequiredViewAsType(source, R.id.confirm_open_btn, "field 'mConfirmOpenBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CHBrandInstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenTipTv = null;
    target.mOpenAppFrame = null;
    target.mConfirmOpenBtn = null;

    // Own fields are cleared first and the base binding last. A second unbind throws at the null
    // check before reaching the base class.
    super.unbind();
  }
}
