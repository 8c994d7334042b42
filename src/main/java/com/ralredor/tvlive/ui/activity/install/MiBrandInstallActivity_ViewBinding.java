/*
 * Binds the five code-entry views of the Mi install activity after the base binding has bound the
 * shared views, and clears them again on unbind.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.VerifyView;

public class MiBrandInstallActivity_ViewBinding extends TVInstallBaseActivity_ViewBinding {
  /**
   * Kept only so unbind can null the fields, and set to null by unbind.
   */
  private MiBrandInstallActivity target4;

  @UiThread
  public MiBrandInstallActivity_ViewBinding(MiBrandInstallActivity target, View source) {
    super(target, source);

    this.target4 = target;

    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.mVetView = Utils.findRequiredViewAsType(source, R.id.vet_view, "field 'mVetView'", VerifyView.class);
    target.mVetBtn = Utils.findRequiredViewAsType(source, R.id.vetBtn, "field 'mVetBtn'", Button.class);
    target.mCheckTip = Utils.findRequiredViewAsType(source, R.id.check_tip, "field 'mCheckTip'", TextView.class);
    target.mLinearVerify = Utils.findRequiredViewAsType(source, R.id.linear_verify, "field 'mLinearVerify'", LinearLayout.class);
    target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.refreshBtn, "field 'mRefreshBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MiBrandInstallActivity target = this.target4;
    // A second unbind throws instead of clearing twice. The base bindings are cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;
    target.mVetView = null;
    target.mVetBtn = null;
    target.mCheckTip = null;
    target.mLinearVerify = null;
    target.mRefreshBtn = null;
    super.unbind();
  }
}
