/*
 * Drives a four-step install flow for one TV brand on top of TVInstallBaseActivity: open the app,
 * connect the device, device authorisation, and finish install. Each step index matches a label
 * from getStepNames. Result callbacks mark the current step done with onInstallFinished and start
 * the next one with onInstallStart and its pictures. Remote config read in parsePictures supplies
 * the IP hint, the opening tip, the opening pictures and the package name returned by
 * getExtraParams.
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
import com.ralredor.tvlive.tvinstall.ios.IosInstaller;
import com.tg.brick.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class CHBrandInstallActivity extends TVInstallBaseActivity {


    @BindView(R.id.tv_open_tip)
    TextView mOpenTipTv;
    @BindView(R.id.open_app_frame)
    ViewGroup mOpenAppFrame;
    @BindView(R.id.confirm_open_btn)
    Button mConfirmOpenBtn;


    /**
     * Default target package, replaced by pkg_name from the install config when that config is
     * present.
     */
    private String pkgName = "com.ralredor.newlive";
    protected List<String> openPreAppPictures = null;

    /**
     * Resets the screen to step 0: hides the scan, Wi-Fi and IP views and shows the open-app frame
     * with its pictures. restartInstall starts the flow here.
     */
    private void showOpenAppPage() {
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
        return new IosInstaller(this, this);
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
    String getBrandName2() {
        return "长虹电视";
    }

    @Override
    List<StepLabel> getStepNames() {
        List<StepLabel> list = new ArrayList<>();
        list.add(new StepLabel(getString(R.string.open_app_title)));
        list.add(new StepLabel(getString(R.string.connect_your_devices)));
        list.add(new StepLabel(getString(R.string.devices_auth_title)));
        list.add(new StepLabel(getString(R.string.finish_install)));
        return list;
    }

    @Override
    void restartInstall() {
        showOpenAppPage();
    }

    @Override
    String getInstallConfigKey() {
        return "push_ch_apk";
    }

    @Override
    protected void restartSearch() {
        super.restartSearch();
        // Searching is step 1, so its pictures are shown again on every restart.
        onInstallStart(1, connectPictures);
    }

    @Override
    protected void parsePictures(JSONObject jsonObject) {
        // The defaults survive when the config is null: the optString calls are skipped, and
        // getString throws inside the try blocks.
        String desc = "IP地址在海信电视的设置-网络设置-网络信息-IP地址";
        if (jsonObject != null) {
            desc = jsonObject.optString("find_ip_tip", desc);
        }
        if (jsonObject != null) {
            pkgName = jsonObject.optString("pkg_name", "com.ralredor.newlive");
        }
        mIpTip.setText(desc);
        String openApptip = "请确保电视上安装并打开了<font color=#0089FF>【应用商店】</font> 安装方法见下方教程";
        try {
            openApptip = jsonObject.getString("open_pre_app_tip");
        } catch (Throwable throwable) {
        }
        mOpenTipTv.setText(Html.fromHtml(openApptip));
        try {
            openPreAppPictures = JSON.parseArray(jsonObject.getString("open_pre_app_pictures"), String.class);
        } catch (Throwable throwable) {
        }
        super.parsePictures(jsonObject);
    }

    @Override
    public void onInstallResult(boolean isPush, int code) {
        // Code -100 outside a push is reported as a configuration failure and returns early,
        // leaving the step indicator and the base handling untouched.
        if (!isPush && code == -100) {
            showInstallMessage("安装配置失败，请联系示例应用客服人员", false);
            return;
        }
        super.onInstallResult(isPush, code);
        // The install result closes step 2, and only a successful push opens step 3, the finish
        // step.
        onInstallFinished(2, isPush);
        if (isPush) {
            onInstallStart(3, finishPictures);
        }
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_ch_brand_install;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIvLoadIc.setImageResource(R.drawable.ch_brand_logo);
        mInstallTitle.setText(getString(R.string.ch_brand));
        // Confirming that the app is open completes step 0 and moves on to device search.
        mConfirmOpenBtn.setOnClickListener(v -> {
            onInstallFinished(0, true);
            restartSearch();
        });
    }

    @Override
    protected void loadData() {
        // Set before super.loadData runs, so the base loading already sees this brand code.
        brandCode = "changhong";
        super.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectResult(boolean ret, int retCode, String ip) {
        super.onConnectResult(ret, retCode, ip);
        // A connection result closes step 1, and only success starts step 2 with the push
        // pictures.
        onInstallFinished(1, ret);
        if (ret) {
            onInstallStart(2, pushPictures);
        }
    }

    @Override
    public void onReady(boolean ret, int retCode) {
        super.onReady(ret, retCode);
        // Readiness closes the last step, index 3.
        onInstallFinished(3, ret);
    }
}
