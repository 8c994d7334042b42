/*
 * Butter Knife binding for HistoryActivity. It finds each required view in the inflated layout and
 * assigns it to the activity's field. It also wires four views to onViewClicked through debouncing
 * listeners, then clears both the fields and the listeners in unbind.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class HistoryActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks this binding as already cleared.
     */
    private HistoryActivity target;

    /**
     * References to the clickable views are kept so unbind can remove their click listeners.
     */
    private View viewEdit;

    private View viewSelectallImg;

    private View viewSelectallDelete;

    private View viewSelectallText;

    @UiThread
    public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id. castView
        // then checks the view's type.
        view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onViewClicked'");
        target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", AppCompatTextView.class);
        viewEdit = view;
        // Butter Knife's DebouncingOnClickListener drops extra clicks that arrive before the next
        // frame, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.selectall_img, "field 'mSelectallImg' and method 'onViewClicked'");
        target.mSelectallImg = Utils.castView(view, R.id.selectall_img, "field 'mSelectallImg'", AppCompatImageView.class);
        viewSelectallImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSelectallTv = Utils.findRequiredViewAsType(source, R.id.selectall_tv, "field 'mSelectallTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.selectall_delete, "field 'mSelectallDelete' and method 'onViewClicked'");
        target.mSelectallDelete = Utils.castView(view, R.id.selectall_delete, "field 'mSelectallDelete'", AppCompatTextView.class);
        viewSelectallDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSelectallLayer = Utils.findRequiredViewAsType(source, R.id.selectall_layer, "field 'mSelectallLayer'", ConstraintLayout.class);
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", AppCompatImageView.class);
        target.mEmptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyContent'", TextView.class);
        target.mEmptyLayer = Utils.findRequiredView(source, R.id.empty_layer, "field 'mEmptyLayer'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", DSJGifLoadingView.class);
        // selectall_text gets only the click listener, not a field. Clicks on it reach the same
        // switch case as selectall_img.
        view = Utils.findRequiredView(source, R.id.selectall_text, "method 'onViewClicked'");
        viewSelectallText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Unbinding twice throws. The first call nulls every bound field and detaches all four click
     * listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        HistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEdit = null;
        target.mToolbar = null;
        target.mRv = null;
        target.mSelectallImg = null;
        target.mSelectallTv = null;
        target.mSelectallDelete = null;
        target.mSelectallLayer = null;
        target.mEmptyIcon = null;
        target.mEmptyContent = null;
        target.mEmptyLayer = null;
        target.mLoadingView = null;

        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewSelectallImg.setOnClickListener(null);
        viewSelectallImg = null;
        viewSelectallDelete.setOnClickListener(null);
        viewSelectallDelete = null;
        viewSelectallText.setOnClickListener(null);
        viewSelectallText = null;
    }
}
