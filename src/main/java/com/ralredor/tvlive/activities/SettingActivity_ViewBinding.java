/*
 * Binds the settings screen's eight views into fields of a SettingActivity and later clears them.
 * The constructor looks up each view by resource id inside the given root view, casts it to the
 * field's widget type and stores it on the target. unbind() reverses this by nulling every bound
 * field and dropping the target reference. It must run at most once per binding instance.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.SwitchButton;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {

	protected T target;

	/**
	 * Each lookup must find its id under the root view. In ButterKnife a missing or wrongly typed
	 * view fails at once with an exception whose message uses the quoted field description, so
	 * layout and field types must stay in step.
	 */
	@UiThread
	public SettingActivity_ViewBinding(T t, View view) {
		this.target = t;
		t.mSettingBackTV = Utils.findRequiredViewAsType(view, R.id.setting_back_tv, "field 'mSettingBackTV'", TextView.class);
		t.mWifiSwitch = Utils.findRequiredViewAsType(view, R.id.switch_wifi, "field 'mWifiSwitch'", SwitchButton.class);
		t.mLayoutSuggestion = Utils.findRequiredViewAsType(view, R.id.tv_setting_suggestion, "field 'mLayoutSuggestion'", TextView.class);
		t.mLayoutAboutUs = Utils.findRequiredViewAsType(view, R.id.tv_setting_about_us, "field 'mLayoutAboutUs'", TextView.class);
		t.mLayoutDeclare = Utils.findRequiredViewAsType(view, R.id.tv_setting_declare, "field 'mLayoutDeclare'", TextView.class);
		t.mUpdateTextView = Utils.findRequiredViewAsType(view, R.id.tv_setting_update, "field 'mUpdateTextView'", TextView.class);
		t.mLayoutUpdate = Utils.findRequiredViewAsType(view, R.id.layout_setting_update, "field 'mLayoutUpdate'", FrameLayout.class);
		t.mVersionTV = Utils.findRequiredViewAsType(view, R.id.setting_version_code, "field 'mVersionTV'", TextView.class);
	}

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSettingBackTV = null;
        target.mWifiSwitch = null;
        target.mLayoutSuggestion = null;
        target.mLayoutAboutUs = null;
        target.mLayoutDeclare = null;
        target.mUpdateTextView = null;
        target.mLayoutUpdate = null;
        target.mVersionTV = null;
        // Clearing target last lets the null check above detect a repeated unbind.
        this.target = null;
    }
}
