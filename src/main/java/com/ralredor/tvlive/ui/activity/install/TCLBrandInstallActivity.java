/*
 * Runs a four-step install flow for a brand. In step 0 the user opens an app on the TV, and the
 * confirm button closes that step and starts the device search as step 1. A successful connection
 * then opens step 2, a successful install opens step 3, and ready closes step 3. Config parsing
 * sets the tip texts, the package name returned by getExtraParams, and the step-0 picture list.
 * The layout overrides hide the open-app frame whenever the IP, installing or searching screen is
 * shown.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.tcl.TclBrandInstallPresenter;
import com.tg.brick.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class TCLBrandInstallActivity extends TVInstallBaseActivity {
	/**
	 * Returned by getExtraParams. parsePictures replaces it with "pkg_name", or with this same
	 * literal when the key is absent.
	 */
	private String pkgName = "com.ralredor.newlive";
	@BindView(R.id.btn_confirm_open)
	Button mConfirmOpenBtn;
	@BindView(R.id.open_app_frame)
	ViewGroup mOpenAppFrame;
	@BindView(R.id.tv_open_tip)
	TextView mOpenTipTv;

	/**
	 * Step-0 pictures; the field stays null when the config lacks "open_pre_app_pictures" or it
	 * fails to parse.
	 */
	protected List<String> openPreAppPictures = null;

	@Override
	protected int inflateLayoutId() {
		return 2131492904;
	}

	/**
	 * Hides the scan, Wi-Fi, IP and state views, shows only the open-app frame, and reopens step
	 * 0.
	 */
	private void showOpenAppGuide() {
		mDeviceScanContainer.setVisibility(View.GONE);
		curWifiInfoView.setVisibility(View.GONE);
		switchNet.setVisibility(View.GONE);
		mIpInfo.setVisibility(View.GONE);
		mOpenAppFrame.setVisibility(View.VISIBLE);
		mLinearInstallState.setVisibility(View.GONE);
		onInstallStart(0, openPreAppPictures);
	}

	@Override
	protected void showIpInput() {
		super.showIpInput();
		// The frame is hidden through HandlerUtils.post instead of directly, as showInstalling and
		// showSearchingLayout do.
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				mOpenAppFrame.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void showInstalling() {
		super.showInstalling();
		mOpenAppFrame.setVisibility(View.GONE);
	}

	@Override
	Installer createInstaller() {
		return new TclBrandInstallPresenter(this, this);
	}

	@Override
	protected void showSearchingLayout() {
		super.showSearchingLayout();
		mOpenAppFrame.setVisibility(View.GONE);
	}

	@Override
	protected String getExtraParams() {
		return pkgName;
	}

	@Override
	List<StepLabel> getStepNames() {
		List<StepLabel> steps = new ArrayList<>();
		steps.add(new StepLabel(getString(2131755390)));
		steps.add(new StepLabel(getString(2131755181)));
		steps.add(new StepLabel(getString(2131755414)));
		steps.add(new StepLabel(getString(2131755267)));
		return steps;
	}

	@Override
	void restartInstall() {
		showOpenAppGuide();
	}

	@Override
	protected void restartSearch() {
		super.restartSearch();
		// After the base class resets the search, step 1 reopens with connectPictures.
		onInstallStart(1, connectPictures);
	}

	@Override
	protected void parsePictures(JSONObject jsonObject) {
		String tipStr = "IP地址在海信电视的设置-网络设置-网络信息-IP地址";
		if (jsonObject != null) {
			tipStr = jsonObject.optString("find_ip_tip", tipStr);
		}
		if (jsonObject != null) {
			// The fallback is the default literal, not the current pkgName, so a config without
			// "pkg_name" resets any earlier value.
			pkgName = jsonObject.optString("pkg_name", "com.ralredor.newlive");
		}

		mIpTip.setText(tipStr);

		String openAppTip = "请确保电视上安装并打开了<font color=#0089FF>【应用商店】</font>" + " 安装方法见下方教程";
		// getString throws on a missing key or a null jsonObject; the empty catch keeps the
		// default tip.
		try {
			openAppTip = jsonObject.getString("open_pre_app_tip");
		} catch (Throwable e) {
		}
		// Html.fromHtml renders the font tag, so the highlighted part shows in color.
		mOpenTipTv.setText(Html.fromHtml(openAppTip));

		try {
			// Any failure to read or parse this leaves openPreAppPictures at its earlier value.
			String pictureListJson = jsonObject.getString("open_pre_app_pictures");
			openPreAppPictures = JSON.parseArray(pictureListJson, String.class);
		} catch (Throwable e) {
		}
		// The base parsing runs only after the fields above are set.
		super.parsePictures(jsonObject);
	}

	@Override
	public void onInstallResult(boolean success, int errorCode) {
		super.onInstallResult(success, errorCode);
		// Step 2 is always closed with the result, but step 3 opens only on success.
		onInstallFinished(2, success);
		if (success) {
			onInstallStart(3, finishPictures);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mIvLoadIc.setImageResource(2131231612);
		mInstallTitle.setText(getString(2131755468));
		// Confirming closes step 0 as done and starts the search, which opens step 1 through
		// restartSearch.
		mConfirmOpenBtn.setOnClickListener(view -> {
			onInstallFinished(0, true);
			restartSearch();
		});
	}

	@Override
	protected void loadData() {
		// Set before super.loadData(), so the base loading already sees "tcl".
		brandCode = "tcl";
		super.loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onConnectResult(boolean success, int errorCode, String deviceMac) {
		super.onConnectResult(success, errorCode, deviceMac);
		// Step 1 is closed with the result; step 2 opens only when the connection succeeded.
		onInstallFinished(1, success);
		if (success) {
			onInstallStart(2, pushPictures);
		}
	}

	@Override
	public void onReady(boolean success, int errorCode) {
		super.onReady(success, errorCode);
		// Final callback, so it closes step 3 and opens nothing after it.
		onInstallFinished(3, success);
	}

	@Override
	String getInstallConfigKey() {
		return "push_tcl_apk";
	}

	@Override
	String getBrandName2() {
		return "TCL电视";
	}
}
