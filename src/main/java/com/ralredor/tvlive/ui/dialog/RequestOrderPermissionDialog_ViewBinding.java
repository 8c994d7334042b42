/*
 * Connects RequestOrderPermissionDialog's cancel and settings views to its onViewClick method, and
 * clears that link on unbind. The constructor looks up both views in source, failing if either one
 * is absent. It keeps the views so unbind can detach their listeners later. unbind works once: a
 * second call throws because target is already null.
 */
package com.ralredor.tvlive.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class RequestOrderPermissionDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses it as the flag that the bindings are still in place.
     */
    private RequestOrderPermissionDialog target;
    private View view2131299474;
    private View view2131299475;

    @UiThread
    public RequestOrderPermissionDialog_ViewBinding(final RequestOrderPermissionDialog target, View source) {
        this.target = target;
        // findRequiredView throws if the view is missing from source, and the error names the
        // method it was needed for.
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClick'");
        this.view2131299474 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so one tap runs onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                // Both listeners call the same method; onViewClick tells the views apart by their
                // id.
                target.onViewClick(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_settings, "method 'onViewClick'");
        this.view2131299475 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            // Detaching each listener drops its captured reference to target.
            this.view2131299474.setOnClickListener(null);
            this.view2131299474 = null;
            this.view2131299475.setOnClickListener(null);
            this.view2131299475 = null;
            return;
        }
        // Reached only on a second unbind, after target was cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
