/*
 * Runs a three-step install flow for a generic brand by turning installer callbacks into step
 * changes: a connect result closes step 0 and opens step 1, an install result closes step 1 and
 * opens step 2, and the ready callback closes step 2. The base class gets its layout, a presenter
 * built on a main-thread Handler, the step labels, a config key and a brand code from the
 * overrides here. On resume, if the scan container is still visible and nothing is connected, the
 * search restarts and step 0 reopens. The IP hint text can be replaced from the common config.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.other.OtherBrandInstallPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class OtherBrandInstallNewActivity extends TVInstallBaseActivity {
	/**
	 * Tied to the main looper, so anything posted to it runs on the UI thread; it is handed to the
	 * presenter built in createInstaller.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Hint lists given to onInstallStart for steps 0, 1 and 2 in turn; all three start as null.
	 */
	protected List<String> firstStepHints = null;
	protected List<String> secondStepHints = null;
	protected List<String> thirdStepHints = null;

	public OtherBrandInstallNewActivity() {
		new ArrayList<>();
	}

	@Override
	protected int inflateLayoutId() {
		return 2131492919;
	}

	@Override
	Installer createInstaller() {
		return new OtherBrandInstallPresenter(uiHandler, this, this);
	}

	@Override
	List<StepLabel> getStepNames() {
		List<StepLabel> steps = new ArrayList<>();
		steps.add(new StepLabel(getString(2131755181)));
		steps.add(new StepLabel(getString(2131755414)));
		steps.add(new StepLabel(getString(2131755267)));
		return steps;
	}

	@Override
	void restartInstall() {
	}

	@Override
	protected void restartSearch() {
		super.restartSearch();
		// Reopens step 0 after the base class has reset the search.
		onInstallStart(0, firstStepHints);
	}

	@Override
	String getInstallConfigKey() {
		return "push_other_apk";
	}

	@Override
	public void onDeviceConnected(DeviceInfo deviceInfo) {
		super.onDeviceConnected(deviceInfo);
	}

	@Override
	String getBrandName2() {
		return "华为/天猫魔盒/OPPO电视";
	}

	@Override
	public void onInstallResult(boolean success, int errorCode) {
		super.onInstallResult(success, errorCode);
		// 安装操作也放到了第二步中
		onInstallFinished(1, success);
		// Step 2 opens whether or not the install succeeded.
		onInstallStart(2, thirdStepHints);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mInstallTitle.setText(getString(2131755395));
		mDeviceRefresh.setVisibility(View.GONE);
	}

	@Override
	public void onDeviceDisconnected(DeviceInfo deviceInfo) {
		super.onDeviceDisconnected(deviceInfo);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// This is set after super.loadData(), so anything the base loading reads from brandCode
		// still sees the earlier value.
		brandCode = "other";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Searches again only when the scan container is visible and the installer reports no
		// connection. A connected installer or a hidden container leaves the state as it is.
		if (mDeviceScanContainer.getVisibility() == View.VISIBLE) {
			if (!installer.isConnected()) {
				restartSearch();
			}
		}
	}

	@Override
	public void onDevicesUpdated(List<DeviceInfo> deviceInfos) {
		super.onDevicesUpdated(deviceInfos);
	}

	@Override
	public void onConnectResult(boolean success, int errorCode, String deviceMac) {
		super.onConnectResult(success, errorCode, deviceMac);
		onInstallFinished(0, success);
		// Step 1 opens even when the connection failed; step 0 is closed with that failure flag.
		onInstallStart(1, secondStepHints);
	}

	@Override
	protected void loadCommonConfig(JSONObject commonConfig) {
		super.loadCommonConfig(commonConfig);
		// Built-in default, shown when the config has no "mi_install_ip_connect_hint".
		String ipTipStr = "IP地址在小米电视(盒子)的首页-菜单-设置-网络-无线网络(有线网络)-已连接网络";
		if (commonConfig != null) {
			// A missing key, or a null commonConfig, keeps the built-in hint.
			ipTipStr = commonConfig.optString("mi_install_ip_connect_hint", ipTipStr);
		}
		mIpTip.setText(ipTipStr);
	}

	@Override
	protected void hideScanViews() {
		super.hideScanViews();
	}

	@Override
	protected void onNetworkRestored() {
		super.onNetworkRestored();
	}

	@Override
	public void onReady(boolean success, int errorCode) {
		super.onReady(success, errorCode);
		// Ready is the last callback in this flow, so it closes step 2 and opens nothing after it.
		onInstallFinished(2, success);
	}
}
