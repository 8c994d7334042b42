/*
 * Runs the install flow for the "mi" brand. After the base activity connects to a TV, a check
 * result decides whether the user must type a six-character connection code into a VerifyView
 * before the APK is pushed. Installer callbacks advance the step indicator built from
 * getStepNames: step 0 is search, 1 is connect, 2 is verify code and 3 is install. The connecting,
 * installing and needRefreshCode flags are shared across these callbacks, and every check result
 * clears the first two. UI changes made from callbacks are posted through HandlerUtils.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.CallbackHelper;
import com.ralredor.tvlive.tvinstall.Installer;
import com.ralredor.tvlive.tvinstall.VerifyView;
import com.ralredor.tvlive.tvinstall.remote.TvInstaller;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import idea.analyzesystem.android.edittext.AbsEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class MiBrandInstallActivity extends TVInstallBaseActivity {

    @BindView(R.id.vet_view)
    VerifyView mVetView;

    @BindView(R.id.vetBtn)
    Button mVetBtn;

    @BindView(R.id.check_tip)
    TextView mCheckTip;
    
    @BindView(R.id.linear_verify)
    LinearLayout mLinearVerify;

    @BindView(R.id.refreshBtn)
    Button mRefreshBtn;
    
    /**
     * Set from appInfo on a successful check result. It is sent with the entered code and also
     * returned to the base class by getExtraParams.
     */
    private String deviceIp;

    /**
     * Blocks repeated connection-code requests until onCheckResult clears it, on success or
     * failure.
     */
    private boolean connecting = false;

    /**
     * Set when a check fails while the code panel is the active view, so that the next successful
     * check restores the grey entry prompt over the red error.
     */
    private boolean needRefreshCode = false;

    /**
     * Filled by parsePictures and passed when step 1 starts. It stays null if the config never
     * held a parsable list.
     */
    protected List<String> connectionCodePictures = null;
    
    /**
     * Posts a red message into the check tip, so installer callbacks can call it directly.
     */
    private void showErrorTip(String tip) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                mCheckTip.setTextColor(Color.parseColor("#FF0000"));
                mCheckTip.setText(tip);
            }
        });
    }
    
    /**
     * Returns at once while a request is in flight. Otherwise it sets connecting and calls the
     * installer with targetAddress.
     */
    private void requestConnectCode(int state) {
    	if (connecting) {
    		return;
    	}
    	connecting = true;
		this.installer.uninstall(targetAddress);
	}

    /**
     * Hides the scan, Wi-Fi, network-switch, IP and install-state views so that only code entry
     * shows, and focuses its first box.
     */
    private void showVerifyPanel(int state) {
        mVetView.clearContent();
        mDeviceScanContainer.setVisibility(View.GONE);
        curWifiInfoView.setVisibility(View.GONE);
        switchNet.setVisibility(View.GONE);
        mIpInfo.setVisibility(View.GONE);
        mLinearVerify.setVisibility(View.VISIBLE);
        mLinearInstallState.setVisibility(View.GONE);
        mVetView.getChildEditTextViews().get(0).requestFocus();
        mVetView.getChildEditTextViews().get(0).requestFocusFromTouch();
        // Each of six cells gets an equal share of the screen width minus 110dp. For example, if
        // 110dp is 330px on a 1080px screen, each cell is (1080 - 330) / 6 = 125px.
        int verifyWidWid = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dpToPx(110.0F);
        mVetView.setVerifyWidth(verifyWidWid / 6);
    }

    @Override
    protected void showIpInput() {
        super.showIpInput();
        HandlerUtils.post(() -> mLinearVerify.setVisibility(View.GONE));
    }

    @Override
    protected void showInstalling() {
        super.showInstalling();
        mLinearVerify.setVisibility(View.GONE);
    }

    @Override
    Installer createInstaller() {
        return new TvInstaller(this, this);
    }

    @Override
    protected void showSearchingLayout() {
        super.showSearchingLayout();
        mLinearVerify.setVisibility(View.GONE);
    }

    /**
     * Returns null until a check has succeeded.
     */
    @Override
    protected String getExtraParams() {
        return deviceIp;
    }

    @Override
    List<StepLabel> getStepNames() {
        List<StepLabel> names = new ArrayList<>();
        names.add(new StepLabel(getString(R.string.search_device)));
        names.add(new StepLabel(getString(R.string.connect_device)));
        names.add(new StepLabel(getString(R.string.verify_connect_code)));
        names.add(new StepLabel(getString(R.string.install_apk)));
        return names;
    }

    /**
     * After the base download starts, resets the check tip to the grey prompt asking for the
     * six-digit code.
     */
    @Override
    protected void downloadApk() {
        super.downloadApk();
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                mCheckTip.setTextColor(Color.parseColor("#666666"));
                mCheckTip.setText("请输入电视上的六位连接码");
            }
        });
    }

    @Override
    void restartInstall() {
        this.restartSearch();
    }

    @Override
    protected void restartSearch() {
        // Re-marks step 0 as started with the connect pictures once the base has reset the search.
        super.restartSearch();
        onInstallStart(0, connectPictures);
    }

    @Override
    protected void parsePictures(JSONObject jsonObject) {
        try {
            // Reads the list under the key spelled connction_code_pictures. Any parse failure
            // keeps the previous list, and the base parsing runs either way.
            List<String> connectionCodePictures = JSON.parseArray(jsonObject.getString("connction_code_pictures"), String.class);
            this.connectionCodePictures = connectionCodePictures;
        } catch (Throwable e) {
            // missing or malformed picture list is ignored
        }
        super.parsePictures(jsonObject);
    }

    /**
     * Marks step 1 as started, then sends the code along with targetAddress and deviceIp.
     */
    public void submitConnectCode(String connectCode) {
        onInstallStart(1, connectionCodePictures);
        this.installer.sendRequest(targetAddress, deviceIp, connectCode);
    }

    @Override
    public void onCheckResult(boolean result, int code, boolean installEnable, String appInfo) {
        CallbackHelper.notifyResult(this, result, code, installEnable, appInfo);
        if (result) {
            onInstallFinished(currentStep, true);
            deviceIp = appInfo;
            if (mIpInfo.getVisibility() == View.VISIBLE) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            deviceAdapter.resetClickedView();
                        }
                        ToastUtil.show("设备连接成功");
                        mIpTip.setTextColor(Color.parseColor("#666666"));
                        // optString without a default returns an empty string for a missing key,
                        // so the empty check below supplies the fallback hint.
                        JSONObject commonConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
                        String miTip = null;
                        if(commonConfig != null){
                            miTip = commonConfig.optString("mi_install_ip_connect_hint");
                        }
                        if (TextUtils.isEmpty(miTip)) {
                            miTip = "IP地址在小米电视(盒子)的首页-菜单-设置-网络-无线网络(有线网络)-已连接网络";
                        }
                        mIpTip.setText(miTip);
                    }
                });
                
                
            } else {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceAdapter != null) {
                            deviceAdapter.resetClickedView();
                        }
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceAdapter != null) {
                                    deviceAdapter.resetClickedView();
                                }
                                ToastUtil.show("设备连接成功");
                            }
                        });
                    }
                });
            }
            onInstallStart(1, connectionCodePictures);
            if (installEnable) {
                onStatus(true, 0, "");
            } else {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showVerifyPanel(installer.getStatus());
                    }
                });
            }
            
            if (needRefreshCode == true) {
            	HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        
                        mCheckTip.setTextColor(Color.parseColor("#666666"));
                        mCheckTip.setText("请输入电视上的六位连接码");
                    }
                });
            }
            
            needRefreshCode = false;
            
            installing = false;
            connecting = false;
        } else {
            onInstallFinished(currentStep, false);
            // When the failure comes during the device scan, resetting the clicked entry lets the
            // user pick another device.
            if (mDeviceScanContainer.getVisibility() == View.VISIBLE) {
                HandlerUtils.post(() -> {
                    if (code == 60006) {
                        ToastUtil.show("请按电视遥控器的返回键关闭失效连接码，重新获取连接码");
                    } else {
                        ToastUtil.show("连接失败，请选择其他设备");
                    }
                    if (deviceAdapter != null) {
                        deviceAdapter.resetClickedView();
                    }
                });
            } else if (mIpInfo.getVisibility() == View.VISIBLE) {
                if (code == 60006) {
                    showIpError("请按电视遥控器的返回键关闭失效连接码，重新尝试");
                } else {
                    showIpError("连接IP地址失败，请重新输入");
                }
            } else {
                if (code == 60006) {
                     showErrorTip("请按电视遥控器的返回键关闭失效连接码，重新获取连接码");
                } else {
                    showErrorTip("获取连接码失败，请重新尝试");
                }
                needRefreshCode = true;
            }
            connecting = false;
            installing = false;
        }
    }

    @Override
    public void onInstallResult(boolean result, int code) {
        super.onInstallResult(result, code);
        onInstallFinished(2, result);
        if (result) {
            onInstallStart(3, finishPictures);
            onInstallFinished(3, true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mInstallTitle.setText(getString(R.string.mi_install_title));
        mIvLoadIc.setImageResource(R.drawable.icon_mi_loading);
        mVetBtn.setOnClickListener(view -> {
            String content = mVetView.getContent();
            // Codes shorter than six characters are rejected here without any request.
            if (content.length() < 6) {
				showErrorTip("连接码输入错误，请重新输入");
                return;
            }
            submitConnectCode(content);
        });
        
        mRefreshBtn.setOnClickListener(view -> {
        	requestConnectCode(installer.getStatus());
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_install_mi;
    }

    @Override
    protected void loadData() {
        // Set before super.loadData so the base load sees the mi brand code.
        this.brandCode = "mi";
        super.loadData();
    }

    @Override
    public void onStatus(boolean request, int code, String remoteBrandName) {
        CallbackHelper.notifyStatus(this, request, code, remoteBrandName);
        if (request) {
            onInstallFinished(1, true);
            onInstallStart(2, pushPictures);
            downloadApk();
            mVetView.clearContent();
        } else {
            onInstallFinished(1, false);
			showErrorTip("连接码输入错误，请重新输入");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectResult(boolean result, int status, String errorMessage) {
        if (result) {
        	requestConnectCode(installer.getStatus());
		} else {
			installing = false;
			onInstallFinished(0, false);
        	super.onConnectResult(false, status, errorMessage);
		}
    }
    
    
    @Override
    protected void loadCommonConfig(JSONObject commonConfig) {
    	super.loadCommonConfig(commonConfig);
    	
    	String miTip = null;
        
        if (commonConfig != null) {
        	// Uses the configured hint when present and the built-in hint otherwise, the same
        	// fallback onCheckResult applies.
        	miTip = commonConfig.optString("mi_install_ip_connect_hint", "IP地址在小米电视(盒子)的首页-菜单-设置-网络-无线网络(有线网络)-已连接网络");
        } else {
        	miTip = "IP地址在小米电视(盒子)的首页-菜单-设置-网络-无线网络(有线网络)-已连接网络";
        }
        
        mIpTip.setText(miTip);
    }

    @Override
    public void onDownloadResult(boolean result, int code, String errorMessage) {
        super.onDownloadResult(result, code, errorMessage);
        if (!result) {
            onInstallFinished(2, false);
        }
    }

    @Override
    String getBrandName2() {
        return "小米电视(盒子)";
    }

    @Override
    String getInstallConfigKey() {
        return "push_mi_apk";
    }
}
