/*
 * Finds three views of the confirm screen in the given root and gives each its own listener that
 * forwards clicks to TvCastMakeSureActivity.onPageClick. Each view is kept in a field so unbind
 * can remove its listener.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TvCastMakeSureActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second call is detected and throws.
     */
    private TvCastMakeSureActivity target;
    private View backView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public TvCastMakeSureActivity_ViewBinding(final TvCastMakeSureActivity target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing, so binding fails on a layout that lacks
        // any of the three views.
        View view = Utils.findRequiredView(source, 2131297611, "method 'onPageClick'");
        this.backView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded so the activity's switch on its id chooses the
                // action.
                target.onPageClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131299438, "method 'onPageClick'");
        this.confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131299437, "method 'onPageClick'");
        this.cancelView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each listener captured the activity, so removing the listeners lets the views stop
        // referring to it.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
