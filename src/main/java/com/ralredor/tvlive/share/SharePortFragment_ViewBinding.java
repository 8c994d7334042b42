/*
 * Connects the share fragment's four buttons to its click handler. Each button is found by id in
 * the inflated view and given a listener that calls target.handleOnclick with the clicked view,
 * and the fragment's switch on the view id then chooses the target. unbind detaches all four
 * listeners and drops every reference. A second unbind throws because the target is already null.
 */
package com.ralredor.tvlive.share;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ralredor.tvlive.R;

public class SharePortFragment_ViewBinding<T extends SharePortFragment> implements Unbinder {
    protected T target;

    private View wxButton;
    private View circleButton;
    private View qqButton;
    private View zoneButton;

    @UiThread
    public SharePortFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, and the quoted text names the method in
        // that error.
        wxButton = butterknife.internal.Utils.findRequiredView(source, R.id.share_wx, "method 'handleOnclick'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs again after
        // one click, so a double tap cannot share twice.
        wxButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        circleButton = butterknife.internal.Utils.findRequiredView(source, R.id.share_circle, "method 'handleOnclick'");
        circleButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        qqButton = butterknife.internal.Utils.findRequiredView(source, R.id.share_qq, "method 'handleOnclick'");
        qqButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        zoneButton = butterknife.internal.Utils.findRequiredView(source, R.id.share_zone, "method 'handleOnclick'");
        zoneButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled at the end of unbind, so this check rejects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Detaching the listeners stops them from holding the fragment through the views after
        // unbinding.
        wxButton.setOnClickListener(null);
        wxButton = null;
        circleButton.setOnClickListener(null);
        circleButton = null;
        qqButton.setOnClickListener(null);
        qqButton = null;
        zoneButton.setOnClickListener(null);
        zoneButton = null;

        this.target = null;
    }
}
