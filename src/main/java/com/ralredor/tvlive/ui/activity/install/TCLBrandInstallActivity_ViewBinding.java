/*
 * Adds the open-app tip, frame and confirm button to the base bindings, and unbind clears them
 * before calling the base unbind.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class TCLBrandInstallActivity_ViewBinding extends TVInstallBaseActivity_ViewBinding {
	private TCLBrandInstallActivity target;

	@UiThread
	public TCLBrandInstallActivity_ViewBinding(TCLBrandInstallActivity target, View source) {
		// The base binding sets the shared views first, and the three lookups here throw if their
		// ids are missing.
		super(target, source);

		this.target = target;

		target.mOpenTipTv = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'mOpenTipTv'", TextView.class);
		target.mOpenAppFrame = Utils.findRequiredViewAsType(source, R.id.open_app_frame, "field 'mOpenAppFrame'", ViewGroup.class);
		target.mConfirmOpenBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_open, "field 'mConfirmOpenBtn'", Button.class);
	}

	@Override
	public void unbind() {
		TCLBrandInstallActivity target = this.target;
		// A second unbind throws here before any field is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mOpenTipTv = null;
		target.mOpenAppFrame = null;
		target.mConfirmOpenBtn = null;

		super.unbind();
	}
}
