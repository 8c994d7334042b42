/*
 * Binds ExitDialogFragment's ad frame and its two buttons to views by id, and clears them once on
 * unbind.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ExitDialogFragment_ViewBinding<T extends ExitDialogFragment> implements Unbinder {

    protected T target;

    @UiThread
    public ExitDialogFragment_ViewBinding(T target, View view) {
        // Each lookup throws if its id is missing or has the wrong type. The quoted field name
        // appears in that error.
        this.target = target;
        target.mAdParentFrame = Utils.findRequiredViewAsType(view, R.id.frame_ad_parent, "field 'mAdParentFrame'", FrameLayout.class);
        target.mExitConfirmOkButton = Utils.findRequiredViewAsType(view, R.id.btn_exit_confirm_ok, "field 'mExitConfirmOkButton'", Button.class);
        target.mExitConfirmCancelButton = Utils.findRequiredViewAsType(view, R.id.btn_exit_confirm_cancel, "field 'mExitConfirmCancelButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws. The fields are nulled so the
        // dialog drops its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAdParentFrame = null;
        target.mExitConfirmOkButton = null;
        target.mExitConfirmCancelButton = null;
        this.target = null;
    }
}
