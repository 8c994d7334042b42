/*
 * Looks up HomeFragment's bottom tab layout, content container, divider and activity container in
 * the given source view and assigns them to its fields. unbind nulls those four fields and forgets
 * the target. A second unbind throws.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.tablayout.OxTabLayout;
import com.igexin.hwp.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mBottomTabLayout = Utils.findRequiredViewAsType(source, com.ralredor.tvlive.R.id.bottomTabLayout, "field 'mBottomTabLayout'", OxTabLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, com.ralredor.tvlive.R.id.contentContainer, "field 'mContentContainer'", FrameLayout.class);
        // The divider id comes from a different R class than the other three lookups.
        target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
        target.mActivityContainer = Utils.findRequiredViewAsType(source, com.ralredor.tvlive.R.id.activityContainer, "field 'mActivityContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Releasing the same binding twice is rejected rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mBottomTabLayout = null;
        target.mContentContainer = null;
        target.dividerView = null;
        target.mActivityContainer = null;

    }
}
