package com.ralredor.tvlive.activities;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.view.SwitchButton;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {

	protected T target;

	@UiThread
	public SettingActivity_ViewBinding(T t, View view) {
		this.target = t;
		t.mSettingBackTV = Utils.castView(view, R.id.setting_back_tv, "field 'mSettingBackTV'", TextView.class);
		t.mWifiSwitch = Utils.castView(view, R.id.switch_wifi, "field 'mWifiSwitch'", SwitchButton.class);
		t.mLayoutSuggestion = Utils.castView(view, R.id.tv_setting_suggestion, "field 'mLayoutSuggestion'", TextView.class);
		t.mLayoutAboutUs = Utils.castView(view, R.id.tv_setting_about_us, "field 'mLayoutAboutUs'", TextView.class);
		t.mLayoutDeclare = Utils.castView(view, R.id.tv_setting_declare, "field 'mLayoutDeclare'", TextView.class);
		t.mUpdateTextView = Utils.castView(view, R.id.tv_setting_update, "field 'mUpdateTextView'", TextView.class);
		t.mLayoutUpdate = Utils.castView(view, R.id.layout_setting_update, "field 'mLayoutUpdate'", FrameLayout.class);
		t.mVersionTV = Utils.castView(view, R.id.setting_version_code, "field 'mVersionTV'", TextView.class);
	}
}
