/*
 * Binds and releases ExitConfirmFragment's two ScaleButton fields. The constructor looks up each
 * button by id in the given view and assigns it to the target; unbind clears both fields and drops
 * the target.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.belviza.scaleview.ScaleButton;

public class ExitConfirmFragment_ViewBinding<T extends ExitConfirmFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ExitConfirmFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception if no view has this id or the view is not a ScaleButton; the
        // quoted field name is used in that message.
        target.mExitConfirmOkButton = Utils.findRequiredViewAsType(source, R.id.btn_exit_confirm_ok, "field 'mExitConfirmOkButton'", ScaleButton.class);
        target.mExitConfirmCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_exit_confirm_cancel, "field 'mExitConfirmCancelButton'", ScaleButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mExitConfirmOkButton = null;
        target.mExitConfirmCancelButton = null;
        this.target = null;
    }
}
