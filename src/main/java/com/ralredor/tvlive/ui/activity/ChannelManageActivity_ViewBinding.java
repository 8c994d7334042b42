/*
 * Binds four views of ChannelManageActivity's layout into its package-private fields, and unbind
 * clears them again. The constructor looks each view up in the source view by id through Butter
 * Knife's Utils. unbind nulls the stored target first, so a second call throws an
 * IllegalStateException.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Class file for Channel manage activity view binding.
 *
 */
public class ChannelManageActivity_ViewBinding implements Unbinder {

    /**
     * A null target marks the bindings as already cleared.
     */
    private ChannelManageActivity target;

    /**
     * Instantiates a new Channel manage activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    @UiThread
    public ChannelManageActivity_ViewBinding(ChannelManageActivity target, View source) {
        this.target = target;
        // Each lookup requires the view to exist; a missing id fails with an exception naming the
        // field.
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, 2131297073, "field 'mEmptyIcon'", AppCompatImageView.class);
        target.mEmptyContent = Utils.findRequiredViewAsType(source, 2131297072, "field 'mEmptyContent'", TextView.class);
        target.mEmptyLayer = Utils.findRequiredView(source, 2131297206, "field 'mEmptyLayer'");
        target.curdLayout = Utils.findRequiredView(source, 2131298343, "field 'curdLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ChannelManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields are, so any later unbind call hits the exception
        // above.
        this.target = null;

        target.mEmptyIcon = null;
        target.mEmptyContent = null;
        target.mEmptyLayer = null;
        target.curdLayout = null;
    }
}
