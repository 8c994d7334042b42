/*
 * Binds SettingActivity's views. Each required view is looked up in the inflated source by id,
 * cast where needed, and stored in an activity field. Clicks on eighteen views all go to the one
 * handleOnClick method, which has to tell them apart by view id. The click-bound views are also
 * kept in private handles so that unbind can detach their listeners after it nulls the activity
 * fields. Unbind may run only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.AutoFitTextView;
import com.ralredor.tvlive.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value marks the binding as released,
     * and unbind checks this so a second call is rejected.
     */
    private SettingActivity target;

    /**
     * Each of these handles refers to one click-bound view only so unbind can remove its listener.
     * Views bound to a field without a click handler need no handle.
     */
    private View view2131299037;
    private View view2131298305;
    private View view2131299220;
    private View view2131299604;
    private View view2131299503;
    private View view2131298303;
    private View view2131296650;
    private View view2131299480;
    private View view2131299482;
    private View view2131299481;
    private View view2131299458;
    private View view2131299332;
    private View view2131298304;
    private View view2131298309;
    private View view2131298296;
    private View view2131299426;
    private View view2131299221;
    private View viewSwitchVoiceLayout;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Views with no click handler are looked up and cast in one step.
        target.mFontSwitch = Utils.findRequiredViewAsType(source, 2131299035, "field 'mFontSwitch'", SwitchButton.class);
        target.mWifiSwitch = Utils.findRequiredViewAsType(source, 2131299039, "field 'mWifiSwitch'", SwitchButton.class);
        target.mPushSwitch = Utils.findRequiredViewAsType(source, 2131299036, "field 'mPushSwitch'", SwitchButton.class);
        target.mVoiceSwitch = Utils.findRequiredViewAsType(source, 2131299034, "field 'mVoiceSwitch'", SwitchButton.class);
        // The view local is reused for each click-bound lookup. It is stored in the activity field
        // where there is one, then in its private handle, and only then does it get its listener.
        View view;
        view = Utils.findRequiredView(source, 2131299037, "field 'mTuiJianSwitch' and method 'handleOnClick'");
        target.mTuiJianSwitch = Utils.castView(view, 2131299037, "field 'mTuiJianSwitch'", SwitchButton.class);
        view2131299037 = view;
        // Butterknife's debounce flag is shared by all DebouncingOnClickListeners. After one tap, a
        // second tap on any bound view is ignored until the main thread runs the posted re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through so handleOnClick can branch on its id.
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298305, "field 'mSmallWidowLayout' and method 'handleOnClick'");
        target.mSmallWidowLayout = Utils.castView(view, 2131298305, "field 'mSmallWidowLayout'", LinearLayout.class);
        view2131298305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        target.mSmallWindowSwitch = Utils.findRequiredViewAsType(source, 2131299038, "field 'mSmallWindowSwitch'", SwitchButton.class);
        view = Utils.findRequiredView(source, 2131299220, "field 'mLayoutAliPay' and method 'handleOnClick'");
        target.mLayoutAliPay = Utils.castView(view, 2131299220, "field 'mLayoutAliPay'", LinearLayout.class);
        view2131299220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299604, "field 'mWriteOff' and method 'handleOnClick'");
        target.mWriteOff = Utils.castView(view, 2131299604, "field 'mWriteOff'", LinearLayout.class);
        view2131299604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299503, "field 'signOut' and method 'handleOnClick'");
        // signOut and mLayoutCleanData are plain View fields, so they are assigned without a cast.
        target.signOut = view;
        view2131299503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298303, "field 'mLayoutCleanData' and method 'handleOnClick'");
        target.mLayoutCleanData = view;
        view2131298303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        target.mVersionTV = Utils.findRequiredViewAsType(source, 2131298854, "field 'mVersionTV'", AutoFitTextView.class);
        target.mAliState = Utils.findRequiredViewAsType(source, 2131298852, "field 'mAliState'", AutoFitTextView.class);
        target.mFeedBackBtn = Utils.findRequiredViewAsType(source, 2131299339, "field 'mFeedBackBtn'", AutoFitTextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCacheSize = Utils.findRequiredViewAsType(source, 2131298853, "field 'mCacheSize'", AutoFitTextView.class);

        // From here on, the views get a click handler but no activity field, so the private handle
        // is their only reference in this binding.
        view = Utils.findRequiredView(source, 2131296650, "method 'handleOnClick'");
        view2131296650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299480, "method 'handleOnClick'");
        view2131299480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299482, "method 'handleOnClick'");
        view2131299482 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299481, "method 'handleOnClick'");
        view2131299481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299458, "method 'handleOnClick'");
        view2131299458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299332, "method 'handleOnClick'");
        view2131299332 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298304, "method 'handleOnClick'");
        view2131298304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298309, "method 'handleOnClick'");
        view2131298309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298296, "method 'handleOnClick'");
        view2131298296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299426, "method 'handleOnClick'");
        view2131299426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131299221, "method 'handleOnClick'");
        view2131299221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
        // Like mTitle, this lookup uses a named id constant rather than a literal number, and its
        // handle is released in unbind like the others.
        view = Utils.findRequiredView(source, R.id.switch_voice_layout, "method 'handleOnClick'");
        viewSwitchVoiceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that any later call fails at the check above.
        this.target = null;

        target.mFontSwitch = null;
        target.mWifiSwitch = null;
        target.mPushSwitch = null;
        target.mVoiceSwitch = null;
        target.mTuiJianSwitch = null;
        target.mSmallWidowLayout = null;
        target.mSmallWindowSwitch = null;
        target.mLayoutAliPay = null;
        target.mWriteOff = null;
        target.signOut = null;
        target.mLayoutCleanData = null;
        target.mVersionTV = null;
        target.mAliState = null;
        target.mFeedBackBtn = null;
        target.mTitle = null;
        target.mCacheSize = null;

        // Each anonymous listener captures target, so a view that outlived this binding with its
        // listener still set would keep the activity reachable.
        view2131299037.setOnClickListener(null);
        view2131299037 = null;
        view2131298305.setOnClickListener(null);
        view2131298305 = null;
        view2131299220.setOnClickListener(null);
        view2131299220 = null;
        view2131299604.setOnClickListener(null);
        view2131299604 = null;
        view2131299503.setOnClickListener(null);
        view2131299503 = null;
        view2131298303.setOnClickListener(null);
        view2131298303 = null;
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
        view2131299480.setOnClickListener(null);
        view2131299480 = null;
        view2131299482.setOnClickListener(null);
        view2131299482 = null;
        view2131299481.setOnClickListener(null);
        view2131299481 = null;
        view2131299458.setOnClickListener(null);
        view2131299458 = null;
        view2131299332.setOnClickListener(null);
        view2131299332 = null;
        view2131298304.setOnClickListener(null);
        view2131298304 = null;
        view2131298309.setOnClickListener(null);
        view2131298309 = null;
        view2131298296.setOnClickListener(null);
        view2131298296 = null;
        view2131299426.setOnClickListener(null);
        view2131299426 = null;
        view2131299221.setOnClickListener(null);
        view2131299221 = null;
        viewSwitchVoiceLayout.setOnClickListener(null);
        viewSwitchVoiceLayout = null;
    }
}
