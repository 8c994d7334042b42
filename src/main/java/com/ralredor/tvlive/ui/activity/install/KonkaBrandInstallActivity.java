/*
 * Drives a three-step socket-based install for one TV brand: step 0 search and connect, step 1
 * push, step 2 finish. Unlike a flow with an open-app page, a restart simply searches again.
 * Installer callbacks close the current step and, on success, start the next one with its
 * pictures. The IP hint comes from "konka_install_ip_connect_hint", or else the built-in text.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.device.SocketInstaller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class KonkaBrandInstallActivity extends TVInstallBaseActivity {

    @Override
    Installer createInstaller() {
        return new SocketInstaller(KonkaBrandInstallActivity.this, this);
    }

    /**
     * Three labels, starting at index 1, so the step indices used here run 0 to 2.
     */
    @Override
    List<StepLabel> getStepNames() {
        List<StepLabel> labels = new ArrayList<>();
        labels.add(new StepLabel(getString(R.string.step_install_title_1)));
        labels.add(new StepLabel(getString(R.string.step_install_title_2)));
        labels.add(new StepLabel(getString(R.string.step_install_title_3)));
        return labels;
    }

    @Override
    void restartInstall() {
        restartSearch();
    }

    @Override
    protected void restartSearch() {
        super.restartSearch();
        // Starts step 0 with the connect pictures after the base has restarted the search.
        onInstallStart(0, connectPictures);
    }

    @Override
    public void onInstallResult(boolean ret, int type) {
        super.onInstallResult(ret, type);
        onInstallFinished(1, ret);
        if (ret) {
            onInstallStart(2, finishPictures);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIvLoadIc.setImageResource(R.drawable.ic_konka_tv_ruanjian);
        mInstallTitle.setText(getString(2131755271));
    }

    @Override
    String getBrandName2() {
        return "康佳电视";
    }

    @Override
    String getInstallConfigKey() {
        return "push_konka_apk";
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_konka_tv_install;
    }

    @Override
    protected void loadData() {
        brandCode = "konka";
        super.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectResult(boolean success, int type, String deviceInfo) {
        // The base handles the connection first, then step 0 is closed and, on success, step 1
        // starts with the push pictures.
        super.onConnectResult(success, type, deviceInfo);
        onInstallFinished(0, success);
        if (success) {
            onInstallStart(1, pushPictures);
        }
    }

    @Override
    protected void loadCommonConfig(JSONObject commonConfig) {
        super.loadCommonConfig(commonConfig);
        String ipConnectHint = "IP地址在海信电视的设置-网络设置-网络信息-IP地址";
        if (commonConfig != null) {
            // Keeps the built-in hint when the key is absent.
            ipConnectHint = commonConfig.optString("konka_install_ip_connect_hint", ipConnectHint);
        }
        mIpTip.setText(ipConnectHint);
    }

    @Override
    public void onReady(boolean ret, int type) {
        super.onReady(ret, type);
        // Completes the final step 2.
        onInstallFinished(2, ret);
    }
}
