/*
 * Binds three views of the brand activity on top of the base bindings, and clears them again. The
 * constructor lets the base bind first, then each lookup fails if its view id is missing or has
 * another type. unbind clears this class's fields before the base ones, and a second call throws
 * because the target is already null.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class HisenseBrandInstallActivity_ViewBinding extends TVInstallBaseActivity_ViewBinding {
  private HisenseBrandInstallActivity target;

  @UiThread
  public HisenseBrandInstallActivity_ViewBinding(HisenseBrandInstallActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mOpenTipTv = Utils.findRequiredViewAsType(source, R.id.trans_media_open_tip_tv, "field 'mOpenTipTv'", TextView.class);
    target.mOpenAppFrame = Utils.findRequiredViewAsType(source, R.id.trans_media_open_app_frame, "field 'mOpenAppFrame'", ViewGroup.class);
    target.mConfirmOpenBtn = Utils.findRequiredViewAsType(source, R.id.trans_confirmed_open_btn, "field 'mConfirmOpenBtn'", Button.class);
  }

  @Override
  public void unbind() {
    HisenseBrandInstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenTipTv = null;
    target.mOpenAppFrame = null;
    target.mConfirmOpenBtn = null;

    super.unbind();
  }
}
