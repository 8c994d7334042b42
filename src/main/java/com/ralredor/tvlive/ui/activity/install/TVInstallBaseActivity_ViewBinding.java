/*
 * Brand bindings, such as the TCL one, call this constructor first through super. Each view is
 * fetched from source with a required lookup, which fails at once if the id is missing or the type
 * is wrong. The view is then stored in a field of the target activity. unbind works only once: it
 * clears target first so a repeat throws, nulls every field the constructor set, and detaches the
 * kept listeners. @CallSuper means subclass overrides must chain to it.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ralredor.tvlive.R;

import idea.analyzesystem.android.edittext.ip.IPView;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

/**
 * Binds the shared install views and routes clicks on six of them to target.onClick. Those six
 * View references are kept so unbind can detach their listeners.
 */
public class TVInstallBaseActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null only while the views are bound; unbind clears it first and then uses it as the
	 * guard.
	 */
	private TVInstallBaseActivity target;

	private View viewIvHelp;

	private View viewHelp;

	private View viewOtherInstall;

	private View viewDeviceRefresh;

	private View viewSwitchNet;

	private View viewRoot;

	@UiThread
	public TVInstallBaseActivity_ViewBinding(final TVInstallBaseActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent; the view is then cast into the field and
		// kept for unbinding.
		view = Utils.findRequiredView(source, R.id.iv_help, "field 'iv_help' and method 'onClick'");
		target.iv_help = Utils.castView(view, R.id.iv_help, "field 'iv_help'", ImageView.class);
		viewIvHelp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mInstallTitle = Utils.findRequiredViewAsType(source, R.id.install_title, "field 'mInstallTitle'", TextView.class);
		target.curWifiInfoView = Utils.findRequiredViewAsType(source, R.id.pub_text_wifi, "field 'curWifiInfoView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_wifiInfo, "field 'switchNet' and method 'onClick'");
		target.switchNet = Utils.castView(view, R.id.tv_wifiInfo, "field 'switchNet'", TextView.class);
		viewSwitchNet = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mTool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mTool'", Toolbar.class);
		target.mIpView = Utils.findRequiredViewAsType(source, R.id.ipView, "field 'mIpView'", IPView.class);
		target.mIpBtn = Utils.findRequiredViewAsType(source, R.id.btn_ip, "field 'mIpBtn'", Button.class);
		target.mNetTip = Utils.findRequiredViewAsType(source, R.id.pub_tv_net_status, "field 'mNetTip'", TextView.class);
		target.mIpInfo = Utils.findRequiredViewAsType(source, R.id.ll_ip_info, "field 'mIpInfo'", LinearLayout.class);
		target.mLinearInstallState = Utils.findRequiredViewAsType(source, R.id.ll_install_state, "field 'mLinearInstallState'", LinearLayout.class);
		target.mIpTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_find_ip_title, "field 'mIpTipTitle'", TextView.class);
		target.mIpTip = Utils.findRequiredViewAsType(source, R.id.tv_find_ip, "field 'mIpTip'", TextView.class);
		target.mInstallStates = Utils.findRequiredViewAsType(source, R.id.txt_install_state, "field 'mInstallStates'", TextView.class);
		target.mBtnInstallPre = Utils.findRequiredViewAsType(source, R.id.btn_install_pre, "field 'mBtnInstallPre'", Button.class);
		view = Utils.findRequiredView(source, R.id.ll_help, "field 'll_help' and method 'onClick'");
		target.ll_help = Utils.castView(view, R.id.ll_help, "field 'll_help'", LinearLayout.class);
		viewHelp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The view at tv_other_install is cast to LinearLayout, so a different view type at that
		// id makes the cast throw.
		view = Utils.findRequiredView(source, R.id.tv_other_install, "field 'll_other_install' and method 'onClick'");
		target.ll_other_install = Utils.castView(view, R.id.tv_other_install, "field 'll_other_install'", LinearLayout.class);
		viewOtherInstall = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mUltraViewPager = Utils.findRequiredViewAsType(source, R.id.tv_ultra_viewpager, "field 'mUltraViewPager'", UltraViewPager.class);
		target.mImgSuccess = Utils.findRequiredViewAsType(source, R.id.img_success, "field 'mImgSuccess'", ImageView.class);
		target.mDeviceScanContainer = Utils.findRequiredViewAsType(source, R.id.device_scan_container, "field 'mDeviceScanContainer'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_device_refresh, "field 'mDeviceRefresh' and method 'onClick'");
		target.mDeviceRefresh = Utils.castView(view, R.id.tv_device_refresh, "field 'mDeviceRefresh'", TextView.class);
		viewDeviceRefresh = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mPushing = Utils.findRequiredViewAsType(source, R.id.lav_loading, "field 'mPushing'", LottieAnimationView.class);
		target.mIvLoadIc = Utils.findRequiredViewAsType(source, R.id.iv_load_ic, "field 'mIvLoadIc'", ImageView.class);
		target.mPushContainer = Utils.findRequiredViewAsType(source, R.id.push_container, "field 'mPushContainer'", FrameLayout.class);
		// The root gets a click listener but no field, so viewRoot is the only reference that
		// unbind can use to detach it.
		view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
		viewRoot = view;
		// Every bound click, root included, goes to the same target.onClick, which has to tell the
		// sources apart by the view passed in.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TVInstallBaseActivity target = this.target;
		// Throws if unbind already ran, before any field is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears each field the constructor assigned, so the activity keeps no view references
		// after unbinding.
		target.iv_help = null;
		target.mInstallTitle = null;
		target.curWifiInfoView = null;
		target.switchNet = null;
		target.mTool = null;
		target.mIpView = null;
		target.mIpBtn = null;
		target.mNetTip = null;
		target.mIpInfo = null;
		target.mLinearInstallState = null;
		target.mIpTipTitle = null;
		target.mIpTip = null;
		target.mInstallStates = null;
		target.mBtnInstallPre = null;
		target.ll_help = null;
		target.ll_other_install = null;
		target.mUltraViewPager = null;
		target.mImgSuccess = null;
		target.mDeviceScanContainer = null;
		target.mDeviceRefresh = null;
		target.mPushing = null;
		target.mIvLoadIc = null;
		target.mPushContainer = null;

		// Removes each kept view's listener, so the views no longer hold the activity through the
		// anonymous listeners.
		viewSwitchNet.setOnClickListener(null);
		viewSwitchNet = null;
		viewIvHelp.setOnClickListener(null);
		viewIvHelp = null;
		viewHelp.setOnClickListener(null);
		viewHelp = null;
		viewOtherInstall.setOnClickListener(null);
		viewOtherInstall = null;
		viewDeviceRefresh.setOnClickListener(null);
		viewDeviceRefresh = null;
		viewRoot.setOnClickListener(null);
		viewRoot = null;
	}
}
