/*
 * ButterKnife binding for the install screen: the constructor binds the base class's views first,
 * then looks up the toolbar and the device recycler by id and fails if either is missing or of the
 * wrong type. unbind clears both fields before the base's and throws if called a second time.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class OtherBrandInstallActivity_ViewBinding extends TvInstallBaseActivityOld_ViewBinding {

    private OtherBrandInstallActivity target;

    @UiThread
    public OtherBrandInstallActivity_ViewBinding(OtherBrandInstallActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mTool'", Toolbar.class);
        target.mInteractiveTvRv = Utils.findRequiredViewAsType(source, R.id.rv_interactive_tv, "field 'mInteractiveTvRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OtherBrandInstallActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTool = null;
        target.mInteractiveTvRv = null;

        super.unbind();
    }
}
