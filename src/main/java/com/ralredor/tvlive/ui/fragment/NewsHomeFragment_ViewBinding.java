/*
 * Fills NewsHomeFragment's bound view fields by id from a source view and sends clicks on three
 * views to its clickEvent through debouncing listeners. The constructor must run before the
 * fragment reads those fields. unbind reverses it exactly once, nulling the fields and removing
 * the click listeners.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class NewsHomeFragment_ViewBinding implements Unbinder {
    private NewsHomeFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View view2131298288;
    private View view2131297239;
    private View view2131297237;

    @UiThread
    public NewsHomeFragment_ViewBinding(final NewsHomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the source view, naming the quoted
        // field or method in the message.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_layer, "field 'mStatusBarView'");
        target.viewTopSearchBar = Utils.findRequiredView(source, R.id.view_top_search_bar, "field 'viewTopSearchBar'");
        target.search_edit = Utils.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mEmptyLayer = Utils.findRequiredViewAsType(source, R.id.empty_result_view, "field 'mEmptyLayer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_search_layout, "method 'clickEvent'");
        view2131298288 = view;
        // DebouncingOnClickListener ignores a click that arrives before the handling of a previous
        // click has been released, in addition to the fragment's own isDisableClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_qr_scan, "method 'clickEvent'");
        view2131297239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'clickEvent'");
        view2131297237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsHomeFragment target = this.target;
        // target is cleared on the first call, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBarView = null;
        target.viewTopSearchBar = null;
        target.search_edit = null;
        target.mLoadingView = null;
        target.mEmptyLayer = null;

        // Removing the listeners stops the views from keeping the fragment reachable through its
        // clickEvent callbacks.
        view2131298288.setOnClickListener(null);
        view2131298288 = null;
        view2131297239.setOnClickListener(null);
        view2131297239 = null;
        view2131297237.setOnClickListener(null);
        view2131297237 = null;
    }
}
