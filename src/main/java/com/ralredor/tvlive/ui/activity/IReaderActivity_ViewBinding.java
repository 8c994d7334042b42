/*
 * Butter Knife binding for IReaderActivity. It assigns the toolbar, loading view and container
 * from the layout, with no click listeners, and nulls them again in unbind.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class IReaderActivity_ViewBinding implements Unbinder {
    private IReaderActivity target;

    @UiThread
    public IReaderActivity_ViewBinding(IReaderActivity target, View source) {
        this.target = target;

        target.mTool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mTool'", Toolbar.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", DSJGifLoadingView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    }

    /**
     * Throws if called twice. Otherwise it clears the target reference and the three bound fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        IReaderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTool = null;
        target.mLoading = null;
        target.mContainer = null;
    }
}
