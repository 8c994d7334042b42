/*
 * Walks the user through pushing an app package to a TV on the local network. It first scans for
 * devices with DeviceSearchManager, or takes a typed IP address instead. A picked address goes
 * into deviceIp, and ConnectCheckTask test-connects to it on port 4343. On success
 * pushInstallPackage reads the package URL from remote copy-writing config, downloads the file
 * with AppCacheUtil, and hands it to ApkPushManager. The screen switches among three panels (scan
 * container, IP input, install state), and each step reports progress through showInstallState. A
 * Wi-Fi broadcast receiver clears and restarts the scan when the connection drops or returns.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.DownloadFailureCallback;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.tvinstall.device.DeviceInfo;
import com.ralredor.tvlive.tvinstall.device.ScanListener;
import com.ralredor.tvlive.tvinstall.manager.ApkPushManager;
import com.ralredor.tvlive.tvinstall.manager.DeviceSearchManager;
import com.ralredor.tvlive.tvinstall.manager.PushCallback;
import com.ralredor.tvlive.ui.adapter.InteractiveMiSearchDeviceListAdapter;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.mingle.widget.LoadingView;

import idea.analyzesystem.android.edittext.AbsEditText;
import idea.analyzesystem.android.edittext.ip.IPView;

import io.reactivex.observers.DisposableObserver;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class SkyworthBrandInstallActivity extends TvInstallBaseActivityOld {
    @BindView(R.id.install_progressBar)
    LoadingView mLoading;
    @BindView(R.id.txt_install_state)
    TextView mInstallStates;
    @BindView(R.id.img_success)
    ImageView mImgSuccess;
    @BindView(R.id.btn_install_pre)
    Button mBtnInstallPre;
    @BindView(R.id.device_scan_container)
    ConstraintLayout mDeviceScanContainer;
    @BindView(R.id.ll_ip_info)
    LinearLayout mIpInfo;
    @BindView(R.id.ll_install_state)
    LinearLayout mLinearInstallState;
    @BindView(R.id.tv_find_ip)
    TextView mIpTip;
    @BindView(R.id.pub_text_wifi)
    TextView curWifiInfoView;
    @BindView(R.id.ipView)
    IPView mIpView;
    @BindView(R.id.btn_ip)
    Button mIpBtn;
    @BindView(R.id.tv_install_hint)
    TextView mHintView;
    @BindView(R.id.tv_install_more_hint)
    TextView mHintMoreView;
    @BindView(R.id.tv_install_more_hint2)
    TextView mHintMoreView2;
    @BindView(R.id.tool)
    Toolbar mTool;
    @BindView(2131299648)
    UltraViewPager mUltraViewPager;
    @BindView(R.id.pub_text_switch_net)
    TextView switchNet;
    @BindView(R.id.device_refresh)
    TextView mDeviceRefresh;

    /**
     * Set before a ConnectCheckTask starts and cleared only in its onPostExecute, so
     * startConnectCheck ignores further taps while a check is running.
     */
    private boolean isConnecting = false;
    /**
     * Shared target address. Device selection and the IP button write it, and both
     * ConnectCheckTask and pushApk read it, so it must be set before startConnectCheck is called.
     */
    private String deviceIp;
    private WifiStateReceiver wifiReceiver;
    private boolean ipInputShown = false; // track if ip input view is shown

    /**
     * Posts to the main thread because ConnectCheckTask calls this from doInBackground.
     */
    private void showIpError(String msg) {
        HandlerUtils.post(new Runnable() {
            public void run() {
                mIpTip.setTextColor(Color.parseColor("#FF0000"));
                mIpTip.setText(msg);
            }
        });
    }

    /**
     * If getWifiSsid returns null, contains throws and the catch yields the network-error text. An
     * "unknown ssid" result is split by whether network location is on, because the SSID is only
     * readable with location available.
     */
    private String getCurrentWifiText() {
        String result;
        try {
            String curWifiName = NetworkUtils.getWifiSsid(GlobalApplication.getInstance());
            if (curWifiName.contains("unknown ssid")) {
                if (!DeviceInfoUtil.isNetworkLocationEnabled(this)) {
                    // 没有打开位置信息，无法获取WIFI名称
                    result = "当前网络: 获取位置信息失败";
                } else {
                    // 已打开位置信息，WIFI获取失败
                    result = "当前网络: 获取失败(未授权)";
                }
            } else {
                result = String.format("当前网络: %s", curWifiName);
            }
        } catch (Exception e) {
            result = String.format("当前网络: %s", "网络错误");
        }
        return result;
    }

    /**
     * Any Throwable from the IP view is swallowed, so showInstalling and showScanning always
     * finish their panel switch.
     */
    private void clearIpInputs() {
        try {
            for (AbsEditText ip : this.mIpView.getChildEditTextViews()) {
                if (ip != null) {
                    ip.b();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Can run on the AsyncTask worker thread. UI work is therefore posted, and the config request
     * is moved to IO with results delivered on the main thread through RxSchedulers.ioMain.
     */
    private void pushInstallPackage() {
        HandlerUtils.post(new Runnable() {
            public void run() {
                showInstalling();
                showInstallState("正在下载安装包...");
                // 上报EventLog
                MiscEventReporter.reportSkyworthInstallStep("输入设备码");
            }
        });
        // Flow: config object, then apk_url, then download, then pushApk. Example: an empty
        // apk_url never reaches download and shows the config-failure text, which contains "失败"
        // and so turns red with the retry button.
        DisposableObserver observer = new DisposableObserver<JSONObject>() {
            public void onNext(@NonNull JSONObject object) {
                try {
                    String apk = object.optString("apk_url");
                    String successTip = object.optString("apk_install_success_label");
                    // Empty or missing labels fall back to built-in texts. The success and failure
                    // texts are fixed here and passed down to pushApk's callback.
                    if (TextUtils.isEmpty(successTip)) {
                        successTip = "推送完成，正在安装，安装需要几分钟，注意在电视上查看";
                    }
                    String failTip = object.optString("apk_push_fail_label");
                    if (TextUtils.isEmpty(failTip)) {
                        failTip = "安装包推送失败，请返回上一步重新尝试";
                    }
                    final String successTip2 = successTip;
                    final String failTip2 = failTip;
                    if (!TextUtils.isEmpty(apk)) {
                        AppCacheUtil.downloadBackgroundWithFallback(apk, new DownloadFailureCallback() {
                            public void onSuccess(String path) {
                                showInstallState("正在推送安装包...");
                                pushApk(path, successTip2, failTip2);
                            }

                            public void onFailure(Throwable th) {
                                showInstallState("安装包下载失败，请重新尝试");
                            }

                            public void onProgress(float f) {
                            }
                        });
                    } else {
                        showInstallState("安装包配置失败，请联系云帆TV客服人员");
                    }
                } catch (Exception e) {
                    showInstallState("安装包下载失败，请重新尝试");
                }
            }

            public void onError(@NonNull Throwable th) {
                showInstallState("安装包下载失败，请重新尝试");
            }

            public void onComplete() {
            }
        };
        CopyWritingManager.getInstance().observeAction("push_skyworth_apk", true).compose(RxSchedulers.ioMain()).subscribe(observer);
    }

    /**
     * Fills the three hint lines, the IP tip and the tutorial banner from the "common_config_v3"
     * object. Each part falls back to a built-in text when the config or its key is missing.
     */
    private void loadInstallHints() {
        String h1 = null, h2 = null, h3 = null;
        JSONObject config = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);

        if (config != null) {
            JSONArray tips = config.optJSONArray("skyworth_brand_tv_install_label");
            // The remote labels are used only when the array has exactly three entries. Otherwise
            // h1 to h3 stay null and the defaults below take over.
            if ((tips == null ? 0 : tips.length()) == 3) {
                h1 = tips.optString(0);
                h2 = tips.optString(1);
                h3 = tips.optString(2);
            }
        }

        // 若远程配置读取失败，使用默认提示文案
        if (TextUtils.isEmpty(h1) || TextUtils.isEmpty(h2)) {
            h1 = GlobalApplication.getInstance().getString(2131755583);
            h2 = "2、如果搜索不到设备，点我手动输入IP地址";
            h3 = "3、依旧无法找到建议您使用其他安装方法，点我查看安装方法";
        }

        mHintView.setText(h1);

        // The link always covers the last 10 characters of h2. With the default h2, that is
        // exactly the "点我手动输入IP地址" tail, so a remote h2 must end with its tappable phrase.
        ClickableTextHelper.setTextWithLinks(mHintMoreView, h2, h2.length() - 10, h2.length(), 2131099780, 2131099787, new ClickableTextHelper.OnLinkClickListener() {
            public void click(View view) {
                showIpInput();
            }
        }, false);

        // The link covers the last 8 characters. For the default h3 that is "点我查看安装方法", which
        // opens the general TV install page.
        ClickableTextHelper.setTextWithLinks(mHintMoreView2, h3, h3.length() - 8, h3.length(), 2131099780, 2131099787, new ClickableTextHelper.OnLinkClickListener() {
            public void click(View view) {
                IntentHelper.goTvInstallPage();
            }
        }, false);

        String defaultTip = "IP地址在创维电视的设置-网络设置-网络信息-IP地址";
        String ipTipText;
        if (config != null) {
            ipTipText = config.optString("skyworth_install_ip_connect_hint", defaultTip);
        } else {
            ipTipText = defaultTip;
        }
        mIpTip.setText(ipTipText);

        // The banner is set up only when the config object exists. With no config it is left
        // untouched.
        if (config != null) {
            JSONArray uris = config.optJSONArray("interactive_tv_install_course_skyworth");
            setupBanner(mUltraViewPager, uris);
        }
    }

    /**
     * With no Wi-Fi it also switches to the no-Wi-Fi state and skips the SSID lookup.
     */
    private void refreshWifiInfo() {
        if (!NetworkUtils.isWifiConnected(GlobalApplication.appContext)) {
            curWifiInfoView.setText("当前网络为: 无");
            showNoWifiState();
            return;
        }
        curWifiInfoView.setText(getCurrentWifiText());
    }

    /**
     * Unregisters any earlier receiver first, so calling this again never leaves two receivers
     * registered.
     */
    private void registerWifiReceiver() {
        unregisterWifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.wifiReceiver = new WifiStateReceiver();
        registerReceiver(this.wifiReceiver, filter);
    }

    // 让指定位置的IP输入框获取焦点，位置无效时使用第一个
    private void focusIpField(final int index) {
        // Posted so that focus is requested after the visibility changes queued by showIpInput.
        // For example, index 3 focuses the fourth field, and an index of 5 falls back to 0.
        HandlerUtils.post(new Runnable() {
            public void run() {
                try {
                    if (mIpView.getChildEditTextViews() != null && mIpView.getChildEditTextViews().size() > 0) {
                        int focusIndex = index >= 0 && index < mIpView.getChildEditTextViews().size() ? index : 0;
                        mIpView.getChildEditTextViews().get(focusIndex).requestFocus();
                        mIpView.getChildEditTextViews().get(focusIndex).requestFocusFromTouch();
                    }
                } catch (Throwable th) {
                }
            }
        });
    }


    /**
     * Coarse location is always checked. Fine location is checked only above Android P. The dialog
     * appears only when something is missing, and the 2111 request code is matched in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        List<String> permList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(GlobalApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permList.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(GlobalApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permList.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (!permList.isEmpty()) {
            PermissionHelper.showLocationPermissionDialog(this, "用于获取您的局域网网络名称", new PermissionHelper.PermissionCallback() {
                public void onSure() {
                    String[] permissionArray = new String[permList.size()];
                    permList.toArray(permissionArray);
                    ActivityCompat.requestPermissions(SkyworthBrandInstallActivity.this, permissionArray, 2111);
                }

                public void onCancel() {
                }
            });
        }
    }

    /**
     * Reacts only to STATE_CHANGE intents. CONNECTIVITY_CHANGE is registered but falls through
     * every branch here.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), "android.net.wifi.STATE_CHANGE")) {
                    NetworkInfo info = intent.getParcelableExtra("networkInfo");
                    if (info != null) {
                        // On disconnect the list is cleared and the search stopped. The state
                        // shown afterwards depends on whether Wi-Fi still reports as connected.
                        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                            refreshWifiInfo();
                            clearDeviceList();
                            if (deviceAdapter != null && deviceAdapter.getItemCount() > 0) {
                                return;
                            }
                            if (!NetworkUtils.isWifiConnected(GlobalApplication.appContext)) {
                                showNoWifiState();
                            } else {
                                showSearchFailed();
                            }
                        } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            // When connected but the network is not yet usable, a thread polls up
                            // to 5 times, 100 ms apart (about 500 ms at most). It then restarts
                            // the scan whether or not the network came up.
                            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                                clearDeviceList();
                                refreshState();
                                requestLocationPermission();
                                refreshWifiInfo();
                            } else {
                                new Thread() {
                                    public void run() {
                                        int i = 0;
                                        while (!NetworkUtils.isNetworkAvailable(getApplicationContext()) && i < 5) {
                                            try {
                                                Thread.sleep(100);
                                                i++;
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        HandlerUtils.post(new Runnable() {
                                            public void run() {
                                                clearDeviceList();
                                                refreshState();
                                                requestLocationPermission();
                                                refreshWifiInfo();
                                            }
                                        });
                                        super.run();
                                    }
                                }.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the failed panel with two identical blue rounded buttons: the title retries the scan
     * through refreshState, and the subtitle opens manual IP entry.
     */
    private void showSearchFailed() {
        String failedText = "搜索设备失败";
        this.wifiStatusText.setText(failedText);
        ViewUtils.showViews(this.contentLayout);
        ViewUtils.hideViews(iconImage, deviceList, searchLayout, noWifiView);
        this.searchLayout.setOnClickListener(null);
        ImageLoader2.getInstance().loadImage(this.cornerImage, new ImageOptions.ImageOptionsBuilder().placeholder(2131231300).fromResource(true).size(DisplayUtil.dpToPx(GlobalApplication.getInstance(), 79.0f), DisplayUtil.dpToPx(GlobalApplication.getInstance(), 85.0f)).build());
        this.titleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshState();
            }
        });
        this.subtitleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showIpInput();
            }
        });
        GradientDrawable gdDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE. Each view gets its own drawable instance rather
        // than sharing one.
        gdDrawable.setShape(0);
        gdDrawable.setSize(DisplayUtil.dpToPx(116.0f), DisplayUtil.dpToPx(32.0f));
        gdDrawable.setCornerRadius((float) DisplayUtil.dpToPx(10.0f));
        gdDrawable.setColor(Color.parseColor("#FF2469FE"));
        GradientDrawable subGdDrawable = new GradientDrawable();
        subGdDrawable.setShape(0);
        subGdDrawable.setSize(DisplayUtil.dpToPx(116.0f), DisplayUtil.dpToPx(32.0f));
        subGdDrawable.setCornerRadius((float) DisplayUtil.dpToPx(10.0f));
        subGdDrawable.setColor(Color.parseColor("#FF2469FE"));
        this.subtitleText.setBackground(subGdDrawable);
        this.titleText.setBackground(gdDrawable);
        MiscEventReporter.reportSkyworthInstallSearch("失败");
    }

    /**
     * Test-connects to deviceIp before any download, so an unreachable device fails fast instead
     * of after a full package download.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectCheckTask extends AsyncTask<Void, Void, Void> {
        protected ConnectCheckTask() {
        }

        public Void doInBackground(Void... voids) {
            try {
                Socket socket = new Socket();
                // Connect timeout is 1000 ms. The socket is opened and closed only to prove
                // reachability, and no data is exchanged.
                socket.connect(new InetSocketAddress(deviceIp, 4343), 1000);
                InputStream os = socket.getInputStream();
                socket.getOutputStream().close();
                os.close();
                socket.close();
                // Runs on the worker thread. pushInstallPackage posts its own UI work, so this is
                // allowed.
                pushInstallPackage();
            } catch (Throwable th) {
                // The error goes where the user is looking: a toast plus a list-item reset for a
                // device picked from the scan list, or red IP-tip text when the IP panel is
                // visible.
                if (mIpInfo.getVisibility() != View.VISIBLE) {
                    HandlerUtils.post(new Runnable() {
                        public void run() {
                            ToastUtil.show("连接失败，请选择其他设备");
                            // 恢复正在连接的UI
                            if (deviceAdapter != null) {
                                deviceAdapter.resetClickedView();
                            }
                        }
                    });
                } else {
                    showIpError("连接IP地址失败，请重新输入");
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after success or failure alike, which re-enables
         * startConnectCheck.
         */
        public void onPostExecute(Void aVoid) {
            isConnecting = false;
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Shows at most three rows until the user expands the list, then loads the manager's full
     * list. The success event is reported even when devices is empty, because the report comes
     * before the length check.
     */
    private void addDevices(DeviceInfo... devices) {
        // 上报EventLog
        MiscEventReporter.reportSkyworthInstallSearch("成功");
        if (devices.length <= 0) return;
        ViewUtils.showViews(this.deviceList, this.searchLayout);
        ViewUtils.hideViews(iconImage, contentLayout, noWifiView);
        // initRecyclerView
        if (deviceAdapter == null) {
            deviceAdapter = new InteractiveMiSearchDeviceListAdapter();
            deviceAdapter.setListener2(new InteractiveMiSearchDeviceListAdapter.DeviceSelectListener() {
                @Override
                public void onSelect(DeviceInfo device) {
                    DeviceSearchManager.getInstance(getApplicationContext()).stopSearch(true);
                    wifiStatusText.setText("选择搜索到的设备");
                    deviceIp = device.ip;
                    startConnectCheck();
                    ToastUtil.show("正在连接设备...");
                    // 上报EventLog
                    MiscEventReporter.reportSkyworthInstallStep("连接");
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            this.deviceList.setHasFixedSize(true);
            this.deviceList.setItemAnimator(null);
            this.deviceList.setLayoutManager(linearLayoutManager);
            this.deviceList.setAdapter(this.deviceAdapter);
        }
        // Example: 2 rows shown plus 3 new gives total 5, which is over 3. The list is capped at
        // 195 dp (three 65 dp rows) and only 3 - 2 = 1 new device is added. Because total > 3
        // while the count is below 3, devices always holds enough entries for that subList.
        final int total = deviceAdapter.getItemCount() + devices.length;
        if (total > 3) {
            ViewUtils.showViews(this.searchLayout);
            ViewUtils.setViewSize(this.deviceList, -1, DisplayUtil.dpToPx(GlobalApplication.getInstance(), 195.0f));
            this.searchLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ViewUtils.hideViews(searchLayout);
                    // On expand, the height becomes min(6, total) × 65 dp. For total 5 that is 325
                    // dp, and anything past six rows scrolls.
                    ViewUtils.setViewSize(deviceList, -1, DisplayUtil.dpToPx(GlobalApplication.getInstance(), Math.min(6, total) * 65));
                    List<DeviceInfo> devices = DeviceSearchManager.getInstance(getApplicationContext()).getDevices();
                    deviceAdapter.setData(devices);
                }
            });
            // When three or more rows are already shown, new devices are not added here. They
            // appear only after the expand tap reloads from DeviceSearchManager.
            if (this.deviceAdapter.getItemCount() < 3) {
                List<DeviceInfo> newList = new ArrayList<>(Arrays.asList(devices));
                List<DeviceInfo> listAddOne = newList.subList(0, 3 - this.deviceAdapter.getItemCount());
                this.deviceAdapter.addData(listAddOne);
            }
        } else {
            // Three or fewer in total: all devices are added and the height fits exactly, so 2
            // devices give 130 dp.
            ViewUtils.hideViews(this.searchLayout);
            this.deviceAdapter.addData(new ArrayList<DeviceInfo>(Arrays.asList(devices)));
            this.searchLayout.setOnClickListener(null);
            ViewUtils.setViewSize(this.deviceList, -1, DisplayUtil.dpToPx(GlobalApplication.getInstance(), total * 65));
        }
    }

    private void showIpInput() {
        HandlerUtils.post(new Runnable() {
            public void run() {
                clearDeviceList();
                int focusIndex = 0;
                InetAddress address = NetworkUtils.getLocalInetAddress(getApplicationContext());
                if (address != null) {
                    InetAddress gateway = NetworkUtils.getLocalInetAddress(getApplicationContext());
                    if (gateway != null && !TextUtils.isEmpty(gateway.getHostAddress())) {
                        String gatewayStr = gateway.getHostAddress();
                        // 限定Gateway的格式为 "xxx.xxx.xxx.xxx"
                        String[] ips = gatewayStr.split("\\.");
                        if (ips.length == 4) {
                            ips[3] = "";
                            mIpView.setGatewayText(ips);
                            focusIndex = 3;
                        }
                    }
                }
                mDeviceScanContainer.setVisibility(View.GONE);
                curWifiInfoView.setVisibility(View.VISIBLE);
                switchNet.setVisibility(View.VISIBLE);
                mIpInfo.setVisibility(View.VISIBLE);
                mLinearInstallState.setVisibility(View.GONE);
                focusIpField(focusIndex);
                MiscEventReporter.reportSkyworthInstallStep("输入IP");
            }
        });
    }

    /**
     * Not posted, so callers must already be on the main thread. pushInstallPackage calls it
     * inside its own posted Runnable.
     */
    private void showInstalling() {
        mDeviceScanContainer.setVisibility(View.GONE);
        curWifiInfoView.setVisibility(View.GONE);
        switchNet.setVisibility(View.GONE);
        mIpInfo.setVisibility(View.GONE);
        mLinearInstallState.setVisibility(View.VISIBLE);
        mImgSuccess.setVisibility(View.GONE);
        mBtnInstallPre.setVisibility(View.INVISIBLE);
        clearIpInputs();
    }


    /**
     * Posted, so it is safe from any thread. It resets the inherited scan views to the searching
     * look and clears any typed IP.
     */
    private void showScanning() {
        HandlerUtils.post(new Runnable() {
            public void run() {
                mDeviceScanContainer.setVisibility(View.VISIBLE);
                curWifiInfoView.setVisibility(View.VISIBLE);
                switchNet.setVisibility(View.VISIBLE);
                mIpInfo.setVisibility(View.GONE);
                mLinearInstallState.setVisibility(View.GONE);
                String wifiStatusMessage = "正在搜索设备中...";
                wifiStatusText.setText(wifiStatusMessage);
                ViewUtils.showViews(iconImage);
                ViewUtils.hideViews(contentLayout, deviceList, searchLayout, noWifiView);
                clearIpInputs();
            }
        });
    }

    /**
     * Starts at most one ConnectCheckTask at a time. Extra calls while one runs are dropped rather
     * than queued.
     */
    private void startConnectCheck() {
        if (!isConnecting) {
            isConnecting = true;
            new ConnectCheckTask().execute(new Void[0]);
        }
    }

    /**
     * Stopping the search comes first so that no late onDeviceFound refills the adapter after
     * clearData.
     */
    private void clearDeviceList() {
        DeviceSearchManager.getInstance(this).stopSearch(true);
        if (this.deviceAdapter != null) {
            this.deviceAdapter.clearData();
        }
    }

    /**
     * Progress and failure messages go through here with succeeded false. Only pushApk's success
     * callback passes true.
     */
    private void showInstallState(String message) {
        updateInstallState(message, false);
    }

    /**
     * succeeded marks the final success. Only then are the success image and retry button shown and the
     * success step reported.
     */
    private void updateInstallState(final String message, final boolean succeeded) {
        HandlerUtils.post(new Runnable() {
            public void run() {
                // The message text alone marks failure. Any string containing "失败" turns red,
                // hides the spinner and shows the retry button, even when succeeded is true.
                if (message.contains("失败")) {
                    mLoading.setVisibility(View.GONE);
                    mImgSuccess.setVisibility(View.GONE);
                    mBtnInstallPre.setVisibility(View.VISIBLE);
                    mInstallStates.setTextColor(Color.parseColor("#FF0000"));
                    mInstallStates.setText(message);
                } else {
                    if (succeeded) {
                        mLoading.setVisibility(View.GONE);
                        mImgSuccess.setVisibility(View.VISIBLE);
                        mBtnInstallPre.setVisibility(View.VISIBLE);
                        // 上报EventLog
                        MiscEventReporter.reportSkyworthInstallStep("安装成功");
                    } else {
                        // A plain progress message hides the success image and retry button but
                        // leaves the spinner's visibility unchanged.
                        mImgSuccess.setVisibility(View.GONE);
                        mBtnInstallPre.setVisibility(View.INVISIBLE);
                    }
                    mInstallStates.setTextColor(Color.parseColor("#666666"));
                    mInstallStates.setText(message);
                }
            }
        });
    }

    /**
     * Errors such as unregistering a receiver that is no longer registered are swallowed. The
     * field keeps its reference, so a second call just fails silently again.
     */
    private void unregisterWifiReceiver() {
        if (this.wifiReceiver != null) {
            try {
                unregisterReceiver(this.wifiReceiver);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    protected void onInstallPageReady() {
        // 上报EventLog
        MiscEventReporter.reportSkyworthInstallStep("探测");
        showScanning();
        // Each callback can arrive off the main thread, so device additions are posted before
        // touching the adapter.
        DeviceSearchManager.getInstance(this).startSearch(new ScanListener() {
            @Override
            public void onDeviceFound(DeviceInfo deviceInfo) {
                HandlerUtils.post(new Runnable() {
                    public void run() {
                        addDevices(deviceInfo);
                    }
                });
            }

            @Override
            public void onDeviceChanged(DeviceInfo deviceInfo) {

            }

            @Override
            public void onSearchFinished(List<DeviceInfo> list) {
                // Empty results increase the inherited searchAttempts. Starting from 0, that gives
                // one automatic re-run of this method before showSearchFailed.
                if (list == null || list.size() <= 0) {
                    ++searchAttempts;
                    if (searchAttempts < 2) {
                        // 尝试重新探测设备（最多尝试2次）
                        onInstallPageReady();
                    } else {
                        showSearchFailed();
                    }
                } else {
                    wifiStatusText.setText("选择搜索到的设备");
                }
            }

            @Override
            public void onDevicesFound(List<DeviceInfo> devices) {
                // Null entries are dropped before display. For [a, null, b] the array has size 3,
                // count ends at 2, and copyOf yields [a, b].
                if (devices != null && devices.size() > 0) {
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {

                            DeviceInfo[] devices1 = new DeviceInfo[devices.size()];
                            int count = 0;
                            for (DeviceInfo deviceInfo : devices) {
                                if (deviceInfo != null) {
                                    devices1[count++] = deviceInfo;
                                }
                            }
                            addDevices(Arrays.copyOf(devices1, count));
                        }
                    });
                }
            }
        });
    }

    /**
     * Pushes to whatever deviceIp holds at call time. Failure shows the configured failure text,
     * and success goes through updateInstallState with succeeded true.
     */
    public void pushApk(String apkPath, final String installSuccessString, final String outFailString) {
        ApkPushManager.getInstance().pushApk(this.deviceIp, apkPath,
                new PushCallback() {
                    /**
                     * 推送失败
                     */
                    public void onFailure() {
                        showInstallState(outFailString);
                    }

                    /**
                     * 推送成功
                     */
                    public void onSuccess() {
                        updateInstallState(installSuccessString, true);
                    }
                });
    }

    /**
     * Sets up the status bar and toolbar, wires the buttons, registers the Wi-Fi receiver, and
     * only then picks the first panel and loads the hints.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 状态栏
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarView(2131298563);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarDarkFont(true, 0.2F);
        }
        bar.init();
        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(2131231286);
        mTool.setNavigationOnClickListener((View.OnClickListener) view -> {
            handleExitPress();
        });

        // A field counts only when it is non-empty and at most 255. Any field that fails leaves
        // fewer than four parts, so "192","168","","5" gives three parts and the error text.
        mIpBtn.setOnClickListener((View.OnClickListener) view -> {
            List<String> items = new ArrayList<>();
            for (AbsEditText item : mIpView.getChildEditTextViews()) {
                if (!TextUtils.isEmpty(item.getText().toString().trim()) && Integer.parseInt(item.getText().toString().trim()) <= 255) {
                    items.add(item.getText().toString().trim());
                }
            }
            if (items.size() == 4) {
                deviceIp = items.get(0) + "." + items.get(1) + "." + items.get(2) + "." + items.get(3);
                startConnectCheck();
            } else {
                showIpError("IP输入错误，请重新输入");
            }
        });

        // When ipInputShown is false, the retry button returns to the scan panel without
        // restarting the search. onResume or the refresh control restarts it.
        mBtnInstallPre.setOnClickListener((View.OnClickListener) view -> {
            if (ipInputShown) {
                showIpInput();
            } else {
                mDeviceScanContainer.setVisibility(View.VISIBLE);
                curWifiInfoView.setVisibility(View.VISIBLE);
                switchNet.setVisibility(View.VISIBLE);
                mIpInfo.setVisibility(View.GONE);
                mLinearInstallState.setVisibility(View.GONE);
            }
        });

        findViews();

        registerWifiReceiver();

        // The returned instance is discarded. Only the singleton lookup happens here, ahead of any
        // push.
        ApkPushManager.getInstance();
        showScanIfNeeded();
        loadInstallHints();
    }

    /**
     * Refreshes the SSID text whenever coarse location was part of request 2111, granted or not.
     * getCurrentWifiText reports the unreadable case itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2111) {
            for (String str : permissions) {
                if (TextUtils.equals("android.permission.ACCESS_COARSE_LOCATION", str)) {
                    refreshWifiInfo();
                }
            }
        }
    }

    /**
     * Returns to scanning when no state was shown yet or the last state was finished or failed.
     * The default success text contains "正在安装", so it also qualifies. Mid-download or mid-push
     * texts such as "正在推送安装包..." keep the install panel up.
     */
    private void showScanIfNeeded() {
        if (this.mDeviceScanContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        String strvat = mInstallStates.getText().toString();
        if (TextUtils.isEmpty(strvat)) {
            showScanning();
        } else if (strvat.contains("正在安装")) {
            showScanning();
        } else if (strvat.contains("失败")) {
            showScanning();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        this.brandKey = "skyworth";
    }

    /**
     * Handles two resource ids: the first opens the system Wi-Fi settings, and the second stops
     * the scan, clears the list and rescans.
     */
    @OnClick
    void onClick(View view) {
        if (view.getId() == 2131299523) {
            DeviceInfoUtil.openWifiSettings();
        }
        if (view.getId() == 2131299302) {
            clearDeviceList();
            refreshState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerWifiReceiver call in initViews.
        unregisterWifiReceiver();
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492945;
    }

    /**
     * Restarts the search only when the scan panel is showing and no search is in progress, as
     * after onStop stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.mDeviceScanContainer.getVisibility() == View.VISIBLE) {
            // 当前在扫描设备界面
            if (!DeviceSearchManager.getInstance(this).isSearching()) {
                refreshState();
            }
        }
    }

    /**
     * Stops the search and clears the list before leaving. Switching to scanning here lets
     * onResume restart the search on return after a failure or a finished install.
     */
    @Override
    public void onStop() {
        clearDeviceList();
        showScanIfNeeded();
        super.onStop();
    }
}
