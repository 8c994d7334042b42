/*
 * Binds the four view fields of ShareCodeAddChannelActivity from the inflated layout. Taps on the
 * add button and on the view with id 2131296650 go to onPageClick, which tells them apart by id.
 * The two click-bound views are kept in handles so unbind can remove their listeners after nulling
 * the fields. A second call to unbind throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareCodeAddChannelActivity_ViewBinding implements Unbinder {
    private ShareCodeAddChannelActivity target;

    private View view2131299484;
    private View view2131296650;

    @UiThread
    public ShareCodeAddChannelActivity_ViewBinding(final ShareCodeAddChannelActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mShareCodeEt = Utils.findRequiredViewAsType(source, 2131297086, "field 'mShareCodeEt'", EditText.class);
        target.mShareCodeTipsTv = Utils.findRequiredViewAsType(source, 2131299489, "field 'mShareCodeTipsTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, 2131299484, "field 'mTvShareCodeAddBtn' and method 'onPageClick'");
        target.mTvShareCodeAddBtn = Utils.castView(view, 2131299484, "field 'mTvShareCodeAddBtn'", TextView.class);
        view2131299484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });

        view = Utils.findRequiredView(source, 2131296650, "method 'onPageClick'");
        view2131296650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareCodeAddChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mShareCodeEt = null;
        target.mShareCodeTipsTv = null;
        target.mTvShareCodeAddBtn = null;

        // Removing the listeners releases their captured reference to the activity.
        view2131299484.setOnClickListener(null);
        view2131299484 = null;
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
    }
}
