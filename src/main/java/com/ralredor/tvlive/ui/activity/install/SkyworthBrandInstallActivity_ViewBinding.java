/*
 * Binds the activity's views when the constructor runs after the parent binding. Each required
 * view is looked up in source, cast, and stored on the target. Two of those views also forward
 * debounced clicks to target.onClick. unbind undoes this: it nulls the fields, removes those two
 * listeners, then calls the parent unbind. A second unbind throws because target is cleared first.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.mingle.widget.LoadingView;

import idea.analyzesystem.android.edittext.ip.IPView;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

public class SkyworthBrandInstallActivity_ViewBinding extends TvInstallBaseActivityOld_ViewBinding {
	/**
	 * Non-null only between the constructor and unbind; a null value means the bindings have
	 * already been cleared.
	 */
	private SkyworthBrandInstallActivity target;

	/**
	 * Kept only so that unbind can remove the click listener set on this view.
	 */
	private View viewDeviceRefresh;

	private View viewSwitchNet;

	@UiThread
	public SkyworthBrandInstallActivity_ViewBinding(final SkyworthBrandInstallActivity target, View source) {
		// The parent binding runs first, so any field it also sets is overwritten by the
		// assignments below.
		super(target, source);

		this.target = target;

		View view;
		// findRequiredViewAsType throws when the id is missing or the view has another type, and
		// puts the quoted description into that error.
		target.curWifiInfoView = Utils.findRequiredViewAsType(source, R.id.pub_text_wifi, "field 'curWifiInfoView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.pub_text_switch_net, "field 'switchNet' and method 'onClick'");
		target.switchNet = Utils.castView(view, R.id.pub_text_switch_net, "field 'switchNet'", TextView.class);
		// The same view object is both cast into the field and kept here, so unbind can detach the
		// listener from it.
		viewSwitchNet = view;
		// A debounced listener drops rapid repeated clicks before calling target.onClick, which
		// gets the clicked view and must tell the sources apart.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mTool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mTool'", Toolbar.class);
		target.mIpView = Utils.findRequiredViewAsType(source, R.id.ipView, "field 'mIpView'", IPView.class);
		target.mIpBtn = Utils.findRequiredViewAsType(source, R.id.btn_ip, "field 'mIpBtn'", Button.class);
		target.mIpInfo = Utils.findRequiredViewAsType(source, R.id.ll_ip_info, "field 'mIpInfo'", LinearLayout.class);
		target.mLinearInstallState = Utils.findRequiredViewAsType(source, R.id.ll_install_state, "field 'mLinearInstallState'", LinearLayout.class);
		target.mIpTip = Utils.findRequiredViewAsType(source, R.id.tv_find_ip, "field 'mIpTip'", TextView.class);
		target.mInstallStates = Utils.findRequiredViewAsType(source, R.id.txt_install_state, "field 'mInstallStates'", TextView.class);
		target.mBtnInstallPre = Utils.findRequiredViewAsType(source, R.id.btn_install_pre, "field 'mBtnInstallPre'", Button.class);
		target.mLoading = Utils.findRequiredViewAsType(source, R.id.install_progressBar, "field 'mLoading'", LoadingView.class);
		target.mHintView = Utils.findRequiredViewAsType(source, R.id.tv_install_hint, "field 'mHintView'", TextView.class);
		target.mHintMoreView = Utils.findRequiredViewAsType(source, R.id.tv_install_more_hint, "field 'mHintMoreView'", TextView.class);
		target.mHintMoreView2 = Utils.findRequiredViewAsType(source, R.id.tv_install_more_hint2, "field 'mHintMoreView2'", TextView.class);
		target.mImgSuccess = Utils.findRequiredViewAsType(source, R.id.img_success, "field 'mImgSuccess'", ImageView.class);
		target.mDeviceScanContainer = Utils.findRequiredViewAsType(source, R.id.device_scan_container, "field 'mDeviceScanContainer'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.device_refresh, "field 'mDeviceRefresh' and method 'onClick'");
		target.mDeviceRefresh = Utils.castView(view, R.id.device_refresh, "field 'mDeviceRefresh'", TextView.class);
		viewDeviceRefresh = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Uses a literal id instead of an R.id constant; like the other lookups, it throws if no
		// view has that id.
		target.mUltraViewPager = Utils.findRequiredViewAsType(source, 2131299648, "field 'mUltraViewPager'", UltraViewPager.class);
	}

	@Override
	public void unbind() {
		SkyworthBrandInstallActivity target = this.target;
		// Checking before clearing makes a second unbind fail loudly instead of silently nulling
		// fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.curWifiInfoView = null;
		target.switchNet = null;
		target.mTool = null;
		target.mIpView = null;
		target.mIpBtn = null;
		target.mIpInfo = null;
		target.mLinearInstallState = null;
		target.mIpTip = null;
		target.mInstallStates = null;
		target.mBtnInstallPre = null;
		target.mLoading = null;
		target.mHintView = null;
		target.mHintMoreView = null;
		target.mHintMoreView2 = null;
		target.mImgSuccess = null;
		target.mDeviceScanContainer = null;
		target.mDeviceRefresh = null;
		target.mUltraViewPager = null;

		// Removing the listeners drops the anonymous listeners' references to the activity held by
		// these views.
		viewSwitchNet.setOnClickListener(null);
		viewSwitchNet = null;
		viewDeviceRefresh.setOnClickListener(null);
		viewDeviceRefresh = null;

		// The parent unbind runs last, after this class has released its own fields.
		super.unbind();
	}
}
