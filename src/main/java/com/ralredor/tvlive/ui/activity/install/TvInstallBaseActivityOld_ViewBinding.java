/*
 * Butterknife binder for the base install activity: the constructor looks up the help icon in the
 * given view and stores it on the target, and unbind clears that field.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class TvInstallBaseActivityOld_ViewBinding implements Unbinder {
    private TvInstallBaseActivityOld target;

    @UiThread
    public TvInstallBaseActivityOld_ViewBinding(TvInstallBaseActivityOld target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or is not an ImageView.
        target.iv_help = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvInstallBaseActivityOld target = this.target;
        // The target is cleared first, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_help = null;
    }
}
