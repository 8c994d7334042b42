/*
 * Drives a four-step install for a TV that must have a companion app open before the device search
 * starts, using a LocalTransfer installer. Step 0 is the open-app page, step 1 the search and
 * connect, step 2 the push and step 3 the finish. Each installer callback marks its step finished,
 * and on success starts the next step with that step's pictures. The confirm button closes step 0
 * and starts the search. Every other layout the base shows hides the open-app frame.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.transfer.LocalTransfer;
import com.tg.brick.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class HisenseBrandInstallActivity extends TVInstallBaseActivity {

    /**
     * Null until parsePictures reads "open_pre_app_pictures"; it stays null if that read fails,
     * and it feeds step 0.
     */
    protected List<String> openPictures = null;

    @BindView(R.id.trans_media_open_tip_tv)
    TextView mOpenTipTv;

    @BindView(R.id.trans_media_open_app_frame)
    ViewGroup mOpenAppFrame;

    @BindView(R.id.trans_confirmed_open_btn)
    Button mConfirmOpenBtn;

    /**
     * Hides the scan, wifi, network-switch, IP and state views so that only the open-app frame is
     * left, then starts step 0.
     */
    private void showOpenAppPage() {
        mDeviceScanContainer.setVisibility(View.GONE);
        curWifiInfoView.setVisibility(View.GONE);
        switchNet.setVisibility(View.GONE);
        mIpInfo.setVisibility(View.GONE);
        mOpenAppFrame.setVisibility(View.VISIBLE);
        mLinearInstallState.setVisibility(View.GONE);
        onInstallStart(0, openPictures);
    }

    @Override
    protected void showIpInput() {
        super.showIpInput();
        // Hiding goes through HandlerUtils, so the view change runs on the main thread.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                mOpenAppFrame.setVisibility(View.GONE);
            }
        });
    }

    @Override
    Installer createInstaller() {
        // Both arguments are this activity.
        return new LocalTransfer(HisenseBrandInstallActivity.this, this);
    }

    @Override
    protected void showSearchingLayout() {
        super.showSearchingLayout();
        mOpenAppFrame.setVisibility(View.GONE);
    }

    @Override
    protected void showInstalling() {
        super.showInstalling();
        mOpenAppFrame.setVisibility(View.GONE);
    }

    @Override
    List<StepLabel> getStepNames() {
        List<StepLabel> labels = new ArrayList<>();
        labels.add(new StepLabel(getString(R.string.step_install_title_0)));
        labels.add(new StepLabel(getString(R.string.step_install_title_1)));
        labels.add(new StepLabel(getString(R.string.step_install_title_2)));
        labels.add(new StepLabel(getString(R.string.step_install_title_3)));
        return labels;
    }

    @Override
    void restartInstall() {
        // A restart returns to the open-app step instead of searching again directly.
        showOpenAppPage();
    }

    @Override
    protected void restartSearch() {
        super.restartSearch();
        onInstallStart(1, connectPictures);
    }

    @Override
    protected void parsePictures(JSONObject commonConfig) {
        // Kept as the tip when the key is missing, because getString throws and the catch leaves
        // the default. Html.fromHtml renders the font color tag.
        String tip = "请确保电视上安装并打开了<font color=#0089FF>【Hi投屏】</font> 安装方法见下方教程";
        try {
            tip = commonConfig.getString("open_pre_app_tip");
        } catch (Throwable ignored) {

        }
        mOpenTipTv.setText(Html.fromHtml(tip));
        try {
            openPictures = JSON.parseArray(commonConfig.getString("open_pre_app_pictures"), String.class);
        } catch (Throwable ignored) {

        }
        // Runs the base parsing after this activity's own keys have been read.
        super.parsePictures(commonConfig);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Set after super so this value replaces whatever the base set from the intent.
        defaultStep = 1;

    }


    @Override
    public void onInstallResult(boolean ret, int type) {
        super.onInstallResult(ret, type);
        // Closes step 2 (push), and on success starts step 3 with the finish pictures.
        onInstallFinished(2, ret);
        if (ret) {
            onInstallStart(3, finishPictures);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        mIvLoadIc.setImageResource(R.drawable.ic_hisense_tv_ruanjian);
        mInstallTitle.setText(getString(2131755233));
        // Confirming the app is open marks step 0 done and moves to the search, which starts step
        // 1.
        mConfirmOpenBtn.setOnClickListener(v -> {
            onInstallFinished(0, true);
            restartSearch();
        });
    }

    @Override
    String getBrandName2() {
        return "海信电视";
    }

    @Override
    String getInstallConfigKey() {
        return "push_hisense_apk";
    }

    @Override
    protected void loadData() {
        brandCode = "hisense";
        super.loadData();
    }

    @Override
    public void onConnectResult(boolean success, int type, String deviceInfo) {
        // Closes step 1 and starts step 2 before the base handles the connection.
        onInstallFinished(1, success);
        if (success) {
            onInstallStart(2, pushPictures);
        }
        super.onConnectResult(success, type, deviceInfo);
    }

    @Override
    protected void loadCommonConfig(JSONObject commonConfig) {
        super.loadCommonConfig(commonConfig);
        String ipConnectHint = "IP地址在海信电视的设置-网络设置-网络信息-IP地址";
        if (commonConfig != null) {
            // optString falls back to the built-in hint when the key is absent.
            ipConnectHint = commonConfig.optString("hisense_install_ip_connect_hint", ipConnectHint);
        }
        mIpTip.setText(ipConnectHint);
    }

    @Override
    public void onReady(boolean ret, int type) {
        super.onReady(ret, type);
        // Completes the final step 3.
        onInstallFinished(3, ret);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_hisense_tv_install;
    }
}
